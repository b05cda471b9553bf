/*
 * Inflates the custom block list screen and resolves its name field, apply button, status text,
 * three switches and two link buttons once. PblActivity sets getRoot() as content and fills the
 * fields from its saved settings and listeners.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import callfilter.app.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

/** View binding of activity_pbl.xml, the custom block list screen; statusText and message are one view. */
public final class ListBinding {
    /**
     * Private with a getter, which Kotlin callers read as b.root.
     */
    private final View root;
    public final EditText listNameInput;
    public final Button applyButton;
    public final TextView statusText;
    public final TextView message;
    public final SwitchMaterial enableSwitch;
    public final SwitchMaterial offlineSwitch;
    public final SwitchMaterial autoUpdateSwitch;
    public final Button forumButton;
    public final Button wildcardsButton;

    private ListBinding(View root) {
        this.root = root;
        listNameInput = root.findViewById(R.id.listNameInput);
        applyButton = root.findViewById(R.id.applyButton);
        statusText = root.findViewById(R.id.statusText);
        // An alias of statusText, so writing either field changes the same view.
        message = statusText;
        enableSwitch = root.findViewById(R.id.enableSwitch);
        offlineSwitch = root.findViewById(R.id.offlineSwitch);
        autoUpdateSwitch = root.findViewById(R.id.autoUpdateSwitch);
        forumButton = root.findViewById(R.id.forumButton);
        wildcardsButton = root.findViewById(R.id.wildcardsButton);
    }

    public static ListBinding inflate(LayoutInflater inflater) {
        // Not attached to a parent; the caller must pass getRoot() to setContentView.
        return new ListBinding(inflater.inflate(R.layout.activity_pbl, null, false));
    }

    public View getRoot() {
        return root;
    }
}
