/*
 * Covers the paid side of the app: the support prompt shown before connecting, the premium offer
 * dialog and its buy buttons, what happens after a purchase finishes, and how premium status
 * decides whether report pictures are blurred. Setup clears the static premium flag, restarts the
 * backend with this class's config, and binds a billing service object whose buy requests and
 * owned purchases the tests read or seed. To see blurring, one test swaps Picasso's singleton for
 * one whose request transformer records, for each request, whether a BlurTransformation was
 * attached.
 */
package com.talvitra.app.ui.activity;

import static com.talvitra.app.TestHelper.bindBilling;
import static com.talvitra.app.TestHelper.click;
import static com.talvitra.app.TestHelper.latestAlert;
import static com.talvitra.app.TestHelper.next;
import static com.talvitra.app.TestHelper.preferences;
import static com.talvitra.app.TestHelper.restartWithConfig;
import static com.talvitra.app.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.vending.billing.BillingServiceStandIn;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.Transformation;
import com.talvitra.app.BackendTestRunner;
import com.talvitra.app.R;
import com.talvitra.app.iab.IabResult;
import com.talvitra.app.iab.Purchase;
import com.talvitra.app.ui.fragment.BuyPremiumDialogFragment;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.backend.BackendServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(BackendTestRunner.class)
public class PremiumTest {

    /**
     * A daily in-app purchase record in the store's JSON shape; its productId and purchaseToken
     * reappear in what is sent to the backend.
     */
    private static final String OWNED_DAILY = "{\"orderId\":\"GPA.3301-2211\",\"packageName\":\"com.talvitra.app\","
            + "\"productId\":\"com.talvitra.app.daily\",\"purchaseToken\":\"daily-token\"}";

    /**
     * Shared with the app through bindBilling. It collects buyRequests and answers getPurchases
     * with the purchases added to it.
     */
    private final BillingServiceStandIn billing = new BillingServiceStandIn();
    private MainActivity main;

    @Before
    public void startWithPremiumAskedAndBillingBound() throws Exception {
        StaticVariables.premiumUser = false;
        restartWithConfig(1, 1, 1);
        bindBilling(billing);
    }

