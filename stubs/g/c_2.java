// Stand-in for AppCompat's support action mode under its generated name (no served class has this name); CompatUtils returns it as a type only.
package g;

public class c_2 {
}
