// Stand-in for the host's list widget: the items that it does not draw.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

public class BList extends BWidget {

  private final List<Object> items = new ArrayList<>();

  public void addItem(Object item) { items.add(item); }

  public List<Object> getItems() { return items; }
}
