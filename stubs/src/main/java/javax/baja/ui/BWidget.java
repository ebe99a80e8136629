// Stand-in for the host's javax.baja.ui.BWidget. Workbench is a renderer that can't run here:
// widgets keep their state and draw nothing.
package javax.baja.ui;

import javax.baja.sys.BComponent;

public class BWidget extends BComponent {

  public void repaint() {}
}
