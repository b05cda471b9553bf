/*
 * Inflates the database settings layout and resolves its four buttons and the online mode switch
 * once. DbUpdateSetActivity sets root as its content and attaches listeners to these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.android.material.switchmaterial.SwitchMaterial;

import callfilter.app.R;

/** The database settings screen's views (activity_db_update_set.xml). */
public final class FragmentStatusBinding {
    public final View root;
    public final Button helpButton;
    public final Button coinButton;
    public final Button shopButton;
    public final Button subscribeButton;
    /**
     * DbUpdateSetActivity sets its initial state from the "onlineMode" setting.
     */
    public final SwitchMaterial onlineModeSwitch;

    private FragmentStatusBinding(View root) {
        this.root = root;
        this.helpButton = root.findViewById(R.id.dbHelp);
        this.coinButton = root.findViewById(R.id.dbCoin);
        this.shopButton = root.findViewById(R.id.dbShop);
        this.subscribeButton = root.findViewById(R.id.dbSubscribe);
        this.onlineModeSwitch = root.findViewById(R.id.onlineModeSwitch);
    }

    public static FragmentStatusBinding inflate(LayoutInflater inflater) {
        // No parent and not attached, so the caller must put root on screen itself.
        return new FragmentStatusBinding(inflater.inflate(R.layout.activity_db_update_set, null, false));
    }
}
