/*
 * Shows a signed-in user's newsletter subscription state and lets them change it with a toggle or
 * a button. onCreate reads the stored email and parent flag from the local login and profile
 * databases, styles the action bar with a colour fade, then starts ProgressTask. ProgressTask
 * fetches the current state as XML and hands it to OpenNEWS on the UI thread. OpenNEWS parses that
 * reply, sets the labels and toggle, and attaches two listeners; each sends a subscribe or
 * unsubscribe request on a worker thread and updates the labels from the reply. The fields xml,
 * news and reason are shared across these threads, and news, held as the text True or False,
 * decides the button's request and the toggle's resynced position.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URLEncoder;

public class NewsSubscribe extends AppCompatActivity {

    public static final String TAG = "NewsSubscribe";

    /**
     * Query endpoint that returns the current subscription state for the email appended as a query
     * parameter; ProgressTask calls it once per screen load.
     */
    private String URL = "https://www.newsletter-app.example/android_apps/App_update/News_Subscribe.aspx";
    /**
     * Update endpoint; both listeners append the encoded email and a news=true or news=false
     * parameter to request a change.
     */
    private String SubmitURL = "https://www.newsletter-app.example/android_apps/App_Submission/News_Subscribe.aspx";
    /**
     * Tag of the element that carries every reply; only the first matching element is read, and a
     * reply without one is treated as a failure.
     */
    static final String Key_subscribe = "subscribe";
    /**
     * Child tags read from that element; Success and News are compared against the exact text True
     * after trimming, so any other spelling counts as false.
     */
    static final String KEY_Success = "Success";
    static final String KEY_Reason = "Reason";
    static final String KEY_News = "News";
    /**
     * Lower-case name used as the query parameter on SubmitURL, distinct from the capitalised
     * KEY_News tag that is read from replies.
     */
    static final String KEY_news = "news";

    /**
     * xml holds the latest raw reply and is overwritten by each request, news mirrors the server's
     * subscribed state as True or False, and reason carries a failure message from a worker thread
     * to the UI thread.
     */
    String xml, reason, news;

    /**
     * Opened in onCreate, where the login row supplies uemail and the profile row supplies the
     * parent flag.
     */
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    /**
     * Sent with every request through encodedEmail; it is assigned only when the login table has
     * rows.
     */
    private String uemail;

    String qid;

    /**
     * Resolved in onCreate after setContentView; qofdaylyout is the content hidden while loading
     * and qofdayspinner the area holding the progress bar.
     */
    RelativeLayout qofdaylyout, qofdayspinner;
    FrameLayout qofday;
    ProgressBar progressBar;

    /**
     * Dialog for the change request in flight; each tap creates a new one, and the worker thread
     * dismisses whichever dialog this field holds when its reply arrives.
     */
    ProgressDialog myDialog;

    /**
     * Set when the profile's parent column reads exactly True.
     */
    boolean parentlogin = false;
    /**
     * Set when the login table is empty; both listeners then show a login prompt instead of
     * sending a request.
     */
    boolean nologin = false;
    /**
     * Raised only inside syncToggle, so the toggle listener can tell its own programmatic
     * setChecked calls from user taps and ignore them.
     */
    private boolean syncingToggle = false;

    /**
     * Returns a new instance with default field values; this call goes through no activity launch,
     * so onCreate does not run for it.
     */
    public static NewsSubscribe newInstance() {
        NewsSubscribe fragment = new NewsSubscribe();
        return fragment;
    }

    /**
     * Order matters here: login data is read before any request builds a URL from uemail, and
     * setContentView must come before the findViewById calls and ProgressTask, whose fields look
     * up views when the task is constructed.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Get the Analytics tracker.
        Tracker mTracker = ((AppAnaylitics) NewsSubscribe.this.getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);

        // Set screen name.
        mTracker.setScreenName(getResources().getString(R.string.Pediatric_Oncall_E_newsletter));

        // Send a screen view.
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        ChkLogin = new LoginDBAdapter(this);
        ChkNewLogin = new ProfileDBAdapter(this);

        // Open must precede the fetch; the cursor is handed to startManagingCursor so the activity
        // ties its lifecycle to its own.
        ChkLogin.Open();
        Cursor mCursor = ChkLogin.fetchalllogin();
        startManagingCursor(mCursor);

        // An empty login table means no signed-in user, so the email and profile lookups are
        // skipped and nologin is set instead.
        if (mCursor.getCount() != 0) {
            uemail = mCursor.getString(
                    mCursor.getColumnIndex("Email_Id"));

            ChkNewLogin.Open();
            Cursor Cursor = ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(Cursor);
            if (Cursor.getCount() != 0) {
                String strissparent = Cursor.getString(Cursor.getColumnIndex("parent"));
                // Only the exact text True sets parentlogin; values such as true or False leave it
                // false.
                if (strissparent.equals("True")) {
                    parentlogin = true;
                }
            }
        } else {
            nologin = true;
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Above API 19 the status bar takes its own colour; the draws-system-bar flag is needed
        // for setStatusBarColor to apply, and the translucent flag is cleared so the colour is
        // visible.
        if (Build.VERSION.SDK_INT > 19) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
        setContentView(R.layout.newssubscribe);

        // Builds a cross-fade for the action bar. At this point currentColor still holds its
        // initial 0xFF666666, so the old layer is grey; after the reassignment the new layer is
        // 0xFFFA5B02, each colour stacked under the actionbar_bottom drawable.
        if (Build.VERSION.SDK_INT >= 11) {

            ColorDrawable ab_got = new ColorDrawable(currentColor);
            Drawable actionbar_bottom_got = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[]{ab_got, actionbar_bottom_got});
            currentColor = Color.parseColor("#fffa5b02");
            ColorDrawable ab = new ColorDrawable(currentColor);
            Drawable actionbar_bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{ab, actionbar_bottom});

            // Below API 17 the layer is given drawableCallback instead of being set directly; the
            // callback re-sets it as the background each time it redraws.
            if (Build.VERSION.SDK_INT < 17) {
                layerDrawable.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(layerDrawable);
            }
            // First layer is the grey start, second the orange end; the transition blends from the
            // first to the second.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    oldBackground, layerDrawable
            });

            // Below API 17 the action bar background is driven through the drawable callback
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }

            // Runs the fade from grey to orange over 20 milliseconds.
            td.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // Keeps the orange layer as the starting point for any later transition built from
            // oldBackground.
            oldBackground = layerDrawable;
        } else {
            // Before API 11 the orange colour is applied at once, with no layers and no
            // transition.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fffa5b02")));
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        qofdaylyout = (RelativeLayout) findViewById(R.id.qofdaylyout);
        qofdayspinner = (RelativeLayout) findViewById(R.id.qofdayspinner);
        qofday = (FrameLayout) findViewById(R.id.qofday);

        // Must run after the view fields above are assigned, since the task's callbacks read
        // progressBar and qofday.
        new ProgressTask().execute();

    }

    /**
     * Loads the current subscription state: the spinner is shown before the fetch, the XML is
     * fetched in the background, and the content is shown afterwards.
     */
    private class ProgressTask extends AsyncTask<Void, Void, Void> {

        private Exception exception;

        /**
         * Looked up when the task is constructed on the UI thread, which happens after
         * setContentView in onCreate, so both views exist.
         */
        final RelativeLayout DQQuickdial = (RelativeLayout) findViewById(R.id.qofdaylyout);
        final RelativeLayout DRRadar2 = (RelativeLayout) findViewById(R.id.qofdayspinner);

        /**
         * Runs on the UI thread before doInBackground, showing the spinner and hiding the content
         * until the reply arrives.
         */
        protected void onPreExecute() {

            DRRadar2.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            DQQuickdial.setVisibility(View.GONE);

            super.onPreExecute();

        }

        /**
         * Runs on the UI thread after doInBackground returns; it reverses the visibility set in
         * onPreExecute and resets qofday to wrap its content anchored top-left.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            DRRadar2.setVisibility(View.GONE);
            DQQuickdial.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT
            );

            qofday.setLayoutParams(layoutParams);

        }

        protected Void doInBackground(Void... arg0) {

            XMLParser parser = new XMLParser();
            // The fetch is synchronous, so xml is assigned before the thread below starts, and
            // OpenNEWS always reads a finished reply.
            xml = parser.getXmlFromUrl(URL + "?email=" + encodedEmail()); // getting XML from URL

            // This thread only posts work to the UI thread, where OpenNEWS and the dialog must run
            // because they touch views.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @SuppressWarnings("deprecation")
                            public void run() {

                                // Connectivity is checked after the fetch; with no active
                                // connection the content is hidden and a notice is shown instead
                                // of parsing the reply.
                                if (isNetworkAvailable()) {
                                    OpenNEWS();
                                } else {
                                    try {
                                        final RelativeLayout DQquickdial = (RelativeLayout) findViewById(R.id.qofdaylyout);
                                        DQquickdial.setVisibility(View.GONE);
                                        new AlertDialog.Builder(NewsSubscribe.this)
                                                .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                                .setMessage(getResources().getString(R.string.internet_not_available_load_section))
                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                }).show();


                                    } catch (Exception e) {
                                    }

                                }
                            }
                        });
                    } catch (Exception e) {
                    }

                }
            }).start();
            // No result is returned; the reply travels to OpenNEWS through the xml field.
            return null;
        }
    }

    /**
     * Must run on the UI thread after xml is set. It parses the reply, sets the initial labels and
     * toggle, then attaches both listeners; if the reply has no subscribe element nothing is shown
     * and no listener is attached.
     */
    public void OpenNEWS() {

        final TextView title = (TextView) findViewById(R.id.title);
        final Button btnCap = (Button) findViewById(R.id.btnCap);
        final RelativeLayout captionPanel = (RelativeLayout) findViewById(R.id.CaptionPanel);
        final ToggleButton buttonNoti = (ToggleButton) findViewById(R.id.notibutton);

        try {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(xml); // getting DOM element
            NodeList nl = doc.getElementsByTagName(Key_subscribe);
            // Only a reply with at least one subscribe element reveals the caption panel and wires
            // up the controls.
            if (nl.getLength() != 0) {
                Element e = (Element) nl.item(0);
                // Values are trimmed before comparison, so a reply such as " True " still matches.
                final String Success = (parser.getValue(e, KEY_Success)).toString().trim();
                final String Reason = (parser.getValue(e, KEY_Reason)).toString().trim();
                news = (parser.getValue(e, KEY_News)).toString().trim();

                // Shown even when Success is not True, so the controls appear next to the server's
                // reason.
                captionPanel.setVisibility(View.VISIBLE);

                // Example: Success True with News True gives Unsubscribe labels and a checked
                // toggle; Success True with News False gives Subscribe labels and an unchecked
                // toggle.
                if (Success.equals("True")) {
                    if (news.equals("True")) {
                        title.setText(getResources().getString(R.string.Unsubscribe_from_Pediatric_Oncall_E_newsletter));
                        btnCap.setText(getResources().getString(R.string.Unsubscribe));
                        // This setChecked sends no request, because the toggle listener is
                        // attached only further down.
                        buttonNoti.setChecked(true);
                    } else {
                        title.setText(getResources().getString(R.string.Subscribe_Pediatric_Oncall_E_newsletter));
                        btnCap.setText(getResources().getString(R.string.Subscribe));
                        buttonNoti.setChecked(false);
                    }
                } else {
                    // Already on the UI thread at this point, so the runnable runs immediately and
                    // shows the server's Reason.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(NewsSubscribe.this)
                                    .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                    .setMessage(Reason)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }
                    });
                }

                // The toggle's new checked state is the request itself: checked asks to subscribe,
                // unchecked asks to unsubscribe.
                buttonNoti.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Returns early for changes made by syncToggle, so reverting the toggle
                        // never triggers a second request.
                        if (syncingToggle) {
                            return;
                        }
                        final boolean subscribe = isChecked;

                        // Checks run in order: network first, then login; without a network only a
                        // short toast is shown.
                        if (isNetworkAvailable()) {
                            if (!nologin) {
                                // The dialog ignores back presses and outside touches; its Cancel
                                // button only closes the dialog, while the request thread keeps
                                // running and still applies its reply.
                                myDialog = new ProgressDialog(NewsSubscribe.this);
                                myDialog.setMessage(getResources().getString(R.string.PLEASE_WAIT));
                                myDialog.setCancelable(false);
                                myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        getResources().getString(R.string.Cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                myDialog.show();
                                // The request and parsing run off the UI thread; every view change
                                // from here is posted back with runOnUiThread.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            XMLParser parser1 = new XMLParser();
                                            // Example: unchecking sends news=false and checking
                                            // sends news=true, each after the URL-encoded email.
                                            if (!subscribe) {
                                                xml = parser1.getXmlFromUrl(SubmitURL + "?email=" + encodedEmail() + "&" + KEY_news + "=false"); // getting XML from URL
                                            } else {
                                                xml = parser1.getXmlFromUrl(SubmitURL + "?email=" + encodedEmail() + "&" + KEY_news + "=true"); // getting XML from URL
                                            }

                                            Document doc1 = parser1.getDomElement(xml); // getting DOM element
                                            NodeList nl = doc1.getElementsByTagName(Key_subscribe);

                                            if (nl.getLength() != 0) {

                                                Element e = (Element) nl.item(0);

                                                final String Success = (parser1.getValue(e, KEY_Success)).toString().trim();

                                                // On success the toggle already shows the new state,
                                                // so only the labels and the news mirror are
                                                // updated, on the UI thread.
                                                if (Success.equals("True")) {
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {
                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                if (!subscribe) {
                                                                    btnCap.setText(getResources().getString(R.string.Subscribe));
                                                                    title.setText(getResources().getString(R.string.Subscribe_Pediatric_Oncall_E_newsletter));
                                                                    news = "False";
                                                                } else {
                                                                    btnCap.setText(getResources().getString(R.string.Unsubscribe));
                                                                    title.setText(getResources().getString(R.string.Unsubscribe_from_Pediatric_Oncall_E_newsletter));
                                                                    news = "True";
                                                                }
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {
                                                    }
                                                    // Read on this thread and stored in the shared field
                                                    // so the UI runnable can show it.
                                                    reason = (parser1.getValue(e, KEY_Reason)).toString().trim();
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                new AlertDialog.Builder(NewsSubscribe.this)
                                                                        .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                                                        .setMessage(reason)
                                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                            }
                                                                        }).show();
                                                            } catch (Exception e) {
                                                            }
                                                            // news was not changed on a refusal, so syncToggle
                                                            // moves the toggle back to the state the server
                                                            // still reports.
                                                            syncToggle(buttonNoti);
                                                        }
                                                    });
                                                }
                                            } else {
                                                // A reply with no subscribe element is turned into
                                                // an exception, so it takes the same path as a
                                                // network or parse failure.
                                                throw new Exception(Key_subscribe);
                                            }
                                        } catch (Exception e) {
                                            // Any failure dismisses the dialog, puts the toggle
                                            // back to match news and shows a retry message.
                                            try {
                                                myDialog.dismiss();
                                            } catch (Exception e1) {
                                            }
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    syncToggle(buttonNoti);
                                                    new AlertDialog.Builder(NewsSubscribe.this)
                                                            .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                                            .setMessage(getResources().getString(R.string.no_internet_access_try_again))
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).show();
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } else {
                                // Without a login no request is sent; the user sees a prompt to
                                // log in.
                                new AlertDialog.Builder(NewsSubscribe.this)
                                        .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                        .setMessage(getResources().getString(R.string.For_Subscribe_kindly_login))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                            }
                        } else {
                            // Shown when no active network is connected at the moment of the tap.
                            Toast.makeText(NewsSubscribe.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Unlike the toggle, the button takes its request from news rather than from a
                // control state, so it always asks for the opposite of the last known server
                // state.
                btnCap.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        if (isNetworkAvailable()) {
                            if (!nologin) {
                                myDialog = new ProgressDialog(NewsSubscribe.this);
                                myDialog.setMessage(getResources().getString(R.string.PLEASE_WAIT));
                                myDialog.setCancelable(false);
                                myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                myDialog.show();
                                new Thread(new Runnable() {
                                    public void run() {

                                        try {
                                            XMLParser parser1 = new XMLParser();

                                            // Example: news True sends news=false to unsubscribe;
                                            // any other value, including False, sends news=true.
                                            if (news.equals("True")) {
                                                xml = parser1.getXmlFromUrl(SubmitURL + "?email=" + encodedEmail() + "&" + KEY_news + "=false"); // getting XML from URL
                                            } else {
                                                xml = parser1.getXmlFromUrl(SubmitURL + "?email=" + encodedEmail() + "&" + KEY_news + "=true"); // getting XML from URL
                                            }

                                            Document doc1 = parser1.getDomElement(xml); // getting DOM element
                                            NodeList nl = doc1.getElementsByTagName(Key_subscribe);
                                            if (nl.getLength() != 0) {

                                                Element e = (Element) nl.item(0);

                                                final String Success = (parser1.getValue(e, KEY_Success)).toString().trim();

                                                // On success the labels switch to the
                                                // if-want/if-not-want texts, a confirmation is
                                                // shown, news is flipped, and syncToggle then moves
                                                // the toggle to match without firing its listener.
                                                if (Success.equals("True")) {
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {
                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                // news still holds the state from before the request
                                                                // here, so True means the unsubscribe just went
                                                                // through.
                                                                if (news.equals("True")) {
                                                                    btnCap.setText(getResources().getString(R.string.Subscribe));
                                                                    title.setText(getResources().getString(R.string.Subscribe_if_want_ped_newsletter));
                                                                    new AlertDialog.Builder(NewsSubscribe.this)
                                                                            .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                                                            .setMessage(getResources().getString(R.string.succesfuuly_unsubscribe_newsletter))
                                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                }
                                                                            }).show();
                                                                    news = "False";
                                                                } else {
                                                                    btnCap.setText(getResources().getString(R.string.Unsubscribe));
                                                                    title.setText(getResources().getString(R.string.Unsubscribe_if_not_want_ped_newsletter));
                                                                    new AlertDialog.Builder(NewsSubscribe.this)
                                                                            .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                                                            .setMessage(getResources().getString(R.string.succesfuuly_subscribed_ped_newsletter))
                                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                }
                                                                            }).show();
                                                                    news = "True";
                                                                }
                                                                syncToggle(buttonNoti);
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // On a refusal only the server's reason is shown;
                                                    // news and the toggle keep their previous values.
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {
                                                    }
                                                    reason = (parser1.getValue(e, KEY_Reason)).toString().trim();
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                new AlertDialog.Builder(NewsSubscribe.this)
                                                                        .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                                                        .setMessage(reason)
                                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                            }
                                                                        }).show();
                                                            } catch (Exception e2) {
                                                            }
                                                        }
                                                    });
                                                }
                                            } else {
                                                // A reply with no subscribe element is routed to the
                                                // catch block below, like a network or parse
                                                // failure.
                                                throw new Exception(Key_subscribe);
                                            }
                                        } catch (Exception e) {
                                            // Failures leave news and the toggle unchanged and
                                            // show the retry message.
                                            try {
                                                myDialog.dismiss();
                                            } catch (Exception e1) {
                                            }
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    new AlertDialog.Builder(NewsSubscribe.this)
                                                            .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                                            .setMessage(getResources().getString(R.string.no_internet_access_try_again))
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            }).show();
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } else {
                                new AlertDialog.Builder(NewsSubscribe.this)
                                        .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                                        .setMessage(getResources().getString(R.string.For_Subscribe_kindly_login))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                            }
                        } else {
                            Toast.makeText(NewsSubscribe.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Reached when parsing or reading the first reply throws, for example if getDomElement
            // returns null and the call on doc fails; the listeners are then never attached.
            new AlertDialog.Builder(NewsSubscribe.this)
                    .setTitle(getResources().getString(R.string.Pediatric_Oncall_E_newsletter))
                    .setMessage(getResources().getString(R.string.no_internet_access_try_again))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The Up arrow behaves like Back; false is returned for every item, including home.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return false;
    }

    private String encodedEmail() {
        try {
            return URLEncoder.encode(uemail, "UTF-8");
        } catch (Exception e) {
            return uemail;
        }
    }

    /**
     * setChecked calls the change listener synchronously when the state changes, so the flag is
     * raised before it and cleared after. Example: with news False a checked toggle becomes
     * unchecked and the listener returns at once, sending nothing.
     */
    private void syncToggle(ToggleButton button) {
        syncingToggle = true;
        button.setChecked("True".equals(news));
        syncingToggle = false;
    }

    /**
     * Reports only whether an active network is connected, not whether the server can be reached;
     * failed requests are handled by the catch blocks.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Bound to the looper of the thread that constructs the activity; it runs the drawable frames
     * scheduled through the pre-API-17 callback.
     */
    private final Handler handler = new Handler();

    // Creating drawable state.
    private Drawable oldBackground = null;
    /**
     * Start colour of the action bar fade; onCreate reads it for the old layer before overwriting
     * it with the orange value.
     */
    private int currentColor       = 0xFF666666;

    /**
     * Lets the layered and transition drawables animate below API 17, where onCreate hands them
     * this callback instead of setting them on the action bar.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        // Each redraw request sets the drawable as the background again, which is how the
        // transition's frames reach the screen.
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is given in uptime milliseconds, the same time base postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            // Drops a pending frame the drawable no longer needs.
            handler.removeCallbacks(what);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown, though nothing is added to it here.
        return true;
    }
}
