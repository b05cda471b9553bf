package ui;

import binding.ListBinding;
import callfilter.app.PblActivity;
import callfilter.app.R;
import lists.SsnFileReader;

/**
 * Shows a downloaded list as the one in use and turns it on. Without a subscription there is no
 * online lookup to carry the list, so it is also turned on offline.
 */
public final class ListLoadedTask implements Runnable {
    public final SsnFileReader task;
    public final boolean subscribed;
    public final int kind;

    public ListLoadedTask(SsnFileReader task, boolean subscribed, int kind) {
        this.task = task;
        this.subscribed = subscribed;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Both casts assume the reader was built with a PblActivity and a ListBinding. Anything
        // else throws ClassCastException.
        PblActivity activity = (PblActivity) task.activity;
        ListBinding binding = (ListBinding) task.store;
        activity.setListActive(true);
        binding.enableSwitch.setChecked(true);
        if (!subscribed) {
            activity.setOfflineMode(true);
            binding.offlineSwitch.setChecked(true);
        }
        // The list name follows the enabled text in parentheses.
        binding.message.setText(activity.getString(R.string.enabled) + " (" + task.listName + ")");
    }
}
