// Stand-in for the host's javax.baja.ui.pane.BEdgePane: holds a top and a centre widget.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane extends BWidget {

  private BWidget top;
  private BWidget center;

  public BWidget getTop() { return top; }

  public void setTop(BWidget top) { this.top = top; }

  public BWidget getCenter() { return center; }

  public void setCenter(BWidget center) { this.center = center; }
}
