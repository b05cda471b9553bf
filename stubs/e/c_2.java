// Stand-in for a library item type under its generated name (no served class has this name); CompatUtils.bind takes it as a parameter type only.
package e;

public class c_2 {
}
