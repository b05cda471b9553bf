// Stand-in for a Play services measurement class (no registry serves it): a name to look up in the scope.
package com.google.android.gms.internal.measurement;

public final class o_2 implements n_2 {
    public final String a;

    public o_2(String name) {
        this.a = name;
    }
}
