package com.obbelix.http.client;

import com.obbelix.http.JavaUtil;
import com.obbelix.http.auth.BHttpAuthentication;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.security.ClientTlsParameters;
import javax.baja.security.crypto.CertManagerFactory;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.net.ssl.SSLSocketFactory;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.DefaultHostnameVerifier;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BasicHeader;

/**
 * A service that sends one text HTTP request per sendRequest action. It stores the status,
 * headers, body and times of the last response in its response properties.
 */
@NiagaraType
@NiagaraProperties({
    @NiagaraProperty(
      name = "url",
      type = "String",
      defaultValue = ""
    ),
   @NiagaraProperty(
      name = "requestMethod",
      type = "BHttpRequestMethodEnum",
      defaultValue = "BHttpRequestMethodEnum.DEFAULT"
    ),
  @NiagaraProperty(
    name = "requestHeaders",
    type = "String",
    defaultValue = "",
    facets = {
      @Facet(name = "\"multiLine\"", value = "true")
    }
  ),
  @NiagaraProperty(
    name = "requestBody",
    type = "String",
    defaultValue = "",
    facets = {
      @Facet(name = "\"multiLine\"", value = "true")
    }
  ),

 @NiagaraProperty(
     name = "authentication",
     type = "BHttpAuthentication",
     defaultValue = "new BHttpAuthentication()"
  ),
  @NiagaraProperty(
    name = "responseStatusCode",
    type = "int",
    defaultValue = "-1",
    flags = 65
  ),
  @NiagaraProperty(
    name = "responseStatus",
    type = "String",
    defaultValue = "",
    flags = 65
  ),
  @NiagaraProperty(
    name = "responseHeaders",
    type = "String",
    defaultValue = "",
    flags = 65,
    facets = {
      @Facet(name = "\"multiLine\"", value = "true")
    }
  ),
  @NiagaraProperty(
    name = "responseBody",
    type = "String",
    defaultValue = "",
    flags = 65,
    facets = {
      @Facet(name = "\"multiLine\"", value = "true")
    }
  ),
  @NiagaraProperty(
    name = "lastRequestTime",
    type = "BAbsTime",
    defaultValue = "BAbsTime.DEFAULT",
    flags = 65
  ),
  @NiagaraProperty(
    name = "lastResponseTime",
    type = "BAbsTime",
    defaultValue = "BAbsTime.DEFAULT",
    flags = 65
  )
})
@NiagaraActions({
  @NiagaraAction(
    name = "sendRequest"
  ),
  @NiagaraAction(
    name = "reset",
    flags = 4
  )
})
public class BTextHttpClient extends BAbstractService {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "url"

  /**
   * Slot for the {@code url} property.
   * @see #getUrl
   * @see #setUrl
   */
  public static final Property url = newProperty(0, "", null);

  /**
   * Get the {@code url} property.
   * @see #url
   */
  public String getUrl() { return getString(url); }

  /**
   * Set the {@code url} property.
   * @see #url
   */
  public void setUrl(String v) { setString(url, v, null); }

  //endregion Property "url"

  //region Property "requestMethod"

  /**
   * Slot for the {@code requestMethod} property.
   * @see #getRequestMethod
   * @see #setRequestMethod
   */
  public static final Property requestMethod = newProperty(0, BHttpRequestMethodEnum.DEFAULT, null);

  /**
   * Get the {@code requestMethod} property.
   * @see #requestMethod
   */
  public BHttpRequestMethodEnum getRequestMethod() { return (BHttpRequestMethodEnum)get(requestMethod); }

  /**
   * Set the {@code requestMethod} property.
   * @see #requestMethod
   */
  public void setRequestMethod(BHttpRequestMethodEnum v) { set(requestMethod, v, null); }

  //endregion Property "requestMethod"

  //region Property "requestHeaders"


  /**
   * Slot for the {@code requestHeaders} property.
   * @see #getRequestHeaders
   * @see #setRequestHeaders
   */
  public static final Property requestHeaders = newProperty(0, "", BFacets.make("multiLine", true));

  /**
   * Get the {@code requestHeaders} property.
   * @see #requestHeaders
   */
  public String getRequestHeaders() { return getString(requestHeaders); }

  /**
   * Set the {@code requestHeaders} property.
   * @see #requestHeaders
   */
  public void setRequestHeaders(String v) { setString(requestHeaders, v, null); }

  //endregion Property "requestHeaders"

  //region Property "requestBody"

  /**
   * Slot for the {@code requestBody} property.
   * @see #getRequestBody
   * @see #setRequestBody
   */

  public static final Property requestBody = newProperty(0, "", BFacets.make("multiLine", true));

