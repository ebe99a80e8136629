// Stand-in for the host's javax.baja.sys.BValue: a value that a property can hold.
package javax.baja.sys;

public abstract class BValue extends BObject {
}
