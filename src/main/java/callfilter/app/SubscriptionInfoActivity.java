/*
 * Shows a subscription screen with an annual and a monthly plan, fills in their prices from the
 * shared billing helper and starts the store purchase flow for the chosen plan. onCreate checks
 * that every required child view exists, builds the view bindings, fills the price text and
 * attaches a refresh listener, two button listeners and two checkbox listeners, each of which is
 * given this activity. onResume, onCreate and launchPurchaseFlow each initialize the billing
 * helper when its state is 0, so any of them can run first. launchPurchaseFlow reads the plan
 * field to pick one offer, validates and packs the purchase parameters, then runs the client's
 * capability checks in a fixed order. If those pass, it waits up to 5000 ms for a buy intent and
 * starts ProxyBillingActivity with it. Any non-zero result code ends in a toast that shows the
 * code.
 */
package callfilter.app;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.e_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.RefreshListener;
import app.listeners.SubscriptionInfoClickListener;
import app.listeners.SubscriptionPlanListener;
import app.tasks.BillingConnection;
import app.tasks.DelegatingFactory;
import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.u_2;
import com.android.billingclient.api.y_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.play_billing.zzai;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import params.UpdateParams;

import runtime.ValidationUtils;

import databinding.SubscriptionLayoutBinding;

/**
 * Holds the selected plan and the two price strings as instance state. The layout, the listeners
 * and launchPurchaseFlow all work from these fields and from the billing helper.
 */
public final class SubscriptionInfoActivity extends AppCompatActivity {
    /**
     * Set once in onCreate, wrapping the root CoordinatorLayout and the content binding. Its o
     * field is read back as contentViews.
     */
    public i3_2 binding;
    /**
     * Obtained once at construction. updatePriceDisplay reads the offer values from it, while the
     * other methods fetch the helper again through DelegatingFactory.
     */
    public final BillingConnection billingManager;
    public static final int NO_FLAGS = 0;
    public static int initMarker;
    /**
     * Null until onCreate has validated the layout, so updatePriceDisplay and the listener setup
     * must not run before that point.
     */
    public SubscriptionLayoutBinding contentViews;
    /**
     * launchPurchaseFlow compares this against "p4w" to choose the first offer entry; any other
     * value, including the default "p1y", chooses the second entry.
     */
    public java.lang.String plan;
    /**
     * Empty until updatePriceDisplay sets it, either to the billing value or to the placeholder
     * "--".
     */
    public java.lang.String annualPrice;
    /**
     * Follows the same lifecycle as annualPrice and is always written together with it in
     * updatePriceDisplay.
     */
    public java.lang.String monthPrice;

    public SubscriptionInfoActivity() {
        super();

        this.annualPrice = "";
        this.monthPrice = "";
        // Only the activity instance is passed, so the helper can be obtained before any lifecycle
        // callback runs. Initializing the client is left to the lifecycle methods.
        this.billingManager = DelegatingFactory.getBillingHelper(this);
        this.plan = "p1y";
    }