  /**
   * Get the {@code requestBody} property.
   * @see #requestBody
   */
  public String getRequestBody() { return getString(requestBody); }

  /**
   * Set the {@code requestBody} property.
   * @see #requestBody
   */
  public void setRequestBody(String v) { setString(requestBody, v, null); }

  //endregion Property "requestBody"

  //region Property "authentication"

  /**
   * Slot for the {@code authentication} property.
   * @see #getAuthentication
   * @see #setAuthentication
   */
  public static final Property authentication = newProperty(0, new BHttpAuthentication(), null);

  /**
   * Get the {@code authentication} property.
   * @see #authentication
   */
  public BHttpAuthentication getAuthentication() { return (BHttpAuthentication)get(authentication); }

  /**
   * Set the {@code authentication} property.
   * @see #authentication
   */
  public void setAuthentication(BHttpAuthentication v) { set(authentication, v, null); }

  //endregion Property "authentication"

  //region Property "responseStatusCode"

  /**
   * Slot for the {@code responseStatusCode} property.
   * @see #getResponseStatusCode
   * @see #setResponseStatusCode
   */
  public static final Property responseStatusCode = newProperty(65, -1, null);

  /**
   * Get the {@code responseStatusCode} property.
   * @see #responseStatusCode
   */
  public int getResponseStatusCode() { return getInt(responseStatusCode); }

  /**
   * Set the {@code responseStatusCode} property.
   * @see #responseStatusCode
   */
  public void setResponseStatusCode(int v) { setInt(responseStatusCode, v, null); }

  //endregion Property "responseStatusCode"

  //region Property "responseStatus"

  /**
   * Slot for the {@code responseStatus} property.
   * @see #getResponseStatus
   * @see #setResponseStatus
   */
  public static final Property responseStatus = newProperty(65, "", null);

  /**
   * Get the {@code responseStatus} property.
   * @see #responseStatus
   */
  public String getResponseStatus() { return getString(responseStatus); }

  /**
   * Set the {@code responseStatus} property.
   * @see #responseStatus
   */
  public void setResponseStatus(String v) { setString(responseStatus, v, null); }

  //endregion Property "responseStatus"

  //region Property "responseHeaders"


  /**
   * Slot for the {@code responseHeaders} property.
   * @see #getResponseHeaders
   * @see #setResponseHeaders
   */
  public static final Property responseHeaders = newProperty(65, "", BFacets.make("multiLine", true));

  /**
   * Get the {@code responseHeaders} property.
   * @see #responseHeaders
   */
  public String getResponseHeaders() { return getString(responseHeaders); }

  /**
   * Set the {@code responseHeaders} property.
   * @see #responseHeaders
   */
  public void setResponseHeaders(String v) { setString(responseHeaders, v, null); }

  //endregion Property "responseHeaders"

  //region Property "responseBody"

  /**
   * Slot for the {@code responseBody} property.
   * @see #getResponseBody
   * @see #setResponseBody
   */

  public static final Property responseBody = newProperty(65, "", BFacets.make("multiLine", true));

  /**
   * Get the {@code responseBody} property.
   * @see #responseBody
   */
  public String getResponseBody() { return getString(responseBody); }

  /**
   * Set the {@code responseBody} property.
   * @see #responseBody
   */
  public void setResponseBody(String v) { setString(responseBody, v, null); }

  //endregion Property "responseBody"

  //region Property "lastRequestTime"

  /**
   * Slot for the {@code lastRequestTime} property.
   * @see #getLastRequestTime
   * @see #setLastRequestTime
   */
  public static final Property lastRequestTime = newProperty(65, BAbsTime.DEFAULT, null);

  /**
   * Get the {@code lastRequestTime} property.
   * @see #lastRequestTime
   */
  public BAbsTime getLastRequestTime() { return (BAbsTime)get(lastRequestTime); }

  /**
   * Set the {@code lastRequestTime} property.
   * @see #lastRequestTime
   */
  public void setLastRequestTime(BAbsTime v) { set(lastRequestTime, v, null); }

  //endregion Property "lastRequestTime"

  //region Property "lastResponseTime"

  /**
   * Slot for the {@code lastResponseTime} property.
   * @see #getLastResponseTime
   * @see #setLastResponseTime
   */
  public static final Property lastResponseTime = newProperty(65, BAbsTime.DEFAULT, null);

  /**
   * Get the {@code lastResponseTime} property.
   * @see #lastResponseTime
   */
  public BAbsTime getLastResponseTime() { return (BAbsTime)get(lastResponseTime); }

  /**
   * Set the {@code lastResponseTime} property.
   * @see #lastResponseTime
   */
  public void setLastResponseTime(BAbsTime v) { set(lastResponseTime, v, null); }

