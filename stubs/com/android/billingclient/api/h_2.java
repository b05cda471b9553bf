// Stand-in for Play Billing's BillingFlowParams (not served by any registry).
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzai;

import java.util.ArrayList;

import params.UpdateParams;

public final class h_2 {
    public boolean a;
    public String b;
    public String c;
    public UpdateParams d;
    public zzai e;
    public ArrayList f;
    public boolean g;
}
