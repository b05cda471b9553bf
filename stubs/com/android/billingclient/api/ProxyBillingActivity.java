// Stand-in for Play Billing's ProxyBillingActivity (not served by any registry). The store's purchase screen
// cannot be had here, so it closes at once and no purchase is made.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
