/*
 * Drives the Instagram flow end to end under Robolectric: connecting through the login screen,
 * replacing a linked account, the seven-row report and how its rows are reused, the one-day report
 * cache, the premium gate on "view all", and disconnecting. Each test starts with a non-premium
 * user, a backend restarted with this class's config, and a freshly set-up MainActivity held in
 * main. The helpers build on each other: connect is openLogin plus logIn, and openReport clicks
 * the same connect button once an account is linked. Results that arrive later are awaited with
 * waitFor instead of being asserted right after a click.
 */
package com.talvitra.app.ui.activity;

import static com.talvitra.app.TestHelper.click;
import static com.talvitra.app.TestHelper.confirm;
import static com.talvitra.app.TestHelper.latestAlert;
import static com.talvitra.app.TestHelper.next;
import static com.talvitra.app.TestHelper.preferences;
import static com.talvitra.app.TestHelper.restartWithConfig;
import static com.talvitra.app.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talvitra.app.BackendTestRunner;
import com.talvitra.app.R;
import com.talvitra.app.ui.adapter.InstagramSocialDataListAdapter;
import com.talvitra.app.ui.fragment.BuyPremiumDialogFragment;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(BackendTestRunner.class)
public class InstagramTest {

    /**
     * Holds the controller rather than the activity, so tests can drive MainActivity through
     * pause, stop and restart and then read the labels it shows on resume.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startWithInstagramFree() throws Exception {
        // The premium flag is a shared static that other tests set to true, so each test clears it
        // before anything is built.
        StaticVariables.premiumUser = false;
        // The config must be in place before the activity is set up on the next line.
        restartWithConfig(1, 1, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * While no account is linked, the connect button starts the login screen, and next returns
     * that started activity.
     */
    private InstagramLoginActivity openLogin() {
        click(main.get().instagramConnectButton);
        return next(main.get(), InstagramLoginActivity.class);
    }

    /**
     * Fills both fields and submits without waiting, so callers check the alert or wait on the
     * outcome themselves.
     */
    private void logIn(InstagramLoginActivity login, String username, String password) {
        login.usernameED.setText(username);
        login.passwordED.setText(password);
        click(login.loginButton);
    }

    /**
     * Waiting for the login activity to finish marks a successful login, and the following steps
     * rely on the account being saved.
     */
    private void connect(String username, String password) {
        InstagramLoginActivity login = openLogin();
        logIn(login, username, password);
        waitFor(login::isFinishing);
    }