  //endregion Property "lastResponseTime"

  //region Action "sendRequest"

  /**
   * Slot for the {@code sendRequest} action.
   * @see #sendRequest()
   */
  public static final Action sendRequest = newAction(0, null);

  /**
   * Invoke the {@code sendRequest} action.
   * @see #sendRequest
   */
  public void sendRequest() { invoke(sendRequest, null, null); }

  //endregion Action "sendRequest"

  //region Action "reset"

  /**
   * Slot for the {@code reset} action.
   * @see #reset()
   */
  public static final Action reset = newAction(4, null);

  /**
   * Invoke the {@code reset} action.
   * @see #reset
   */
  public void reset() { invoke(reset, null, null); }

  //endregion Action "reset"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextHttpClient.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  protected boolean licenseFault;

  // Cached and rebuilt when the component path changes; see log().
  private Logger log;
  // Created on first request and reused by later requests until the service stops.
  private CloseableHttpClient httpClient;


  @Override
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);

    if(!isRunning() || cx == Context.decoding) return;
  }
  @Override
  public Type[] getServiceTypes()
  {
    // Registered under its own type only.
    return new Type[] { TYPE };
  }

  @Override
  public void serviceStarted()
    throws Exception
  {
    super.started();

    // The license is checked once at service start. On failure licenseFault is set, and
    // sendRequest then does nothing.
    checkLicense();

  }
  @Override
  public void serviceStopped() throws Exception {
    // Releases the client's pooled connections when the service stops.
    closeHttpClient();
  }


  // Runs synchronously on the invoking thread until the response is handled. Any received
  // response, including 4xx and 5xx, sets status ok. Only an exception sets fault.
  public void doSendRequest()
  {
    // When unlicensed, the action returns without touching any property.
    if(licenseFault) return;

    try
    {

      HttpUriRequestBase request = buildRequest();
      request.setAbsoluteRequestUri(true);
      log().fine("Sending request: " + request);
      // This is stamped before executing, so it changes even when the request fails.
      // lastResponseTime then keeps its previous value.
      setLastRequestTime(BAbsTime.now());
      // doPrivileged runs the network I/O with this code's own permissions rather than those of
      // the caller's stack.
      AccessController.doPrivileged(
        (PrivilegedExceptionAction<Void>) () -> getHttpClient().execute(request, response -> {
          log().fine("Response: " + response);
          final int responseCode = response.getCode();
          setResponseStatusCode(responseCode);
          setResponseStatus(response.getReasonPhrase());
          StringBuilder headerStringBuilder = new StringBuilder();
          Header[] headers = response.getHeaders();
          if (headers != null)
          {
            for (Header header : headers)
            {
              headerStringBuilder.append(header.getName());
              headerStringBuilder.append(": ");
              if (header.getValue() != null)
              {
                headerStringBuilder.append(header.getValue());
              }
              // Each header becomes one line, e.g. "Content-Type: text/plain,". A null value gives
              // "Name: ,".
              headerStringBuilder.append(',').append(System.lineSeparator());
            }
          }
          setResponseHeaders(headerStringBuilder.toString());
          // Only 2xx bodies are kept. Any other code clears responseBody but still ends in status
          // ok.
          if(responseCode >= 200 && responseCode < 300)
          {
            final HttpEntity responseEntity = response.getEntity();
            // The entity is read inside the handler because the response is closed once the
            // handler returns. A response with no entity, such as 204, gives an empty body.
            setResponseBody(responseEntity == null ? "" : EntityUtils.toString(responseEntity));
          }
          else
          {
            setResponseBody("");
          }
          setLastResponseTime(BAbsTime.now());

          setOk();

          return null;
        }));


    }
    catch (Exception e) {
      // Covers bad URLs, connection errors and handler errors. The fault cause is the full
      // cause-chain message. Response properties keep their earlier values.
      String msg = JavaUtil.logException(log(), "Error sending request", e);
      setFault(msg);
    }
  }

  public void doReset()
  {
    // Only frozen slots that are read-only are reset to their slot defaults. Dynamic slots are
    // skipped by the isFrozen filter.
    getProperties().stream()
      .filter(Slot::isFrozen)
      .filter(p -> Flags.isReadonly(this, p))
      .forEach(p -> set(p, p.getDefaultValue()));
  }

  private HttpUriRequestBase buildRequest() throws URISyntaxException
  {
    BHttpRequestMethodEnum method = getRequestMethod();
    HttpUriRequestBase request;
    // Any method other than get is sent as POST.
    if(method == BHttpRequestMethodEnum.get)
    {
      // A malformed URL throws URISyntaxException here, which doSendRequest turns into a fault.
      request = new HttpGet(new URI(getUrl()));
    }
    else
    {
      request = new HttpPost(new URI(getUrl()));
    }

    // Add Headers
    List<Header> headers = parseHeaders();
    // Auth headers are added after the parsed ones. addHeader appends, so a hand-written
    // Authorization line is sent alongside the auth header, not replaced by it.
    Map<String, String> authHeaders = getAuthentication().getAuth().getHeaders();
    // A null map from a scheme is treated as no headers.
    if(authHeaders != null)
    {
      authHeaders.entrySet().stream()
        .map(e -> new BasicHeader(e.getKey(), e.getValue()))
        .forEach(headers::add);
    }

    headers.forEach(request::addHeader);

    // Add Request Body
    // The body is sent only with POST. For GET, requestBody is ignored. An empty body still sends
    // an empty entity.
    if(request instanceof HttpPost)
    {
      request.setEntity(new StringEntity(getRequestBody()));
    }

    return request;
  }

  private List<Header> parseHeaders()
  {
      List<Header> headers = new ArrayList<>();
      // Accepts CRLF, CR or LF line endings. Blank lines are skipped below.
      String[] lines = getRequestHeaders().split("\\r\\n|\\r|\\n");

      for(String line : lines)
      {
        if(!line.isEmpty()) {
          // Splits at the first colon only, so a value may contain colons. For example, "Host:
          // a:8080" gives name "Host" and value "a:8080".
          int colonIndex = line.indexOf(':');
          if(colonIndex < 0) {
            // Malformed lines are logged and dropped. The request is still sent with the remaining
            // headers.
            log().warning("Header missing required colon separator: " + line);
          }
          else {
            String name = line.substring(0, colonIndex).trim(),
              value = line.substring(colonIndex+1).trim();
            // Names and values are trimmed first, so a line like " : x" is rejected as empty.
            if(name.isEmpty() || value.isEmpty()) {
              log().warning("Header invalid format: '" + line + "', expecting <name>:<value>");
            } else {
              headers.add(new BasicHeader(name, value));
            }
          }
        }
      }
      return headers;

  }

  private CloseableHttpClient getHttpClient()
  {
    // Built on first use, so configuration changes to TLS take effect only when a client is made.
    if(httpClient == null) httpClient = makeHttpClient();
    return httpClient;
  }
  private CloseableHttpClient makeHttpClient()
  {
    SSLSocketFactory sslSocketFactory = null;
    try {
      // Uses the platform crypto manager's client socket factory, so TLS follows the station's
      // certificate setup. If this fails, the library's default client is used.
      sslSocketFactory = (SSLSocketFactory) CertManagerFactory.getInstance().getClientSocketFactory(ClientTlsParameters.DEFAULT);
    }catch(Exception e)
    {
      JavaUtil.logException(log(), "Failed to resolve ClientSocketFactory, using default HTTP Client", e);
    }

    if(sslSocketFactory != null)
    {
      SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(
        sslSocketFactory,
        new DefaultHostnameVerifier());
      PoolingHttpClientConnectionManager cm = PoolingHttpClientConnectionManagerBuilder.create()
        .setSSLSocketFactory(sslConnectionSocketFactory).build();
      return HttpClients.custom().setConnectionManager(cm).build();
    }else
      return HttpClients.createDefault();
  }

  private void closeHttpClient() throws IOException
  {
    if(httpClient != null) httpClient.close();
    httpClient = null;
  }

  private void checkLicense()
  {

    try {
      // Only FeatureNotLicensedException is caught. Other exceptions propagate out of
      // serviceStarted.
      Sys.getLicenseManager().checkFeature("InnonEnergy", "innonHttp");
    } catch (FeatureNotLicensedException e) {

      String msg = "Failed license check: Feature: " + e.getLocalizedMessage();
      licenseFault = true;
      setStatus(BStatus.fault);
      setFaultCause(msg);
      log().severe(msg);
    }
  }

  private void setOk()
  {
    // Writes only on a real change, to avoid needless change events on every response.
    if(getStatus() != BStatus.ok) {
      setStatus(BStatus.ok);
    }
    if(!getFaultCause().equals("")) {
      setFaultCause("");
    }
  }

  private void setFault(String msg)
  {
    setStatus(BStatus.fault);
    setFaultCause(msg);
  }
  private Logger log()
  {

    // The component path is part of the name, so each instance logs separately. After a rename or
    // move, the next call picks up a new logger.
    final String logName = "innon.http.client." + toPathString();
    if(log == null || !log.getName().equals(logName))
    {
      log = Logger.getLogger(logName);
    }
    return log;
  }


}
