/*
 * Starts WebViewActivity with url and title extras, then checks that the title reaches the action
 * bar and that the url is the last one its WebView was asked to load.
 */
package com.brataro.affirmations.myaffirmations.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brataro.affirmations.myaffirmations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void showsTheGivenUrlUnderTheGivenTitle() {
        Intent intent = new Intent().putExtra("url", "https://example.org/help").putExtra("title", "Help");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Help", activity.getActionBar().getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // The Robolectric shadow only records the load request, so no page is fetched.
        assertEquals("https://example.org/help", shadowOf(webView).getLastLoadedUrl());
    }
}
