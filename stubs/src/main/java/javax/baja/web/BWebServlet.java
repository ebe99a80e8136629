// Stand-in for the host's javax.baja.web.BWebServlet: a service that the station's web service
// serves under /<servletName> from the servlet's component start to its stop (see WebServer).
package javax.baja.web;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;

public abstract class BWebServlet extends BAbstractService {

  public static final Property servletName = newProperty(0, "", null);

  public String getServletName() { return getString(servletName); }

  public void setServletName(String v) { setString(servletName, v, null); }

  @Override
  public void started() throws Exception {
    super.started();
    WebServer.serve(this);
  }

  @Override
  public void stopped() throws Exception {
    WebServer.unserve(this);
    super.stopped();
  }

  /** Handles a POST to /<servletName>. */
  public abstract void doPost(WebOp op) throws Exception;
}
