// Stand-in for the host's javax.baja.sys.BAbsTime: a point in time. DEFAULT means never.
package javax.baja.sys;

import java.time.Instant;

public final class BAbsTime extends BValue {

  public static final BAbsTime DEFAULT = new BAbsTime(0);

  private final long millis;

  private BAbsTime(long millis) { this.millis = millis; }

  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }

  @Override
  public String toString() { return this == DEFAULT ? "null" : Instant.ofEpochMilli(millis).toString(); }
}
