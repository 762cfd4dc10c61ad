/*
 * Drives the Facebook part of the app through its screens under Robolectric, with the backend
 * replacement and a login whose next token the test sets. Before each test the premium flag is
 * cleared and the app is restarted with a config where Facebook is free and Twitter and Instagram
 * need premium. openReport connects through the main screen, then opens the detail screen and
 * waits until its content shows. The tests then check the stored preferences, the main screen's
 * labels, the report list's adapter and rows, and the dialogs and screens that open.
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

import com.facebook.login.LoginManager;
import com.talvitra.app.BackendTestRunner;
import com.talvitra.app.R;
import com.talvitra.app.ui.fragment.BuyPremiumDialogFragment;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.app.vo.FacebookData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(BackendTestRunner.class)
public class FacebookTest {

    @Before
    public void startWithFacebookFree() throws Exception {
        // premiumUser is static and outlives a test, and the view-all test sets it to true, so it
        // is reset before every test.
        StaticVariables.premiumUser = false;
        // Order is facebook, twitter, instagram; 0 is free and 1 needs premium, so only Facebook
        // is free here.
        restartWithConfig(0, 1, 1);
    }

    private FacebookDetailActivity openReport(String accountToken) {
        // The login returns this token on the next connect tap; without one, as on the first tap
        // in signInConnectsOnceAndMainShowsIt, nothing gets connected.
        LoginManager.getInstance().setNextAccountToken(accountToken);
        click(Robolectric.buildActivity(MainActivity.class).setup().get().facebookConnectButton);
        // The detail screen is built directly rather than from an intent the main screen started.
        final FacebookDetailActivity detail = Robolectric.buildActivity(FacebookDetailActivity.class).setup().get();
        // The report comes from the backend on another thread; the content layout turns visible
        // once it has been shown.
        waitFor(() -> detail.contentLayout.getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void signInConnectsOnceAndMainShowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.facebookConnectButton);
        // No token was set for the login yet, so this first tap leaves Facebook unconnected.
        assertFalse(preferences().isFacebookConnect());

        LoginManager.getInstance().setNextAccountToken("fb-token-aylin");
        click(main.facebookConnectButton);
        assertEquals("fb-token-aylin", preferences().getFacebookAccessToken());
        assertEquals("Account connected", main.facebookStatusTV.getText().toString());
        // Only Facebook is connected, so the count reads 1.
        assertEquals("1 connected accounts", main.connectedAccountStatusTV.getText().toString());

        click(main.facebookConnectButton);
        // A tap on an account already connected only shows this alert and does not log in again.
        assertEquals("Your Facebook account is already connected.", latestAlert().getContentText());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void reportCountsEachLikeAndCommentAndPutsTheMostFirst() {
        FacebookDetailActivity detail = openReport("fb-token-aylin");
        ListView rows = detail.socialDataLV;
        // Three rows; item 1 holds the likers and item 2 the commenters, each a list of people
        // with counts.
        assertEquals(3, rows.getAdapter().getCount());

        List<FacebookData> likes = (List<FacebookData>) rows.getAdapter().getItem(1);
        assertEquals(5, likes.size());
        assertEquals("Burak Demir", likes.get(0).getName());
        // Each person appears once with a count, highest first: the first has 3 likes and the
        // second 2.
        assertEquals(3, likes.get(0).getCount());
        assertEquals(2, likes.get(1).getCount());
        List<FacebookData> comments = (List<FacebookData>) rows.getAdapter().getItem(2);
        assertEquals(2, comments.size());
        assertEquals(2, comments.get(0).getCount());
        // The first row's list has 7 people.
        assertEquals(7, ((List<FacebookData>) rows.getAdapter().getItem(0)).size());

        View likesRow = rows.getAdapter().getView(1, null, rows);
        assertEquals(detail.getResources().getStringArray(R.array.facebook_titles)[1], ((TextView) likesRow.findViewById(R.id.titleTV)).getText().toString());
        // With five likers the likes row reads +5 beside its title.
        assertEquals("+5", ((TextView) likesRow.findViewById(R.id.moreTV)).getText().toString());
        View commentsRow = rows.getAdapter().getView(2, null, rows);
        // Only two commenters, so the comments row hides its third picture.
        assertEquals(View.GONE, commentsRow.findViewById(R.id.thirdImageIV).getVisibility());

        // a row that scrolled out is handed back for another position: long into short, short into long
        rows.getAdapter().getView(2, likesRow, rows);
        // Rebinding the likes row to the comments position has to clear moreTV and hide the third
        // picture, or the old row's values would stay.
        assertEquals("", ((TextView) likesRow.findViewById(R.id.moreTV)).getText().toString());
        assertEquals(View.GONE, likesRow.findViewById(R.id.thirdImageIV).getVisibility());
        rows.getAdapter().getView(1, commentsRow, rows);
        // Rebinding the comments row to the likes position has to show the third picture again.
        assertEquals(View.VISIBLE, commentsRow.findViewById(R.id.thirdImageIV).getVisibility());
    }

    @Test
    public void refusedTokenShowsTheErrorLayout() {
        // A token the backend refuses; the detail screen picks it up straight from preferences,
        // without the login.
        preferences().setFacebookAccessToken("fb-token-expired");
        final FacebookDetailActivity detail = Robolectric.buildActivity(FacebookDetailActivity.class).setup().get();
        waitFor(() -> detail.errorLayout.getVisibility() == View.VISIBLE);
        // On the error path the content layout stays hidden.
        assertEquals(View.GONE, detail.contentLayout.getVisibility());
    }

    @Test
    public void viewAllOpensTheWholeListForPremiumAndTheOfferOtherwise() {
        FacebookDetailActivity detail = openReport("fb-token-aylin");
        ListView rows = detail.socialDataLV;

        click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.viewAllButton));
        // Without premium, view-all opens BuyPremiumDialogFragment, found by its simple class name
        // used as the tag.
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(BuyPremiumDialogFragment.class.getSimpleName()));

        StaticVariables.premiumUser = true;
        click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.viewAllButton));
        // With premium the same button starts FacebookDataListActivity, which shows the row's
        // title and its five entries.
        FacebookDataListActivity list = next(detail, FacebookDataListActivity.class);
        assertEquals(detail.getResources().getStringArray(R.array.facebook_titles)[1], list.titleTV.getText().toString());
        assertEquals(5, list.dataLV.getAdapter().getCount());
        // turning the device builds the screen again from the same list
        FacebookDataListActivity turned = Robolectric.buildActivity(FacebookDataListActivity.class, list.getIntent()).setup().recreate().get();
        // A screen built from the same intent and then recreated still shows all five entries,
        // though only the title travels in the intent.
        assertEquals(5, turned.dataLV.getAdapter().getCount());
        View first = list.dataLV.getAdapter().getView(0, null, list.dataLV);
        // The full list's first row shows the top liker, as in the report.
        assertEquals("Burak Demir", ((TextView) first.findViewById(R.id.nameTV)).getText().toString());
    }

    @Test
    public void disconnectLogsOutAndCloses() {
        FacebookDetailActivity detail = openReport("fb-token-aylin");
        assertTrue(preferences().isFacebookConnect());

        // The right action icon asks for confirmation; confirming logs out and finishes the
        // screen.
        click(detail.actionRightIV);
        confirm(latestAlert());
        assertTrue(detail.isFinishing());
        assertFalse(preferences().isFacebookConnect());
        // After logout the token reads back as the empty-string default.
        assertEquals("", preferences().getFacebookAccessToken());
    }
}
