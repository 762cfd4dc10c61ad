/*
 * Tests IabHelper with BillingServiceStandIn bound as the Play Store billing service. setUp binds
 * the given service, or nothing for null, starts setup and then an inventory query with IabUtil's
 * SKU list, and records each callback. Results end up in order: setup at index 0, the query at 1
 * and any later purchase result at 2. waitFor drives the main looper until each callback has
 * arrived, because the helper answers there.
 */
package com.talvitra.app.iab;

import static com.talvitra.app.TestHelper.bindBilling;
import static com.talvitra.app.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.BillingServiceStandIn;
import com.talvitra.app.BackendTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(BackendTestRunner.class)
public class IabHelperTest {

    /**
     * Key handed to IabHelper; the signature sent with the owned purchase in
     * purchasesThatDoNotVerifyAreDropped does not verify against it.
     */
    private static final String KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhO14qVK2bwicr/RfC0d7LRpx4j2Zp4jPrCx3HNCOUhrkwCre5tVj6xlnN4SbF3ZX7uRwE/7nWqQYBmSQCPAIEjNWRj0GdCTlJyGUOs2bOXze+StTQoqiYDvN/1ouPBRnN/x2oXcDMLo4W7FivA3VD7xy36MovDfid9cKP7BiYOnhTjLN8/+aqhTDa5gNXt8gkPeyx0grv76G8bWS8jBiRHcWW2p7jt8bXFqzUSkhOmqE7qKBV3ffbk6zGc0n6XtjhGPH9R0TeNpXuctoB9L5iYHKta1uuH1Jo/lRQWWQ6JOs2p779aWogUd4ZHHXPV98XylbfTWtK6k1Xn20mk88hwIDAQAB";

    /**
     * JUnit makes a new instance for each test, so both lists start empty every time.
     */
    private final List<IabResult> results = new ArrayList<>();
    private final List<Inventory> inventories = new ArrayList<>();

    private IabHelper setUp(BillingServiceStandIn service) {
        bindBilling(service);
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), KEY);
        helper.startSetup(result -> results.add(result));
        // The query starts only after setup has reported, so it runs on a finished setup.
        waitFor(() -> results.size() == 1);
        helper.queryInventoryAsync(true, IabUtil.getSkuList(), (result, inventory) -> {
            results.add(result);
            inventories.add(inventory);
        });
        waitFor(() -> results.size() == 2);
        return helper;
    }

    @Test
    public void withoutABillingServiceEveryCallFails() {
        // null: no billing service is bound, so setup and the query both fail.
        IabHelper helper = setUp(null);
        assertTrue(results.get(0).isFailure());
        assertTrue(results.get(1).isFailure());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper.launchPurchaseFlow(activity, "com.talvitra.app.daily", 1001, (result, purchase) -> results.add(result), "");
        // The purchase flow also fails at once, without a service, and its result lands at index
        // 2.
        assertTrue(results.get(2).isFailure());
    }

    @Test
    public void purchasesThatDoNotVerifyAreDropped() {
        BillingServiceStandIn service = new BillingServiceStandIn();
        // An owned purchase whose signature does not verify against KEY.
        service.addOwnedPurchase("{\"orderId\":\"GPA.1\",\"productId\":\"com.talvitra.app.weekly\",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl");
        setUp(service);
        assertFalse(results.get(0).isFailure());
        assertFalse(results.get(1).isFailure());
        // Setup and query both succeed, yet the inventory lacks the purchase: it is left out
        // rather than failing the query.
        assertFalse(inventories.get(0).hasPurchase("com.talvitra.app.weekly"));
    }

    @Test
    public void aForeignActivityResultIsNotHandled() {
        IabHelper helper = setUp(new BillingServiceStandIn());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper.launchPurchaseFlow(activity, "com.talvitra.app.daily", 1001, (result, purchase) -> results.add(result), "");
        // With BillingServiceStandIn bound, the flow still reports a failure right away, at index
        // 2.
        assertTrue(results.get(2).isFailure());

        // A request code other than the flow's 1001 is not taken by the helper: it returns false
        // and adds no result, so results stays at 3.
        assertFalse(helper.handleActivityResult(64206, Activity.RESULT_OK, null));
        assertEquals(3, results.size());
    }
}
