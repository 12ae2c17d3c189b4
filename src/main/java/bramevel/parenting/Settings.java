/*
 * Builds and runs the app's settings screen. When the screen is created it records a screen view
 * and marks the settings notification entry read. It fades the action bar to an accent colour,
 * then fills each row's label from local stores: login and skip tables, the last sync record,
 * promo records, the notification switch row and the saved font size. Click handlers on the rows
 * open other screens, save the font choice to shared preferences, or start a background check that
 * compares the installed version code with one read from a remote XML feed. The openlogin flag,
 * set once in onCreate, decides where the account row leads; chkitem keeps the font dialog on the
 * last choice; dialog1 lets only one update-progress dialog exist at a time.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Settings extends AppCompatActivity {

    public static final String TAG = "Settings";

    /**
     * Returns an object made with the default constructor, not a screen started by the system
     * through an Intent, so it has no window or context of its own.
     */
    public static Settings newInstance() {
        Settings settings = new Settings();
        return settings;
    }

    private LoginDBAdapter mDbHelper2;
    private NewLoginDBAdapter myNewDBHelper;

    /**
     * The action bar background the fade starts from; after onCreate it holds the new background
     * so a later transition could start from it.
     */
    private Drawable oldBackground = null;
    /**
     * ARGB colour of the first fade layer; onCreate replaces it with the parsed accent colour once
     * the old layer is built.
     */
    private int currentColor = 0xFF666666;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper;
     * drawableCallback uses it to run the fade's scheduled frames.
     */
    private final Handler handler = new Handler();

    /**
     * True when no login row exists; the account row's click handler then goes to profile or email
     * entry screens instead of the account refresh path.
     */
    boolean openlogin = false;
    /**
     * The progress dialog of an update check that is running, or null when none is; it keeps
     * repeated taps from stacking dialogs.
     */
    ProgressDialog dialog1 = null;
    /**
     * Installed version code, written by the update-check thread; the initial 2 is what stays if
     * the package lookup fails.
     */
    int crntv = 2;
    /**
     * Child tag inside the AppVersion element that holds the server's version code; the spelling
     * must match the feed exactly.
     */
    final static String KEY_VesrionCode = "VesrionCode";
    final static String KEY_AppVersion = "AppVersion";

    //get the REST Service Link.
    final static String URL = "https://app-updates.example/android_apps/App_Update/Android_Parent_Version.aspx";

    /**
     * Font labels in the fixed order Small, Medium, Large, Extra Large; an index here is the same
     * number stored in chkitem.
     */
    CharSequence[] fonts_radio;

    /**
     * Item preselected in the font dialog; -1 means none, which is what stays when the saved code
     * is not S, M, L or X.
     */
    int chkitem = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Google Analytics
        AppAnaylitics application = (AppAnaylitics) getApplication();
        // Sends one screen-view hit named after the settings title.
        Tracker mTracker = application.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.action_settings));
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        // The adapter is opened, used for one call with the values ST and 1, and closed straight
        // away.
        final NotificationsInAppDBAdapter myDbHelper_notificationinapp = new NotificationsInAppDBAdapter(this);
        myDbHelper_notificationinapp.Open();
        myDbHelper_notificationinapp.updateNotificationMenuRead("ST", "1");
        myDbHelper_notificationinapp.close();

        String Msuccess = String.valueOf(getResources().getString(R.string.action_settings));
        getSupportActionBar().setTitle(Msuccess);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        // Labels are added in the same order as the S, M, L, X codes so list positions 0 to 3 line
        // up with chkitem.
        List<CharSequence> items2_fonts_radio = new ArrayList<>();
        items2_fonts_radio.add(getResources().getString(R.string.Small));
        items2_fonts_radio.add(getResources().getString(R.string.Medium));
        items2_fonts_radio.add(getResources().getString(R.string.Large));
        items2_fonts_radio.add(getResources().getString(R.string.Extra_Large));
        fonts_radio = items2_fonts_radio.toArray(new CharSequence[items2_fonts_radio.size()]);

        // The layout must be set before any findViewById call below, or those lookups would find
        // nothing.
        setContentView(R.layout.settings);

        //Set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Status bar colouring needs API 21; older versions keep the default bar.
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With the translucent flag cleared and system bar backgrounds drawn by the window,
            // setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        // From API 11 on, the action bar fades from the grey layered background to the accent one;
        // older versions just get the flat accent colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

            // Old background: the current grey colour with the actionbar_bottom drawable stacked
            // on top.
            ColorDrawable newColor = new ColorDrawable(currentColor);
            Drawable[] layers = new Drawable[2];
            layers[0] = newColor;
            layers[1] = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(layers);
            // The colour is switched only after the old layers are built, so the two backgrounds
            // differ only in their base colour.
            currentColor = Color.parseColor("#fffa5b02");

            newColor = new ColorDrawable(currentColor);
            layers = new Drawable[2];
            layers[0] = newColor;
            layers[1] = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable newBackground = new LayerDrawable(layers);

            // Below API 17 the drawable gets drawableCallback, which sets it on the action bar
            // again each time it invalidates; from API 17 on it is set on the bar directly.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                newBackground.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(newBackground);
            }

            // Cross-fades from oldBackground to newBackground; the same split by API level decides
            // how it reaches the action bar.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }

            // The fade runs for 20 milliseconds.
            td.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // Kept as the start point for any later transition.
            oldBackground = newBackground;

        } else {
            // Before API 11 there is no fade, only the flat accent colour.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fffa5b02")));
        }

        //App Name, Subscribe For Notifications
        RelativeLayout LayoutAppSubscribe = (RelativeLayout) findViewById(R.id.LayoutAppSubscribe);
        TextView txtAppNotiSubscribe = (TextView) findViewById(R.id.txtAppNotiSubscribe);
        TextView txtAppLoginName = (TextView) findViewById(R.id.txtAppLoginName);

        // An empty login table means no account: if skip records exist, the row shows the
        // trial-pending text and the subscribe row and its label are hidden; otherwise the login
        // screen is started. openlogin ends up true in both cases.
        mDbHelper2 = new LoginDBAdapter(Settings.this);
        mDbHelper2.Open();
        Cursor cursor22 = mDbHelper2.fetchalllogin();
        if (cursor22.getCount() == 0) {
            cursor22.close();
            mDbHelper2.close();

            myNewDBHelper = new NewLoginDBAdapter(this);
            myNewDBHelper.Open();
            Cursor cursorSkip = myNewDBHelper.fetchallSkipDetails();
            if (cursorSkip.getCount() != 0) {
                txtAppLoginName.setText(getResources().getString(R.string.Trial_License_Login_Pending));
                openlogin = true;
                LayoutAppSubscribe.setVisibility(View.GONE);
                txtAppNotiSubscribe.setVisibility(View.GONE);
            } else {
                Intent i = new Intent(this, login.class);
                startActivity(i);
                openlogin = true;
            }
            cursorSkip.close();
            myNewDBHelper.close();
        } else {
            // With a login row present, the row shows the stored Email_Id and openlogin becomes
            // false, so the account row takes the refresh path.
            String emailID = cursor22.getString(cursor22.getColumnIndex("Email_Id"));
            txtAppLoginName.setText(emailID);
            cursor22.close();
            mDbHelper2.close();
            openlogin = false;
        }

        //On Click Subscribe Notifications
        LayoutAppSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, NewsSubscribe.class);
                startActivity(intent);
            }
        });

        //Last Updated
        TextView txtApplastupdate = (TextView) findViewById(R.id.txtApplastupdate);

        // If the update table is empty, a default row is inserted whose last sync value is "-",
        // the marker the else branch below reads as never synced.
        UpdateDBAdapter databaseHelper = new UpdateDBAdapter(Settings.this);
        databaseHelper.Open();
        Cursor db1 = databaseHelper.fetchAllNotes();

        if (db1.getCount() == 0) {
            databaseHelper.insertdata("-", "1938", "290", "4134", "0", "0", "0", "252", "0");
            txtApplastupdate.setText(getResources().getString(R.string.Last_Updated_Not_Updated));
        } else {
            db1.moveToFirst();
            String lastupdatecode = db1.getString(db1.getColumnIndex("Last_sync_Date"));

            // trim lets a "-" stored with spaces around it still count as never synced.
            if (lastupdatecode.trim().equals("-")) {
                txtApplastupdate.setText(getResources().getString(R.string.Last_Updated_Not_Updated));
            } else {
                // The stored sync text is appended to the label exactly as stored, with no
                // reformatting.
                txtApplastupdate.setText(getResources().getString(R.string.Last_Updated) + lastupdatecode);
            }
        }
        db1.close();
        databaseHelper.close();

        //Promo or Trial Status
        TextView txtAppLoginProName = (TextView) findViewById(R.id.txtAppLoginProName);

        // The promo label has three states: a valid promo shows its end date, stored promos with
        // none valid show Expired, and no promo rows show Not Activated.
        PromoDBAdapter databaseHelper1 = new PromoDBAdapter(Settings.this);
        databaseHelper1.Open();
        // Shows the promo end date, read as month/day/year (as Promo stores it) and shown as
        // abbreviated month, day, year.
        if (databaseHelper1.ValidPromoAccount()) {
            Cursor db2 = databaseHelper1.ValidPromoAccountDetails();

            // Stored dates are read with the month/day/year pattern and shown with an abbreviated
            // month name, then day and year.
            SimpleDateFormat dateParser = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd, yyyy");

            String date_from = db2.getString(db2.getColumnIndex("Start_date"));
            Date endDate = null;

            try {
                // Start_date is parsed only as a check and the result is discarded; if it fails,
                // control jumps to the catch before Till_date is read.
                dateParser.parse(date_from);
                date_from = db2.getString(db2.getColumnIndex("Till_date"));
                endDate = dateParser.parse(date_from);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            String Res500 = dateFormatter.format(endDate);
            txtAppLoginProName.setText(getResources().getString(R.string.Activated_Expired_on) + Res500);
            db2.close();
        } else {
            // Reached when no promo is valid; any stored promo row at all means an earlier one has
            // run out.
            if (databaseHelper1.fetchAllPromos().getCount() != 0) {
                txtAppLoginProName.setText(getResources().getString(R.string.Expired));
            } else {
                txtAppLoginProName.setText(getResources().getString(R.string.Not_Activated));
            }
        }
        databaseHelper1.close();

        //Noti-button
        ToggleButton myButton = (ToggleButton) findViewById(R.id.notibutton);

        // This adapter stays open after onCreate because the toggle listener below uses it on
        // every change.
        final NewLoginDBAdapter mNotiDbHelper = new NewLoginDBAdapter(Settings.this);
        mNotiDbHelper.Open();
        final Cursor settingcursor = mNotiDbHelper.fetchallSettingsDetails();
        // The switch is on only when a settings row exists and its noti column equals "True"
        // exactly; a missing row counts as off.
        if (settingcursor.getCount() != 0) {
            String iscontacted = settingcursor.getString(settingcursor.getColumnIndex("noti"));
            if (iscontacted.equals("True")) {
                myButton.setChecked(true);
            } else {
                myButton.setChecked(false);
            }
        } else {
            myButton.setChecked(false);
        }

        // The listener is attached after the initial setChecked calls, so loading the stored state
        // does not write it back.
        myButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Row existence is checked again on each change, so the first toggle inserts the
                // row and later toggles update it.
                Cursor currentSettings = mNotiDbHelper.fetchallSettingsDetails();
                boolean hasRow = currentSettings.getCount() != 0;
                currentSettings.close();
                if (isChecked) {

                    if (hasRow) {
                        mNotiDbHelper.updateSettingsDetails("True", 1);
                    } else {
                        mNotiDbHelper.insertSettingsData("True", 1);
                    }
                } else {

                    if (hasRow) {
                        mNotiDbHelper.updateSettingsDetails("False", 1);
                    } else {
                        mNotiDbHelper.insertSettingsData("False", 1);
                    }
                }
            }
        });

        // Only the initial cursor is closed here; mNotiDbHelper stays open for the listener.
        settingcursor.close();
        //end noti-button
        RelativeLayout AppLoginLayout = (RelativeLayout) findViewById(R.id.AppLoginLayout);
        // Click path depends on openlogin: with no login, an existing profile opens the account
        // screen and a missing or empty profile opens email entry; with a login, checkDetails
        // decides between fetching details online and opening the account screen.
        AppLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openlogin) {
                    ProfileDBAdapter clsProfileDBAdapter = new ProfileDBAdapter(Settings.this);
                    clsProfileDBAdapter.Open();
                    Cursor cur = clsProfileDBAdapter.fetchallProfileDetails();
                    // A null cursor is treated like an empty profile and leads to email entry.
                    if (cur != null) {
                        if (cur.getCount() != 0) {
                            //Go To 'My Account' Screen
                            startActivity(new Intent(Settings.this, MyAccount.class));
                        } else {
                            startActivity(new Intent(Settings.this, EnterEmailScreen.class));
                        }
                    } else {
                        startActivity(new Intent(Settings.this, EnterEmailScreen.class));
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    clsProfileDBAdapter.close();
                } else {
                    // True only when a login exists but no profile does, so the details must be
                    // fetched first; frmPage MA goes along to GetInfo.
                    if (checkDetails()) {
                        //Show GetInfo Activity
                        if (isNetworkAvailable()) {
                            Intent details_refresh = new Intent(Settings.this, GetInfo.class);
                            details_refresh.putExtra("frmPage", "MA");
                            startActivity(details_refresh);
                        } else {
                            Toast.makeText(Settings.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //Show 'My Account' Activity
                        Intent i = new Intent(Settings.this, MyAccount.class);
                        startActivity(i);
                    }
                }
            }
        });

        //Font Size, Show Fonts Dialog
        //Set Font From Prefs
        final TextView txtAppFontSize = (TextView) findViewById(R.id.txtAppFontSize);
        // An unset key yields "L", so a first visit shows Large and preselects index 2.
        String fontPrefDef = loadSavedPreferences("fntsize");

        if (fontPrefDef.equals("S")) {
            txtAppFontSize.setText(getResources().getString(R.string.Small));
            chkitem = 0;
        } else if (fontPrefDef.equals("M")) {
            txtAppFontSize.setText(getResources().getString(R.string.Medium));
            chkitem = 1;
        } else if (fontPrefDef.equals("L")) {
            txtAppFontSize.setText(getResources().getString(R.string.Large));
            chkitem = 2;
        } else if (fontPrefDef.equals("X")) {
            txtAppFontSize.setText(getResources().getString(R.string.Extra_Large));
            chkitem = 3;
        }

        //On Click Font Size
        RelativeLayout LayoutAppFont = (RelativeLayout) findViewById(R.id.LayoutAppFont);
        LayoutAppFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alert = null;
                AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
                builder.setTitle(getResources().getString(R.string.Choose_Font_Size));
                // Picking an item maps its label back to a one-letter code by string comparison,
                // saves it and moves chkitem, so the dialog reopens on that item. For example,
                // choosing position 3 saves "X" and sets chkitem to 3.
                builder.setSingleChoiceItems(fonts_radio, chkitem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Article_font_size_setted_as) + fonts_radio[item] + ".", Toast.LENGTH_SHORT).show();

                        if (fonts_radio[item].equals(getResources().getString(R.string.Small))) {
                            savePreferences("fntsize", "S");
                            chkitem = 0;
                        } else if (fonts_radio[item].equals(getResources().getString(R.string.Medium))) {
                            savePreferences("fntsize", "M");
                            chkitem = 1;
                        } else if (fonts_radio[item].equals(getResources().getString(R.string.Large))) {
                            savePreferences("fntsize", "L");
                            chkitem = 2;
                        } else if (fonts_radio[item].equals(getResources().getString(R.string.Extra_Large))) {
                            savePreferences("fntsize", "X");
                            chkitem = 3;
                        }
                        // The label shows the chosen text even if no branch above matched it.
                        txtAppFontSize.setText(fonts_radio[item].toString());
                        // The dialog closes as soon as one choice is made; there is no confirm
                        // button.
                        dialog.dismiss();
                    }
                });
                alert = builder.create();
                alert.show();

            }
        });

        RelativeLayout LayoutAppUpdate = (RelativeLayout) findViewById(R.id.LayoutAppUpdate);
        LayoutAppUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connected network only a toast is shown and no thread starts.
                if (isNetworkAvailable()) {

                    // A dialog is created and shown only if none is up; a second tap while one
                    // shows starts another thread that shares the same dialog.
                    if (dialog1 == null) {
                        dialog1 = new ProgressDialog(Settings.this);

                        dialog1.setMessage(getResources().getString(R.string.checking_app_version));

                        dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog1.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        dialog1.show();
                    }

                    // The thread keeps its own reference so its finally block dismisses the dialog
                    // it started with, even after dialog1 changes.
                    final ProgressDialog progress = dialog1;
                    Thread td = new Thread() {
                        @Override
                        public void run() {
                            try {
                                super.run();

                                XMLParser parser = new XMLParser();
                                // Fetches the feed, parses it to a DOM, takes the first AppVersion
                                // element and reads its version-code child as an int. Any failure,
                                // such as no response, bad XML, a missing element or a non-numeric
                                // value, goes to the outer catch, which only prints, so no result
                                // dialog appears.
                                String xml = parser.getXmlFromUrl(URL); // getting XML

                                Document doc = parser.getDomElement(xml); // getting DOM element

                                NodeList nl2_2 = doc.getElementsByTagName(KEY_AppVersion);
                                Element eee = (Element) nl2_2.item(0);

                                final int versioncode = Integer.parseInt(parser.getValue(eee, KEY_VesrionCode));

                                try {
                                    // Reads the installed version code; if the lookup fails, crntv
                                    // keeps its earlier value.
                                    crntv = Settings.this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }

                                // The result dialogs are built on the UI thread, since this code
                                // runs on the worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            // A newer version is offered only when the installed
                                            // code is strictly lower: installed 5 against server 6
                                            // prompts, while 6 against 6 reports up to date.
                                            if (crntv < versioncode) {

                                                AlertDialog.Builder alertDialog;
                                                alertDialog = new AlertDialog.Builder(Settings.this);

                                                alertDialog.setTitle("");

                                                alertDialog.setMessage(getResources().getString(R.string.new_version_on_play_store_download));
                                                alertDialog.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // The positive button opens the app's store page as
                                                        // a browsable web link.
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_VIEW);
                                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                        final String url_str;
                                                        url_str = "https://play.google.com/store/apps/details?id=bramevel.parenting";
                                                        intent.setData(Uri.parse(url_str));
                                                        Settings.this.startActivity(intent);
                                                    }
                                                });

                                                alertDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                                alertDialog.show();


                                            } else {

                                                // The up-to-date dialog's OK handler does nothing
                                                // itself; pressing the button just closes the
                                                // dialog.
                                                new AlertDialog.Builder(Settings.this)
                                                        .setTitle("")
                                                        .setIcon(R.drawable.login_logo)
                                                        .setMessage(getResources().getString(R.string.app_uptodate_no_new_version))
                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                            }

                                        } catch (Exception e) {
                                        }
                                    }
                                });

                            } catch (Exception t) {

                                System.out.println("EXc=" + t);
                            } finally {

                                // Runs whether the check worked or not; dialog1 is cleared only if
                                // it still points to this thread's dialog, so the next tap creates
                                // a new one.
                                progress.dismiss();
                                if (dialog1 == progress) {
                                    dialog1 = null;
                                }
                            }
                        }
                    };
                    td.start();

                } else {
                    Toast.makeText(Settings.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });

        try {
            // The label shows the installed version name with spaces trimmed; if the lookup fails,
            // the label is left as the layout sets it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            String version = pInfo.versionName;
            TextView txtAppVersionName = (TextView) findViewById(R.id.txtAppVersionName);

            txtAppVersionName.setText(getResources().getString(R.string.Current_Version) + version.trim());

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        RelativeLayout LayoutAppContent = (RelativeLayout) findViewById(R.id.LayoutAppContent);
        LayoutAppContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the content sync screen.
                Intent i = new Intent(Settings.this, SyncActivity.class);
                startActivity(i);
            }
        });

        RelativeLayout AppLoginProLayout = (RelativeLayout) findViewById(R.id.AppLoginProLayout);
        AppLoginProLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promo screen, where the promo state shown on this row is managed.
                startActivity(new Intent(Settings.this, Promo.class));
            }
        });

        RelativeLayout LayoutAppRate = (RelativeLayout) findViewById(R.id.LayoutAppRate);

        //Market Link
        LayoutAppRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The store is opened through a market URI, and only when a network is connected.
                if (isNetworkAvailable()) {
                    String str = "market://details?id=bramevel.parenting";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                    startActivity(intent);
                } else {
                    Toast.makeText(Settings.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });

        RelativeLayout LayoutAppShare = (RelativeLayout) findViewById(R.id.LayoutAppShare);
        LayoutAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text with a subject through the system chooser.
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
                myIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
                myIntent.setType("text/plain");
                startActivity(Intent.createChooser(myIntent, "Share This"));
            }
        });

        RelativeLayout LayoutAppFeedback = (RelativeLayout) findViewById(R.id.LayoutAppFeedback);
        LayoutAppFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // The feedback screen gets its title through the "title" extra.
                    Bundle extras1 = new Bundle();
                    extras1.putString("title", "Send Feedback");
                    Intent i1 = new Intent(Settings.this, PostFeedback.class);
                    i1.putExtras(extras1);
                    startActivity(i1);
                } else {
                    Toast.makeText(Settings.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * commit writes to the default preferences file synchronously before returning.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "L" when the key was never saved.
     */
    private String loadSavedPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sharedPreferences.getString(key, "L");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home/up starts HomeFragment with FLAG_ACTIVITY_CLEAR_TOP, then finishes this screen
        // through the superclass back handling; the method returns false for every item.
        switch (item.getItemId()) {
            case android.R.id.home:

                Intent upIntent = new Intent(this, HomeFragment.class);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                super.onBackPressed();
                break;
        }
        return false;
    }

    //Back Button
    @Override
    public void onBackPressed() {

        // Back starts HomeFragment with FLAG_ACTIVITY_CLEAR_TOP, then lets the superclass finish
        // this screen.
        Intent upIntent = new Intent(this, HomeFragment.class);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(upIntent);
        super.onBackPressed();
    }

    /**
     * Used only below API 17: it makes the action bar redraw the fading drawable and runs the
     * drawable's scheduled steps on handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {

        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the drawable on the action bar again on each invalidation is what makes each
            // fade frame appear.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is an uptime-millisecond time, which is what postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Counts the active network only when it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo can return null when there is no network, so it is checked before
        // isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns true only when a login row exists and the profile table has no rows; with no login
     * it returns false without opening the profile store.
     */
    public boolean checkDetails() {
        LoginDBAdapter mDbHelper1 = new LoginDBAdapter(Settings.this);
        mDbHelper1.Open();
        Cursor cursor1 = mDbHelper1.fetchalllogin();

        boolean getInfo = false;

        if (cursor1.getCount() == 0) {

        } else {
            ProfileDBAdapter clsProfileDBAdapter = new ProfileDBAdapter(this);
            clsProfileDBAdapter.Open();
            Cursor cur = clsProfileDBAdapter.fetchallProfileDetails();
            if (cur.getCount() == 0) {
                getInfo = true;
            }
            cur.close();
            clsProfileDBAdapter.close();
        }
        cursor1.close();
        mDbHelper1.close();
        return getInfo;
    }
}
