package com.obbelix.http.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStation;
import javax.baja.web.WebServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BTextHttpServletTest {

  private final BTextHttpServlet servlet = new BTextHttpServlet();
  private final BStation station = new BStation();

  private void start() throws Exception {
    // The servlet name becomes the path, so posts to /text reach this servlet.
    servlet.setServletName("text");
    servlet.start();
  }

  @AfterEach
  void stop() throws Exception {
    station.stopStation();
    servlet.stop();
  }

  /** POSTs the text and gives the status code and the body of the answer. */
  private static String post(String text) throws Exception {
    HttpURLConnection connection = (HttpURLConnection)
      new URL("http://127.0.0.1:" + WebServer.getPort() + "/text").openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    try (OutputStream out = connection.getOutputStream()) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
    int code = connection.getResponseCode();
    // HttpURLConnection keeps the body of a reply with code 400 or more on the error stream and
    // throws from getInputStream, so the stream is picked by the code.
    try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
      // trim applies to the body part only, so an empty body, or no stream at all, gives just the
      // code: "204".
      return code + (in == null ? "" : " " + new String(in.readAllBytes(), StandardCharsets.UTF_8)).trim();
    }
  }

  @Test
  void postStoresTheText() throws Exception {
    start();
    assertEquals("204", post("hello"));
    assertEquals("hello", servlet.getText());
    assertNotSame(BAbsTime.DEFAULT, servlet.getLastReceivedTime());

    // A second post replaces the text rather than appending to it.
    post("again");
    assertEquals("again", servlet.getText());
  }

  @Test
  void emptyPostEmptiesTheText() throws Exception {
    start();
    post("hello");
    assertEquals("204", post(""));
    assertEquals("", servlet.getText());
  }

  @Test
  void disabledServletIgnoresPosts() throws Exception {
    start();
    servlet.setEnabled(false);
    // The post still gets an answer, but the text keeps its empty default.
    post("hello");
    assertEquals("", servlet.getText());
  }

  @Test
  void unlicensedServletFaultsAndRefusesPosts() throws Exception {
    servlet.setServletName("text");
    station.add("servlet", servlet);
    station.startStation();

    assertSame(BStatus.fault, servlet.getStatus());
    assertTrue(servlet.getFaultCause().startsWith("Failed license check: Feature: "), servlet.getFaultCause());
    // While faulted, the servlet answers 503 and stores nothing.
    assertTrue(post("hello").startsWith("503"));
    assertEquals("", servlet.getText());
  }
}
