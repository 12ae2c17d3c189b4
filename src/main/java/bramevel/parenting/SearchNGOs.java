/*
 * Shows an NGO search web page inside the drawer screen that the superclass onCreate sets up. On
 * create it colors the status bar and action bar, logs an analytics screen view, marks a menu
 * notification read, and derives the login flags from the login and profile tables. It then hooks
 * up the drawer toggle and places a WebView in the shared content frame. That WebView loads the
 * remote page when a network is connected and a bundled page when none is. Links whose URL lacks
 * "/android_apps/" go to an external app. Back presses step through web history before leaving the
 * screen.
 */
package bramevel.parenting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SearchNGOs extends MainActivity{

    View rootView;
    public static final String TAG = "SearchNGOs";
    /**
     * Bound to the thread that constructs the activity; drawableCallback posts and removes
     * animation frames on it below SDK 17.
     */
    private final Handler handler = new Handler();
    /**
     * The gray layered drawable the fade begins from; onCreate replaces it with the final
     * background.
     */
    private Drawable oldBackground = null;
    /**
     * Gray for the first layer of the fade, then overwritten with this screen's parsed color.
     */
    private int currentColor = 0xFF666666;
    WebView webview;
    ProgressDialog dialog1;
    ProgressBar progressBar= null;

    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    FrameLayout content;

    private String uemail;
    /**
     * True only for an existing profile row whose "parent" value equals "True" exactly, letter
     * case included.
     */
    boolean parentlogin = false;
    /**
     * Set when the login table is empty; uemail then stays null and the profile adapter is not
     * opened.
     */
    boolean nologin = false;


    /**
     * Gives back an instance made with the no-argument constructor, with nothing set on it.
     */
    public static SearchNGOs newInstance() {
        SearchNGOs fragment = new SearchNGOs();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies from SDK 20 on. The translucent flag is cleared and the bar-background flag is
        // set, so that the status_bar_vaccination color shows.
        if (Build.VERSION.SDK_INT > 19){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_vaccination));
        }

        Tracker t = ((AppAnaylitics)getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.Search_NGOs));
        t.send(new HitBuilders.AppViewBuilder().build());

        NotificationsInAppDBAdapter ChkNotifcationRead = new NotificationsInAppDBAdapter(this);
        ChkNotifcationRead.Open();
        // Marks the entry keyed "SN" read with "1" and closes the adapter straight after.
        ChkNotifcationRead.updateNotificationMenuRead("SN","1");
        ChkNotifcationRead.close();

        // From SDK 11 the bar fades from the gray layers to this screen's color over
        // actionbar_bottom; older versions get the flat color in the else branch.
        if (Build.VERSION.SDK_INT >= 11) {
            Drawable frontDrawable = new ColorDrawable(currentColor);
            Drawable frontArrayActionBar = getResources().getDrawable(R.drawable.actionbar_bottom);
            Drawable[] frontlayers = new Drawable[2];
            frontlayers[0] = frontDrawable;
            frontlayers[1] = frontArrayActionBar;
            oldBackground = new LayerDrawable(frontlayers);
            currentColor = Color.parseColor("#FF4D6299");
            Drawable backDrawable = new ColorDrawable(currentColor);
            Drawable backArrayActionBar = getResources().getDrawable(R.drawable.actionbar_bottom);
            Drawable[] backLayers = new Drawable[2];
            backLayers[0] = backDrawable;
            backLayers[1] = backArrayActionBar;
            Drawable newBackground = new LayerDrawable(backLayers);
            // Below SDK 17 drawableCallback re-applies the drawable as the background whenever it
            // invalidates; from 17 it is set directly.
            if(Build.VERSION.SDK_INT < 17) {
                newBackground.setCallback(drawableCallback);
            }else{
                getSupportActionBar().setBackgroundDrawable(newBackground);
            }
            Drawable[] arrayDrawable = new Drawable[2];
            arrayDrawable[0] = oldBackground;
            arrayDrawable[1] = newBackground;
            final TransitionDrawable trans = new TransitionDrawable(arrayDrawable);
            if(Build.VERSION.SDK_INT < 17) {
                trans.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(trans);
            }
            // Takes 20 ms. For example, on SDK 15 each frame goes through the callback, and on SDK
            // 19 the set TransitionDrawable redraws itself.
            trans.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            oldBackground = newBackground;
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF4D6299")));
        }

        ChkLogin = new LoginDBAdapter(this);
        ChkNewLogin = new ProfileDBAdapter(this);
        ChkLogin.Open();
        Cursor cur = ChkLogin.fetchalllogin();
        // Managed by the activity, so the cursor is not closed by hand.
        startManagingCursor(cur);
        if (cur.getCount() != 0) {
            uemail = cur.getString(cur.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();
            Cursor curnew = ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(curnew);
            if (curnew.getCount() != 0) {
                String p_parent = curnew.getString(curnew.getColumnIndex("parent"));
                if (p_parent.equals("True")) {
                    parentlogin = true;
                }
            }
        } else {
            nologin = true;
        }

        // Entry 11 is checked as this screen's item, and the same index is later given to menuRun.
        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        //selecting current item

        mDrawerList.setItemChecked(11, true);
        getSupportActionBar().setTitle(getResources().getString(R.string.Search_NGOs));
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // When closed, the title shows this screen's name; when open, it shows the app name. Both
        // cases have the options menu prepared again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(getResources().getString(R.string.Search_NGOs));
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                // Hands index 11 and "SD" to the inherited menuRun whenever the drawer settles
                // open.
                menuRun(11, "SD", true);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built without a parent; it joins the layout only when added to content at the end.
        rootView = inflater.inflate(R.layout.search_web, null, false);
        webview = (WebView) rootView.findViewById(R.id.webview);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptEnabled(true);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                // links outside the app pages open in an external browser
                if(url!=null && !url.contains("/android_apps/")) {
                    // A URL without "/android_apps/", such as a phone or maps link, is opened by
                    // another app through ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
                    view.getContext().startActivity(intent);
                    // True stops the WebView from loading that URL itself.
                    return true;
                }
                // App pages and a null url are loaded inside the WebView.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url){
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at page start and hidden again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

        });
        // Falls back to the bundled asset page when no connected network is found.
        if(isNetworkAvailable()){
            webview.loadUrl("https://www.app-content.example/android_apps/App_Content/App_Articles/ngo/ngo.aspx");
        } else {
            webview.loadUrl("file:///android_asset/no_internet.html");
        }
        // Long presses are consumed so the WebView does not act on them.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.setLongClickable(false);
        content = (FrameLayout) findViewById(R.id.content);
        // Inserted at index 0, below the frame's existing children.
        content.addView(rootView, 0);
    }

    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Each invalidation sets the drawable as the background again so the fade frame is
            // drawn.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Runs the frame at the uptime-based time given.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false on a null active network or one that is not connected.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected())
            return true;
        else
            return false;
    }

    @Override
    public void onBackPressed() {
        // Steps back in web history first; only with no history left does the activity's back
        // handling run.
        if (webview.canGoBack()) {
            webview.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

}
