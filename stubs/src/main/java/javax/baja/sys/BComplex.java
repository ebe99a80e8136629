// Stand-in for the host's javax.baja.sys.BComplex: an object made of slots. newProperty,
// newAction and newTopic make frozen slots, named after the static fields that hold them,
// superclass slots first. Each instance holds its own value for each frozen property (a fresh
// copy of a complex default), then any properties added to it.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BComplex extends BValue {

  private static final Map<Class<?>, List<Slot>> FROZEN_SLOTS = new HashMap<>();

  private final Map<Property, BValue> values = new LinkedHashMap<>();
  private BComplex parent;
  private Property propertyInParent;

  protected BComplex() {
    for (Slot slot : frozenSlots(getClass())) {
      if (slot instanceof Property) {
        Property p = (Property) slot;
        put(p, copy(p.getDefaultValue()));
      }
    }
  }

  /**
   * The facets argument is ignored in this stub, so the property keeps no facets, unlike the host,
   * where a property carries the facets it was made with.
   */
  public static Property newProperty(int flags, BValue defaultValue, BFacets facets) {
    return new Property(flags, defaultValue, true);
  }

  public static Property newProperty(int flags, String defaultValue, BFacets facets) {
    return newProperty(flags, BString.make(defaultValue), facets);
  }

  public static Property newProperty(int flags, int defaultValue, BFacets facets) {
    return newProperty(flags, BInteger.make(defaultValue), facets);
  }

  /**
   * Facets are dropped here too, for both actions and topics, unlike the host, where each slot
   * keeps its facets.
   */
  public static Action newAction(int flags, BFacets facets) { return new Action(flags); }

  public static Topic newTopic(int flags, BFacets facets) { return new Topic(flags); }

  static synchronized List<Slot> frozenSlots(Class<?> type) {
    List<Slot> slots = FROZEN_SLOTS.get(type);
    if (slots != null) return slots;
    slots = type == BComplex.class ? new ArrayList<>() : new ArrayList<>(frozenSlots(type.getSuperclass()));
    for (Field field : type.getDeclaredFields()) {
      if (Modifier.isStatic(field.getModifiers()) && Slot.class.isAssignableFrom(field.getType())) {
        try {
          Slot slot = (Slot) field.get(null);
          slot.name = field.getName();
          slots.add(slot);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    FROZEN_SLOTS.put(type, slots);
    return slots;
  }

  private static BValue copy(BValue value) {
    if (!(value instanceof BComplex)) return value;
    try {
      BComplex fresh = ((BComplex) value).getClass().getDeclaredConstructor().newInstance();
      ((BComplex) value).values.forEach((p, v) -> { if (p.isFrozen()) fresh.put(p, copy(v)); });
      return fresh;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private void put(Property p, BValue value) {
    values.put(p, value);
    if (value instanceof BComplex) {
      ((BComplex) value).parent = this;
      ((BComplex) value).propertyInParent = p;
    }
  }

  public BValue get(Property p) { return values.get(p); }

  public BValue get(String name) {
    for (Map.Entry<Property, BValue> entry : values.entrySet()) {
      if (entry.getKey().getName().equals(name)) return entry.getValue();
    }
    return null;
  }

  public void set(Property p, BValue value) { set(p, value, null); }

  public void set(Property p, BValue value, Context cx) {
    put(p, value);
    changed(p, cx);
  }

  public String getString(Property p) { return ((BString) get(p)).getString(); }

  public void setString(Property p, String value, Context cx) { set(p, BString.make(value), cx); }

  public int getInt(Property p) { return ((BInteger) get(p)).getInt(); }

  public void setInt(Property p, int value, Context cx) { set(p, BInteger.make(value), cx); }

  public boolean getBoolean(Property p) { return ((BBoolean) get(p)).getBoolean(); }

  public void setBoolean(Property p, boolean value, Context cx) { set(p, BBoolean.make(value), cx); }

  /** Adds a property; a name that ends in "?" is made unique with a number. */
  public Property add(String name, BValue value) {
    if (name.endsWith("?")) {
      String base = name.substring(0, name.length() - 1);
      name = base;
      for (int i = 1; get(name) != null; i++) name = base + i;
    }
    Property p = new Property(0, value, false);
    p.name = name;
    put(p, value);
    return p;
  }

  /** The frozen properties, then the added ones. */
  public SlotCursor<Property> getProperties() { return new SlotCursor<>(new ArrayList<>(values.keySet())); }

  public String getDisplayName(Slot slot, Context cx) {
    return Character.toUpperCase(slot.getName().charAt(0)) + slot.getName().substring(1);
  }

  /** Called after each set. */
  public void changed(Property p, Context cx) {}

  public String toPathString() {
    return parent == null ? "" : parent.toPathString() + "/" + propertyInParent.getName();
  }

  @Override
  public String toString() { return getType().toString(); }
}
