// Stand-in for androidx core's wrapped drawable under its generated name; CompatUtils.unwrapDrawable casts to it.
package f0;

public interface i_2 extends h_2 {
}
