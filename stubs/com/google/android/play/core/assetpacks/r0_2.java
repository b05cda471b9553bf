// Stand-in for a Play Core helper (no registry serves it): argument checks.
package com.google.android.play.core.assetpacks;

public final class r0_2 {
    private r0_2() {
    }

    public static void a(String message, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }
}
