// Stand-in for the host's javax.baja.web.WebOp: one HTTP request to a servlet and its response.
package javax.baja.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class WebOp {

  private final HttpServletRequest request;
  private final HttpServletResponse response;

  public WebOp(HttpServletRequest request, HttpServletResponse response) {
    this.request = request;
    this.response = response;
  }

  public HttpServletRequest getRequest() { return request; }

  public HttpServletResponse getResponse() { return response; }
}
