package com.obbelix.http.auth;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Holds the chosen auth type and keeps the auth child an instance of exactly that type.
 */
@NiagaraType
@NiagaraProperties({
  // The targetType facet narrows authType to HttpAuth subtypes.
  @NiagaraProperty(
    name = "authType",
    type = "BTypeSpec",
    defaultValue = "BTypeSpec.make(\"innonHttp:NoAuth\")",
    facets = {
      @Facet(name = "\"targetType\"", value = "\"innonHttp:HttpAuth\"")
    }
  ),
  @NiagaraProperty(
    name = "auth",
    type = "BHttpAuth",
    defaultValue = "new BNoAuth()"
  )
})
public class BHttpAuthentication extends BComponent {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "authType"

  /**
   * Slot for the {@code authType} property.
   * @see #getAuthType
   * @see #setAuthType
   */
  public static final Property authType = newProperty(0, BTypeSpec.make("innonHttp:NoAuth"), BFacets.make("targetType", "innonHttp:HttpAuth"));

  /**
   * Get the {@code authType} property.
   * @see #authType
   */
  public BTypeSpec getAuthType() { return (BTypeSpec)get(authType); }

  /**
   * Set the {@code authType} property.
   * @see #authType
   */
  public void setAuthType(BTypeSpec v) { set(authType, v, null); }

  //endregion Property "authType"

  //region Property "auth"

  /**
   * Slot for the {@code auth} property.
   * @see #getAuth
   * @see #setAuth
   */
  public static final Property auth = newProperty(0, new BNoAuth(), null);

  /**
   * Get the {@code auth} property.
   * @see #auth
   */
  public BHttpAuth getAuth() { return (BHttpAuth)get(auth); }

  /**
   * Set the {@code auth} property.
   * @see #auth
   */
  public void setAuth(BHttpAuth v) { set(auth, v, null); }

  //endregion Property "auth"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHttpAuthentication.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public void started()
    throws Exception
  {
    // changed() ignores edits while the component is stopped, so auth is re-synced with authType
    // on start.
    super.started();
    updateAuthType();
  }

  @Override
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);

    // This guard also skips decoding, so loading a saved station does not replace the stored auth
    // object or its credentials.
    if(!isRunning() || cx == Context.decoding) return;

    // Setting auth inside updateAuthType fires changed for auth, not authType, so this does not
    // recurse.
    if(p == authType) updateAuthType();
  }
  private void updateAuthType()
  {
    Type authType = getAuthType().getResolvedType();
    // If the type is not an HttpAuth subtype, this throws, both in started() and from changed().
    if(!authType.is(BHttpAuth.TYPE))
      throw new IllegalStateException("AuthType must be a BHttpAuth Type, somehow it is a '" + authType + "'");
    // The auth object is replaced only when its type differs, so reapplying the same type keeps
    // the entered credentials. A new instance starts with default values.
    if(!getAuth().getType().equals(authType))
      setAuth((BHttpAuth)getAuthType().getInstance());
  }
}
