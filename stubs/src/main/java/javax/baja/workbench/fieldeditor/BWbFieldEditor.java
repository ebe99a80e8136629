// Stand-in for the host's Workbench field editor. Workbench is a renderer that can't run here:
// an editor keeps its value, content, read-only and modified state, and draws nothing. This class
// is also the plain editor that makeFor gives for a value with no editor of its own.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.workbench.CannotSaveException;

public class BWbFieldEditor extends BWidget {

  public static final Action setModified = newAction(0, null);
  public static final Topic pluginModified = newTopic(0, null);

  private BWidget content;
  private BObject value;
  private boolean readonly;
  private boolean modified;

  /** The editor registered for the value's type, else a plain editor. */
  public static BWbFieldEditor makeFor(BObject value) {
    Type editor = Sys.getRegistry().getEditorFor(value.getType());
    return editor == null ? new BWbFieldEditor() : (BWbFieldEditor) editor.getInstance();
  }

  public BWidget getContent() { return content; }

  public void setContent(BWidget content) { this.content = content; }

  public final void loadValue(BObject value) {
    this.value = value;
    try {
      doLoadValue(value, null);
    } catch (Exception e) {
      throw new IllegalStateException("Cannot load " + value, e);
    }
    modified = false;
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}

  /** Saves into the loaded value. */
  public final BObject saveValue() throws Exception { return saveValue(value, null); }

  public final BObject saveValue(BObject value, Context cx) throws Exception {
    BObject saved = doSaveValue(value, cx);
    modified = false;
    return saved;
  }

  /** The plain editor gives back the value it loaded. */
  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception {
    return this.value;
  }

  public boolean isReadonly() { return readonly; }

  public final void setReadonly(boolean readonly) {
    this.readonly = readonly;
    doSetReadonly(readonly);
  }

  protected void doSetReadonly(boolean readonly) {}

  public boolean isModified() { return modified; }

  public void setModified() { invoke(setModified, null, null); }

  /** Marks this editor modified and fires pluginModified. */
  public void doSetModified() {
    modified = true;
    fire(pluginModified, null, null);
  }
}
