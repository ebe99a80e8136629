// Stand-in for the host's javax.baja.sys.Topic: a slot that a component fires and that links
// pass on to actions.
package javax.baja.sys;

public final class Topic extends Slot {

  Topic(int flags) { super(flags, true); }
}
