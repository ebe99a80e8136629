package com.obbelix.http.client;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Request method choices. The client sends any value other than get as POST.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range(value = "get", ordinal = BHttpRequestMethodEnum.GET),
    @Range(value = "post", ordinal = BHttpRequestMethodEnum.POST)
  }
)
public final class BHttpRequestMethodEnum
    extends BFrozenEnum
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Factory Methods

  public static BHttpRequestMethodEnum make(int ordinal)
  {
    // Ordinal 0 is get and 1 is post.
    return (BHttpRequestMethodEnum)get.getRange().get(ordinal, false);
  }

  public static BHttpRequestMethodEnum make(String tag)
  {
    return (BHttpRequestMethodEnum)get.getRange().get(tag);
  }

  //endregion Factory Methods

  //region Constructor

  private BHttpRequestMethodEnum(int ordinal)
  {
    super(ordinal);
  }

  //endregion Constructor

  //region Ordinal Constants

  public static final int GET = 0;
  public static final int POST = 1;

  //endregion Ordinal Constants

  //region Enum Singletons

  public static final BHttpRequestMethodEnum get = new BHttpRequestMethodEnum(GET);
  public static final BHttpRequestMethodEnum post = new BHttpRequestMethodEnum(POST);

  // New clients default to GET.
  public static final BHttpRequestMethodEnum DEFAULT = get;

  //endregion Enum Singletons

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHttpRequestMethodEnum.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
