package com.obbelix.http.auth;

import java.util.Collections;
import java.util.Map;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sends the stored token as an HTTP Bearer Authorization header.
 */
@NiagaraType
@NiagaraProperty(
  name = "token",
  type = "BPassword",
  defaultValue = "BPassword.DEFAULT"
)
public class BBearerAuth extends BHttpAuth {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "token"

  /**
   * Slot for the {@code token} property.
   * @see #getToken
   * @see #setToken
   */
  public static final Property token = newProperty(0, BPassword.DEFAULT, null);

  /**
   * Get the {@code token} property.
   * @see #token
   */
  public BPassword getToken() { return (BPassword)get(token); }

  /**
   * Set the {@code token} property.
   * @see #token
   */
  public void setToken(BPassword v) { set(token, v, null); }

  //endregion Property "token"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBearerAuth.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/



  @Override
  public Map<String, String> getHeaders()
  {
    // The token is sent exactly as stored, with no encoding. For example, token "abc" gives the
    // header value "Bearer abc".
    return Collections.singletonMap("Authorization", "Bearer " + getToken().getValue());
  }
}
