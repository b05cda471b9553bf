// Stand-in for Play services' DynamiteModule.VersionPolicy.SelectionResult (not served by any registry):
// a local version, b remote version, c the choice (-1 local, 0 none, 1 remote).
package f3;

public final class c_2 {
    public int a;
    public int b;
    public int c;
}
