// Stand-in for the host's javax.baja.sys.Context: what a change is made in. decoding marks a
// station being loaded.
package javax.baja.sys;

public class Context {

  public static final Context decoding = new Context();
}
