// Stand-in for Dagger's provider null check as Play Core ships it (not served by any registry).
package v7;

public final class d_2 {
    private d_2() {
    }

    public static Object u(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
