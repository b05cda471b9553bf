// Stand-in for a generated Play services function interface (not served by any registry).
package i2;

public interface b_2 {
    Object b(Object input);
}
