// Stand-in for a generated library helper class (no served library has it); the subscription screen takes it as a parameter type only.
package androidx.activity;

public final class e_2 {
    private e_2() {
    }
}
