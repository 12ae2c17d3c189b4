/*
 * Shows a web page opened from a notification, under an action bar recoloured to a colour passed
 * in the intent. onCreate does all the work in order: it clears the tapped notification, marks the
 * matching stored row as read through NotificationsInAppDBAdapter, fades the action bar from grey
 * to the requested colour, then loads the URL into the WebView with links kept inside it. The
 * handler and drawableCallback serve the fade on platform levels below JELLY_BEAN_MR1, where the
 * action bar background is set again by hand while the transition runs.
 */
package bramevel.parenting;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

public class NotiWebPage extends AppCompatActivity {

    /**
     * Created on the thread that builds the activity, so drawable steps posted through it run on
     * the UI thread.
     */
    private final Handler handler = new Handler();
    ActionBarDrawerToggle mDrawerToggle;
    WebView mWebView;
    private Drawable oldBackground = null;
    /**
     * Opaque grey that the fade starts from; onCreate then replaces it with the colour parsed from
     * the intent.
     */
    private int currentColor = 0xff666666;

    ProgressBar progressBar = null;
    /**
     * Used below JELLY_BEAN_MR1: each time a fading drawable invalidates itself it is set again as
     * the action bar background, and its animation steps are posted to or removed from handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);

        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The drawable gives when as an uptimeMillis time, which is the clock
            // Handler.postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Pediatric_Oncall)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        try {

            // Any exception in this block is caught below, so the rest of onCreate still runs;
            // without a NotifID extra, cancel receives -1.
            if (getIntent().getExtras() != null) {
                int NotificationId = getIntent().getIntExtra("NotifID", -1);
                Log.d("NotifID", String.valueOf(NotificationId));
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                mNotificationManager.cancel(NotificationId);
            }

        } catch (Exception e) {
        }

        setContentView(R.layout.web_page_details);

        Bundle extras = this.getIntent().getExtras();

        String weburl = "";
        String title = "";
        String color = "#FF3F9FE0";
        String id = "";

        if (extras != null) {
            weburl = extras.getString("weburl");
            title = extras.getString("title");
            color = extras.getString("hdcolor");
            id = extras.getString("notiid");

            // The notiid extra is matched against the _id column by updateNotificationReadID, not
            // against noti_id; "1" marks the row read.
            NotificationsInAppDBAdapter db = new NotificationsInAppDBAdapter(this);
            db.Open();
            db.updateNotificationReadID(id, "1");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Fade the action bar from the default color to the requested one
            ColorDrawable colorDrawable = new ColorDrawable(currentColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            // Start layer is grey plus actionbar_bottom, the same stack as the end layer, so only
            // the colour changes during the fade.
            oldBackground = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

            currentColor = Color.parseColor(color);
            colorDrawable = new ColorDrawable(currentColor);
            bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

            // Older levels get the callback; newer ones attach the drawable to the action bar,
            // which then redraws it itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ld.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(ld);
            }

            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld});
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }
            // Cross-fades from oldBackground to ld over 20 ms.
            td.startTransition(20);

            getSupportActionBar().setDisplayShowTitleEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // oldBackground now holds the end layer, so any later fade would start from the
            // current colour.
            oldBackground = ld;
        } else {
            // Below HONEYCOMB there is no fade; the colour is applied at once.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));

        }

        getSupportActionBar().setTitle(title);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.loadUrl(weburl);

        mWebView.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps every clicked link in this WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on each page start and hidden in onPageFinished, including for links
                // followed inside the WebView.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                progressBar.setVisibility(ProgressBar.GONE);
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press, together with setLongClickable(false), keeps the
                // WebView's own long-press handling from running.
                return true;
            }
        });

        mWebView.setLongClickable(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow acts like the back key and finishes this page; the method returns
                // false in every case, even after handling home.
                super.onBackPressed();

        }

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
