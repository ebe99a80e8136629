// Stand-in for the host's javax.baja.sys.BVector: a complex value with no life of its own.
package javax.baja.sys;

public abstract class BVector extends BComplex {
}
