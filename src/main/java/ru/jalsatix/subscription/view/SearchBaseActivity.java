/*
 * Shows a WebView that starts at the URL extra, with a progress bar that follows each load.
 * usePage returns whatever URL the WebView is showing as the activity result, and the task form
 * copies it into its URL field.
 */
package ru.jalsatix.subscription.view;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/** The search page: browses from the given URL; "Use this page" returns the page in view. */
public class SearchBaseActivity extends Activity {

    WebView webView;
    ProgressBar progressBar;

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    void initViews() {
        // A plain WebViewClient keeps links that are followed inside this WebView rather than
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // Shown while a load is under way and hidden once progress reaches 100.
                progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // The URL extra must be in place before initViews runs; ViewBaseActivity puts it in during
        // onCreate for this reason.
        webView.loadUrl(getIntent().getStringExtra(ActivityBuilder.URL));
    }

    /** The click of menu_search's item. */
    public void usePage(MenuItem item) {
        // getUrl gives the current page after any navigation, not the URL the page started at.
        setResult(RESULT_OK, new Intent().putExtra(ActivityBuilder.URL, webView.getUrl()));
        finish();
    }

}
