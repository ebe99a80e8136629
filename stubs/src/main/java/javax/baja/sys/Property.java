// Stand-in for the host's javax.baja.sys.Property: a slot that holds a value.
package javax.baja.sys;

public final class Property extends Slot {

  private final BValue defaultValue;

  Property(int flags, BValue defaultValue, boolean frozen) {
    super(flags, frozen);
    this.defaultValue = defaultValue;
  }

  public BValue getDefaultValue() { return defaultValue; }
}
