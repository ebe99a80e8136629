// Stand-in for the host's javax.baja.sys.BString: the value of a String property.
package javax.baja.sys;

public final class BString extends BValue {

  private final String value;

  private BString(String value) { this.value = value; }

  public static BString make(String value) { return new BString(value); }

  public String getString() { return value; }

  @Override
  public String toString() { return value; }
}
