/*
 * Runs SharingActivity in browse mode and then AccountActivity while the OnlineServer rule is
 * active. Because views appear only after data arrives, every check polls with Online.await. The
 * browse half expects three categories and, after the first is tapped, three drill-down items. The
 * login half taps the login button, waits for that screen to finish, then builds a fresh
 * AccountActivity and waits for the text "Facebook user".
 */
package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;

import com.brataro.affirmations.myaffirmations.NetworkAffirmation.AccountActivity;
import com.brataro.affirmations.myaffirmations.NetworkAffirmation.SharingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class OlderOnlineScreensTest {
    @Rule
    public final OnlineServer online = new OnlineServer();

    @Test
    public void olderSharingBrowsesAndOlderAccountLogsIn() throws Exception {
        final SharingActivity browse = Robolectric.buildActivity(SharingActivity.class, new Intent("browse")).setup().get();
        // The grid may not exist right after setup, so the test polls for it before reading it.
        Online.await(() -> browse.findViewById(R.id.affirm_cats_grid) != null);
        GridView types = browse.findViewById(R.id.affirm_cats_grid);
        assertEquals(3, types.getAdapter().getCount());
        // With a null view and position 0, this selects the first category.
        types.performItemClick(null, 0, 0);
        Online.await(() -> browse.findViewById(R.id.drillDownGrid) != null
                && ((GridView) browse.findViewById(R.id.drillDownGrid)).getAdapter().getCount() == 3);

        final AccountActivity login = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Online.await(() -> login.findViewById(R.id.login_button) != null);
        login.findViewById(R.id.login_button).performClick();
        // The test waits until the login screen finishes before building a second AccountActivity,
        // which is expected to show the account name.
        Online.await(login::isFinishing);
        final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Online.await(() -> Online.find(account.getWindow().getDecorView(), "Facebook user") != null);
    }
}
