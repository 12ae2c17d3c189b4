/*
 * Shows one article in a WebView loaded from a remote page, with the article chosen by intent
 * extras. onCreate reads artname, artid and frmsection, and frmsection picks the checked drawer
 * row, the status bar colour, the action bar colour and the arguments given to menuRun. It then
 * fades the action bar to that colour, sends an analytics screen view named after the article,
 * loads the page and adds the inflated layout to the inherited content frame. The options menu
 * hides the search item when the intent's frmsrch is "y". Menu selections go back, open other
 * screens, or send share and feedback intents.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DiseaseConditionA_Z_Details extends MainActivity {

    public static final String TAG = "DiseaseConditionA_Z_Details";
    View contentView;
    View rootView;
    FrameLayout content;

    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    ProgressBar progressBar = null;
    /**
     * Article title and id from the intent; both stay empty strings when the intent has no extras.
     */
    String artname="";
    String artid="";
    /**
     * Returns an instance made with the plain constructor, with no intent or extras attached.
     */
    public static DiseaseConditionA_Z_Details newInstance() {
        DiseaseConditionA_Z_Details fragment = new DiseaseConditionA_Z_Details();

        return fragment;
    }


    // frmsection "1" selects the disease colours, any other value the vaccination colours
    String frm="1";
    /**
     * Target bar colour; onCreate sets it from frm before the fade is built.
     */
    String color="#FF8A951E";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their defaults: empty name and id, and section "1".
        if (extras != null) {
            artname = extras.getString("artname");
            artid = extras.getString("artid");
            frm = extras.getString("frmsection");
        }

        if(frm.equals("1")) {
            // mDrawerList is the inherited drawer list. Row 1 is checked for section "1" and row 6
            // otherwise, matching the numbers passed to menuRun.
            mDrawerList.setItemChecked(1, true);
            color="#FF8A951E";
            if (Build.VERSION.SDK_INT > 19){
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.setStatusBarColor(getResources().getColor(R.color.status_bar_disease_condition));
            }
        } else {
            mDrawerList.setItemChecked(6, true);
            color = "#FF4D6299";

            if (Build.VERSION.SDK_INT > 19) {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.setStatusBarColor(getResources().getColor(R.color.status_bar_vaccination));
            }
        }
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                // Section "1" passes 1 and "DC", and any other value passes 6 and "IZ", with false
                // as the third argument in both cases.
                menuRun(frm.equals("1") ? 1 : 6, frm.equals("1") ? "DC" : "IZ", false);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // With the drawer indicator off, a home press does not toggle the drawer and reaches
        // onOptionsItemSelected, which goes back; syncState applies the change to the bar.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();

        // Setup animation ActionBar background color
        if (Build.VERSION.SDK_INT >= 11) {
            ColorDrawable colorDrawable = new ColorDrawable(currentColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
            oldBackground = ld;

            currentColor = Color.parseColor(color);

            ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
            Drawable bottomDrawable2 = getResources().getDrawable(
                    R.drawable.actionbar_bottom);
            LayerDrawable ld2 = new LayerDrawable(new Drawable[] { colorDrawable2,
                    bottomDrawable2 });
            // Below API 17 drawableCallback relays invalidations to the action bar; from 17 on,
            // the bar takes the drawable directly, and the later call with td replaces ld2.
            if (Build.VERSION.SDK_INT < 17) {
                ld2.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(ld2);
            }

            TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    oldBackground, ld2 });
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }
            td.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            oldBackground = ld2;
        }
        else {  // <3.0
            ActionBar actionBar2= getSupportActionBar();
            actionBar2.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
        }

        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // Google Analytics
        // Obtain the shared Tracker instance.
        AppAnaylitics application = (AppAnaylitics) getApplication();
        Tracker mTracker = application.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);

        //Set screen name.
        mTracker.setScreenName(getResources().getString(R.string.Diseases_Conditions_Article)+artname);

        // Send a screen view.
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        getSupportActionBar().setTitle(String.valueOf(artname));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page layout is inflated without a parent and attached to content at the end of
        // onCreate.
        View rootView = inflater.inflate(R.layout.web_drug_details, null, false);

        DiseaseConditionDBAdapter db = new DiseaseConditionDBAdapter(rootView.getContext());
        db.Open();

        // The font size preference, "L" when never saved, is sent with the article id.
        String fntsize=loadSavedPreferences("fntsize");

        WebView webview = (WebView) rootView.findViewById(R.id.webview);

        // JavaScript and plugins are enabled for the loaded page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        // artid is percent-encoded so reserved characters cannot break the query string; fntsize
        // is appended as stored.
        webview.loadUrl("https://www.childhealth.example/android_apps/childhealth/App_Articles/DisCon_Article.aspx?artid="+Uri.encode(artid)+"&fntsize="+fntsize);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // Every link in the page loads inside this WebView, because returning true after
        // view.loadUrl keeps the system from handing it elsewhere. The progress bar shows when a
        // page starts and hides when it finishes.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource (WebView view, String url) {
            }

        });

        // Consume long presses so the WebView shows no context menu or text selection.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.setLongClickable(false);

        db.close();

        // rootView goes in as the first child of the inherited content frame.
        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView, 0);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Hides menuSearch only when the intent carries frmsrch equal to "y"; any other or missing
        // value leaves it as it is. Returning true lets the menu show.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String val = extras.getString("frmsrch");
            if(val!=null && val.equals("y")) {
                menuSearch.setVisible(false);
            }
        }
        return true;
    }

    //checks for network connectivity
    private boolean isNetworkAvailable()
    {
        // True only for an active network that reports itself connected; it gates the store link
        // below.
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();

        if(netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each case returns false, as does an unknown id, and super.onOptionsItemSelected is never
        // called, so only these ids act here.
        switch(id)
        {
            case android.R.id.home: {
                // Home acts as back, in line with the disabled drawer indicator.
                super.onBackPressed();

                return false;
            }


            case R.id.action_rate: {
                // The market URI opens the app's store listing; without a connection, only a toast
                // is shown.
                if (isNetworkAvailable()) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=bramevel.parenting"));
                    startActivity(goToMarket);
                }
                else
                {
                    Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable),Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            case R.id.action_settings: {
                Intent goToNextActivity = new Intent(DiseaseConditionA_Z_Details.this, Settings.class);
                startActivity(goToNextActivity);

                return false;
            }
            case R.id.action_about: {
                Intent goToNextActivity = new Intent(DiseaseConditionA_Z_Details.this, About.class);
                startActivity(goToNextActivity);

                return false;
            }

            case R.id.action_send_feedback: {
                // ACTION_SEND with type text/email, a fixed recipient and a fixed subject, sent
                // through a chooser so the user picks the mail app.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/email");
                email.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@childhealth.example" });// recipients
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Child Health - Parenting Android App");
                email.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(email, "Send Feedback:"));
                return false;
            }
            case R.id.action_share: {

                // Shares a fixed subject and body from resources as plain text through a chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));

                intent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.Share_Mail_Text));
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share This"));
                return false;
            }
        }

        return false;
    }

    //Setting preferences storage
    private String loadSavedPreferences(String name) {
        // Returns the stored string for name, or "L" when none is stored.

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String skipMessage = sharedPreferences.getString(name, "L");
        return skipMessage;
    }

    /**
     * Used only below API 17 for the bar fade. An invalidation sets the drawable as the background
     * again so each frame shows, and animation steps are posted to handler at their uptime and
     * removed on unschedule.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
