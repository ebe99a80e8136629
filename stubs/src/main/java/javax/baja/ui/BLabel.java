// Stand-in for the host's javax.baja.ui.BLabel: a text that it does not draw.
package javax.baja.ui;

public class BLabel extends BWidget {

  private final String text;

  public BLabel(String text) { this.text = text; }

  public String getText() { return text; }
}
