// Stand-in for a Play services measurement class (no registry serves it): a returned value, which ends the block it is in.
package com.google.android.gms.internal.measurement;

public final class f_2 implements n_2 {
    public final n_2 a;

    public f_2(n_2 value) {
        this.a = value;
    }
}
