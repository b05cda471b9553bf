/*
 * Routes the info and purchase buttons of the database update screen. Index 0 opens a help page
 * whose address comes from a string resource, and index 1 opens the coin activation screen. Index
 * 2 opens the store web page for this app with its identifier in the query, and any other index
 * opens the subscription info screen.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import identity.AppIdentifier;
import runtime.ValidationUtils;
import callfilter.app.CoinActivity;
import callfilter.app.DbUpdateSetActivity;
import callfilter.app.R;
import callfilter.app.SubscriptionInfoActivity;

public final class DbUpdateClickListener implements View.OnClickListener {
    public final int index;
    public final DbUpdateSetActivity activity;

    public DbUpdateClickListener(DbUpdateSetActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(activity.getString(R.string.db_help_link))));
                break;
            }
            case 1: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.startActivity(new Intent(activity.getApplicationContext(), CoinActivity.class));
                break;
            }
            case 2: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                // The identifier is appended without encoding as the app_id query value of the
                // store address.
                String appId = AppIdentifier.getId(activity);
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://store.example/magazin?app_id=".concat(appId)));
                // Started from the clicked view's context instead of the activity that the other
                // cases use.
                it.getContext().startActivity(intent);
                break;
            }
            default: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.startActivity(new Intent(activity, SubscriptionInfoActivity.class));
            }
        }

    }
}
