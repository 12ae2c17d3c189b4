/*
 * Reads the page address, title and action-bar colour from the extras, then shows the page in a
 * JavaScript-enabled WebView whose client keeps each followed link inside the view and shows the
 * progress bar from each page start to its finish. Both the up arrow and back walk the WebView's
 * history before leaving the activity.
 */
package bramevel.parenting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page named by the "weburl" extra (a web address or a bundled asset page) in a
 * WebView, titled with the "title" extra, the action bar tinted with the "hdcolor" extra.
 */
public class WebPage extends AppCompatActivity {

    /**
     * Shared by onCreate, which loads the page, and onBackPressed, which walks its history.
     */
    WebView mWebView;
    /**
     * Set in onCreate before the client is installed, since the client's page callbacks use it.
     */
    ProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_details);

        String weburl = "";
        String title = "";
        // These defaults hold only when the intent carries no extras; with extras, each value is
        // taken from its key as given.
        String color = "#FF3F9FE0";

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            weburl = extras.getString("weburl");
            title = extras.getString("title");
            color = extras.getString("hdcolor");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
        getSupportActionBar().setTitle(title);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for the first load and for each link followed through
                // shouldOverrideUrlLoading, so the bar returns on every navigation.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Loaded after the client is set, so the first page also drives the progress bar.
        mWebView.loadUrl(weburl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            // Routing through onBackPressed gives the up arrow the same history rule.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
