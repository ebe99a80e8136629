// Stand-in for the host's javax.baja.sys.Action: a slot whose invocation runs the component's
// do<Action> method.
package javax.baja.sys;

public final class Action extends Slot {

  Action(int flags) { super(flags, true); }
}