    /**
     * Kept in a field so offer and the assertions reach the same activity.
     */
    private MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /**
     * Returns null when no offer is attached, because the dialog is looked up by its class's
     * simple name as the tag.
     */
    private BuyPremiumDialogFragment offer(FragmentActivity activity) {
        return (BuyPremiumDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(BuyPremiumDialogFragment.class.getSimpleName());
    }

    @Test
    public void connectAsksForSupportFirstAndThenOffersPremium() {
        openMain();
        click(main.instagramConnectButton);
        SweetAlertDialog support = latestAlert();
        assertEquals("Support us", support.getTitleText());
        // Declining the prompt closes it, stores getSendComment as false and starts no activity.
        click(support.findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        assertFalse(support.isShowing());
        assertFalse(preferences().getSendComment());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The Twitter button shows the prompt again, since it was not accepted. Confirming it sets
        // the flag and opens the app's store page.
        click(main.twitterConnectButton);
        click(latestAlert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertTrue(preferences().getSendComment());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talvitra.app", store.getDataString());

        // Once support has been given, connecting shows the premium offer instead of starting an
        // activity.
        click(main.instagramConnectButton);
        assertTrue(offer(main).getDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void buyButtonsAskTheStoreOverABlurredScreenAndCancelCloses() {
        // Marks support as already given, so the first click goes straight to the offer.
        preferences().setSendComment(true);
        openMain();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The child count before the offer, used later to check that the overlay is removed.
        int children = decor.getChildCount();

        click(main.facebookConnectButton);
        // While the offer shows, an ImageView is added as the topmost child of the decor view.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ImageView);
        // Buying the daily item closes the offer, and the decor view returns to its earlier child
        // count.
        click(offer(main).getDialog().findViewById(R.id.dailyButton));
        assertEquals(children, decor.getChildCount());

        click(main.facebookConnectButton);
        click(offer(main).getDialog().findViewById(R.id.weeklyButton));
        // Each buy button sends one request, and they are recorded in click order.
        assertEquals(Arrays.asList("com.talvitra.app.daily", "com.talvitra.app.weekly"), billing.buyRequests);

        click(main.facebookConnectButton);
        // Cancel removes the offer without a third request and leaves the user non-premium.
        click(offer(main).getDialog().findViewById(R.id.cancelTV));
        assertNull(offer(main));
        assertEquals(2, billing.buyRequests.size());
        assertFalse(StaticVariables.premiumUser);
    }

    @Test
    public void finishedPurchaseIsSentConsumedAndTheInventoryAskedAgain() throws Exception {
        // The billing object already owns the daily item, so the consume step after the report has
        // something to remove.
        billing.addOwnedPurchase(OWNED_DAILY, "not-a-signature");
        openMain();
        // Set by hand before the callback; the later wait checks that the flow turns it back off.
        StaticVariables.premiumUser = true;

        // Calls the listener directly, as if the store flow had finished with response 0.
        main.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Success"),
                new Purchase("inapp", OWNED_DAILY, "not-a-signature"));
        // The list is filled after the request completes, which is why the next line waits on it.
        final List<String> subscriptions = BackendServer.start().getSubscriptions(preferences().getUserId());
        waitFor(() -> !subscriptions.isEmpty());
        // The backend receives the productId, the purchaseToken as transactionId, and the raw
        // purchase JSON as receipt.
        JSONObject sent = new JSONObject(subscriptions.get(0));
        assertEquals("com.talvitra.app.daily", sent.getString("productId"));
        assertEquals("daily-token", sent.getString("transactionId"));
        assertEquals(OWNED_DAILY, sent.getString("receipt"));

        // After the item is consumed, the inventory is queried again and, with nothing owned, the
        // flag is cleared.
        waitFor(() -> !StaticVariables.premiumUser);
        // Uses billing API version 3 in the getPurchases query; the owned list is now empty, which
        // confirms the consume.
        assertTrue(billing.getPurchases(3, "com.talvitra.app", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    @Test
    public void unverifiedPurchaseLeavesPicturesBlurredAndPremiumUnblursThem() throws Exception {
        final List<Boolean> blurred = new ArrayList<>();
        // setSingletonInstance throws if Picasso already has an instance, so the static field is
        // cleared by reflection first.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Every request passes through this transformer, which records true when any of its
        // transformations is a BlurTransformation.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).requestTransformer(new Picasso.RequestTransformer() {
            @Override
            public Request transformRequest(Request request) {
                boolean blur = false;
                if (request.transformations != null) {
                    for (Transformation transformation : request.transformations) {
                        blur |= transformation instanceof BlurTransformation;
                    }
                }
                blurred.add(blur);
                return request;
            }
        }).build());

        // Switches to the Instagram tests' config; with it, the connect button below opens the
        // login screen.
        restartWithConfig(1, 1, 0);
        billing.addOwnedPurchase(OWNED_DAILY, "not-a-signature");
        openMain();
        click(main.instagramConnectButton);
        InstagramLoginActivity login = next(main, InstagramLoginActivity.class);
        login.usernameED.setText("mira.lens");
        login.passwordED.setText("sunrise42");
        click(login.loginButton);
        waitFor(() -> preferences().isInstagramConnect());

        // Premium is set by hand, and the report screen's inventory check against the owned
        // purchase turns it back off, as the wait confirms.
        StaticVariables.premiumUser = true;
        final InstagramDetailActivity detail = Robolectric.buildActivity(InstagramDetailActivity.class).setup().get();
        waitFor(() -> detail.contentLayout.getVisibility() == View.VISIBLE && !StaticVariables.premiumUser);
        // Only requests made for row 4 are counted, and every one of them carries the blur.
        blurred.clear();
        detail.socialDataLV.getAdapter().getView(4, null, detail.socialDataLV);
        assertTrue(blurred.contains(true));
        assertFalse(blurred.contains(false));

        // premium set by the test, with no billing service to take it back
        bindBilling(null);
        // Nothing clears the flag this time, so the new report screen keeps premium.
        StaticVariables.premiumUser = true;
        blurred.clear();
        // The old screen's list is passed as the parent. The checks need at least one request, and
        // none of them blurred.
        Robolectric.buildActivity(InstagramDetailActivity.class).setup().get()
                .socialDataLV.getAdapter().getView(4, null, detail.socialDataLV);
        assertFalse(blurred.isEmpty());
        assertFalse(blurred.contains(true));
    }
}
