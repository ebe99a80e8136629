// Stand-in for the host's javax.baja.security.crypto.CertManagerFactory. The host's certificate
// store can't be had here: the JDK's default SSL socket factory does that work.
package javax.baja.security.crypto;

import javax.net.ssl.SSLSocketFactory;

public final class CertManagerFactory {

  private CertManagerFactory() {}

  public static ICryptoManager getInstance() { return parameters -> SSLSocketFactory.getDefault(); }
}
