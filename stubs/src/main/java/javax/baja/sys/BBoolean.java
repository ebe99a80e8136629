// Stand-in for the host's javax.baja.sys.BBoolean: the value of a boolean property.
package javax.baja.sys;

public final class BBoolean extends BValue {

  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);

  private final boolean value;

  private BBoolean(boolean value) { this.value = value; }

  public static BBoolean make(boolean value) { return value ? TRUE : FALSE; }

  public boolean getBoolean() { return value; }

  @Override
  public String toString() { return Boolean.toString(value); }
}
