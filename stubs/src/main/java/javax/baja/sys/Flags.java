// Stand-in for the host's javax.baja.sys.Flags: the slot flag bits.
package javax.baja.sys;

public final class Flags {

  public static final int READONLY = 1;

  private Flags() {}

  public static boolean isReadonly(BComplex complex, Slot slot) {
    return (slot.getFlags() & READONLY) != 0;
  }
}
