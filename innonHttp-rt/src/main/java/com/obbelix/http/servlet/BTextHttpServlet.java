/*
 * Niagara web servlet component that receives text over HTTP POST and keeps the latest body and
 * its arrival time in two properties. serviceStarted runs a license check, and a failed check sets
 * licenseFault, which makes doPost answer 503 before doing anything else. Otherwise an enabled
 * servlet reads the whole request body as UTF-8, stores it with the current time through update,
 * and answers 204 with no content. A body that cannot be read is answered 400 and leaves both
 * stored properties unchanged. Log output goes through a logger named after the component's
 * current path.
 */
package com.obbelix.http.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BWebServlet;
import javax.baja.web.WebOp;

@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "text",
                type = "String",
                defaultValue = "",
                flags = 65,
                facets = @Facet(name = "\"multiLine\"", value = "true")
        ),
        @NiagaraProperty(
                name = "lastReceivedTime",
                type = "BAbsTime",
                defaultValue = "BAbsTime.DEFAULT",
                flags = 65
        )
})
public class BTextHttpServlet
    extends BWebServlet
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "text"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code text} property.
   * Received text
   * @see com.obbelix.http.servlet.BTextHttpServlet#getText
   * @see com.obbelix.http.servlet.BTextHttpServlet#setText
   */
  public static final Property text = newProperty(65, "", BFacets.make("multiLine", true));
  
  /**
   * Get the {@code text} property.
   * Received text
   * @see com.obbelix.http.servlet.BTextHttpServlet#text
   */
  public String getText() { return getString(text); }
  
  /**
   * Set the {@code text} property.
   * Received text
   * @see com.obbelix.http.servlet.BTextHttpServlet#text
   */
  public void setText(String v) { setString(text, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastReceivedTime"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastReceivedTime} property.
   * Last received time
   * @see com.obbelix.http.servlet.BTextHttpServlet#getLastReceivedTime
   * @see com.obbelix.http.servlet.BTextHttpServlet#setLastReceivedTime
   */
  public static final Property lastReceivedTime = newProperty(65, BAbsTime.DEFAULT, null);
  
  /**
   * Get the {@code lastReceivedTime} property.
   * Last received time
   * @see com.obbelix.http.servlet.BTextHttpServlet#lastReceivedTime
   */
  public BAbsTime getLastReceivedTime() { return (BAbsTime)get(lastReceivedTime); }
  
  /**
   * Set the {@code lastReceivedTime} property.
   * Last received time
   * @see com.obbelix.http.servlet.BTextHttpServlet#lastReceivedTime
   */
  public void setLastReceivedTime(BAbsTime v) { set(lastReceivedTime, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextHttpServlet.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    protected boolean licenseFault;
    // Cached logger; use log() instead of this field, because log() swaps it for a new logger
    // whenever the component path changes.
    private Logger log;

    @Override
    public void serviceStarted() throws Exception
    {
        super.serviceStarted();
        // The license check runs after the base class has started the service, so the fault status
        // and fault cause it sets are applied to a started component.
        checkLicense2();
    }

    @Override
    public void doPost(WebOp op) throws Exception
    {
        // The license fault check comes before the enabled check, so a faulted servlet answers 503
        // even when it is disabled.
        if (licenseFault)
        {
            op.getResponse().sendError(HttpURLConnection.HTTP_UNAVAILABLE);
            return;
        }
        log().fine("Handling POST request");
        if (!getEnabled())
        {
            log().fine("Servlet disabled, ignoring request");
            // This method writes no status or body for a disabled servlet, and the stored text is
            // not touched.
            return;
        }

        String body = readBody(op.getRequest().getInputStream());
        if (body == null)
        {
            // The body could not be read: keep the stored text and report the failure
            op.getResponse().sendError(HttpURLConnection.HTTP_BAD_REQUEST);
            return;
        }
        // An empty body is only logged; it is still stored, replacing any earlier text with an
        // empty string and updating the time.
        if (body.isEmpty())
        {
            log().warning("POST request contains empty body");
        }

        update(body);

        // 204 is sent only after both properties are updated, with a zero content length to match.
        op.getResponse().setStatus(HttpURLConnection.HTTP_NO_CONTENT);
        op.getResponse().setContentLength(0);
    }

    // Reads until end of stream in chunks of up to 1024 bytes, for example 2500 bytes arriving as
    // 1024, 1024 and 452, then decodes the collected bytes as UTF-8. Returns null only on an
    // IOException, which doPost turns into a 400. The stream is not closed here.
    private String readBody(InputStream is)
    {
        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            byte[] data = new byte[1024];
            int nRead;
            while ((nRead = is.read(data, 0, data.length)) != -1)
            {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();

            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            log().log(Level.WARNING, "Error reading body", e);
            return null;
        }
    }

    // Text is set before the time, so the time property changes last for each received body.
    private void update(String body)
    {
        setText(body);
        setLastReceivedTime(BAbsTime.now());
    }

    // Only FeatureNotLicensedException is caught; any other exception leaves serviceStarted. A
    // passing check does not clear licenseFault.
    private void checkLicense2()
    {
        try
        {
            Sys.getLicenseManager().checkFeature("InnonEnergy", "innonHttp");
        }
        catch (FeatureNotLicensedException e)
        {
            String msg = "Failed license check: Feature: " + e.getLocalizedMessage();
            licenseFault = true;
            setStatus(BStatus.fault);
            setFaultCause(msg);
            log().severe(msg);
        }
    }

    // Logger name follows the component's current path, so it is refreshed when the path changes
    private Logger log()
    {
        // The logger name is rebuilt on every call and compared with the cached logger's name, so
        // a rename or move takes effect on the next log call.
        final String logName = "innon.http.servlet." + toPathString();
        if (log == null || !log.getName().equals(logName))
        {
            log = Logger.getLogger(logName);
        }

        return log;
    }
}
