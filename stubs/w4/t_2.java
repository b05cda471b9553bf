// Stand-in for a generated Play Core provider interface (not served by any registry).
package w4;

public interface t_2 {
    Object a();
}
