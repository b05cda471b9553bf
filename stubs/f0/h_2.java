// Stand-in for androidx core's marker of a wrapped drawable under its generated name; CompatUtils.unwrapDrawable checks for it.
package f0;

public interface h_2 {
}
