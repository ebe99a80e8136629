// Stand-in for a station: the root of a tree of components, started and stopped as a station
// does it. Starting starts the components, then calls serviceStarted() on each service; stopping
// calls serviceStopped() on each service, then stops the components.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class BStation extends BComponent {

  public void startStation() throws Exception {
    start();
    for (BAbstractService service : services(this, new ArrayList<>())) service.serviceStarted();
  }

  public void stopStation() throws Exception {
    for (BAbstractService service : services(this, new ArrayList<>())) service.serviceStopped();
    stop();
  }

  private static List<BAbstractService> services(BComponent component, List<BAbstractService> found) {
    if (component instanceof BAbstractService) found.add((BAbstractService) component);
    for (BComponent child : component.children()) services(child, found);
    return found;
  }
}
