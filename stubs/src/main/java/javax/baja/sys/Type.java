// Stand-in for the host's javax.baja.sys.Type: one for each class, named as the module's type
// lists name it (see javax.baja.registry.Registry).
package javax.baja.sys;

import javax.baja.registry.TypeInfo;

public final class Type {

  private final Class<?> typeClass;
  private final Module module;
  private final String typeName;

  public Type(Class<?> typeClass, String moduleName, String typeName) {
    this.typeClass = typeClass;
    // Each Type makes its own Module object, so types of one module share only the name, unlike
    // the host, where they share one module.
    this.module = new Module(moduleName);
    this.typeName = typeName;
  }

  /** Follows the Java class hierarchy. */
  public boolean is(Type type) { return type.typeClass.isAssignableFrom(typeClass); }

  public TypeInfo getTypeInfo() { return new TypeInfo(this); }

  public Module getModule() { return module; }

  public String getTypeName() { return typeName; }

  public Class<?> getTypeClass() { return typeClass; }

  public BObject getInstance() {
    try {
      return (BObject) typeClass.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot make a " + this, e);
    }
  }

  @Override
  public String toString() { return module.getModuleName() + ":" + typeName; }

  public static final class Module {

    private final String moduleName;

    Module(String moduleName) { this.moduleName = moduleName; }

    public String getModuleName() { return moduleName; }
  }
}
