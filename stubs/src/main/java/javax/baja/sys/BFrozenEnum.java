// Stand-in for the host's javax.baja.sys.BFrozenEnum: an enum whose values are the static fields
// of its class, each field's name its tag.
package javax.baja.sys;

public abstract class BFrozenEnum extends BValue {

  private final int ordinal;

  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange() { return BEnumRange.of(getClass()); }

  @Override
  public String toString() { return getRange().getTag(ordinal); }
}
