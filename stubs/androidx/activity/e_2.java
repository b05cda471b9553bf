// Stand-in for a generated-name string helper of the build's AndroidX code (not a public library API): joins two strings.
package androidx.activity;

public class e_2 {
    public static String l(String first, String second) {
        return first + second;
    }
}
