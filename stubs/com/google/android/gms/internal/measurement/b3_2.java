// Stand-in for a Play services measurement class (no registry serves it): one statement of a script, as its source text.
package com.google.android.gms.internal.measurement;

public final class b3_2 {
    public final String a;

    public b3_2(String source) {
        this.a = source;
    }
}
