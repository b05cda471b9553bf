/*
 * Holds the status screen's views, each looked up once by id from the inflated fragment_status
 * layout. Callers reach them as fields instead of calling findViewById, and getRoot returns the
 * view to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import callfilter.app.R;

/** View binding of fragment_status.xml, the status screen. */
public final class FragmentStatusBinding {
    private final View root;
    public final TextView textStatus;
    public final ImageView imageStatus;
    public final ImageView imageStatusDisable;
    public final Button buttonRefresh;
    public final Button button22;
    public final ImageButton imageButton2;
    public final TextView blockedNums;
    public final TextView dbSize;
    public final TextView textView12;
    public final TextView lastUpdate;
    public final TextView textUpdateStatus;
    public final Button button21;

    /**
     * Private, so instances come only from inflate, which supplies the inflated root.
     */
    private FragmentStatusBinding(View root) {
        this.root = root;
        // Each view is searched for only under this root.
        textStatus = root.findViewById(R.id.textStatus);
        imageStatus = root.findViewById(R.id.imageStatus);
        imageStatusDisable = root.findViewById(R.id.imageStatusDisable);
        buttonRefresh = root.findViewById(R.id.buttonRefresh);
        button22 = root.findViewById(R.id.button22);
        imageButton2 = root.findViewById(R.id.imageButton2);
        blockedNums = root.findViewById(R.id.blockedNums);
        dbSize = root.findViewById(R.id.dbSize);
        textView12 = root.findViewById(R.id.textView12);
        lastUpdate = root.findViewById(R.id.lastUpdate);
        textUpdateStatus = root.findViewById(R.id.textUpdateStatus);
        button21 = root.findViewById(R.id.button21);
    }

    public static FragmentStatusBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller decides where the root
        // goes.
        return new FragmentStatusBinding(inflater.inflate(R.layout.fragment_status, null, false));
    }

    public View getRoot() {
        return root;
    }

    /** Shows the database size text after an update. */
    public void onStatusChanged(String text) {
        // Only the dbSize view changes; the other status views are left as they are.
        dbSize.setText(text);
    }
}
