// Stand-in for appcompat's SupportActionModeWrapper, whose wrapped mode is not public there.
package actionmode;

import android.content.Context;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

public final class ActionModeWrapper extends SupportActionModeWrapper {
    public final ActionMode wrapped;

    public ActionModeWrapper(Context context, ActionMode mode) {
        super(context, mode);
        this.wrapped = mode;
    }
}
