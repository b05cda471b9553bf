// Stand-in for a generated Play services holder (not served by any registry): f is the value it provides, once set.
package m2;

public final class a_2 {
    public static Object f;

    private a_2() {
    }
}
