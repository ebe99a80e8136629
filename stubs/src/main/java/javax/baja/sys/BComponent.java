// Stand-in for the host's javax.baja.sys.BComponent: a complex that runs in a station. start()
// and stop() do to a tree of components what a station does; an action runs the component's
// do<Action> method; linkTo makes a source's fired topic invoke an action here.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BComponent extends BComplex {

  private final List<Link> links = new ArrayList<>();
  private boolean running;

  public boolean isRunning() { return running; }

  public void started() throws Exception {}

  public void stopped() throws Exception {}

  /** Marks this component running and calls started() on it, then on its child components. */
  public final void start() throws Exception {
    running = true;
    started();
    for (BComponent child : children()) child.start();
  }

  /** Stops the child components, then this one. */
  public final void stop() throws Exception {
    for (BComponent child : children()) child.stop();
    stopped();
    running = false;
  }

  List<BComponent> children() {
    return getProperties().stream().map(this::get)
      .filter(BComponent.class::isInstance).map(BComponent.class::cast).collect(Collectors.toList());
  }

  public BValue invoke(Action action, BValue argument, Context cx) {
    String name = "do" + Character.toUpperCase(action.getName().charAt(0)) + action.getName().substring(1);
    for (Method method : getClass().getMethods()) {
      if (method.getName().equals(name) && method.getParameterCount() <= 1) {
        try {
          Object result = method.getParameterCount() == 0 ? method.invoke(this) : method.invoke(this, argument);
          return result instanceof BValue ? (BValue) result : null;
        } catch (InvocationTargetException e) {
          if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
          throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("No " + name + " on " + getType());
  }

  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot) {
    source.links.add(new Link(sourceSlot, this, (Action) targetSlot));
  }

  public void fire(Topic topic, BValue event, Context cx) {
    for (Link link : new ArrayList<>(links)) {
      if (link.topic == topic) link.target.invoke(link.action, event, cx);
    }
  }

  private record Link(Slot topic, BComponent target, Action action) {}
}
