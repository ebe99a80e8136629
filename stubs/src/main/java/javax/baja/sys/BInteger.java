// Stand-in for the host's javax.baja.sys.BInteger: the value of an int property.
package javax.baja.sys;

public final class BInteger extends BValue {

  private final int value;

  private BInteger(int value) { this.value = value; }

  public static BInteger make(int value) { return new BInteger(value); }

  public int getInt() { return value; }

  @Override
  public String toString() { return Integer.toString(value); }
}
