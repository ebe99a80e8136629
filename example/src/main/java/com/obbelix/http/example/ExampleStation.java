package com.obbelix.http.example;

import com.obbelix.http.client.BHttpRequestMethodEnum;
import com.obbelix.http.client.BTextHttpClient;
import com.obbelix.http.servlet.BTextHttpServlet;

import javax.baja.sys.BComplex;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.util.BTypeSpec;
import javax.baja.web.WebServer;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * The start: does the host's part for the module. It builds and starts a station holding a text
 * servlet and a text client that posts to it, prints both as a property sheet shows them, opens
 * the client's authentication in its Workbench editor, and serves until Enter or the end of input.
 */
public final class ExampleStation {

  public static void main(String[] args) throws Exception {
    BStation station = new BStation();
    BTextHttpServlet servlet = new BTextHttpServlet();
    servlet.setServletName("text");
    station.add("servlet", servlet);
    BTextHttpClient client = new BTextHttpClient();
    client.setRequestMethod(BHttpRequestMethodEnum.post);
    client.setRequestBody("hello from the client");
    client.setRequestHeaders("X-Example: 1");
    client.getAuthentication().setAuthType(BTypeSpec.make("innonHttp:BasicAuth"));
    station.add("client", client);

    station.startStation();
    // The web stand-in's port is known once the servlet is served.
    String url = "http://127.0.0.1:" + WebServer.getPort() + "/text";
    client.setUrl(url);
    client.sendRequest();
    System.out.println("Station:");
    print(station, "  ");

    BWbFieldEditor editor = BWbFieldEditor.makeFor(client.getAuthentication());
    editor.loadValue(client.getAuthentication());
    BListDropDown dropDown = (BListDropDown) ((BEdgePane) editor.getContent()).getTop();
    System.out.println("Authentication editor: choices " + dropDown.getList().getItems()
      + ", selected " + dropDown.getSelectedItem());

    System.out.println("POST text to " + url + "; Enter or the end of input stops the station.");
    System.in.read();
    station.stopStation();
  }

  private static void print(BComplex complex, String indent) {
    SlotCursor<Property> c = complex.getProperties();
    while (c.next()) {
      BValue value = complex.get(c.property());
      System.out.println(indent + complex.getDisplayName(c.property(), null) + ": " + value);
      if (value instanceof BComplex) print((BComplex) value, indent + "  ");
    }
  }
}
