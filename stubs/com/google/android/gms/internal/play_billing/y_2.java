// Stand-in for a Play Billing internal class (not served): the app keeps its "update running" flag here.
package com.google.android.gms.internal.play_billing;

public final class y_2 {
    /** True while DataUpdater downloads and unpacks a database archive. */
    public static boolean a;
}
