// Stand-in for the host's javax.baja.util.BTypeSpec: a value naming a type as "module:TypeName".
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec extends BValue {

  private final String spec;

  private BTypeSpec(String spec) { this.spec = spec; }

  public static BTypeSpec make(String spec) { return new BTypeSpec(spec); }

  public Type getResolvedType() { return Sys.getRegistry().getType(spec); }

  public BObject getInstance() { return getResolvedType().getInstance(); }

  @Override
  public String toString() { return spec; }
}
