/*
 * Handles clicks on the list screen, and the mode fixed at construction picks the action. Mode 0
 * and mode 1 each open a URL taken from a string resource, and every other mode applies the list
 * name typed into the activity's binding. Applying either shuts the list off and clears its saved
 * name in the "Settings" preferences, or hands the name to a background coroutine. Each step reads
 * activity.binding again, and a null binding at any point ends the click in an exception.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import callfilter.app.PblActivity;
import callfilter.app.R;


import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import runtime.ValidationUtils;

import lists.SsnFileReader;
import binding.ListBinding;

public final class PblClickListener
        implements View.OnClickListener {

    /**
     * Activity whose binding, preferences and list methods every branch uses; the reference is
     * fixed for the listener's lifetime.
     */
    public final PblActivity activity;

    /**
     * Chooses the action in onClick: 0 and 1 open links, and any other value, negative ones
     * included, applies the list name.
     */
    public final int mode;

    public PblClickListener(PblActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                ListBinding binding = activity.binding;
                if (binding != null) {
                    // Lowercasing with Locale.ROOT keeps the result the same whatever the device
                    // language is, so "MyList" always becomes "mylist"; only this lowercased form
                    // reaches the reader below.
                    String listName = binding.listNameInput.getText().toString().toLowerCase(Locale.ROOT);
                    ValidationUtils.checkExpressionNotNull(listName, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                    ListBinding binding2 = activity.binding;
                    if (binding2 != null) {
                        // The apply button stays disabled while the click is handled and is
                        // enabled again on both the empty and the non-empty path before returning.
                        binding2.applyButton.setEnabled(false);
                        int length = listName.length();
                        // The text is not trimmed, so a name made only of spaces has a non-zero
                        // length and goes to the reader rather than this branch.
                        if (length == 0) {
                            // An empty list name turns the list off and clears its saved state
                            ListBinding binding3 = activity.binding;
                            if (binding3 != null) {
                                StringBuilder sb = new StringBuilder();
                                // Builds the status line as "<disabled> (<empty_list_name>)" from
                                // the two string resources.
                                sb.append(activity.getString(R.string.disabled));
                                sb.append(" (");
                                sb.append(activity.getString(R.string.empty_list_name));
                                sb.append(')');
                                binding3.statusText.setText(sb.toString());
                                ListBinding binding4 = activity.binding;
                                if (binding4 != null) {
                                    binding4.applyButton.setEnabled(true);
                                    activity.setListActive(false);
                                    // Offline mode is reset both in the "Settings" file under
                                    // clOffline and on the activity, so the stored flag and the
                                    // live state agree; apply() updates memory at once and writes
                                    // to disk in the background.
                                    SharedPreferences prefs = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = null;
                                    if (prefs != null) {
                                        editor = prefs.edit();
                                    }
                                    if (editor != null) {
                                        editor.putBoolean("clOffline", false);
                                    }
                                    if (editor != null) {
                                        editor.apply();
                                    }
                                    activity.setOfflineMode(false);
                                    ListBinding binding5 = activity.binding;
                                    if (binding5 != null) {
                                        binding5.enableSwitch.setChecked(false);
                                        ListBinding binding6 = activity.binding;
                                        if (binding6 != null) {
                                            binding6.offlineSwitch.setChecked(false);
                                            ListBinding binding7 = activity.binding;
                                            if (binding7 != null) {
                                                binding7.autoUpdateSwitch.setChecked(false);
                                                // The previously saved list name is read back so its
                                                // data can be removed; a missing key yields the ""
                                                // default, and the null check also covers an absent
                                                // preferences object.
                                                SharedPreferences prefs2 = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                                                String storedName = null;
                                                if (prefs2 != null) {
                                                    storedName = prefs2.getString("clName", "");
                                                }
                                                if (storedName == null) {
                                                    storedName = "";
                                                }
                                                // Only a non-empty stored name is deleted, so a
                                                // second empty apply skips deleteList and just calls
                                                // saveListInfo again with "" and 0.
                                                if (!ValidationUtils.areEqual(storedName, "")) {
                                                    activity.deleteList(storedName);
                                                }
                                                activity.saveListInfo("", 0);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached only when one of the binding reads above was null;
                            // throwUninitialized is followed by throw null, so the method never
                            // returns normally from here.
                            ValidationUtils.throwUninitialized("b");
                            throw null;
                        } else {
                            ListBinding binding3 = activity.binding;
                            if (binding3 != null) {
                                // Loading runs on the IO dispatcher in a freshly created scope;
                                // launch returns at once, so the button below is enabled again
                                // before the reader has finished.
                                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallerFilterCoroutine(new SsnFileReader(activity, listName, activity, binding3), null));
                                ListBinding binding4 = activity.binding;
                                if (binding4 != null) {
                                    binding4.applyButton.setEnabled(true);
                                    return;
                                }
                            }
                            ValidationUtils.throwUninitialized("b");
                            throw null;
                        }
                    }
                }
                ValidationUtils.throwUninitialized("b");
                throw null;
            }
            case 1: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                // Mode 1 opens the URL in the forum_categories_cloud_wildcards string with
                // ACTION_VIEW, and the system picks an app that can handle it.
                Uri uri = Uri.parse(activity.getString(R.string.forum_categories_cloud_wildcards));
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                return;
            }
            case 0: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                // Mode 0 does the same with another string resource; as the last case, running off
                // its end simply leaves the switch.
                Uri uri = Uri.parse(activity.getString(R.string.https_forum_callfilter_app_threads_3));
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        }

    }
}
