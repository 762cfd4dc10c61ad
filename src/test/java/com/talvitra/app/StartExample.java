/*
 * Runs the app's start-up under Robolectric and prints the screen it ends on. It binds
 * BillingServiceStandIn as the billing service, waits until the backend login has stored a user
 * id, and builds SplashActivity. It then keeps building whichever activity the previous one
 * started, until one starts nothing, and prints every visible non-empty TextView of that last
 * screen with its resource id name.
 */
package com.talvitra.app;

import static com.talvitra.app.TestHelper.bindBilling;
import static com.talvitra.app.TestHelper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.talvitra.app.ui.activity.SplashActivity;
import com.talvitra.app.util.PreferencesHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device would, with the backend replacement running and the billing
 * stand-in bound: the launcher activity, then each activity that it starts, and prints the screen
 * that is left.
 */
@RunWith(BackendTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        bindBilling(new BillingServiceStandIn());
        // Login runs when the application starts; a nonzero user id means its answer is stored
        // before the splash screen is built.
        waitFor(() -> new PreferencesHelper(RuntimeEnvironment.getApplication()).getUserId() != 0);

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen gets 1.2 s of main-looper time, so anything it posts with a delay up
        // to that long runs; each later screen gets 0.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // getNextStartedActivity removes the intent it returns, so the loop ends once the latest
        // activity has started nothing more.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // The component's class name becomes a class so Robolectric can build that activity
            // with the very intent it was started with.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id are printed under the label text.
            String id = view.getId() == View.NO_ID ? "text" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
