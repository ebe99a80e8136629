// Stand-in for the host's javax.baja.sys.BEnumRange: the values of a frozen enum by ordinal and
// tag, read from the static fields of its class (the first field of each value names it).
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BEnumRange {

  private static final Map<Class<?>, BEnumRange> RANGES = new HashMap<>();

  private final Map<String, BFrozenEnum> byTag = new LinkedHashMap<>();

  private BEnumRange(Class<?> type) {
    for (Field field : type.getDeclaredFields()) {
      if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
        try {
          BFrozenEnum value = (BFrozenEnum) field.get(null);
          if (!byTag.containsValue(value)) byTag.put(field.getName(), value);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  static synchronized BEnumRange of(Class<?> type) { return RANGES.computeIfAbsent(type, BEnumRange::new); }

  /** The value of an ordinal; an unknown ordinal throws when strict, else gives null. */
  public BFrozenEnum get(int ordinal, boolean strict) {
    for (BFrozenEnum value : byTag.values()) {
      if (value.getOrdinal() == ordinal) return value;
    }
    if (strict) throw new IllegalArgumentException("No ordinal " + ordinal);
    return null;
  }

  public BFrozenEnum get(String tag) {
    BFrozenEnum value = byTag.get(tag);
    if (value == null) throw new IllegalArgumentException("No tag " + tag);
    return value;
  }

  public String getTag(int ordinal) { return byTag.entrySet().stream()
    .filter(e -> e.getValue().getOrdinal() == ordinal).findFirst().orElseThrow().getKey(); }
}
