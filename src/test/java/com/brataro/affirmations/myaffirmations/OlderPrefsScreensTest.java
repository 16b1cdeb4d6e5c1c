package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;

import com.brataro.affirmations.myaffirmations.ui.prefs.BackgroundMusicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;
import testsupport.Online;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class OlderPrefsScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        server = Online.start();
    }

    @After
    public void tearDown() {
        server.stop();
        TestDatabase.reset();
    }

    @Test
    public void olderBackgroundMusicListsTracksAndShowsDetails() throws Exception {
        BackgroundMusicActivity activity = Robolectric.buildActivity(BackgroundMusicActivity.class).setup().get();
        assertEquals("Default", ((android.widget.TextView) activity.findViewById(R.id.background_chosen_name)).getText().toString());
        View row = Online.row(activity, "Soft Rain");
        assertEquals(R.id.file_attr_parent, row.getId());
        row.performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(details.isShowing());
        assertNotNull(Online.find(details.getWindow().getDecorView(), "Soft Rain"));
    }
}
