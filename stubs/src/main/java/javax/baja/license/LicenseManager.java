// Stand-in for the host's licence manager. No licence can be had here: it refuses every feature,
// and nothing makes it grant one.
package javax.baja.license;

public final class LicenseManager {

  public void checkFeature(String vendor, String feature) throws FeatureNotLicensedException {
    throw new FeatureNotLicensedException(vendor + ":" + feature + " is not licensed");
  }
}
