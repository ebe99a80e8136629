// Stand-in for the host's javax.baja.sys.Slot: a named member of a complex. A frozen slot is
// named after the static field that holds it (see BComplex).
package javax.baja.sys;

public class Slot {

  String name;
  private final int flags;
  private final boolean frozen;

  Slot(int flags, boolean frozen) {
    this.flags = flags;
    this.frozen = frozen;
  }

  public String getName() { return name; }

  public int getFlags() { return flags; }

  public boolean isFrozen() { return frozen; }
}
