// Stand-in for the host's javax.baja.ui.pane.BGridPane: holds the widgets added to it, in order.
// The column count only lays them out, which nothing does here.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BGridPane extends BWidget {

  public BGridPane(int columns) {}
}
