// Stand-in for AppCompat's action mode callback under its generated name (no served class has this name); CompatUtils takes it as a parameter type only.
package androidx.appcompat.app;

public class t_2 {
}
