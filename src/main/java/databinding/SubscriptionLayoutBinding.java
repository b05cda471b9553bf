/*
 * Groups the subscription screen's views in one object; it looks nothing up itself, and the caller
 * passes in every view.
 */
package databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The subscription screen's views (activity_subscription_info.xml). */
public final class SubscriptionLayoutBinding {
    public final TextView annualPrice;
    public final Button button50;
    public final Button button51;
    public final TextView monthPrice;
    public final CheckBox radioAnnual;
    public final CheckBox radioMon;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView textView35;

    /**
     * Each argument is stored as given in the field of the same name, so the fields refer to the
     * caller's own views and nothing is checked.
     */
    public SubscriptionLayoutBinding(TextView annualPrice, Button button50, Button button51, TextView monthPrice,
                                     CheckBox radioAnnual, CheckBox radioMon, SwipeRefreshLayout swipeRefresh,
                                     TextView textView35) {
        this.annualPrice = annualPrice;
        this.button50 = button50;
        this.button51 = button51;
        this.monthPrice = monthPrice;
        this.radioAnnual = radioAnnual;
        this.radioMon = radioMon;
        this.swipeRefresh = swipeRefresh;
        this.textView35 = textView35;
    }
}
