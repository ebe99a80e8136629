// Stand-in for the station's web service: embedded Jetty on 127.0.0.1, at the port that the
// system property web.port names (8080 when unset; 0 takes a free port, which getPort() and the
// log report). It hands each POST to /<servletName> to that servlet's doPost, and stops when no
// servlet is served.
package javax.baja.web;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

public final class WebServer {

  private static final Map<String, BWebServlet> SERVLETS = new ConcurrentHashMap<>();
  private static Server server;

  private WebServer() {}

  static synchronized void serve(BWebServlet servlet) throws Exception {
    SERVLETS.put(servlet.getServletName(), servlet);
    if (server != null) return;
    server = new Server(new InetSocketAddress("127.0.0.1", Integer.getInteger("web.port", 8080)));
    server.setHandler(new AbstractHandler() {
      @Override
      public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {
        base.setHandled(true);
        BWebServlet handler = SERVLETS.get(target.substring(1).split("/")[0]);
        if (handler == null) response.sendError(HttpServletResponse.SC_NOT_FOUND);
        else if (!"POST".equals(request.getMethod())) response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
        else {
          try {
            handler.doPost(new WebOp(request, response));
          } catch (Exception e) {
            throw new ServletException(e);
          }
        }
      }
    });
    server.start();
    Logger.getLogger("web").info("Serving servlets at http://127.0.0.1:" + getPort() + "/<servletName>");
  }

  static synchronized void unserve(BWebServlet servlet) throws Exception {
    SERVLETS.values().remove(servlet);
    if (SERVLETS.isEmpty() && server != null) {
      server.stop();
      server = null;
    }
  }

  /** The port being served, or -1 while nothing is served. */
  public static synchronized int getPort() {
    return server == null ? -1 : ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }
}
