// Stand-in for a generated Play services value class (not served by any registry).
package o2;

public final class c_2 {
    public final int a;

    public c_2(int a) {
        this.a = a;
    }
}
