// Stand-in for the host's javax.baja.security.crypto.ICryptoManager: gives the socket factory of
// TLS client connections.
package javax.baja.security.crypto;

import javax.baja.nre.security.ClientTlsParameters;
import javax.net.SocketFactory;

public interface ICryptoManager {

  SocketFactory getClientSocketFactory(ClientTlsParameters parameters);
}
