/*
 * Static guards and an equality helper. Each check-method returns nothing and throws
 * NullPointerException on a null value, so callers run it before using the value; the
 * uninitialized-property methods always throw IllegalStateException.
 */
package runtime;

/** Null and equality checks shared by the app's Java code. */
public final class ValidationUtils {
    private ValidationUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal. A null first against a non-null second is unequal; otherwise
        // first's equals decides.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void requireScope(Object scope) {
        checkNotNull(scope);
    }

    public static void throwUninitializedProperty(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    /**
     * Forwards to throwUninitializedProperty, so both names throw the same message.
     */
    public static void throwUninitialized(String name) {
        throwUninitializedProperty(name);
    }
}
