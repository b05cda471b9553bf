// Stand-in for a Play services measurement class (no registry serves it): a number value.
package com.google.android.gms.internal.measurement;

public final class g_2 implements n_2 {
    public final double a;

    public g_2(double value) {
        this.a = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g_2 && ((g_2) other).a == a;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(a);
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
