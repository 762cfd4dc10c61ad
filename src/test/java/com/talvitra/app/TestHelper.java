package com.talvitra.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talvitra.app.util.PreferencesHelper;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.app.vo.Config;
import com.talvitra.backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TestHelper {

    /**
     * Runs the main looper until the condition holds; the app's network and billing answers
     * arrive there from other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit makes a condition that never holds fail the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Sleeping gives the other threads time to post their answers to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 10 s");
    }

    public static PreferencesHelper preferences() {
        return new PreferencesHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for the app's login at start.
     */
    public static void waitForLogin() {
        waitFor(() -> preferences().getUserId() != 0);
    }

    /**
     * Sets which networks need premium in the backend replacement and starts the app again, so
     * that its login at start fetches that config.
     */
    public static void restartWithConfig(int facebook, int twitter, int instagram) throws Exception {
        // Without this wait, the first login could still be in flight, and its answer would
        // satisfy the check below with the old config.
        waitForLogin();
        // The config is set before onCreate, so the login that onCreate starts fetches it.
        BackendServer.start().setConfig(facebook, twitter, instagram);
        // The old reference is kept because login replaces the Config object; a new reference
        // shows that the new config has arrived.
        final Config before = StaticVariables.config;
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> StaticVariables.config != before);
    }

    /**
     * What the Play Store's billing service binding gives the app: the stand-in, or null for none.
     */
    public static void bindBilling(IBinder service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    public static void click(View view) {
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static SweetAlertDialog latestAlert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void confirm(SweetAlertDialog dialog) {
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /**
     * Creates the activity that the given one started last.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when no activity was started or a different one was; intent can be null in the
        // message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
