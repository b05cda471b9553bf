// Stand-in for Play Core's reflection helper (not served by any registry): finds a method on a class or its
// superclasses and makes it callable.
package q5;

import java.lang.reflect.Method;

public final class f1_2 {
    private f1_2() {
    }

    public static Method P(Class type, String name, Class... parameterTypes) {
        for (Class current = type; current != null; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Method " + name + " not found on " + type);
    }
}
