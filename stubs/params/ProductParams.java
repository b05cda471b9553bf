// Stand-in for Play Billing's QueryProductDetailsParams builder (not served by any registry).
package params;

import com.google.android.gms.internal.play_billing.zzai;

public final class ProductParams {
    public zzai productList;
}
