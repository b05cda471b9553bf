// Stand-in for a Play services provider type (not served by any registry): b() hands out its value.
package com.google.android.gms.internal.play_billing;

public interface j2_2 {
    Object b();
}
