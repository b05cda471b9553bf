/*
 * Handles a swipe on the subscription screen by reconnecting billing, refreshing the shown prices
 * and turning off the refresh spinner, all in one synchronous pass.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.tasks.BillingConnection;
import callfilter.app.SubscriptionInfoActivity;

/** Swipe to reload on the subscription screen: reconnects billing, shows the prices, stops the spinner. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BillingConnection billing;
    public final int mode;
    public final SubscriptionInfoActivity activity;

    public RefreshListener(BillingConnection billing, int mode, SubscriptionInfoActivity activity) {
        this.billing = billing;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        billing.connect();
        activity.updatePriceDisplay();
        // Cleared at the end of onRefresh itself, without waiting for any billing callback.
        activity.contentViews.swipeRefresh.setRefreshing(false);
    }
}
