// Stand-in for Play Billing's SKU details request (not served by any registry).
package query;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.t_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class SkuDetailsQuery implements Callable<Object> {
    private final c_2 client;
    private final String type;
    private final List skus;
    private final t_2 listener;

    public SkuDetailsQuery(c_2 client, String type, List skus, t_2 listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ArrayList<SkuDetails> details = new ArrayList<>();
        for (Object sku : skus) {
            // Looks each SKU up through client.product and keeps those of the requested type,
            // whereas Play Billing sends the request to Google Play.
            JSONObject product = client.product((String) sku);
            if (product != null && product.optString("type").equals(type)) {
                details.add(new SkuDetails(product));
            }
        }
        listener.c(a0_2.j, details);
        return null;
    }
}
