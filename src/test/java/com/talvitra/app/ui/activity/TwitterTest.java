/*
 * Mirrors the Instagram flow for Twitter, except that sign-in goes through TwitterAuthClient: a
 * test queues the account the next authorization returns, clicks the connect button, and waits for
 * the saved connection. It covers linking and replacing accounts, the seven-row report and how
 * rows are reused, a cached report that is unreadable, the premium gate on "view all", and
 * disconnecting. Setup resets the static premium flag, restarts the backend with this class's
 * config and sets up MainActivity, keeping its controller so the lifecycle can be cycled.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitra.app.BackendTestRunner;
import com.talvitra.app.R;
import com.talvitra.app.ui.adapter.TwitterSocialDataListAdapter;
import com.talvitra.app.ui.fragment.BuyPremiumDialogFragment;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.backend.BackendServer;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(BackendTestRunner.class)
public class TwitterTest {

    private ActivityController<MainActivity> main;

    @Before
    public void startWithTwitterFree() throws Exception {
        StaticVariables.premiumUser = false;
        restartWithConfig(1, 0, 1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void connect(String token, String secret) {
        // Decides what the next authorization returns. As the failure test shows, a click with
        // nothing queued opens no dialog.
        TwitterAuthClient.setNextAccount(token, secret);
        click(main.get().twitterConnectButton);
        waitFor(() -> preferences().isTwitterConnect());
    }

    /**
     * Once an account is linked, the same button opens the report, and this returns only after the
     * content is visible.
     */
    private TwitterDetailActivity openReport() {
        click(main.get().twitterConnectButton);
        final TwitterDetailActivity detail = next(main.get(), TwitterDetailActivity.class);
        waitFor(() -> detail.contentLayout.getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void signInConnectsTheAccountAndMainShowsIt() {
        connect("201-selin-token", "selin-secret");
        assertEquals(201, preferences().getTwitterId());
        // Unlike the Instagram flow, main shows the connection right after connect, with no
        // lifecycle cycle.
        assertEquals("Account connected", main.get().twitterStatusTV.getText().toString());
        assertEquals("REVIEW", main.get().twitterConnectButton.getText().toString());
        assertEquals("1 connected accounts", main.get().connectedAccountStatusTV.getText().toString());
    }

    @Test
    public void failedSignInAndWrongTokenLeaveItNotConnected() {
        // With no account queued, the click opens no dialog at all.
        click(main.get().twitterConnectButton);
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong secret makes the connect fail, and the wait below expects the generic error.
        TwitterAuthClient.setNextAccount("201-selin-token", "wrong-secret");
        click(main.get().twitterConnectButton);
        // latestAlert can still be null while polling starts, hence the null check before reading
        // its text.
        waitFor(() -> latestAlert() != null && "An error occurred, please try again.".equals(latestAlert().getContentText()));
        assertFalse(preferences().isTwitterConnect());
    }

    @Test
    public void anotherAccountReplacesTheLinkedOne() throws Exception {
        connect("201-selin-token", "selin-secret");
        // Clears only the local login, so the first account is still linked when the next one
        // connects.
        preferences().logoutTwitter();

        // while the linked one can't be removed, the new one is not tried again
        BackendServer.start().refuseNext("app.twitter.remove");
        TwitterAuthClient.setNextAccount("202-arda-token", "arda-secret");
        click(main.get().twitterConnectButton);
        waitFor(() -> latestAlert() != null && "An error occurred, please try again.".equals(latestAlert().getContentText()));
        assertFalse(preferences().isTwitterConnect());

        // The refusal covered a single call, so this retry links the new account with id 202.
        connect("202-arda-token", "arda-secret");
        assertEquals(202, preferences().getTwitterId());
    }

    @Test
    public void reviewShowsSevenTitledRowsWithFourPicturesEach() {
        connect("201-selin-token", "selin-secret");
        TwitterDetailActivity detail = openReport();

        TwitterSocialDataListAdapter adapter = (TwitterSocialDataListAdapter) detail.socialDataLV.getAdapter();
        assertEquals(7, adapter.getCount());
        String[] titles = detail.getResources().getStringArray(R.array.twitter_titles);
        View followers = adapter.getView(4, null, detail.socialDataLV);
        assertEquals(titles[4], ((TextView) followers.findViewById(R.id.titleTV)).getText().toString());
        // Twitter's row 4 shows "+5", and its full list, checked further down, has five entries.
        assertEquals("+5", ((TextView) followers.findViewById(R.id.moreTV)).getText().toString());

        // Row 5 shows two pictures with the third slot INVISIBLE, so it serves as the short row in
        // the reuse checks.
        View followingBack = adapter.getView(5, null, detail.socialDataLV);
        assertEquals(titles[5], ((TextView) followingBack.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(View.VISIBLE, followingBack.findViewById(R.id.secondImageIV).getVisibility());
        assertEquals(View.INVISIBLE, followingBack.findViewById(R.id.thirdImageIV).getVisibility());

        // a row that scrolled out is handed back for another position: long into short, short into long
        adapter.getView(5, followers, detail.socialDataLV);
        // Reusing the long row's view for row 5 must clear moreTV and hide the third slot.
        assertEquals("", ((TextView) followers.findViewById(R.id.moreTV)).getText().toString());
        assertEquals(View.INVISIBLE, followers.findViewById(R.id.thirdImageIV).getVisibility());
        // Row 5's view reused for row 4 must make the third slot visible again.
        adapter.getView(4, followingBack, detail.socialDataLV);
        assertEquals(View.VISIBLE, followingBack.findViewById(R.id.thirdImageIV).getVisibility());
        assertTrue(detail.lastUpdateDateTV.getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void reportIsCachedForADayAndFailuresShowTheErrorLayout() {
        // With nothing linked, loading fails and the error layout shows.
        TwitterDetailActivity failed = Robolectric.buildActivity(TwitterDetailActivity.class).setup().get();
        waitFor(() -> failed.errorLayout.getVisibility() == View.VISIBLE);

        connect("201-selin-token", "selin-secret");
        openReport();
        String accessToken = preferences().getAccessToken();
        // any request would now be refused, so what shows comes from the cache
        preferences().setAccessToken("expired");
        TwitterDetailActivity cached = Robolectric.buildActivity(TwitterDetailActivity.class).setup().get();
        // The screen is served from the cache: content is visible straight after setup.
        assertEquals(View.VISIBLE, cached.contentLayout.getVisibility());
        assertEquals(7, cached.socialDataLV.getAdapter().getCount());

        // an unreadable cache is dropped and the report asked for again
        preferences().setAccessToken(accessToken);
        // A lone opening brace cannot be parsed as JSON, so the cached report is unreadable.
        preferences().setTwitterDataJson("{");
        final TwitterDetailActivity reloaded = Robolectric.buildActivity(TwitterDetailActivity.class).setup().get();
        waitFor(() -> reloaded.contentLayout.getVisibility() == View.VISIBLE);
        // The fetched report replaces the broken cache, again with seven rows.
        assertEquals(7, reloaded.socialDataLV.getAdapter().getCount());
    }

    @Test
    public void viewAllOpensTheWholeListForPremiumAndTheOfferOtherwise() {
        connect("201-selin-token", "selin-secret");
        TwitterDetailActivity detail = openReport();
        ListView rows = detail.socialDataLV;

        // Without premium, the row's "view all" adds the offer dialog instead of opening the list.
        click(rows.getAdapter().getView(4, null, rows).findViewById(R.id.viewAllButton));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(BuyPremiumDialogFragment.class.getSimpleName()));

        StaticVariables.premiumUser = true;
        click(rows.getAdapter().getView(4, null, rows).findViewById(R.id.viewAllButton));
        TwitterDataListActivity list = next(detail, TwitterDataListActivity.class);
        assertEquals(detail.getResources().getStringArray(R.array.twitter_titles)[4], list.titleTV.getText().toString());
        // The list screen shows all five entries of row 4.
        assertEquals(5, list.dataLV.getAdapter().getCount());
        // turning the device builds the screen again from the same list
        TwitterDataListActivity turned = Robolectric.buildActivity(TwitterDataListActivity.class, list.getIntent()).setup().recreate().get();
        // Recreating the screen from the same intent still shows five entries.
        assertEquals(5, turned.dataLV.getAdapter().getCount());
        View first = list.dataLV.getAdapter().getView(0, null, list.dataLV);
        assertEquals("arda_dev", ((TextView) first.findViewById(R.id.nameTV)).getText().toString());
    }

    @Test
    public void disconnectLogsOutAndANewConnectWaitsADay() {
        connect("201-selin-token", "selin-secret");
        TwitterDetailActivity detail = openReport();

        // Disconnecting asks for confirmation first, and confirming closes the report.
        click(detail.actionRightIV);
        confirm(latestAlert());
        waitFor(detail::isFinishing);
        assertFalse(preferences().isTwitterConnect());

        main.pause().stop().restart().start().resume();
        assertEquals("Account not connected", main.get().twitterStatusTV.getText().toString());
        // Connecting again right away is refused with the 24-hour notice.
        click(main.get().twitterConnectButton);
        assertEquals("A new report can be prepared 24 hours after the last one.", latestAlert().getContentText());
    }
}
