// Stand-in for a Play services measurement class (no registry serves it): a call of a named function with one text argument.
package com.google.android.gms.internal.measurement;

public final class m_2 implements n_2 {
    public final String a;
    public final String b;

    public m_2(String function, String argument) {
        this.a = function;
        this.b = argument;
    }
}
