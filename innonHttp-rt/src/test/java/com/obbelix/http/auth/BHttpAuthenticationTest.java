/*
 * Checks how BHttpAuthentication swaps its auth object when the auth type changes, and the
 * Authorization header that each scheme builds. The started helper sets the type before starting
 * the component, because a component that was never started keeps its default BNoAuth.
 */
package com.obbelix.http.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import javax.baja.security.BPassword;
import javax.baja.util.BTypeSpec;
import org.junit.jupiter.api.Test;

class BHttpAuthenticationTest {

  private static BHttpAuthentication started(String authType) throws Exception {
    BHttpAuthentication authentication = new BHttpAuthentication();
    authentication.setAuthType(BTypeSpec.make(authType));
    authentication.start();
    return authentication;
  }

  @Test
  void runningAuthenticationKeepsAuthOfTheChosenType() throws Exception {
    BHttpAuthentication authentication = started("innonHttp:BasicAuth");
    BBasicAuth basic = assertInstanceOf(BBasicAuth.class, authentication.getAuth());
    basic.setUsername("a");

    // Setting the same type again must keep the existing instance, and so its username, rather
    // than make a new one.
    authentication.setAuthType(BTypeSpec.make("innonHttp:BasicAuth"));
    assertSame(basic, authentication.getAuth());
    assertEquals("a", basic.getUsername());

    authentication.setAuthType(BTypeSpec.make("innonHttp:BearerAuth"));
    BBearerAuth bearer = assertInstanceOf(BBearerAuth.class, authentication.getAuth());
    // A new Bearer auth starts with the default token, and nothing carries over from the Basic
    // one.
    assertSame(BPassword.DEFAULT, bearer.getToken());
  }

  @Test
  void stoppedAuthenticationIgnoresAChangeOfType() {
    BHttpAuthentication authentication = new BHttpAuthentication();
    authentication.setAuthType(BTypeSpec.make("innonHttp:BasicAuth"));
    // Never started, so the change of type is ignored and the default NoAuth stays.
    assertInstanceOf(BNoAuth.class, authentication.getAuth());
  }

  @Test
  void typeThatIsNotAnHttpAuthIsRefused() throws Exception {
    BHttpAuthentication authentication = started("innonHttp:NoAuth");
    // TextHttpClient is not an HTTP auth, so the running component refuses the change.
    assertThrows(IllegalStateException.class,
      () -> authentication.setAuthType(BTypeSpec.make("innonHttp:TextHttpClient")));
  }

  @Test
  void schemesGiveTheirAuthorizationHeader() {
    assertTrue(new BNoAuth().getHeaders().isEmpty());

    BBasicAuth basic = new BBasicAuth();
    basic.setUsername("a");
    basic.setPassword(BPassword.make("b"));
    // YTpi is the Base64 of "a:b", the username and the password joined by a colon: bytes 61 3a 62
    // split into the 6-bit values 24, 19, 41, 34, which are Y, T, p, i.
    assertEquals(Map.of("Authorization", "Basic YTpi"), basic.getHeaders());

    BBearerAuth bearer = new BBearerAuth();
    bearer.setToken(BPassword.make("abc"));
    assertEquals(Map.of("Authorization", "Bearer abc"), bearer.getHeaders());
  }
}
