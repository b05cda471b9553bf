/*
 * Keeps two plan radio buttons exclusive on the subscription screen and records the chosen plan on
 * the activity. Mode 0 sets plan to "p1y" and clears radioMon, and any other mode sets "p4w" and
 * clears radioAnnual. Only a check event acts; an uncheck leaves plan as it was.
 */
package app.listeners;

import android.widget.CompoundButton;

import callfilter.app.SubscriptionInfoActivity;

import runtime.ValidationUtils;

import databinding.SubscriptionLayoutBinding;

public final class SubscriptionPlanListener
        implements CompoundButton.OnCheckedChangeListener {

    public final SubscriptionInfoActivity activity;

    public final int mode;

    public SubscriptionPlanListener(SubscriptionInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int mode = this.mode;

        SubscriptionInfoActivity activity = this.activity;

        switch (mode) {
            default: {
                final int initMarker = SubscriptionInfoActivity.initMarker;
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                // Because only isChecked true does anything, the setChecked(false) below does
                // nothing if it fires a listener of this kind on the other button, so the two
                // updates cannot bounce back and forth.
                if (isChecked) {
                    activity.plan = "p4w";
                    SubscriptionLayoutBinding subscriptionLayoutBinding = activity.contentViews;
                    // contentViews must be set before any check event; if it is null, the method
                    // throws after plan has already been changed.
                    if (subscriptionLayoutBinding == null) {
                        ValidationUtils.throwUninitialized("b");
                        throw null;
                    }
                    subscriptionLayoutBinding.radioAnnual.setChecked(false);
                }
                return;
            }
            case 0: {
                final int initMarker = SubscriptionInfoActivity.initMarker;
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                if (isChecked) {
                    activity.plan = "p1y";
                    SubscriptionLayoutBinding subscriptionLayoutBinding2 = activity.contentViews;
                    if (subscriptionLayoutBinding2 == null) {
                        ValidationUtils.throwUninitialized("b");
                        throw null;
                    }
                    subscriptionLayoutBinding2.radioMon.setChecked(false);
                }
                return;
            }
        }
    }
}
