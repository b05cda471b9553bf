// Stand-in for a generated library helper class (no served library has it): string joins.
package androidx.activity;

public final class e_2 {
    private e_2() {
    }

    public static String l(String first, String second) {
        return first + second;
    }

    public static String n(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }
}
