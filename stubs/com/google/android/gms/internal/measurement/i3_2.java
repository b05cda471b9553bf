// Stand-in for a Play services measurement class (no registry serves it): the script interpreter,
// picked by its kind; also a holder of two values, a view root and its binding, or the product
// details and offer token of a ProductDetailsParams builder.
package com.google.android.gms.internal.measurement;

import lists.SsnFileReader;

public class i3_2 {
    public int kind;
    public Object n;
    public Object o;

    public i3_2(int kind) {
        this.kind = kind;
    }

    public i3_2(androidx.activity.e_2 unused) {
    }

    public i3_2(Object root, int kind, Object binding) {
        this.n = root;
        this.kind = kind;
        this.o = binding;
    }

    /** Evaluates one value in a scope: names are looked up, calls made, blocks run in a child scope. */
    public n_2 E(SsnFileReader scope, n_2 value) {
        if (value instanceof o_2) {
            return scope.resolveSymbol(((o_2) value).a);
        }
        if (value instanceof m_2) {
            m_2 call = (m_2) value;
            n_2 function = scope.resolveSymbol(call.a);
            if (function instanceof ga) {
                return ((ga) function).a(call.b);
            }
            throw new IllegalArgumentException(call.a + " is not a function");
        }
        if (value instanceof d_2) {
            return scope.createChildScope().executeBlock((d_2) value);
        }
        return value;
    }
}
