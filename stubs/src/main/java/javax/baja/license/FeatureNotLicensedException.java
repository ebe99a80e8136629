// Stand-in for the host's javax.baja.license.FeatureNotLicensedException.
package javax.baja.license;

public class FeatureNotLicensedException extends RuntimeException {

  public FeatureNotLicensedException(String message) { super(message); }
}
