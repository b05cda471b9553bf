/*
 * Handles three buttons of the coin activation screen. Index 0 opens the publisher's app list in
 * the store app and falls back to the store's web page when no app can handle the store link.
 * Index 1 opens an email chooser with the subject filled in. Any other index checks the order id
 * the user typed: a valid id marks the user as subscribed in the Settings preferences, registers
 * the purchase through BillingHelper and confirms on screen, while an id that is too short shows
 * an error.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.billing.BillingHelper;
import app.databinding.CoinBinding;
import runtime.ValidationUtils;
import callfilter.app.CoinActivity;
import callfilter.app.R;

public final class CoinClickListener implements View.OnClickListener {
    public final int index;
    public final CoinActivity activity;

    public CoinClickListener(CoinActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");

                try {
                    Uri uri = Uri.parse("market://search?q=pub:SamplePublisher");
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:SamplePublisher");
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                }
                break;
            }
            case 1: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                Uri uri = Uri.parse("mailto:info@publisher.example");
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                intent.putExtra("android.intent.extra.SUBJECT", "[Android] Coin activation issue");
                intent.putExtra("android.intent.extra.TEXT", "");
                // The chooser lets the user pick an email app, and the body is left empty for the
                // user to fill in.
                activity.startActivity(Intent.createChooser(intent, ""));
                break;
            }
            default: {
                int classId = CoinActivity.CLASS_ID;
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                CoinBinding binding = activity.binding;
                if (binding == null) {
                    ValidationUtils.throwUninitializedProperty("b");
                    throw null;
                }
                // Taken from the input field at click time and not trimmed, so spaces count toward
                // the length and the positions checked below.
                String orderId = ((EditText) binding.orderIdInput).getText().toString();
                // Ids of 22 characters or fewer are rejected at once. Longer ids must begin with
                // GPA. and have dashes at positions 8, 13 and 18; for example,
                // GPA.1234-5678-9012-34567 has 24 characters with dashes at those positions and
                // passes.
                if (orderId.length() > 22) {
                    String prefix = orderId.substring(0, 4);
                    ValidationUtils.checkExpressionNotNull(prefix, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    String firstSeparator = orderId.substring(8, 9);
                    ValidationUtils.checkExpressionNotNull(firstSeparator, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    String secondSeparator = orderId.substring(13, 14);
                    ValidationUtils.checkExpressionNotNull(secondSeparator, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    String thirdSeparator = orderId.substring(18, 19);
                    ValidationUtils.checkExpressionNotNull(thirdSeparator, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    // The non-short-circuit & evaluates every comparison, and the chain of first
                    // equals second, second equals third, third equals dash requires all three
                    // separators to be dashes.
                    if (ValidationUtils.areEqual(prefix, "GPA.") & ValidationUtils.areEqual(firstSeparator, secondSeparator) & ValidationUtils.areEqual(secondSeparator, thirdSeparator) & ValidationUtils.areEqual(thirdSeparator, "-")) {
                        Context applicationContext = activity.getApplicationContext();
                        ValidationUtils.checkExpressionNotNull(applicationContext, "applicationContext");
                        BillingHelper billingHelper = new BillingHelper(applicationContext, 2);
                        SharedPreferences sharedPreferences = billingHelper.context.getSharedPreferences("Settings", 0);

                        SharedPreferences.Editor editor;
                        if (sharedPreferences != null) {
                            editor = sharedPreferences.edit();
                        } else {
                            editor = null;
                        }

                        // isSubscribed set to true is what the online mode switch checks before
                        // allowing online mode; token is set to coin, and the id is stored under
                        // both coinOrder and order.
                        if (editor != null) {
                            editor.putBoolean("isSubscribed", true);
                        }

                        if (editor != null) {
                            editor.putString("token", "coin");
                        }

                        if (editor != null) {
                            editor.putString("coinOrder", orderId);
                        }
                        if (editor != null) {
                            editor.putString("order", orderId);
                        }

                        if (editor != null) {
                            editor.apply();
                        }

                        // Runs after apply, so the saved values are already in the in-memory
                        // preferences when registration runs.
                        BillingHelper.registerPurchase(billingHelper, "coin", orderId);

                        CoinBinding savedBinding = activity.binding;
                        if (savedBinding == null) {
                            ValidationUtils.throwUninitializedProperty("b");
                            throw null;
                        }
                        ((TextView) savedBinding.statusText).setText(activity.getString(R.string.coin_id_enteres_and_saved));
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.coin_id_enteres_and_saved), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An id that is too short gets the invalid message both in the status text and
                    // as a toast.
                    CoinBinding invalidBinding = activity.binding;
                    if (invalidBinding == null) {
                        ValidationUtils.throwUninitializedProperty("b");
                        throw null;
                    }
                    ((TextView) invalidBinding.statusText).setText(activity.getString(R.string.coin_order_id_is_not_valid));
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.coin_order_id_is_not_valid), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }
}
