// Stand-in for the host's type registry. It reads the type list that each part of a module ships
// as META-INF/module-types.txt: a "module <name>" line, then one type a line: its name, its
// class, and for an editor the type that it edits.
package javax.baja.registry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.baja.sys.Type;

public final class Registry {

  private final List<String[]> entries = new ArrayList<>();
  private final Map<Class<?>, Type> types = new HashMap<>();

  public Registry() {
    try {
      for (URL url : Collections.list(loader().getResources("META-INF/module-types.txt"))) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
          String module = null;
          for (String line; (line = reader.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            if (words[0].equals("module")) module = words[1];
            else entries.add(new String[] { module, words[0], words[1], words.length > 2 ? words[2] : null });
          }
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static ClassLoader loader() { return Registry.class.getClassLoader(); }

  /** One Type a class; a class that no list names is a type of module "baja". */
  public synchronized Type loadType(Class<?> typeClass) {
    return types.computeIfAbsent(typeClass, c -> {
      for (String[] entry : entries) {
        if (entry[2].equals(c.getName())) return new Type(c, entry[0], entry[1]);
      }
      return new Type(c, "baja", c.getSimpleName().replaceFirst("^B(?=[A-Z])", ""));
    });
  }

  private Type load(String[] entry) {
    try {
      return loadType(Class.forName(entry[2], true, loader()));
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The type that a spec such as "innonHttp:BasicAuth" names. */
  public Type getType(String spec) {
    for (String[] entry : entries) {
      if ((entry[0] + ":" + entry[1]).equals(spec)) return load(entry);
    }
    throw new IllegalArgumentException("Unknown type " + spec);
  }

  /** The non-abstract types under a type, in the order that the lists name them. */
  public TypeInfo[] getConcreteTypes(TypeInfo base) {
    List<TypeInfo> found = new ArrayList<>();
    for (String[] entry : entries) {
      Type type = load(entry);
      if (!Modifier.isAbstract(type.getTypeClass().getModifiers()) && type.is(base.getType())) {
        found.add(type.getTypeInfo());
      }
    }
    return found.toArray(new TypeInfo[0]);
  }

  /** The editor that a list registers for a type, or null. */
  public Type getEditorFor(Type type) {
    for (String[] entry : entries) {
      if (type.toString().equals(entry[3])) return load(entry);
    }
    return null;
  }
}
