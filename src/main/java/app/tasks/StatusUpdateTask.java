/*
 * Runnable that updates the status fragment's binding through the owning DataUpdater. Every view
 * access tolerates a null binding or a null view, so running after the binding is cleared does
 * nothing.
 */
package app.tasks;

import android.view.View;
import android.widget.TextView;

import callfilter.app.R;

import databinding.FragmentStatusBinding;
import runtime.ValidationUtils;

/** Shows an update error (mode 0) or the no-internet state and re-enables the update button. */
public final class StatusUpdateTask implements Runnable {
    /**
     * 0 selects the update-error text; every other value selects the no-internet path.
     */
    public final int mode;
    public final DataUpdater owner;

    public StatusUpdateTask(DataUpdater owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        DataUpdater updater = this.owner;
        switch (this.mode) {
            case 0: {
                ValidationUtils.checkParameterNotNull(updater, "this$0");
                FragmentStatusBinding binding = updater.listener;
                TextView textView = binding == null ? null : binding.textUpdateStatus;
                if (textView != null) {
                    // Mode 0 changes only the text and leaves button21 as it is.
                    textView.setText(updater.context.getString(R.string.sStatusErrorWhileUpdatinf));
                    return;
                }
                return;
            }
            default: {
                ValidationUtils.checkParameterNotNull(updater, "this$0");
                FragmentStatusBinding binding = updater.listener;
                TextView statusView = binding == null ? null : binding.textUpdateStatus;
                if (statusView != null) {
                    statusView.setText(updater.context.getString(R.string.no_internet));
                }
                // button21 is both enabled and made clickable, so another update can be started
                // from it.
                View view = binding == null ? null : binding.button21;
                if (view != null) {
                    view.setEnabled(true);
                }
                TextView button = binding == null ? null : binding.button21;
                if (button != null) {
                    button.setClickable(true);
                    return;
                }
                return;
            }
        }
    }
}
