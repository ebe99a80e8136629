// Stand-in for the host's javax.baja.registry.TypeInfo: what the registry tells of a type.
package javax.baja.registry;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public final class TypeInfo {

  private final Type type;

  public TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }

  public String getModuleName() { return type.getModule().getModuleName(); }

  /** The type name split into words: BasicAuth is "Basic Auth". */
  public String getDisplayName(Context cx) { return type.getTypeName().replaceAll("(?<=[a-z0-9])(?=[A-Z])", " "); }

  public BObject getInstance() { return type.getInstance(); }

  @Override
  public boolean equals(Object o) { return o instanceof TypeInfo && ((TypeInfo) o).type == type; }

  @Override
  public int hashCode() { return type.hashCode(); }
}
