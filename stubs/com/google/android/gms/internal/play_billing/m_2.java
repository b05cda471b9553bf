// Stand-in for Play Billing's logging and response-bundle reader (not served by any registry).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class m_2 {
    private m_2() {
    }

    /** The bundle's response code; a missing bundle is an error (6). */
    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            Log.w(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String c(String tag, Bundle bundle) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
