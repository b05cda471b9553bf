// Stand-in for a Play services measurement class (no registry serves it): a script value.
package com.google.android.gms.internal.measurement;

public interface n_2 {
    /** The undefined value. */
    n_2 b = new n_2() {
        @Override
        public String toString() {
            return "undefined";
        }
    };
}