    /**
     * Uses the same button as openLogin, but with an account linked it opens the report instead.
     * It returns only after contentLayout is visible, meaning the report has loaded.
     */
    private InstagramDetailActivity openReport() {
        click(main.get().instagramConnectButton);
        final InstagramDetailActivity detail = next(main.get(), InstagramDetailActivity.class);
        waitFor(() -> detail.contentLayout.getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void connectSavesTheAccountAndMainShowsIt() {
        connect("mira.lens", "sunrise42");
        assertTrue(preferences().isInstagramConnect());
        // The first account gets id 101, and the replacing test expects 102 for the second one.
        assertEquals(101, preferences().getInstagramId());

        // The labels below show the saved connection only after this lifecycle cycle.
        main.pause().stop().restart().start().resume();
        assertEquals("Account connected", main.get().instagramStatusTV.getText().toString());
        assertEquals("REVIEW", main.get().instagramConnectButton.getText().toString());
        assertEquals("1 connected accounts", main.get().connectedAccountStatusTV.getText().toString());
    }

    @Test
    public void loginScreenWarnsOfEmptyFieldsAndWrongPassword() {
        InstagramLoginActivity login = openLogin();
        // An empty password is rejected on the screen itself: the warning is asserted at once,
        // with no waitFor.
        logIn(login, "mira.lens", "");
        assertEquals(SweetAlertDialog.WARNING_TYPE, latestAlert().getAlerType());
        assertEquals("Please enter your username and password.", latestAlert().getContentText());

        // A wrong password needs an answer, so the error alert is awaited; the screen stays open
        // and nothing is saved.
        logIn(login, "mira.lens", "sunset");
        waitFor(() -> latestAlert().getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals("Wrong username or password.", latestAlert().getContentText());
        assertFalse(login.isFinishing());
        assertFalse(preferences().isInstagramConnect());
    }

    @Test
    public void anotherAccountReplacesTheLinkedOne() throws Exception {
        connect("mira.lens", "sunrise42");
        // Clears only the local login, so the first account is still linked when the next login
        // runs.
        preferences().logoutInstagram();

        // while the linked one can't be removed, the new one is not tried again
        BackendServer.start().refuseNext("app.instagram.remove");
        // With the remove call refused, this login ends with the generic error and the screen
        // stays open.
        InstagramLoginActivity login = openLogin();
        logIn(login, "deniz.travels", "waves");
        waitFor(() -> latestAlert().getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals("An error occurred, please try again.", latestAlert().getContentText());
        assertFalse(login.isFinishing());

        // The refusal covered only the next call, so this retry succeeds and the new account gets
        // id 102.
        connect("deniz.travels", "waves");
        assertTrue(preferences().isInstagramConnect());
        assertEquals(102, preferences().getInstagramId());
    }

    @Test
    public void reviewShowsSevenTitledRowsWithFourPicturesEach() {
        connect("mira.lens", "sunrise42");
        InstagramDetailActivity detail = openReport();

        // The adapter holds seven rows, and each row's title is taken from instagram_titles at the
        // same position.
        InstagramSocialDataListAdapter adapter = (InstagramSocialDataListAdapter) detail.socialDataLV.getAdapter();
        assertEquals(7, adapter.getCount());
        String[] titles = detail.getResources().getStringArray(R.array.instagram_titles);
        // Row 4 fills all four picture slots and shows "+6" in moreTV.
        View followers = adapter.getView(4, null, detail.socialDataLV);
        assertEquals(titles[4], ((TextView) followers.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("+6", ((TextView) followers.findViewById(R.id.moreTV)).getText().toString());
        assertEquals(View.VISIBLE, followers.findViewById(R.id.fourthImageIV).getVisibility());

        // Row 6 shows only two pictures. The third slot is INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        View notFollowingBack = adapter.getView(6, null, detail.socialDataLV);
        assertEquals(View.VISIBLE, notFollowingBack.findViewById(R.id.secondImageIV).getVisibility());
        assertEquals(View.INVISIBLE, notFollowingBack.findViewById(R.id.thirdImageIV).getVisibility());

        // a row that scrolled out is handed back for another position: long into short, short into long
        adapter.getView(6, followers, detail.socialDataLV);
        // Reusing row 4's view for row 6 must clear moreTV and hide the third slot; otherwise
        // values left from the longer row would show.
        assertEquals("", ((TextView) followers.findViewById(R.id.moreTV)).getText().toString());
        assertEquals(View.INVISIBLE, followers.findViewById(R.id.thirdImageIV).getVisibility());
        // The reverse case: row 6's view reused for row 4 must make the third slot visible again.
        adapter.getView(4, notFollowingBack, detail.socialDataLV);
        assertEquals(View.VISIBLE, notFollowingBack.findViewById(R.id.thirdImageIV).getVisibility());
        // The date is checked only for its shape: two digits, a dot, two digits, a dot, four
        // digits, then hours and minutes.
        assertTrue(detail.lastUpdateDateTV.getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void reportIsCachedForADayAndFailuresShowTheErrorLayout() {
        // With no account linked, the report cannot load, so the error layout shows and the
        // content stays GONE.
        InstagramDetailActivity failed = Robolectric.buildActivity(InstagramDetailActivity.class).setup().get();
        waitFor(() -> failed.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.contentLayout.getVisibility());

        connect("mira.lens", "sunrise42");
        openReport();
        // The real token is saved here so it can be restored after the cache check.
        String accessToken = preferences().getAccessToken();
        // any request would now be refused, so what shows comes from the cache
        preferences().setAccessToken("expired");
        // This screen is served from the cache: content is visible straight after setup, with no
        // wait.
        InstagramDetailActivity cached = Robolectric.buildActivity(InstagramDetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, cached.contentLayout.getVisibility());
        assertEquals(7, cached.socialDataLV.getAdapter().getCount());

        preferences().setAccessToken(accessToken);
        // Moves the cache time back 25 hours, which is 25 * 60 * 60 * 1000 = 90,000,000 ms, past
        // the one-day limit.
        long dayAndHourAgo = System.currentTimeMillis() - 25 * 60 * 60 * 1000L;
        preferences().setInstagramCacheTime(dayAndHourAgo);
        InstagramDetailActivity renewed = Robolectric.buildActivity(InstagramDetailActivity.class).setup().get();
        // A fresh fetch moves the cache time past the backdated value, which shows the stale cache
        // was replaced.
        waitFor(() -> preferences().getInstagramCacheTime() > dayAndHourAgo);
        waitFor(() -> renewed.contentLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void viewAllOpensTheWholeListForPremiumAndTheOfferOtherwise() {
        connect("mira.lens", "sunrise42");
        InstagramDetailActivity detail = openReport();
        ListView rows = detail.socialDataLV;

        // Without premium, "view all" adds BuyPremiumDialogFragment, which is looked up by its
        // simple class name as the tag.
        click(rows.getAdapter().getView(4, null, rows).findViewById(R.id.viewAllButton));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(BuyPremiumDialogFragment.class.getSimpleName()));

        // Setting the static flag is enough to pass the gate, so the same row now opens the full
        // list.
        StaticVariables.premiumUser = true;
        click(rows.getAdapter().getView(4, null, rows).findViewById(R.id.viewAllButton));
        InstagramDataListActivity list = next(detail, InstagramDataListActivity.class);
        assertEquals(detail.getResources().getStringArray(R.array.instagram_titles)[4], list.titleTV.getText().toString());
        // The list screen shows row 4's title and all six of its entries.
        assertEquals(6, list.dataLV.getAdapter().getCount());
        // turning the device builds the screen again from the same list
        InstagramDataListActivity turned = Robolectric.buildActivity(InstagramDataListActivity.class, list.getIntent()).setup().recreate().get();
        assertEquals(6, turned.dataLV.getAdapter().getCount());
        // The first entry is checked on the original list screen, not on the recreated one.
        View first = list.dataLV.getAdapter().getView(0, null, list.dataLV);
        assertEquals("deniz.travels", ((TextView) first.findViewById(R.id.nameTV)).getText().toString());
    }

    @Test
    public void disconnectLogsOutAndANewConnectWaitsADay() {
        connect("mira.lens", "sunrise42");
        InstagramDetailActivity detail = openReport();

        // actionRightIV asks for confirmation before it disconnects.
        click(detail.actionRightIV);
        confirm(latestAlert());
        // Confirming logs the account out and closes the report screen.
        waitFor(detail::isFinishing);
        assertFalse(preferences().isInstagramConnect());

        main.pause().stop().restart().start().resume();
        assertEquals("Account not connected", main.get().instagramStatusTV.getText().toString());
        // Connecting again right away is refused with the 24-hour notice instead of opening the
        // login screen.
        click(main.get().instagramConnectButton);
        assertEquals("A new report can be prepared 24 hours after the last one.", latestAlert().getContentText());
    }
}
