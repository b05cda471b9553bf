/*
 * Receives the product details result for a BillingConnection and writes values back into it in a
 * fixed order. productDetails is set first. Then the first and second entries of the details' h
 * list are read, and each yields element 0 of the n list in its b field. That element's a value
 * goes to offerToken for the first entry and to offerTag for the second. Index errors are caught
 * and recorded to Crashlytics, and anything already written to the owner stays.
 */
package app.tasks;

import androidx.appcompat.app.o0_2;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import runtime.ValidationUtils;

/** Stores the product details and the first pricing phase of the first two offers. */
public final class ProductDetailsParser implements com.android.billingclient.api.k_2 {
    public final BillingConnection owner;

    public ProductDetailsParser(BillingConnection billingConnection) {
        this.owner = billingConnection;
    }

    public final void a(com.android.billingclient.api.i_2 p0, ArrayList p1) {
        BillingConnection billingConnection = this.owner;
        ValidationUtils.checkParameterNotNull(p0, "p0");
        try {
            // productDetails is written before any offer is read, so a later index error still
            // leaves it updated; an empty list throws here and changes nothing. A null list throws
            // NullPointerException, which is not caught.
            billingConnection.productDetails = (com.android.billingclient.api.n_2) p1.get(0);
            com.android.billingclient.api.n_2 details = (com.android.billingclient.api.n_2) p1.get(0);
            List offers = details.h;
            com.android.billingclient.api.m_2 firstOffer = offers == null ? null : (com.android.billingclient.api.m_2) offers.get(0);
            List secondOffers = details.h;
            // Fewer than two entries in h throws here, before offerToken or offerTag is written,
            // so both keep their previous values.
            com.android.billingclient.api.m_2 secondOffer = secondOffers != null ? (com.android.billingclient.api.m_2) secondOffers.get(1) : null;
            o0_2 firstPhases = firstOffer == null ? null : firstOffer.b;
            List firstList = firstPhases == null ? null : (List) firstPhases.n;
            com.android.billingclient.api.l_2 firstPhase = firstList == null ? null : (com.android.billingclient.api.l_2) firstList.get(0);
            // A null anywhere along the chain stores null, not the empty starting value.
            billingConnection.offerToken = firstPhase != null ? firstPhase.a : null;
            String str = null;
            if (secondOffer != null) {
                o0_2 secondPhases = secondOffer.b;
                if (secondPhases != null) {
                    List secondList = (List) secondPhases.n;
                    if (secondList != null) {
                        com.android.billingclient.api.l_2 secondPhase = (com.android.billingclient.api.l_2) secondList.get(0);
                        if (secondPhase != null) {
                            str = secondPhase.a;
                        }
                    }
                }
            }
            billingConnection.offerTag = str;
        } catch (IndexOutOfBoundsException e) {
            FirebaseCrashlytics.getInstance().log("onProductDetailsResponse: ".concat(String.valueOf(p1)));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
