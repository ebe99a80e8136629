// Stand-in for the host's javax.baja.security.BPassword: a secret, shown masked.
package javax.baja.security;

import javax.baja.sys.BValue;

public final class BPassword extends BValue {

  public static final BPassword DEFAULT = new BPassword("");

  private final String value;

  private BPassword(String value) { this.value = value; }

  public static BPassword make(String value) { return new BPassword(value); }

  public String getValue() { return value; }

  @Override
  public String toString() { return "****"; }
}
