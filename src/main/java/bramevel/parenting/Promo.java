/*
 * Shows the state of a promo licence kept in a local SQLite table and lets the user activate or
 * renew it against a remote service. onCreate first installs the bundled database through
 * PromoDBManager. It then asks PromoDBAdapter whether any row's till date is today or later, and
 * picks one of three views: current licence details, expired licence details with a renew button,
 * or the key entry panel. Activation sends the request and parses the XML reply on a worker
 * thread, then hops back to the UI thread to insert or update the row for that key and show the
 * outcome. The progress dialog is shared between the click handler and the worker through the
 * dialog1 field.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Promo extends AppCompatActivity {
    /**
     * Builds a fresh Settings object on each call and touches no state of this activity.
     */
    public static Settings newInstance() {
        Settings fragment = new Settings();
        return fragment;
    }

    /**
     * Holds the action-bar layer currently shown, used as the start of the colour transition and
     * replaced by the end layer once the transition has started.
     */
    private Drawable oldBackground = null;
    /**
     * Opaque grey in ARGB form at first; onCreate switches it to the blue used for the new
     * action-bar background.
     */
    private  int currentColor = 0xFF666666;

    /**
     * Created when the activity is constructed on the main thread, so drawable animation steps
     * posted through drawableCallback run there too.
     */
    private final Handler handler = new Handler();
    // XML node keys
    static final String KEY_Upgrade = "Upgrade"; // parent node
    /**
     * Child tags read from the first Upgrade element of the server reply; the spelling must match
     * the reply's tags exactly, since the values are looked up by these strings.
     */
    static final String KEY_Sucess = "Sucess";
    static final String KEY_Validity = "Validity";
    public static final String TAG = "Promo";
    // API to get xml parsed Data
    static final String URL = "http://www.activation-service.example/Mobile_App_Activation/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // [START screen_view_hit]
        AppAnaylitics application = (AppAnaylitics) getApplication(); // Get tracker.
        // Sends one screen-view hit for this screen to the app tracker, before the layout is set.
        Tracker t = application.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.App_Upgrade_Screen));
        t.send(new HitBuilders.AppViewBuilder().build());

        // [END screen_view_hit]
        this.getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.App_Upgrade)));
        // Enabling home-as-up makes the icon deliver android.R.id.home, which
        // onOptionsItemSelected handles.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setIcon(R.drawable.ic_launcher);
        setContentView(R.layout.promo);
        // On Lollipop and later the status bar colour only takes effect when the window draws
        // system bar backgrounds and translucent status is cleared, so both flags are changed
        // before setting it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
        }

        if (Build.VERSION.SDK_INT >= 11) {
            // only for Honeycomb and newer versions
            // Change the action bar color using a TransitionDrawable
            // Create an array of the start and end color drawables
            // that we'll use for the transition

            ColorDrawable colorDrawable = new ColorDrawable(currentColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            // The bottom drawable is layered over the solid colour, so the bar keeps its bottom
            // edge while only the colour underneath changes.
            LayerDrawable ld = new LayerDrawable( new Drawable[]{colorDrawable, bottomDrawable});

            oldBackground = ld;

            currentColor = Color.parseColor("#FF3F9FE0");

            ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
            Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld2 = new LayerDrawable( new Drawable[]{colorDrawable2, bottomDrawable2});

            // Below API 17 the drawable is not set directly; its callback's invalidateDrawable
            // puts it on the action bar each time it redraws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ld2.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(ld2);
            }

            TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    oldBackground, ld2 });
            // workaround for broken ActionBarContainer drawable handling on
            // pre-API 17 builds

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }

            // Fades from the grey layer to the blue layer over 20 milliseconds.
            td.startTransition(20);

            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            // After the transition starts, the blue layer becomes oldBackground, so any later
            // transition would start from it.
            oldBackground = ld2;
        } else {
            // default ActionBar background just for pre-Honeycomb
            // phones and tablets.
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF3F9FE0")));
        }

        // The asset copy must happen before PromoDBAdapter opens the same file; otherwise the
        // adapter's helper would create an empty promo.db, because its onCreate builds no table.
        PromoDBManager myDbHelper = new PromoDBManager(this);

        try {
            myDbHelper.createDataBase();

        } catch (IOException ioe) {

            // A failed copy becomes an Error, ending onCreate instead of carrying on without the
            // promo table.
            throw new Error("Unable to create database");

        }

        // Closes only this helper; the adapter below opens its own connection.
        myDbHelper.close();
        final RelativeLayout ActivatePanel = (RelativeLayout) findViewById(R.id.ActivatePanel);

        final RelativeLayout InfoPanel = (RelativeLayout) findViewById(R.id.InfoPanel);

        final TextView tvLicenseStatus = (TextView) findViewById(R.id.licenstatus);
        final TextView tvLicenseStartDate = (TextView) findViewById(R.id.licenstdate);
        final TextView tvLicenseTillDate = (TextView) findViewById(R.id.licentilldate);
        final Button btnActivate = (Button) findViewById(R.id.btnActivate);
        final Button btnReActivate = (Button) findViewById(R.id.btnReActivate);
        final Button btnCancel = (Button) findViewById(R.id.btnCancel);

        PromoDBAdapter mDbAdapter = new PromoDBAdapter(this);
        mDbAdapter.Open();
        // True when at least one row's till date is today or later; the same rows, ordered by
        // till_date text descending, are then read for display.
        if (mDbAdapter.ValidPromoAccount()) {
            ActivatePanel.setVisibility(View.GONE);
            InfoPanel.setVisibility(View.VISIBLE);

            Date Startdate =null, Tilldate=null;
            // dates are stored as MM/dd/yyyy
            SimpleDateFormat dbformat = new SimpleDateFormat("MM/dd/yyyy");
            // Turns the stored month/day/year text into a short month name, two-digit day and
            // four-digit year, in the default locale.
            SimpleDateFormat displayformat = new SimpleDateFormat("MMM dd, yyyy");

            Cursor  cursor;
            // The adapter has already moved this cursor to its first row, so the columns can be
            // read straight away.
            cursor = mDbAdapter.ValidPromoAccountDetails();

            try {
                Startdate = dbformat.parse(cursor.getString(cursor.getColumnIndex(PromoDBAdapter.Col_Start_Date)));
                Tilldate = dbformat.parse(cursor.getString(cursor.getColumnIndex(PromoDBAdapter.Col_Till_date)));
            } catch(ParseException e) {
                e.printStackTrace();
            }

            String StartDtString = displayformat.format(Startdate);
            String TillDtString = displayformat.format(Tilldate);

            tvLicenseStatus.setText(getResources().getString(R.string.Activated));
            tvLicenseStartDate.setText(StartDtString);
            tvLicenseTillDate.setText(TillDtString);

            cursor.close();
        }
        else {

            // No current licence: any stored row means one has lapsed, and the view shows the
            // first row, ordered by the till_date text ascending.
            Cursor cursor = mDbAdapter.fetchAllPromos();
            if ((cursor.getCount() != 0)) {
                ActivatePanel.setVisibility(View.GONE);

                InfoPanel.setVisibility(View.VISIBLE);

                Date Startdate =null, Tilldate=null;
                // dates are stored as MM/dd/yyyy
                SimpleDateFormat dbformat = new SimpleDateFormat("MM/dd/yyyy");
                SimpleDateFormat displayformat = new SimpleDateFormat("MMM dd, yyyy");

                // fetchAllPromos leaves the cursor before the first row, so it must be moved
                // before any column is read.
                cursor.moveToFirst();
                try {
                    Startdate = dbformat.parse(cursor.getString(cursor.getColumnIndex(PromoDBAdapter.Col_Start_Date)));
                    Tilldate = dbformat.parse(cursor.getString(cursor.getColumnIndex(PromoDBAdapter.Col_Till_date)));
                } catch(ParseException e) {
                    e.printStackTrace();
                }
                String StartDtString = displayformat.format(Startdate);
                String TillDtString = displayformat.format(Tilldate);

                cursor.moveToFirst();
                tvLicenseStatus.setText(getResources().getString(R.string.Expired));
                tvLicenseStartDate.setText(StartDtString);
                tvLicenseTillDate.setText(TillDtString);
                // The same button that reopens the key panel is relabelled for renewal in the
                // expired case.
                btnReActivate.setText(getResources().getString(R.string.Renew_your_account));

            }
            else {
                // An empty table means no licence was ever stored, so only the key entry panel is
                // shown.
                ActivatePanel.setVisibility(View.VISIBLE);
                InfoPanel.setVisibility(View.GONE);
            }
        }

        final MaskedEditText promoKey = (MaskedEditText) findViewById(R.id.promoKey);

        // The key panel only reopens when a network is up; Cancel is revealed so the user can
        // return to the info panel without activating.
        btnReActivate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (Promo.this.isNetworkAvailable()) {
                    ActivatePanel.setVisibility(View.VISIBLE);
                    InfoPanel.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.VISIBLE);

                }
                else {
                    Toast.makeText(Promo.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Undoes what the reactivate button did, including hiding itself again.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivatePanel.setVisibility(View.GONE);
                InfoPanel.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);

            }

        });

        btnActivate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // Only text of exactly 19 characters is sent; any other length shows the Enter
                    // valid key toast and no request is made.
                    if (promoKey.getText().length() == 19) {

                        // The null check prevents a second dialog if the button is pressed again
                        // before the worker finishes; the worker's finally block resets dialog1 to
                        // null.
                        if (dialog1 == null) {
                            dialog1 = ProgressDialog.show(Promo.this, getResources().getString(R.string.PLEASE_WAIT), getResources().getString(R.string.Validating_your_licence_details), true);
                        }
                        // The network request and XML parsing run on this thread; only database
                        // writes and dialogs go through runOnUiThread.
                        new Thread() {
                            public void run() {
                                try {
                                    super.run();

                                    String sucess;
                                    String vailidty;
                                    // ANDROID_ID is sent so the server can tell which device asked
                                    // to activate the key.
                                    final String UniqueID = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);


                                    final String versionRelease = Build.VERSION.RELEASE;

                                    int sdkVersion = android.os.Build.VERSION.SDK_INT;

                                    XMLParser parser = new XMLParser();
                                    // Each query value is URL-encoded: the key as typed, a fixed
                                    // app name, the SDK level, the device id, the name from
                                    // getDeviceName, the OS release and the address from
                                    // getIPAddress, trimmed.
                                    String xml = parser.getXmlFromUrl(URL + "?key=" + java.net.URLEncoder.encode(promoKey.getText().toString()) + "&appname=Bramevel&devos=" + java.net.URLEncoder.encode(String.valueOf(sdkVersion)) + "&UniqueID=" + java.net.URLEncoder.encode(UniqueID) + "&model=" + java.net.URLEncoder.encode(getDeviceName()) + "&osversion=" + java.net.URLEncoder.encode(versionRelease) + "&reqip=" + java.net.URLEncoder.encode(getIPAddress().trim())); // getting XML from URL
                                    Document doc = parser.getDomElement(xml); // getting DOM element

                                    NodeList nl = doc.getElementsByTagName(KEY_Upgrade);

                                    // Only the first Upgrade element of the reply is read.
                                    Element e = (Element) nl.item(0);

                                    sucess = parser.getValue(e, KEY_Sucess);
                                    vailidty = parser.getValue(e, KEY_Validity);
                                    runOnUiThread(new Runnable() {
                                        public void run() {

                                            // Only the exact text True counts as success; any
                                            // other value, including other casing, shows the
                                            // expired or contact message.
                                            if (sucess.equals("True")) {
                                                SimpleDateFormat date_format = new SimpleDateFormat("MM/dd/yyyy");
                                                // Today's date is written as MM/dd/yyyy, the format
                                                // that onCreate parses and that ValidPromoAccount's
                                                // substr positions expect.
                                                String sTodayDt = date_format.format(Calendar.getInstance().getTime()); // get today date

                                                PromoDBAdapter mDbAdapter = new PromoDBAdapter(Promo.this);
                                                mDbAdapter = mDbAdapter.Open();
                                                Cursor cursor = mDbAdapter.fetchPromoByKey(promoKey.getText().toString());
                                                // A key already stored gets its row updated with the
                                                // new start date and validity instead of gaining a
                                                // duplicate row; fetchPromoByKey has already moved
                                                // the cursor to the first row, so PKId can be read
                                                // directly.
                                                if (cursor.getCount() == 0) {
                                                    // The validity text is stored as received, so it is
                                                    // later read as MM/dd/yyyy by both the display code
                                                    // and ValidPromoAccount.
                                                    mDbAdapter.insertPromo(promoKey.getText().toString(), sTodayDt, vailidty);
                                                }
                                                else {
                                                    mDbAdapter.updatePromo(cursor.getString(cursor.getColumnIndex(PromoDBAdapter.PKId)),promoKey.getText().toString(), sTodayDt, vailidty);
                                                }

                                                mDbAdapter.close();

                                                new AlertDialog.Builder(Promo.this)
                                                        .setTitle(getResources().getString(R.string.Pediatric_Oncall))
                                                        .setMessage(getResources().getString(R.string.Licence_Activated_Sucessfully))
                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Confirming the success dialog opens the Settings
                                                                // activity.
                                                                Intent intent = new Intent(Promo.this, Settings.class);
                                                                startActivity(intent);
                                                            }
                                                        })
                                                        .show();

                                            }
                                            else {
                                                new AlertDialog.Builder(Promo.this)
                                                        .setTitle(getResources().getString(R.string.Pediatric_Oncall))
                                                        .setMessage(getResources().getString(R.string.licence_expired_contact_us))
                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();

                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // Network and parsing exceptions are only printed; the user
                                    // sees the progress dialog close with no result dialog.
                                    System.out.println("EXc=" + e);
                                } finally {
                                    // This runs on the worker thread once runOnUiThread has only
                                    // queued the result, so the progress dialog can close before
                                    // the result dialog appears.
                                    dialog1.dismiss();
                                    dialog1 = null;
                                }
                            }
                        }.start();
                    }
                    else {
                        Toast.makeText(Promo.this, getResources().getString(R.string.Enter_valid_key), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(Promo.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                }
            }

        });




    }

    /**
     * Used below API 17: invalidateDrawable puts the redrawn drawable back on the action bar, and
     * scheduling routes the drawable's animation steps through handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            Promo.this.getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawables pass an uptimeMillis-based time, which matches the time base postAtTime
            // expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Written on the UI thread by the click handler and cleared in the worker thread's finally
     * block.
     */
    ProgressDialog dialog1 = null;


    /**
     * Avoids repeating the maker: with manufacturer M and model "M X1" the result is "M X1"; with
     * model "X1" it is "M X1". The prefix check is case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * The inner break only ends the current interface's address loop; the outer loop keeps going,
     * so ip ends as the first non-loopback address of the last interface that has one. It stays
     * empty when there is none or when listing throws SocketException.
     */
    public String getIPAddress() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (enumNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterfaces
                        .nextElement();
                Enumeration<InetAddress> enumInetAddress = networkInterface
                        .getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddress.nextElement();
                    if (inetAddress.isLoopbackAddress()) {
                        continue;
                    }
                    ip = inetAddress.getHostAddress();
                    break;
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }


    /**
     * True only when an active network exists and reports itself connected; reading it needs the
     * network-state permission.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Home opens Settings and then finishes through the default back handling; false is returned
     * for every item, home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // app icon in action bar clicked; go home

                Intent intent = new Intent(this, Settings.class);
                startActivity(intent);
                super.onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always opens Settings before the default behaviour finishes this activity.
        Intent intent = new Intent(this, Settings.class);
        startActivity(intent);
        super.onBackPressed();
    }

}
