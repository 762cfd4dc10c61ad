/*
 * Checks app start: the splash screen opens MainActivity only after a little more than a second
 * and then finishes itself, and the main screen it opens shows every network as not connected with
 * a count of zero.
 */
package com.talvitra.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talvitra.app.BackendTestRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(BackendTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainAfterASecondWhichShowsNothingConnected() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started at 1100 ms, but after 100 ms more (1200 ms in total) main has
        // started, so the delay falls between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds main from the splash's own intent, so the screen checked is the one the splash
        // asked for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Account not connected", main.facebookStatusTV.getText().toString());
        assertEquals("Account not connected", main.twitterStatusTV.getText().toString());
        assertEquals("Account not connected", main.instagramStatusTV.getText().toString());
        assertEquals("CONNECT", main.instagramConnectButton.getText().toString());
        assertEquals("0 connected accounts", main.connectedAccountStatusTV.getText().toString());
    }
}
