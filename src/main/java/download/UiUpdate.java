package download;

import android.content.Context;
import android.widget.TextView;

import binding.ListBinding;
import callfilter.app.R;
import lists.SsnFileReader;

/**
 * Shows one outcome of a list download on the list screen. Modes 0 and 1 (list empty, list not
 * saved), 5 (no connection) and 6 (no list with this name) replace the message; modes 2 to 4 are
 * about the index and add a line under the list's own message.
 */
public final class UiUpdate implements Runnable {
    /**
     * The index is the mode, so the order must stay as the class comment lists it. A mode outside
     * 0 to 6 throws.
     */
    private static final int[] MESSAGES = {R.string.list_empty, R.string.list_not_saved, R.string.list_index_empty,
            R.string.list_index_loaded, R.string.list_index_not_saved, R.string.list_no_connection,
            R.string.no_list_with_this_name_was_found};

    public final SsnFileReader task;
    public final int mode;

    public UiUpdate(SsnFileReader task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void run() {
        ListBinding binding = (ListBinding) task.store;
        // With no binding the outcome is dropped.
        if (binding == null) {
            return;
        }
        TextView message = binding.message;
        String text = ((Context) task.context).getString(MESSAGES[mode]);
        if (mode >= 2 && mode <= 4) {
            // The index modes keep the list's message and add a line; for example, mode 3 appends
            // list_index_loaded.
            message.append("\n" + text);
        } else {
            message.setText(text);
        }
    }
}
