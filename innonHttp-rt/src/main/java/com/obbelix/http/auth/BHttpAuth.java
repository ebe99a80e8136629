package com.obbelix.http.auth;

import java.util.Collections;
import java.util.Map;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BVector;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base type for the auth schemes. Subclasses supply their request headers by overriding
 * getHeaders.
 */
@NiagaraType
public abstract class BHttpAuth extends BVector {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHttpAuth.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  public Map<String, String> getHeaders()
  {
    // A scheme that does not override this adds no headers.
    return Collections.emptyMap();
  }
}
