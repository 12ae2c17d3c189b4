/*
 * Shows a length conversion screen as an activity built on MainActivity. onCreate records an
 * analytics screen view, marks drawer entry 2 and a notification menu entry as read, styles the
 * status bar and action bar, then inflates the conversion layout into the content frame. The
 * calculate button checks the entered value's range, then multiplies or divides it by 2.54
 * depending on the cm radio button, rounding with roundnum to four places. On API levels below 17
 * the action bar's grey-to-teal crossfade is driven through drawableCallback and handler. The
 * options menu opens the about, settings, feedback, rating and share screens.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class LengthConversion extends MainActivity
{
    FrameLayout frmlayout;
    /**
     * Root of the inflated conversion layout. Every widget is looked up inside it rather than
     * through the activity, because it is only attached to the content frame at the end of
     * onCreate.
     */
    View tempconvert;
    private Spinner spinner1;
    public static final String TAG = "LengthConversion";

    public static LengthConversion newInstance() {
        LengthConversion fragmentFirst = new LengthConversion();
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The application object must be an AppAnaylitics instance for this cast. The screen name
        // is set before the hit is sent so that the hit carries it.
        Tracker t = ((AppAnaylitics) this.getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName(getResources().getString(R.string.Length_Conversion_Calculator));

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        ListView l = (ListView) findViewById(R.id.left_drawer);
        // Checks position 2 of the left drawer list, the same index later passed to menuRun when
        // the drawer opens.
        l.setItemChecked(2, true);


        NotificationsInAppDBAdapter notificationsinappDBAdapter = new NotificationsInAppDBAdapter(this);
        // Open must come before the update and close follows it, so the adapter is held open only
        // for this one write of "1" against the "C11" entry.
        notificationsinappDBAdapter.Open();
        notificationsinappDBAdapter.updateNotificationMenuRead("C11","1");
        notificationsinappDBAdapter.close();

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Assigns the inherited mDrawerToggle; each time the drawer settles fully open it calls
        // menuRun with index 2, "MC" and false.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close)
        {
            /** Called when a drawer has settled in a completely open state */
            @Override
            public void onDrawerOpened(View drawerView) {
                menuRun(2, "MC", false);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // With the indicator disabled the toggle draws no drawer icon, and the home-as-up button
        // set below takes its place, handled as android.R.id.home in onOptionsItemSelected.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        mDrawerToggle.syncState();

        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Length_Calculator)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so it stays detached until addView at the end of onCreate.
        tempconvert = inflater.inflate(R.layout.lengthconversion, null, false);
        // On Lollipop and later the window must draw system bar backgrounds and must not be
        // translucent for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
        }

        if(android.os.Build.VERSION.SDK_INT >= 11)
        {
        // currentColor still holds its field initializer 0xFF666666 here, because field
        // initializers run before onCreate, so the starting layer is grey with the bottom line
        // image on top.
        ColorDrawable color1 = new ColorDrawable(currentColor);
        Drawable image1 = getResources().getDrawable(R.drawable.actionbar_bottom); //bottom line image
        oldBackground = new LayerDrawable(new Drawable[] { color1, image1 });

        // currentColor is switched to teal before the target layer is built, leaving it as the
        // colour the bar ends on.
        currentColor = Color.parseColor("#FF097679");
        ColorDrawable color2 = new ColorDrawable(currentColor);
        Drawable image2 = getResources().getDrawable(R.drawable.actionbar_bottom);  //bottom line image
        Drawable[] layers = new Drawable[2];
        layers[0] = color2;
        layers[1] = image2;
        LayerDrawable crossfader = new LayerDrawable(layers);

            // Below API 17 the layer is not set on the bar directly; drawableCallback's
            // invalidateDrawable pushes it onto the action bar whenever it redraws.
            if (Build.VERSION.SDK_INT < 17)
                crossfader.setCallback(drawableCallback);
            else
                getSupportActionBar().setBackgroundDrawable(crossfader);

        // Fades from the grey layer to the teal layer over 20 ms. On API 17 and later this
        // TransitionDrawable replaces crossfader as the bar background.
        TransitionDrawable crossFade = new TransitionDrawable(new Drawable[] { oldBackground, crossfader });
        if (Build.VERSION.SDK_INT < 17) crossFade.setCallback(drawableCallback);
        else getSupportActionBar().setBackgroundDrawable(crossFade);
        crossFade.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Keeping crossfader as oldBackground means any later transition would start from teal
        // rather than grey.
        oldBackground = crossfader;
        }

        else {
            // Below API 11 the bar gets only the flat teal colour, with no bottom line image and
            // no fade.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));
        }

        RadioButton rbcm = (RadioButton) tempconvert.findViewById(R.id.radioCm);
        RadioButton rbinch = (RadioButton) tempconvert.findViewById(R.id.radioInch);

        final EditText txt_query = (EditText) tempconvert.findViewById(R.id.txt_query);
        final TextView tempresult = (TextView) tempconvert.findViewById(R.id.tempresult);
        spinner1 = (Spinner) tempconvert.findViewById(R.id.spinner1);
        List<String> list = new ArrayList<String>();
        // The spinner entries are "cm" then "Inch"; reset returns it to index 0.
        list.add("cm");
        list.add("Inch");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);

        Button btn = (Button) tempconvert.findViewById(R.id.btncalctemp);
        Button btnreset = (Button) tempconvert.findViewById(R.id.btnreset);
        btnreset.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Reset clears both the input and the result, and restores the cm radio button as
                // the checked one.
                txt_query.setText("");
                spinner1.setSelection(0);
                tempresult.setText("");
                rbcm.setChecked(true);
                rbinch.setChecked(false);

            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // matches("") is true only for an empty string. Whitespace-only text passes this
                // check and then fails to parse, which sends it to the range toast below.
                if (!txt_query.getText().toString().matches(""))
                {
                    // The accepted range is 0.1 to 9999.9999 inclusive. This bound is checked on
                    // the double parse, as is the conversion below. Anything that cannot be parsed
                    // or lies outside the range shows the toast instead of a result.
                    double entered;
                    try {
                        entered = Double.parseDouble(txt_query.getText().toString());
                    } catch (NumberFormatException e) {
                        // NaN fails both comparisons below, so unparsable text takes the toast
                        // branch.
                        entered = Double.NaN;
                    }
                    if((entered >= 0.1) && (entered <= 9999.9999))
                    {
                        double result;
                        // Parsing again here cannot throw, because the range check has already
                        // passed on the same text.
                        double txtquery = Double.parseDouble(txt_query.getText().toString());
                        double temp = Double.parseDouble(txt_query.getText().toString());

                        // When the cm radio button is not checked, the value is divided by 2.54
                        // and shown between the cm and Inch labels; for example 10 shows 10.0 and
                        // roundnum(3.93700787…, 4) = 3.937. Both branches first hide the soft
                        // keyboard using the field's window token.
                        if(!rbcm.isChecked())
                        {

                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(txt_query.getWindowToken(), 0);
                            result = txtquery ;
                            tempresult.setText(String.valueOf(result) + getResources().getString(R.string.cm) + String.valueOf(roundnum(temp / 2.54, 4))+ getResources().getString(R.string.Inch));

                        }
                        else
                        {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(txt_query.getWindowToken(), 0);
                            result = txtquery;
                            // When the cm radio button is checked, the value is multiplied by 2.54
                            // and shown between the Inc and c labels; for example 10 shows 10.0
                            // and 25.4.
                            tempresult.setText(String.valueOf(result) + getResources().getString(R.string.Inc) + String.valueOf(roundnum(temp * 2.54, 4))+ getResources().getString(R.string.c));
                        }
                    }
                    else
                    {
                        Toast toast = Toast.makeText(LengthConversion.this, getResources().getString(R.string.Enter_Valid_Value_maximum_Upto_9999), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }

                else
                {
                    Toast toast = Toast.makeText(LengthConversion.this, getResources().getString(R.string.Please_Enter_Length_Value), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            }

        });

        frmlayout = (FrameLayout) findViewById(R.id.content);
        // Index 0 places the conversion view beneath any children the content frame already holds.
        frmlayout.addView(tempconvert, 0);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Hide the search item when opened from search
        Bundle b = getIntent().getExtras();
        // menuSearch is inherited and is hidden only when the launching intent carries a "frmsrch"
        // extra equal to "y". No extras, or no such key, leave it visible, and returning true lets
        // the menu be shown.
        if (b != null) {
            String frmsrch = b.getString("frmsrch");
            if (frmsrch != null) {
                if (frmsrch.equals("y")) {
                    menuSearch.setVisible(false);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle presses on the action bar items
        switch (menuItem.getItemId()) {
            case R.id.action_about:
                Intent about = new Intent(LengthConversion.this, About.class);
                startActivity(about);
                break;
            case android.R.id.home:
                // Home calls the superclass back handling, the same path the onBackPressed
                // override below delegates to.
                super.onBackPressed();
                break;
            case R.id.action_settings:
                Intent settings = new Intent(this, Settings.class);
                startActivity(settings);
                break;
            case R.id.action_send_feedback:

                // Offers a chooser of apps that accept the text/email type, prefilled with
                // recipient and subject and an empty body.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/email");
                send.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
                send.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Little Steps - Parenting Android App");
                send.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(send, "Send Feedback:"));
                break;
            case R.id.action_rate:
                // The store page opens only when isNetworkAvailable reports a connected network;
                // otherwise a short toast is shown.
                if (isNetworkAvailable()) {
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.parenting"));
                    startActivity(rate);
                } else {
                    Toast.makeText(LengthConversion.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share This"));
                break;
            default:
                break;
        }

        // Returns false for every item, including those handled above.
        return (false);
    }

    /**
     * Activities are constructed on the main thread, so this handler posts drawable animation
     * steps scheduled through drawableCallback onto the UI thread.
     */
    private final Handler handler = new Handler();

    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Only attached below API 17, where setCallback routes the layer and crossfade redraws and
     * animation scheduling here.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            LengthConversion.this.getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawables pass when in uptime milliseconds, the same clock postAtTime expects, so
            // the frame runs at the time the drawable asked for.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network that is connected counts as available.
        return networkInfo != null && networkInfo.isConnected();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Scales by 10 to the power Rpl, rounds to the nearest whole number with Math.round (halves
     * round up), then scales back. For example, 3.93700787 with Rpl 4 becomes 39370.0787, rounds
     * to 39370, and returns 3.937.
     */
    public double roundnum(double Rval, int Rpl) {
        double p = (double)Math.pow(10,Rpl);
        Rval = Rval * p;
        double tmp = Math.round(Rval);
        return (double)tmp/p;
    }
}
