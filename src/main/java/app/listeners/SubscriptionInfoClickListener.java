/*
 * Forwards a click to the subscription screen's purchase flow. Case 0 and every other mode value
 * call launchPurchaseFlow in the same way, so the mode does not change the outcome.
 */
package app.listeners;

import android.view.View;

import callfilter.app.SubscriptionInfoActivity;

import runtime.ValidationUtils;

public final class SubscriptionInfoClickListener
        implements View.OnClickListener {

    public final SubscriptionInfoActivity activity;

    public final int mode;

    public SubscriptionInfoClickListener(SubscriptionInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;

        SubscriptionInfoActivity activity = this.activity;

        switch (mode) {
            // The default branch covers every mode except 0, negative ones included.
            default: {
                final int initMarker = SubscriptionInfoActivity.initMarker;
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.launchPurchaseFlow();
                return;
            }
            case 0: {
                final int initMarker = SubscriptionInfoActivity.initMarker;
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.launchPurchaseFlow();
            }
        }
    }
}
