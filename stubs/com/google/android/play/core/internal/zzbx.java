// Stand-in for Play Core's internal failure exception (not served by any registry).
package com.google.android.play.core.internal;

public class zzbx extends RuntimeException {
    public zzbx(String message, Throwable cause) {
        super(message, cause);
    }
}
