/*
 * Tests the Workbench field editor made for a BHttpAuthentication. Its content is an edge pane
 * with a drop-down of auth types on top and, in the centre, a grid of labels and property editors
 * for the chosen auth; the helpers reach into that layout by slot name. Before each test the
 * authentication is set to Basic, started, given username a, and loaded into a fresh editor. The
 * tests check loading, picking another type, the modified flag, saving and the readonly flag.
 */
package com.obbelix.http.ui.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbelix.http.auth.BBasicAuth;
import com.obbelix.http.auth.BBearerAuth;
import com.obbelix.http.auth.BHttpAuthentication;
import java.util.List;
import java.util.stream.Collectors;
import javax.baja.security.BPassword;
import javax.baja.sys.BString;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.BTypeSpec;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BHttpAuthenticationFETest {

  private final BHttpAuthentication authentication = new BHttpAuthentication();
  private BWbFieldEditor editor;

  @BeforeEach
  void load() throws Exception {
    authentication.setAuthType(BTypeSpec.make("innonHttp:BasicAuth"));
    // Started so that the Basic type is applied; the cast below depends on it.
    authentication.start();
    ((BBasicAuth) authentication.getAuth()).setUsername("a");
    editor = BWbFieldEditor.makeFor(authentication);
    editor.loadValue(authentication);
  }

  private BListDropDown dropDown() { return (BListDropDown) ((BEdgePane) editor.getContent()).getTop(); }

  private BGridPane pane() { return (BGridPane) ((BEdgePane) editor.getContent()).getCenter(); }

  /**
   * Property editors sit in the grid under their property's name, and labels sit under label,
   * label1 and so on.
   */
  private BWbFieldEditor editorOf(String property) { return (BWbFieldEditor) pane().get(property); }

  private void pick(String choice) {
    // orElseThrow fails the test if no item shows that text.
    dropDown().setSelectedItem(dropDown().getList().getItems().stream()
      .filter(item -> item.toString().equals(choice)).findFirst().orElseThrow());
    // Firing listActionPerformed acts like a user's pick; setting the selection alone is not what
    // the test relies on.
    dropDown().fire(BListDropDown.listActionPerformed, null, null);
  }

  @Test
  void loadShowsTheTypeAndItsProperties() throws Exception {
    assertInstanceOf(BHttpAuthenticationFE.class, editor);
    List<String> choices = dropDown().getList().getItems().stream().map(Object::toString).collect(Collectors.toList());
    assertEquals(List.of("No", "Basic", "Bearer"), choices);
    assertEquals("Basic", dropDown().getSelectedItem().toString());

    assertEquals("Username", ((BLabel) pane().get("label")).getText());
    assertEquals("a", ((BString) editorOf("username").saveValue()).getString());
    assertEquals("Password", ((BLabel) pane().get("label1")).getText());
    assertSame(BPassword.DEFAULT, editorOf("password").saveValue());
    // Loading alone must not count as a change.
    assertFalse(editor.isModified());
  }

  @Test
  void pickingATypeShowsItsProperties() throws Exception {
    pick("Bearer");

    assertSame(BPassword.DEFAULT, editorOf("token").saveValue());
    // Once Bearer is picked, the grid no longer holds the Basic editors.
    assertNull(pane().get("username"));
    assertTrue(editor.isModified());
  }

  @Test
  void editInAPropertyEditorModifiesTheEditor() {
    editorOf("username").loadValue(BString.make("b"));
    editorOf("username").setModified();

    assertTrue(editor.isModified());
  }

  @Test
  void saveWritesThePickedTypeAndTheEditedValues() throws Exception {
    BBasicAuth basic = (BBasicAuth) authentication.getAuth();
    editorOf("username").loadValue(BString.make("u"));
    editorOf("password").loadValue(BPassword.make("p"));
    editor.saveValue();
    // Saving with the same type keeps the instance and writes the edited values into it.
    assertSame(basic, authentication.getAuth());
    assertEquals("u", basic.getUsername());
    assertEquals("p", basic.getPassword().getValue());

    pick("Bearer");
    editorOf("token").loadValue(BPassword.make("t"));
    editor.saveValue();
    // The restart checks that the saved type and token still hold once the component runs again.
    authentication.stop();
    authentication.start();

    assertEquals("innonHttp:BearerAuth", authentication.getAuthType().toString());
    assertEquals("t", assertInstanceOf(BBearerAuth.class, authentication.getAuth()).getToken().getValue());
  }

  @Test
  void readonlyReachesThePropertyEditors() {
    // Readonly set on the outer editor must reach each property editor in the grid.
    editor.setReadonly(true);

    assertTrue(editorOf("username").isReadonly());
    assertTrue(editorOf("password").isReadonly());
  }
}
