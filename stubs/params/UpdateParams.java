// Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams (not served by any registry).
package params;

public final class UpdateParams {
    public Object oldPurchaseToken;
    public int prorationMode;
    public Object externalTransactionId;
}
