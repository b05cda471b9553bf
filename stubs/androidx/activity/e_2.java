// Stand-in for a generated library helper class (no served library has it).
package androidx.activity;

public final class e_2 {
    private e_2() {
    }
}
