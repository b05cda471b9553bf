// Stand-in for a library layout type under its generated name (no served class has this name); CompatUtils.layoutContent takes it as a parameter type only.
package n4;

public class v_2 {
}
