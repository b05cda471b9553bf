// Stand-in for a generated Play services provider interface (not served by any registry).
package d2;

public interface d_2 {
    Object get();
}
