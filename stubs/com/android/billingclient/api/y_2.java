// Stand-in for Play Billing's log-event builder (not served by any registry): the event is a line of text.
package com.android.billingclient.api;

public final class y_2 {
    private y_2() {
    }

    public static String a(int reason, int operation, i_2 result) {
        return "operation " + operation + ", reason " + reason + ": " + result;
    }
}
