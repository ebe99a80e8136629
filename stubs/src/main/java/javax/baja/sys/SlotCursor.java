// Stand-in for the host's javax.baja.sys.SlotCursor: walks the slots of a complex.
package javax.baja.sys;

import java.util.List;
import java.util.stream.Stream;

public final class SlotCursor<T extends Slot> {

  private final List<T> slots;
  private int index = -1;

  SlotCursor(List<T> slots) { this.slots = slots; }

  public boolean next() { return ++index < slots.size(); }

  public T property() { return slots.get(index); }

  public Stream<T> stream() { return slots.stream(); }
}
