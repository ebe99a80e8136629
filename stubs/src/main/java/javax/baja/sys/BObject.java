// Stand-in for the host's javax.baja.sys.BObject: the root of every host object.
package javax.baja.sys;

public abstract class BObject {

  public Type getType() { return Sys.loadType(getClass()); }
}
