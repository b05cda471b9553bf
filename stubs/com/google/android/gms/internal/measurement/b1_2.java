// Stand-in for a Play services measurement class (no registry serves it): the platform module that scripts can require.
package com.google.android.gms.internal.measurement;

public final class b1_2 implements n_2 {
    public static final b1_2 a = new b1_2();

    private b1_2() {
    }

    @Override
    public String toString() {
        return "internal.platform";
    }
}
