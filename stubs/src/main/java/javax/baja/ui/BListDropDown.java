// Stand-in for the host's javax.baja.ui.BListDropDown: a list and its selected item. A user's
// pick selects an item, then fires listActionPerformed; setSelectedItem alone fires nothing.
package javax.baja.ui;

import javax.baja.sys.Topic;

public class BListDropDown extends BWidget {

  public static final Topic listActionPerformed = newTopic(0, null);

  private final BList list = new BList();
  private Object selectedItem;

  public BList getList() { return list; }

  public Object getSelectedItem() { return selectedItem; }

  public void setSelectedItem(Object item) { selectedItem = item; }
}
