/*
 * Runnable that copies precomputed blocked-number and database-size strings into the status
 * fragment's binding, styles the textView12 warning according to mode, and shows the last sync
 * date read from prefs. The binding is taken from the owning DataUpdater, and each field is
 * skipped when the binding or that view is null.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import callfilter.app.R;

import databinding.FragmentStatusBinding;
import runtime.ValidationUtils;

public final class SyncInfoUpdateTask implements Runnable {
    public final DataUpdater owner;
    public final String text;
    public final String textDBsize;
    public final int mode;
    /**
     * May be null; the last-sync line then shows 0 as its date.
     */
    public final SharedPreferences prefs;

    public SyncInfoUpdateTask(DataUpdater owner, String text, String textDBsize, int mode, SharedPreferences prefs) {
        this.owner = owner;
        this.text = text;
        this.textDBsize = textDBsize;
        this.mode = mode;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        String lastSyncDate;
        TextView textView;
        View view;
        TextView lastSyncView;
        TextView sizeView;
        DataUpdater updater = this.owner;
        // text and textDBsize must be non-null; these checks throw before any view changes.
        ValidationUtils.checkParameterNotNull(updater, "this$0");
        String text = this.text;
        ValidationUtils.checkParameterNotNull(text, "$text");
        String textDBsize = this.textDBsize;
        ValidationUtils.checkParameterNotNull(textDBsize, "$textDBsize");
        // The binding is read once into a local, so every update in this run targets the same
        // binding.
        FragmentStatusBinding fragmentStatusBinding = updater.listener;
        if (fragmentStatusBinding == null) {
            textView = null;
        } else {
            textView = fragmentStatusBinding.blockedNums;
        }
        if (textView != null) {
            textView.setText(text);
        }
        if (fragmentStatusBinding == null) {
            sizeView = null;
        } else {
            sizeView = fragmentStatusBinding.dbSize;
        }
        if (sizeView != null) {
            sizeView.setText(textDBsize);
        }
        // Mode 0 highlights the warning in red, any other mode hides it.
        if (this.mode == 0) {
            if (fragmentStatusBinding != null) {
                TextView warningView = fragmentStatusBinding.textView12;
                if (warningView != null) {
                    warningView.setTextColor(Color.RED);
                }
            }
        } else {
            if (fragmentStatusBinding != null) {
                view = fragmentStatusBinding.textView12;
            } else {
                view = null;
            }
            if (view != null) {
                // View.GONE, so the hidden warning takes no layout space.
                view.setVisibility(View.GONE);
            }
        }
        String lastSyncLabel = updater.context.getString(R.string.lastSync);
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            lastSyncDate = sharedPreferences.getString("dbUpdateDate", "0");
        } else {
            lastSyncDate = null;
        }
        // A null prefs appends the int 0 and a missing dbUpdateDate key gives "0", so both show as
        // the label followed by " 0"; with a stored date D, the text is the label, a space, then
        // D.
        String lastSyncText = new StringBuilder().append(lastSyncLabel).append(' ').append(lastSyncDate == null ? 0 : lastSyncDate).toString();
        if (fragmentStatusBinding != null) {
            lastSyncView = fragmentStatusBinding.lastUpdate;
        } else {
            lastSyncView = null;
        }
        if (lastSyncView != null) {
            lastSyncView.setText(lastSyncText);
        }
    }
}
