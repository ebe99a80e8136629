/*
 * Exercises BTextHttpClient against a JDK HttpServer on a free loopback port, created anew before
 * each test. The server's one handler records the method, headers and body of the last request
 * into fields that the tests then read. It answers /empty with 204 and no body, /missing with 404,
 * and any other path with 200; both of the last two send a reply header and the body "hi". The
 * tests cover a GET, a POST with headers and Basic auth, replies other than 200, a refused
 * connection, reset, the licence check under a station, and requests made after the service stops.
 */
package com.obbelix.http.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbelix.http.auth.BBasicAuth;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.baja.security.BPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStation;
import javax.baja.util.BTypeSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BTextHttpClientTest {

  /**
   * The logger that the client writes to; the GET test listens on it for warnings.
   */
  private static final Logger CLIENT_LOG = Logger.getLogger("innon.http");

  private HttpServer server;
  private String method;
  private Headers requestHeaders;
  private String requestBody;
  /**
   * JUnit makes a new test instance for each test, so each test gets a fresh client; its URL is
   * set once the server has started.
   */
  private final BTextHttpClient client = new BTextHttpClient();

  @BeforeEach
  void startServer() throws Exception {
    // Port 0 lets the system pick a free port, which url() reads back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      method = exchange.getRequestMethod();
      requestHeaders = exchange.getRequestHeaders();
      requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      if (exchange.getRequestURI().getPath().equals("/empty")) {
        // A length of -1 sends no body at all, so the client has to cope with an empty response.
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
        return;
      }
      byte[] reply = "hi".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("X-Reply", "yes");
      // reply.length, 2 for "hi", is sent as the exact Content-Length.
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    client.setUrl(url("/ok"));
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  @Test
  void getRecordsTheResponse() {
    List<LogRecord> warnings = new ArrayList<>();
    // Collects every record logged during the request, so the check at the end can show that the
    // socket factory was resolved without a warning.
    Handler handler = new Handler() {
      @Override public void publish(LogRecord record) { warnings.add(record); }
      @Override public void flush() {}
      @Override public void close() {}
    };
    CLIENT_LOG.addHandler(handler);
    try {
      client.sendRequest();
    } finally {
      CLIENT_LOG.removeHandler(handler);
    }

    assertEquals("GET", method);
    assertEquals(200, client.getResponseStatusCode());
    assertEquals("OK", client.getResponseStatus());
    // The JDK server's Headers keep a name with only its first letter in upper case, so X-Reply
    // arrives as X-reply; the expected text ends each header with a comma and a line separator.
    assertTrue(client.getResponseHeaders().contains("X-reply: yes," + System.lineSeparator()));
    assertEquals("hi", client.getResponseBody());
    assertNotSame(BAbsTime.DEFAULT, client.getLastRequestTime());
    assertNotSame(BAbsTime.DEFAULT, client.getLastResponseTime());
    assertSame(BStatus.ok, client.getStatus());
    assertEquals("", client.getFaultCause());
    assertTrue(warnings.stream().noneMatch(r -> r.getMessage().startsWith("Failed to resolve ClientSocketFactory")));
  }

  @Test
  void postSendsBodyHeadersAndAuthorization() throws Exception {
    client.setRequestMethod(BHttpRequestMethodEnum.make("post"));
    client.setRequestBody("payload");
    // Mixes CRLF and LF endings with malformed lines. The asserts below check that X-Two splits
    // only at its first colon and that X-Empty, which has no value, is not sent.
    client.setRequestHeaders("X-One: 1\r\nno colon\n : empty name\nX-Empty:\nX-Two: a:b\n");
    client.getAuthentication().setAuthType(BTypeSpec.make("innonHttp:BasicAuth"));
    // The Basic auth is only in place once the client has started, and the cast below relies on
    // that.
    client.start();
    BBasicAuth basic = (BBasicAuth) client.getAuthentication().getAuth();
    basic.setUsername("a");
    basic.setPassword(BPassword.make("b"));

    client.sendRequest();

    assertEquals("POST", method);
    assertEquals("payload", requestBody);
    assertEquals("1", requestHeaders.getFirst("X-One"));
    assertEquals("a:b", requestHeaders.getFirst("X-Two"));
    assertNull(requestHeaders.getFirst("X-Empty"));
    assertEquals("Basic YTpi", requestHeaders.getFirst("Authorization"));
    assertSame(BStatus.ok, client.getStatus());
    client.stop();
  }

  @Test
  void noContentAndNotFoundAreRecordedAndClearTheBody() {
    // The first request fills the body with "hi", so the asserts that follow show that the 204 and
    // 404 replies replace it.
    client.sendRequest();
    client.setUrl(url("/empty"));
    client.sendRequest();

    assertEquals(204, client.getResponseStatusCode());
    assertEquals("", client.getResponseBody());
    assertSame(BStatus.ok, client.getStatus());

    client.setUrl(url("/missing"));
    client.sendRequest();

    assertEquals(404, client.getResponseStatusCode());
    assertEquals("Not Found", client.getResponseStatus());
    // The server did send "hi" with the 404, yet the body is expected to be empty, and the status
    // stays ok because the request itself went through.
    assertEquals("", client.getResponseBody());
    assertSame(BStatus.ok, client.getStatus());
  }

  @Test
  void failureFaultsAndKeepsTheResponse() throws Exception {
    int closedPort;
    // Binding port 0 and closing the socket at once leaves a port that very likely has no
    // listener, so the connection is refused.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    client.setUrl("http://127.0.0.1:" + closedPort + "/");

    client.sendRequest();

    assertSame(BStatus.fault, client.getStatus());
    assertTrue(client.getFaultCause().startsWith("Error sending request: "), client.getFaultCause());
    assertTrue(client.getFaultCause().contains("ConnectException"), client.getFaultCause());
    assertNotSame(BAbsTime.DEFAULT, client.getLastRequestTime());
    // No response came, so the status code keeps its -1 default and the response time stays
    // DEFAULT, while the request time has been set.
    assertEquals(-1, client.getResponseStatusCode());
    assertSame(BAbsTime.DEFAULT, client.getLastResponseTime());
  }

  @Test
  void resetRestoresTheReadonlyProperties() {
    client.setRequestBody("body");
    client.setRequestHeaders("X-One: 1");
    client.sendRequest();

    // Only the response properties and the two times go back to their defaults; the URL, request
    // body and request headers set by the user are kept.
    client.reset();

    assertEquals(-1, client.getResponseStatusCode());
    assertEquals("", client.getResponseStatus());
    assertEquals("", client.getResponseHeaders());
    assertEquals("", client.getResponseBody());
    assertSame(BAbsTime.DEFAULT, client.getLastRequestTime());
    assertSame(BAbsTime.DEFAULT, client.getLastResponseTime());
    assertEquals(url("/ok"), client.getUrl());
    assertEquals("body", client.getRequestBody());
    assertEquals("X-One: 1", client.getRequestHeaders());
  }

  @Test
  void unlicensedServiceFaultsAndSendsNothing() throws Exception {
    // Starting the station runs the licence check, and the stub licence manager refuses every
    // feature, so the client faults; after that a request reaches nothing.
    BStation station = new BStation();
    station.add("client", client);
    station.startStation();

    assertSame(BStatus.fault, client.getStatus());
    assertTrue(client.getFaultCause().startsWith("Failed license check: Feature: "), client.getFaultCause());

    client.sendRequest();
    // method is still null only because the handler never ran; the field is fresh for each test.
    assertNull(method);
    assertSame(BAbsTime.DEFAULT, client.getLastRequestTime());
    station.stopStation();
  }

  @Test
  void requestAfterServiceStopMakesANewHttpClient() throws Exception {
    // A stop before any request, then another stop between two requests: each later request must
    // still reach the server.
    client.serviceStopped();
    client.sendRequest();
    client.serviceStopped();
    // Cleared so that the assert below proves the second request reached the server, not the
    // first.
    method = null;
    client.sendRequest();

    assertEquals("GET", method);
    assertSame(BStatus.ok, client.getStatus());
  }
}
