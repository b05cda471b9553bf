// Stand-in for a generated Play services class (not served by any registry): a holder of two values,
// a view root and its binding, or the product details and offer token of a ProductDetailsParams builder.
package com.google.android.gms.internal.measurement;

public class i3_2 {
    public Object n;
    public Object o;

    public i3_2(androidx.activity.e_2 unused) {
    }

    public i3_2(Object root, int kind, Object binding) {
        this.n = root;
        this.o = binding;
    }
}
