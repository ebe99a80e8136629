// Stand-in for the host's javax.baja.sys.BFacets: hints that a slot carries for its editors.
// Nothing here reads them.
package javax.baja.sys;

import java.util.Map;

public final class BFacets extends BValue {

  private final Map<String, Object> facets;

  private BFacets(String name, Object value) { facets = Map.of(name, value); }

  public static BFacets make(String name, boolean value) { return new BFacets(name, value); }

  public static BFacets make(String name, String value) { return new BFacets(name, value); }

  @Override
  public String toString() { return facets.toString(); }
}