    /**
     * Inflates the layout without attaching it to a parent, then checks each required view before
     * anything is bound. If one is absent, the method throws a NullPointerException that names the
     * resource of the first missing view.
     */
    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.View rootView = getLayoutInflater().inflate(R.layout.activity_subscription_info, null, false);
        // The content container is checked on its own because every later lookup searches inside
        // it, and the final error message uses its resources.
        android.view.View contentSmi = ViewFinder.findChildViewById(rootView, R.id.content_smi);
        if (contentSmi == null) {
            throw new java.lang.NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content_smi)));
        }
        // id always holds the view currently being looked up, so the single throw at the end can
        // name the first lookup that failed. For example, if button51 is absent, id equals
        // R.id.button51 when the nesting falls through.
        int id = R.id.annual_old_price;
        // annual_old_price, annual_text, mo_text and textView37 through textView53 are only tested
        // for presence; none of them is kept in the binding.
        if (ViewFinder.findChildViewById(contentSmi, R.id.annual_old_price) != null) {
            id = R.id.annual_price;
            android.widget.TextView annualPrice = (android.widget.TextView) ViewFinder.findChildViewById(contentSmi, R.id.annual_price);
            if (annualPrice != null) {
                id = R.id.annual_text;
                if (ViewFinder.findChildViewById(contentSmi, R.id.annual_text) != null) {
                    id = R.id.button50;
                    android.widget.Button button50 = (android.widget.Button) ViewFinder.findChildViewById(contentSmi, R.id.button50);
                    if (button50 != null) {
                        id = R.id.button51;
                        android.widget.Button button51 = (android.widget.Button) ViewFinder.findChildViewById(contentSmi, R.id.button51);
                        if (button51 != null) {
                            id = R.id.mo_text;
                            if (ViewFinder.findChildViewById(contentSmi, R.id.mo_text) != null) {
                                id = R.id.price_month;
                                android.widget.TextView priceMonth = (android.widget.TextView) ViewFinder.findChildViewById(contentSmi, R.id.price_month);
                                if (priceMonth != null) {
                                    id = R.id.radio_annual;
                                    android.widget.CheckBox radioAnnual = (android.widget.CheckBox) ViewFinder.findChildViewById(contentSmi, R.id.radio_annual);
                                    if (radioAnnual != null) {
                                        id = R.id.radio_mon;
                                        android.widget.CheckBox radioMon = (android.widget.CheckBox) ViewFinder.findChildViewById(contentSmi, R.id.radio_mon);
                                        if (radioMon != null) {
                                            // The container itself is cast to SwipeRefreshLayout,
                                            // so content_smi must be that type in the layout or
                                            // the cast throws ClassCastException.
                                            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) contentSmi;
                                            id = R.id.textView35;
                                            android.widget.TextView textView35 = (android.widget.TextView) ViewFinder.findChildViewById(contentSmi, R.id.textView35);
                                            if (textView35 != null) {
                                                id = R.id.textView37;
                                                if (ViewFinder.findChildViewById(contentSmi, R.id.textView37) != null) {
                                                    id = R.id.textView38;
                                                    if (ViewFinder.findChildViewById(contentSmi, R.id.textView38) != null) {
                                                        id = R.id.textView39;
                                                        if (ViewFinder.findChildViewById(contentSmi, R.id.textView39) != null) {
                                                            id = R.id.textView40;
                                                            if (ViewFinder.findChildViewById(contentSmi, R.id.textView40) != null) {
                                                                id = R.id.textView41;
                                                                if (ViewFinder.findChildViewById(contentSmi, R.id.textView41) != null) {
                                                                    id = R.id.textView42;
                                                                    if (ViewFinder.findChildViewById(contentSmi, R.id.textView42) != null) {
                                                                        id = R.id.textView52;
                                                                        if (ViewFinder.findChildViewById(contentSmi, R.id.textView52) != null) {
                                                                            id = R.id.textView53;
                                                                            if (ViewFinder.findChildViewById(contentSmi, R.id.textView53) != null) {
                                                                                // The argument order fixes which view becomes which
                                                                                // binding field. annualPrice, monthPrice, the two
                                                                                // buttons, the two checkboxes, swipeRefresh and
                                                                                // textView35 are read from this object later.
                                                                                SubscriptionLayoutBinding subscriptionLayoutBinding = new SubscriptionLayoutBinding(annualPrice, button50, button51, priceMonth, radioAnnual, radioMon, swipeRefresh, textView35);
                                                                                // The root view must be a CoordinatorLayout, because
                                                                                // it is cast here and passed to setContentView.
                                                                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                                                                                this.binding = new i3_2(coordinatorLayout, 9, subscriptionLayoutBinding);
                                                                                setContentView(coordinatorLayout);
                                                                                // From here on the code uses contentViews rather
                                                                                // than the local binding variable.
                                                                                this.contentViews = (SubscriptionLayoutBinding) this.binding.o;
                                                                                ActionBar supportActionBar = getSupportActionBar();
                                                                                if (supportActionBar != null) {
                                                                                    // Both action bar calls are guarded, because
                                                                                    // getSupportActionBar can return null when the theme
                                                                                    // has no action bar.
                                                                                    supportActionBar.setShowHideAnimationEnabled(true);
                                                                                }
                                                                                ActionBar supportActionBar_2 = getSupportActionBar();
                                                                                if (supportActionBar_2 != null) {
                                                                                    supportActionBar_2.setDisplayHomeAsUpEnabled(true);
                                                                                }
                                                                                java.lang.String string = getString(R.string.error_swipe_down_to_reload);
                                                                                // State 0 starts initialization with the application
                                                                                // context. The same check appears in onResume and
                                                                                // launchPurchaseFlow, so whichever runs first starts
                                                                                // the client.
                                                                                BillingConnection billingHelper = DelegatingFactory.getBillingHelper(this);
                                                                                if (billingHelper.state == 0) {
                                                                                    android.content.Context execution_context_position = getApplicationContext();
                                                                                    billingHelper.initBillingClient(execution_context_position);
                                                                                }
                                                                                // Runs before the listeners are attached. If the
                                                                                // offer values are not loaded yet, the screen starts
                                                                                // with "--" placeholders and the reload hint.
                                                                                updatePriceDisplay();
                                                                                // The refresh listener receives the helper, the
                                                                                // value 1 and this activity.
                                                                                this.contentViews.swipeRefresh.setOnRefreshListener(new RefreshListener(billingHelper, 1, this));
                                                                                // The reload hint goes into textView35, the same
                                                                                // view whose visibility updatePriceDisplay changes.
                                                                                this.contentViews.textView35.setText(string);
                                                                                // Each button gets its own listener instance
                                                                                // carrying this activity and an index of 0 or 1,
                                                                                // which tells the pair apart.
                                                                                this.contentViews.button50.setOnClickListener(new SubscriptionInfoClickListener(this, 0));
                                                                                this.contentViews.button51.setOnClickListener(new SubscriptionInfoClickListener(this, 1));
                                                                                // The checkboxes follow the same pattern as the
                                                                                // buttons, with index 0 for the annual box and 1 for
                                                                                // the monthly box.
                                                                                this.contentViews.radioAnnual.setOnCheckedChangeListener(new SubscriptionPlanListener(this, 0));
                                                                                this.contentViews.radioMon.setOnCheckedChangeListener(new SubscriptionPlanListener(this, 1));
                                                                                return;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup inside content_smi returned null. The message names whichever
        // id was last assigned above.
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(contentSmi.getResources().getResourceName(id)));
    }

    /**
     * Finishes the activity when the item id matches the fixed id. It still passes every item to
     * the superclass, so that item is handled there as well.
     */
    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the screen returns to the foreground. It makes sure billing is initialized
     * and sends subscribed users on to SubscriptionManagerActivity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        BillingConnection billingHelper = DelegatingFactory.getBillingHelper(this);
        if (billingHelper.state == 0) {
            android.content.Context execution_context_position = getApplicationContext();
            billingHelper.initBillingClient(execution_context_position);
        }
        android.content.SharedPreferences sharedPreferences = getSharedPreferences("Settings", 0);
        // The false default means a missing "isSubscribed" key never triggers the redirect.
        if (sharedPreferences != null && sharedPreferences.getBoolean("isSubscribed", false)) {
            java.lang.Class cls = SubscriptionManagerActivity.class;
            // finish is not called, so this activity stays beneath the manager screen. Each resume
            // while the flag is set starts another instance.
            this.startActivity(new android.content.Intent((android.content.Context) this, cls));
        }
    }

    /**
     * responseCode starts at -1 and is replaced only after a launch attempt. If productDetails is
     * null or no offer token is found, the method ends with the error toast showing -1. The
     * not-connected toast appears only when offerToken or offerTag is null.
     */
    public final void launchPurchaseFlow() {
        int responseCode = -1;
        BillingConnection billingHelper = DelegatingFactory.getBillingHelper(this);
        if (billingHelper.state == 0) {
            android.content.Context execution_context_position = getApplicationContext();
            billingHelper.initBillingClient(execution_context_position);
        }
        // Both offer fields must be non-null before any purchase work starts. Otherwise control
        // skips to the not-connected toast at the end.
        if (((boolean) (billingHelper.offerToken != null))) {
            if (((boolean) (billingHelper.offerTag != null))) {
                java.lang.String plan = this.plan;
                if (((boolean) (billingHelper.productDetails != null))) {
                    java.lang.String str = null;
                    // With plan "p4w" the offer token comes from entry 0 of the details list h;
                    // with "p1y" or any other value it comes from entry 1.
                    if (ValidationUtils.areEqual(plan, "p4w")) {
                        java.util.List list = billingHelper.productDetails.h;
                        if (list != null) {
                            m_2 offerDetails = (m_2) list.get(0);
                            if (offerDetails != null) {
                                str = offerDetails.a;
                            }
                        }
                    } else {
                        java.util.List list2 = billingHelper.productDetails.h;
                        if (list2 != null) {
                            m_2 offerDetails = (m_2) list2.get(1);
                            if (offerDetails != null) {
                                str = offerDetails.a;
                            }
                        }
                    }
                    // A null token skips the launch entirely, leaving responseCode at -1.
                    if (((boolean) (str != null))) {
                        // The builder first takes a default token from the product details when
                        // one exists. That token is overwritten by str just below, so the selected
                        // plan's offer is the one sent.
                        i3_2 builder = new i3_2((e_2) null);
                        builder.n = billingHelper.productDetails;
                        if (((n_2) builder.n).a() != null) {
                            java.lang.String defaultToken = ((n_2) builder.n).a().a;
                            if (defaultToken != null) {
                                builder.o = defaultToken;
                            }
                        }
                        // An empty token throws instead of producing a result code, so the
                        // exception leaves launchPurchaseFlow and no toast is shown.
                        if (TextUtils.isEmpty(str)) {
                            throw new java.lang.IllegalArgumentException("offerToken can not be empty");
                        }
                        builder.o = str;
                        if (((n_2) builder.n) == null) {
                            throw new java.lang.NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                        }
                        // The list holds exactly one parameter object. The emptiness check, the
                        // type loop and the package loop below therefore always pass.
                        java.util.ArrayList productList = new java.util.ArrayList();
                        productList.add(new com.android.billingclient.api.f_2(builder));
                        java.util.ArrayList arrayList = new java.util.ArrayList(productList);
                        if (arrayList.isEmpty()) {
                            throw new java.lang.IllegalArgumentException("Details of the products must be provided.");
                        }
                        com.android.billingclient.api.f_2 firstParams = (com.android.billingclient.api.f_2) arrayList.get(0);
                        int index = 0;
                        // Every entry after the first must share the first entry's product type,
                        // unless its type is "play_pass_subs".
                        while (index < arrayList.size()) {
                            com.android.billingclient.api.f_2 params = (com.android.billingclient.api.f_2) arrayList.get(index);
                            if (params == null) {
                                throw new java.lang.IllegalArgumentException("ProductDetailsParams cannot be null.");
                            }
                            if (index != 0) {
                                n_2 details = params.a;
                                if (!details.d.equals(firstParams.a.d) && !details.d.equals("play_pass_subs")) {
                                    throw new java.lang.IllegalArgumentException("All products should have same ProductType.");
                                }
                            }
                            index++;
                        }
                        // The first entry's packageName is the reference. A mismatch fails only
                        // when neither the first entry nor the compared entry is "play_pass_subs".
                        java.util.Iterator it = arrayList.iterator();
                        java.lang.String packageName = ((com.android.billingclient.api.f_2) it.next()).a.b.optString("packageName");
                        while (it.hasNext()) {
                            com.android.billingclient.api.f_2 otherParams = (com.android.billingclient.api.f_2) it.next();
                            if (!firstParams.a.d.equals("play_pass_subs") && !otherParams.a.d.equals("play_pass_subs") && !packageName.equals(otherParams.a.b.optString("packageName"))) {
                                throw new java.lang.IllegalArgumentException("All products must have the same package name.");
                            }
                        }
                        h_2 flowParams = new h_2();
                        // a becomes true whenever the product JSON carries a non-empty
                        // packageName. That flag later counts as an extra parameter that needs
                        // client.k.
                        flowParams.a = true ^ ((com.android.billingclient.api.f_2) arrayList.get(0)).a.b.optString("packageName").isEmpty();
                        flowParams.b = null;
                        flowParams.c = null;
                        // TextUtils.isEmpty(null) returns true, so both flags are false here and
                        // the mutual-exclusion check does not throw.
                        boolean hasOldSku = TextUtils.isEmpty(null) ^ true;
                        boolean hasExternalTransactionId = TextUtils.isEmpty(null) ^ true;
                        if (hasOldSku & hasExternalTransactionId) {
                            throw new java.lang.IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        // The update parameters carry no old purchase token, no external
                        // transaction id and a proration mode of 0. The proration key is therefore
                        // left out of the bundle.
                        UpdateParams updateParams = new UpdateParams();
                        updateParams.oldPurchaseToken = null;
                        updateParams.prorationMode = 0;
                        updateParams.externalTransactionId = null;
                        flowParams.d = updateParams;
                        // f starts as an empty SkuDetails list and e holds the single product
                        // parameter object. Later branches choose their path by which of the two
                        // is non-empty.
                        flowParams.f = new java.util.ArrayList();
                        flowParams.g = false;
                        flowParams.e = zzai.m(arrayList);
                        c_2 client = billingHelper.billingClient;
                        com.android.billingclient.api.i_2 billingResult;
                        // Every failure path assigns billingResult before leaving this block with
                        // break. The read of billingResult.b after the block therefore always sees
                        // a value.
                        launch: {
                            // Both client.d and its b field must be non-null. Otherwise result r
                            // is recorded with code 12 and, unlike the other failures, f is not
                            // called.
                            if (client.d != null && client.d.b != null) {
                                // When client.b() returns false, result k is recorded with code 2
                                // and reported through f.
                                if (!client.b()) {
                                    billingResult = a0_2.k;
                                    client.j(y_2.a(2, 2, billingResult));
                                    client.f(billingResult);
                                } else {
                                    // skuDetailsList copies f, which is empty here. firstSku is
                                    // therefore null, and the product id and type come from the
                                    // first product parameter object.
                                    ArrayList skuDetailsList = new ArrayList<>();
                                    skuDetailsList.addAll(flowParams.f);
                                    zzai productParamsList = flowParams.e;
                                    Iterator skuIterator = skuDetailsList.iterator();
                                    SkuDetails firstSku = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                                    Iterator paramsIterator = productParamsList.iterator();
                                    com.android.billingclient.api.f_2 firstProductParams = (com.android.billingclient.api.f_2) (paramsIterator.hasNext()
                                            ? paramsIterator.next() : null);
                                    String productId;
                                    String productType;
                                    if (firstSku != null) {
                                        productId = firstSku.b.optString("productId");
                                        productType = firstSku.b.optString("type");
                                    } else {
                                        n_2 firstDetails = firstProductParams.a;
                                        productId = firstDetails.c;
                                        productType = firstDetails.d;
                                    }
                                    // The capability checks run in this order and the first one
                                    // that fails decides the result. For example, a "subs" product
                                    // on a client whose i flag is false gets result m with code 9,
                                    // even if later checks would also fail.
                                    if (productType.equals("subs") && !client.i) {
                                        com.google.android.gms.internal.play_billing.m_2.e("BillingClient",
                                                "Current client doesn't support subscriptions.");
                                        billingResult = a0_2.m;
                                        client.j(y_2.a(9, 2, billingResult));
                                        client.f(billingResult);
                                    } else if ((flowParams.b != null || flowParams.c != null
                                            || (String) flowParams.d.externalTransactionId != null
                                            || flowParams.d.prorationMode != 0 || flowParams.a || flowParams.g) && !client.k) {
                                        com.google.android.gms.internal.play_billing.m_2.e("BillingClient",
                                                "Current client doesn't support extra params for buy intent.");
                                        billingResult = a0_2.g;
                                        client.j(y_2.a(18, 2, billingResult));
                                        client.f(billingResult);
                                    } else if (skuDetailsList.size() > 1 && !client.p) {
                                        com.google.android.gms.internal.play_billing.m_2.e("BillingClient",
                                                "Current client doesn't support multi-item purchases.");
                                        billingResult = a0_2.n;
                                        client.j(y_2.a(19, 2, billingResult));
                                        client.f(billingResult);
                                    } else if (!productParamsList.isEmpty() && !client.q) {
                                        com.google.android.gms.internal.play_billing.m_2.e("BillingClient",
                                                "Current client doesn't support purchases with ProductDetails.");
                                        billingResult = a0_2.p;
                                        client.j(y_2.a(20, 2, billingResult));
                                        client.f(billingResult);
                                    } else {
                                        Future future;
                                        int errorCode;
                                        // With k set, the request goes through v_2 with a bundle
                                        // of options. Without it, u_2 gets only the id and type.
                                        // errorCode remembers which path ran for the failure log
                                        // below.
                                        if (client.k) {
                                            boolean pendingPurchasesEnabled = client.l;
                                            boolean subscriptionPendingSupported = client.r;
                                            j_2 pendingParams = client.u;
                                            boolean pendingOneTime = pendingParams.a;
                                            boolean pendingPrepaid = pendingParams.b;
                                            boolean alternativeBilling = client.v;
                                            String libraryVersion = client.b;
                                            // The bundle always carries the library version. Every
                                            // other key is added only when its value is present or
                                            // its flag is set, so absent options leave no key.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                                            int prorationMode = flowParams.d.prorationMode;
                                            if (prorationMode != 0) {
                                                bundle.putInt("prorationMode", prorationMode);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.b)) {
                                                bundle.putString("accountId", flowParams.b);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.c)) {
                                                bundle.putString("obfuscatedProfileId", flowParams.c);
                                            }
                                            if (flowParams.g) {
                                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                            }
                                            // TextUtils.isEmpty(null) returns true, so this key
                                            // and the other keys guarded by isEmpty(null) below
                                            // are never added.
                                            if (!TextUtils.isEmpty(null)) {
                                                List skusToReplace = Arrays.asList(new String[]{null});
                                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(skusToReplace));
                                            }
                                            if (!TextUtils.isEmpty((String) flowParams.d.oldPurchaseToken)) {
                                                bundle.putString("oldSkuPurchaseToken", (String) flowParams.d.oldPurchaseToken);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty((String) flowParams.d.externalTransactionId)) {
                                                bundle.putString("originalExternalTransactionId", (String) flowParams.d.externalTransactionId);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            // A pending-purchase key is added only when the client
                                            // flag and the matching field of u are both true.
                                            if (pendingPurchasesEnabled && pendingOneTime) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            if (subscriptionPendingSupported && pendingPrepaid) {
                                                bundle.putBoolean("enablePendingPurchaseForSubscriptions", true);
                                            }
                                            if (alternativeBilling) {
                                                bundle.putBoolean("enableAlternativeBilling", true);
                                            }
                                            // The SKU branch runs only for SkuDetails input. In
                                            // this method the list is empty, so the product branch
                                            // below always builds the bundle.
                                            if (!skuDetailsList.isEmpty()) {
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> offerIds = new ArrayList<>();
                                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                                ArrayList<String> serializedDocIds = new ArrayList<>();
                                                boolean hasOfferIdTokens = false;
                                                boolean hasOfferIds = false;
                                                boolean hasOfferTypes = false;
                                                boolean hasSerializedDocIds = false;
                                                for (Object skuItem : skuDetailsList) {
                                                    SkuDetails skuDetails = (SkuDetails) skuItem;
                                                    // The per-SKU lists are kept the same length as the
                                                    // SKU list, one slot per SKU. Each list is attached
                                                    // only if at least one entry is non-empty. For
                                                    // example, two SKUs with offer ids "" and "x"
                                                    // produce SKU_OFFER_ID_LIST ["", "x"].
                                                    if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                                        skuDetailsTokens.add(skuDetails.b.optString("skuDetailsToken"));
                                                    }
                                                    JSONObject skuJson = skuDetails.b;
                                                    String offerIdToken = skuJson.optString("offerIdToken");
                                                    // When the camel-case offerIdToken key is missing or
                                                    // empty, the snake-case key is tried as a fallback.
                                                    if (offerIdToken.isEmpty()) {
                                                        offerIdToken = skuJson.optString("offer_id_token");
                                                    }
                                                    String offerId = skuDetails.b.optString("offer_id");
                                                    int offerType = skuDetails.b.optInt("offer_type");
                                                    String serializedDocId = skuDetails.b.optString("serializedDocid");
                                                    offerIdTokens.add(offerIdToken);
                                                    hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                                    offerIds.add(offerId);
                                                    hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                    offerTypes.add(Integer.valueOf(offerType));
                                                    hasOfferTypes |= offerType != 0;
                                                    hasSerializedDocIds |= !TextUtils.isEmpty(serializedDocId);
                                                    serializedDocIds.add(serializedDocId);
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (hasOfferIdTokens) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                }
                                                if (hasOfferIds) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                }
                                                if (hasOfferTypes) {
                                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                }
                                                if (hasSerializedDocIds) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                }
                                                // The first SKU travels as productId, so only
                                                // entries from index 1 onward go into additionalSkus
                                                // and additionalSkuTypes.
                                                if (skuDetailsList.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                    for (int i = 1; i < skuDetailsList.size(); i++) {
                                                        additionalSkus.add(((SkuDetails) skuDetailsList.get(i)).b.optString("productId"));
                                                        additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(i)).b.optString("type"));
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            } else {
                                                // productParams has one entry here, so both
                                                // additional lists get capacity 0 and stay empty.
                                                // Only index 1 onward is ever added to them.
                                                List productParams = productParamsList;
                                                ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> serializedDocIds = new ArrayList<>();
                                                for (int i = 0; i < productParams.size(); i++) {
                                                    com.android.billingclient.api.f_2 itemParams = (com.android.billingclient.api.f_2) productParams.get(i);
                                                    n_2 itemDetails = itemParams.a;
                                                    if (!itemDetails.f.isEmpty()) {
                                                        skuDetailsTokens.add(itemDetails.f);
                                                    }
                                                    // Every product adds its offer token, so
                                                    // SKU_OFFER_ID_TOKEN_LIST is always put in this
                                                    // branch. A null token still takes a slot.
                                                    offerIdTokens.add(itemParams.b);
                                                    if (!TextUtils.isEmpty(itemDetails.g)) {
                                                        serializedDocIds.add(itemDetails.g);
                                                    }
                                                    if (i > 0) {
                                                        additionalSkus.add(((com.android.billingclient.api.f_2) productParams.get(i)).a.c);
                                                        additionalSkuTypes.add(((com.android.billingclient.api.f_2) productParams.get(i)).a.d);
                                                    }
                                                }
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (!serializedDocIds.isEmpty()) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                }
                                                if (!additionalSkus.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            }
                                            // The offer token list requires client.n. Because the
                                            // product branch always adds that list, a client whose
                                            // n flag is false always stops here with result o and
                                            // code 21.
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.n) {
                                                billingResult = a0_2.o;
                                                client.j(y_2.a(21, 2, billingResult));
                                                client.f(billingResult);
                                                break launch;
                                            }
                                            boolean hasSkuPackageName;
                                            // The package name comes from the first SKU when it
                                            // has one, otherwise from the first product.
                                            // hasSkuPackageName records whether either was found,
                                            // which affects the API level chosen below.
                                            if (firstSku == null || TextUtils.isEmpty(firstSku.b.optString("packageName"))) {
                                                if (firstProductParams != null
                                                        && !TextUtils.isEmpty(firstProductParams.a.b.optString("packageName"))) {
                                                    bundle.putString("skuPackageName",
                                                            firstProductParams.a.b.optString("packageName"));
                                                    hasSkuPackageName = true;
                                                } else {
                                                    hasSkuPackageName = false;
                                                }
                                            } else {
                                                bundle.putString("skuPackageName", firstSku.b.optString("packageName"));
                                                hasSkuPackageName = true;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            // The PROXY_PACKAGE extra is read from this activity's
                                            // own launch intent. A null intent is only logged and
                                            // the launch continues.
                                            Intent intent = getIntent();
                                            if (intent == null) {
                                                com.google.android.gms.internal.play_billing.m_2.e("BillingClient",
                                                        "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", proxyPackage);
                                                // If the proxy package is not installed, the fixed
                                                // text "package not found" is sent as its version
                                                // instead of failing.
                                                try {
                                                    bundle.putString("proxyPackageVersion",
                                                            client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException ex) {
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // Highest buy-intent API level the connected client supports
                                            int apiVersion = client.q && !productParamsList.isEmpty() ? 17
                                                    : client.o && hasSkuPackageName ? 15 : client.l ? 9 : 6;
                                            // Worked example of the level chosen above: q true
                                            // with one product gives 17; with q false, o true and
                                            // a package name found, it gives 15; otherwise l gives
                                            // 9 and anything else gives 6. The task is submitted
                                            // with a 5000 ms limit on client.c.
                                            future = client.i(new com.android.billingclient.api.v_2(client, apiVersion, productId,
                                                    productType, flowParams, bundle), 5000L, null, client.c);
                                            errorCode = 78;
                                        } else {
                                            // Fallback path for clients without k. It sends no
                                            // option bundle, so only the product id and type reach
                                            // the request.
                                            future = client.i(new u_2(client, productId, productType, 2), 5000L, null, client.c);
                                            errorCode = 80;
                                        }
                                        try {
                                            // A null future means the task was never scheduled;
                                            // result k is recorded with code 25.
                                            if (future == null) {
                                                billingResult = a0_2.k;
                                                client.j(y_2.a(25, 2, billingResult));
                                                client.f(billingResult);
                                                break launch;
                                            }
                                            // Blocks the calling thread for up to 5000 ms waiting
                                            // for the response bundle. Timeout or cancellation is
                                            // handled by the first catch below.
                                            Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            int resultCode = com.google.android.gms.internal.play_billing.m_2.a("BillingClient",
                                                    result);
                                            String debugMessage = com.google.android.gms.internal.play_billing.m_2.c("BillingClient",
                                                    result);
                                            // A non-zero code from the response builds an error
                                            // result from the debug message and that code. The
                                            // logged code is 23 when a bundle came back, otherwise
                                            // 78 or 80 depending on the request path.
                                            if (resultCode != 0) {
                                                com.google.android.gms.internal.play_billing.m_2.e("BillingClient",
                                                        "Unable to buy item, Error response code: " + resultCode);
                                                com.android.billingclient.api.i_2 errorResult = a0_2.a(debugMessage, resultCode);
                                                client.j(y_2.a(result != null ? 23 : errorCode, 2, errorResult));
                                                client.f(errorResult);
                                                billingResult = errorResult;
                                                break launch;
                                            }
                                            // On success the PendingIntent from BUY_INTENT is
                                            // handed to ProxyBillingActivity, which this activity
                                            // starts directly.
                                            Intent buyIntent = new Intent(this, ProxyBillingActivity.class);
                                            buyIntent.putExtra("BUY_INTENT",
                                                    (PendingIntent) result.getParcelable("BUY_INTENT"));
                                            startActivity(buyIntent);
                                        } catch (TimeoutException | CancellationException ex) {
                                            com.google.android.gms.internal.play_billing.m_2.f("BillingClient",
                                                    "Time out while launching billing flow. Try to reconnect", ex);
                                            billingResult = a0_2.l;
                                            client.j(y_2.a(4, 2, billingResult));
                                            client.f(billingResult);
                                            break launch;
                                        } catch (Exception ex) {
                                            com.google.android.gms.internal.play_billing.m_2.f("BillingClient",
                                                    "Exception while launching billing flow. Try to reconnect", ex);
                                            billingResult = a0_2.k;
                                            client.j(y_2.a(5, 2, billingResult));
                                            client.f(billingResult);
                                            break launch;
                                        }
                                        // Reached only after the buy intent activity was started;
                                        // j is the success result.
                                        billingResult = a0_2.j;
                                    }
                                }
                            } else {
                                billingResult = a0_2.r;
                                client.j(y_2.a(12, 2, billingResult));
                            }
                        }
                        // The code is read from field b of whichever result the block assigned,
                        // and it is logged before the toast decision.
                        responseCode = billingResult.b;
                        android.util.Log.d("Callfilter", "startFlow: " + responseCode);
                    }
                }
                // The error toast appends the raw code to the message. For example, a response
                // code of 7 shows the message followed by "7", and the untouched -1 shows "-1".
                if (responseCode != 0) {
                    android.widget.Toast.makeText(getApplicationContext(), java.lang.String.valueOf(getString(R.string.helpus_toast_error_with_code)).concat(java.lang.String.valueOf(responseCode)), 0).show();
                    return;
                }
                return;
            }
        }
        // Reached only when offerToken or offerTag is null. The toast and the log report the store
        // as not connected.
        android.widget.Toast.makeText(getApplicationContext(), this.getString(R.string.helpus_toast_gp_not_connected), 0).show();
        android.util.Log.d("Callfilter", "Google Play Store is not connected!");
    }

    /**
     * Shows real prices only when offerTag is both non-null and different from "". In that case
     * the annual field takes offerTag and the monthly field takes offerToken; otherwise both show
     * "--".
     */
    public final void updatePriceDisplay() {
        BillingConnection billingManager = this.billingManager;
        boolean hasAnnualPrice = true ^ ValidationUtils.areEqual(billingManager.offerTag, "");
        java.lang.String str = billingManager.offerTag;
        // The non-short-circuit & evaluates both tests. A null offerTag falls to the placeholder
        // branch even if areEqual treats null as unequal to "".
        if (hasAnnualPrice & (str != null)) {
            this.annualPrice = java.lang.String.valueOf(str);
            this.monthPrice = java.lang.String.valueOf(billingManager.offerToken);
            this.contentViews.annualPrice.setText(this.annualPrice);
            this.contentViews.monthPrice.setText(this.monthPrice);
            // With prices present, the reload hint in textView35 gets visibility value 8. The
            // placeholder branch below gives it 0 instead.
            android.widget.TextView textView = this.contentViews.textView35;
            textView.setVisibility(8);
            return;
        }
        // Both fields are set to "--" before the views are filled, so the monthly view shows
        // annualPrice's "--" as well.
        this.annualPrice = "--";
        this.monthPrice = "--";
        this.contentViews.annualPrice.setText("--");
        this.contentViews.monthPrice.setText(this.annualPrice);
        android.widget.TextView textView2 = this.contentViews.textView35;
        textView2.setVisibility(0);
    }
}
