// Stand-in for the host's javax.baja.status.BStatus: a component's health.
package javax.baja.status;

import javax.baja.sys.BValue;

public final class BStatus extends BValue {

  public static final BStatus ok = new BStatus("ok");
  public static final BStatus fault = new BStatus("fault");

  private final String name;

  private BStatus(String name) { this.name = name; }

  @Override
  public String toString() { return name; }
}
