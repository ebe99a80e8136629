// Stand-in for the host's javax.baja.nre.security.ClientTlsParameters: the TLS settings of a
// client connection. Only the default exists here.
package javax.baja.nre.security;

public final class ClientTlsParameters {

  public static final ClientTlsParameters DEFAULT = new ClientTlsParameters();

  private ClientTlsParameters() {}
}
