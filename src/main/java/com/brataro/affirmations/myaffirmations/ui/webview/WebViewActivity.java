/*
 * Shows a web page in a WebView, taking its address and action-bar title from the starting
 * Intent's "url" and "title" extras. A progress bar follows loading until it reaches 100 percent
 * and is then hidden. A load error shows a short Snackbar on the root layout, and the action-bar
 * home button acts like Back.
 */
package com.brataro.affirmations.myaffirmations.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brataro.affirmations.myaffirmations.R;
import com.google.android.material.snackbar.Snackbar;

import base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);


        try {
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) { }
        rootLayout = findViewById(R.id.rootLayout);
        progressBar = findViewById(R.id.progressBar);

        WebView webView = findViewById(R.id.webView);

        Intent callingIntent = getIntent();
        // Neither extra has a default here, so the caller has to put both into the Intent.
        String url = callingIntent.getStringExtra("url");
        String title = callingIntent.getStringExtra("title");
        getSupportActionBar().setTitle(title);
        // Both clients are attached before loadUrl so that the first load already reports its
        // progress and errors.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar shows the percentage; at 100 it is hidden, and nothing in this
                // class makes it visible again for later loads.
                if(newProgress < 100){
                    progressBar.setProgress(newProgress);
                } else{
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Snackbar.make(rootLayout, "Something went wrong", Snackbar.LENGTH_SHORT).show();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is handled like Back, and the event is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
