// Stand-in for the host's javax.baja.sys.Sys: the entry to the type registry and the licence
// manager.
package javax.baja.sys;

import javax.baja.license.LicenseManager;
import javax.baja.registry.Registry;

public final class Sys {

  private static final Registry REGISTRY = new Registry();
  private static final LicenseManager LICENSE_MANAGER = new LicenseManager();

  private Sys() {}

  public static Type loadType(Class<?> typeClass) { return REGISTRY.loadType(typeClass); }

  public static Registry getRegistry() { return REGISTRY; }

  public static LicenseManager getLicenseManager() { return LICENSE_MANAGER; }
}
