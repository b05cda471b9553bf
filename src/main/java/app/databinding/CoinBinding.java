/*
 * Inflates the coin activation layout and looks up its order id field, status text and three
 * buttons once, so CoinActivity reads them as final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import callfilter.app.R;

/** The coin activation screen's views (activity_coin.xml). */
public final class CoinBinding {
    /**
     * The inflated top view, which CoinActivity passes to setContentView.
     */
    public final View root;
    public final EditText orderIdInput;
    public final TextView statusText;
    public final Button storeButton;
    public final Button mailButton;
    public final Button activateButton;

    private CoinBinding(View root) {
        this.root = root;
        this.orderIdInput = root.findViewById(R.id.orderIdInput);
        this.statusText = root.findViewById(R.id.coinStatus);
        this.storeButton = root.findViewById(R.id.coinStore);
        this.mailButton = root.findViewById(R.id.coinMail);
        this.activateButton = root.findViewById(R.id.coinActivate);
    }

    public static CoinBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must set root as content itself.
        return new CoinBinding(inflater.inflate(R.layout.activity_coin, null, false));
    }
}
