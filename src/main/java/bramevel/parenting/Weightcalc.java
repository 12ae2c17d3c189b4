/*
 * Shows a child weight-for-age calculator inside the app's drawer screen: onCreate reports a
 * screen view, marks the drawer entry, styles the action bar and status bar, inflates the form
 * into the content frame and wires its two buttons. The Enter handler validates age and weight,
 * converts age to months, reads a percentile row for the chosen sex through MedicalCalcDBAdapter
 * and writes which centile band the weight falls in. Reset restores empty fields and default
 * selections. The options menu opens settings, about, feedback, rating and sharing, and
 * drawableCallback lets the action-bar colour transition animate on older platforms.
 */
package bramevel.parenting;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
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

/**
 * Reuses the drawer, action bar and menu fields of MainActivity, so the views and items looked up
 * here must already exist once the superclass callbacks have run, or the lookups return null.
 */
public class Weightcalc extends MainActivity  {
    public static final String TAG ="Weightcalc";
    /**
     * Frame from the activity layout that receives rootView at index 0 at the end of onCreate.
     */
    FrameLayout content;
    /**
     * Calculator form inflated from R.layout.weightcalc; its inner views are found through it, not
     * through the activity.
     */
    View rootView;
    /**
     * Filled with fixed two-entry lists; Reset sets both back to their first entry.
     */
    private Spinner spinner1, spinner2;
    /**
     * Runs drawable animation steps that drawableCallback posts.
     */
    private final Handler handler = new Handler();
    /**
     * Background the action-bar transition starts from; after onCreate it holds the new layered
     * background.
     */
    private Drawable oldBackground = null;
    /**
     * Starts as opaque grey for the starting layer and is replaced by the new action-bar colour
     * before the target layer is built.
     */
    private int currentColor = 0xFF666666;


    /**
     * Builds the activity with its plain constructor; the instance is not started by the
     * framework, so its lifecycle methods such as onCreate do not run.
     */
    public static Weightcalc newInstance() {
        Weightcalc f = new Weightcalc();
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the later findViewById and getSupportActionBar calls rely on the window
        // the superclass sets up.
        super.onCreate(savedInstanceState);

        // Records one app-view hit under the localized calculator title; the cast requires the
        // Application object to be an AppAnaylitics.
        Tracker t = ((AppAnaylitics) getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.Weight_Calculator));
        t.send(new HitBuilders.AppViewBuilder().build());

        ListView lv = (ListView) findViewById(R.id.left_drawer);
        // Highlights drawer row 2 as the current screen.
        lv.setItemChecked(2, true);


        // The notifications adapter is opened only for this one update and closed straight after.
        NotificationsInAppDBAdapter NistAdapter = new NotificationsInAppDBAdapter(this);
        NistAdapter.Open();
        NistAdapter.updateNotificationMenuRead("C2", "1");
        NistAdapter.close();

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                // Each time the drawer finishes opening, menuRun is called with this screen's
                // drawer position 2.
                menuRun(2, "MC", false);
            }



        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // With the indicator off, the home button shows as Up, and onOptionsItemSelected treats it
        // as back.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();

        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Weight_Calculator)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent so it can be added to the content frame by hand at the end of
        // onCreate.
        rootView = inflater.inflate(R.layout.weightcalc, null, false);


        // Above API 19 the window draws the system bar background itself, so the translucent flag
        // is cleared and the status bar gets the calculator colour.
        if (Build.VERSION.SDK_INT > 19) {

            Window window = Weightcalc.this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));

        }
        // Builds a two-layer old background (grey plus the bottom drawable) and a new one in the
        // calculator colour, then cross-fades between them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ColorDrawable colorDrawable = new ColorDrawable(currentColor);
            Drawable bd = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bd });

            // currentColor now holds the target colour, so the next ColorDrawable becomes the new
            // top layer.
            currentColor= Color.parseColor("#FF097679");

            ColorDrawable colorDrawableNew = new ColorDrawable(currentColor);
            Drawable bdNew = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawableNew, bdNew });

            // Below API 17 nothing is set here; the callback pushes each invalidated frame to the
            // action bar instead.
            if (Build.VERSION.SDK_INT < 17) {
                ld.setCallback(drawableCallback);
            }
            else{
                getSupportActionBar().setBackgroundDrawable(ld);
            }
            TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
            // before API 17 the action bar background is updated through the drawable callback
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            }
            else{
                getSupportActionBar().setBackgroundDrawable(td);
            }

            // The cross-fade from the grey layer to the new one lasts 20 milliseconds.
            td.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(true);


            // Keeps the final layered drawable as the starting point of any later transition.
            oldBackground = ld;
        }
        else{
            //SDK is < 3.0 (Honeycomb) so just set the background
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));
        }

        // Looked up in rootView because the form is not yet attached to the activity's view tree.
        final EditText txt_ageinyrmon =  (EditText) rootView.findViewById(R.id.txt_ageinyrmon);
        final EditText txt_nawt =  (EditText) rootView.findViewById(R.id.txt_nawt);
        final TextView weightresult = (TextView) rootView.findViewById(R.id.weightresult);

        // Index 0 of each list is the default that Reset restores.
        spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);

        // Spinner Drop down elements
        List<String> list = new ArrayList<String>();
        list.add("Month");
        list.add("Years");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner1.setAdapter(dataAdapter);

        spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);

        // Spinner Drop down elements
        List<String> list2 = new ArrayList<String>();
        list2.add("Boy");
        list2.add("Girl");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list2);

        // Drop down layout style - list view with radio button
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner2.setAdapter(dataAdapter2);

        final RadioButton radioMonth = (RadioButton) rootView.findViewById(R.id.radioMonth);
        final RadioButton radioYear = (RadioButton) rootView.findViewById(R.id.radioYear);
        final RadioButton radioMale = (RadioButton) rootView.findViewById(R.id.radioMale);
        final RadioButton radioFemale = (RadioButton) rootView.findViewById(R.id.radioFemale);
        Button btnenter = (Button) rootView.findViewById(R.id.btnenter);
        Button btnreset = (Button) rootView.findViewById(R.id.btnreset);

        // Reset restores the empty form: month and male radios checked, spinners at index 0,
        // result cleared.
        btnreset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                txt_ageinyrmon.setText("");
                txt_nawt.setText("");
                weightresult.setText("");
                spinner1.setSelection(0);
                spinner2.setSelection(0);
                radioMonth.setChecked(true);
                radioYear.setChecked(false);
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
            }
        });

        // Validates age, then weight, stopping at the first failure with a centred short toast;
        // only when both pass does it query the growth table and write the result.
        btnenter.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Becomes true only when age is non-empty, numeric and in range; otherwise the
                // weight checks are skipped entirely.
                boolean chkage = false;
                if(!txt_ageinyrmon.getText().toString().matches("")){
                    // Accepts digits with an optional decimal part, such as 12, 12. or 12.5, or a
                    // leading point such as .5; signs, exponents and commas fail, so negative text
                    // never reaches parsing.
                    if(txt_ageinyrmon.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+")){
                        // Year mode (month radio not checked) allows 0 to 20 inclusive; month mode
                        // allows 0 to 240, the same span in months.
                        if(!radioMonth.isChecked()){
                            if(Double.parseDouble(txt_ageinyrmon.getText().toString()) >= 0 && Double.parseDouble(txt_ageinyrmon.getText().toString()) <= 20){
                                chkage = true;
                            }else {
                                Toast toast = Toast.makeText(Weightcalc.this, getResources().getString(R.string.Enter_Age_Between_0_20_Years), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }else{
                            if(Double.parseDouble(txt_ageinyrmon.getText().toString()) >= 0 && Double.parseDouble(txt_ageinyrmon.getText().toString()) <= 240){
                                chkage = true;
                            }else {
                                Toast toast = Toast.makeText(Weightcalc.this, getResources().getString(R.string.Enter_Age_Between_0_240_Months), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }

                    }else{
                        Toast toast = Toast.makeText(Weightcalc.this, getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }else{
                    Toast toast = Toast.makeText(Weightcalc.this, getResources().getString(R.string.Please_Enter_Age), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                if(chkage == true){
                    if(!txt_nawt.getText().toString().matches("")){
                        if(txt_nawt.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+")){
                            // Weight is accepted from 0 to 700 inclusive; the keyboard is hidden
                            // only once both inputs are valid.
                            if(Double.parseDouble(txt_nawt.getText().toString()) >= 0 && Double.parseDouble(txt_nawt.getText().toString()) <= 700 ){
                                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(txt_nawt.getWindowToken(),0);

                                // Sex code passed to the growth queries: m when the male radio is
                                // checked, otherwise f.
                                String getgen = "m";

                                if(radioMale.isChecked()){
                                    getgen = "m";
                                }else{
                                    getgen = "f";
                                }

                                MedicalCalcDBAdapter cdba = new MedicalCalcDBAdapter(Weightcalc.this);
                                cdba.Open();
                                // The lowest and highest ages stored for the WT measure are read
                                // from columns 0 and 1 of this cursor.
                                Cursor mCursor = cdba.fetchgrowthMinMAx("WT");
                                Double Min = mCursor.getDouble(0);
                                Double Max = mCursor.getDouble(1);


                                // Example: 2 in year mode becomes 24.0 months; 18 in month mode
                                // stays 18.0.
                                Double age = Double.parseDouble(txt_ageinyrmon.getText().toString());

                                // the growth table is keyed by months
                                if(!radioMonth.isChecked()){
                                    age = age * 12;
                                }

                                Cursor Graphcurser;
                                // An age equal to the stored minimum or maximum uses the
                                // single-age query; any other age passes age and age+1 as bounds,
                                // so 24.0 sends the strings 24.0 and 25.0.
                                if(age.equals(Min) || age.equals(Max)){
                                    Graphcurser = cdba.fetchgrowth1("WT", String.valueOf(age), getgen);
                                }else{
                                    // An age of 240.0 that is not the stored maximum is moved to
                                    // 239.5, giving bounds 239.5 and 240.5.
                                    if(age == 240.0){
                                        age = 239.5;
                                    }
                                    Graphcurser = cdba.fetchgrowth("WT", String.valueOf(age), String.valueOf(age+1), getgen);

                                }

                                // Each centile column is read as text, trimmed and parsed; a value
                                // that is not a number throws NumberFormatException.
                                double getwt = Double.parseDouble(txt_nawt.getText().toString());

                                double p3val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p3")).trim());
                                double p5val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p5")).trim());
                                double p10val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p10")).trim());
                                double p25val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p25")).trim());
                                double p50val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p50")).trim());
                                double p75val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p75")).trim());
                                double p90val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p90")).trim());
                                double p95val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p95")).trim());
                                double p97val = Double.parseDouble(Graphcurser.getString(Graphcurser.getColumnIndex("p97")).trim());

                                // A weight below p3 or above p97 gets the below- or above-normal
                                // message; a weight exactly equal to p3 or p97 goes to the band
                                // checks instead.
                                if((p3val > getwt) || (p97val < getwt)){

                                    if(p3val > getwt){
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_less_than_normal));
                                    }else{
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_higher_than_normal));
                                    }
                                }else{
                                    // Each band runs from its centile up to, not including, the
                                    // next, so a weight exactly on p5 is in the 5th centile band.
                                    if (p3val <= getwt && p5val > getwt) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_3rd_centile));
                                    }

                                    // The checks run in sequence and each match overwrites the
                                    // text; with centiles in ascending order at most one band
                                    // matches.
                                    if (p5val <= getwt && p10val > getwt) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_5th_centile));
                                    }

                                    if (p10val <= getwt && p25val > getwt) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_10th_centile));
                                    }

                                    if (p25val <= getwt && p50val > getwt) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_25th_centile));
                                    }

                                    if (p50val <= getwt && p75val > getwt) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_50th_centile));
                                    }


                                    if (p75val <= getwt && p90val > getwt) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_75th_centile));
                                    }

                                    if (p90val <= getwt && p95val > getwt) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_90th_centile));
                                    }

                                    if (p95val <= getwt && p97val > getwt) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_95th_centile));
                                    }

                                    // A weight exactly equal to p97 lands here, since heavier
                                    // weights were caught above; with p3 of 10 and p97 of 16, a
                                    // weight of 16 reports the 97th centile.
                                    if ((p97val <= getwt)) {
                                        weightresult.setText(getResources().getString(R.string.The_normal_Weight_between) + p3val + getResources().getString(R.string.and) + p97val + getResources().getString(R.string.given_Weight_is_in_97th_centile));
                                    }

                                }

                                // Both cursors and the adapter are closed only on this success
                                // path.
                                Graphcurser.close();
                                mCursor.close();
                                cdba.close();
                            }else {
                                Toast toast = Toast.makeText(Weightcalc.this, getResources().getString(R.string.Enter_Weight_Between_0_700_kgs), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }else{
                            Toast toast = Toast.makeText(Weightcalc.this, getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }else{
                        Toast toast = Toast.makeText(Weightcalc.this, getResources().getString(R.string.Please_Enter_Weight), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }

            }
        });

        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView,0);

    }
    /**
     * Keeps the menu the superclass builds and returns true so it is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // hide search when opened from the search screen
        Bundle extras = getIntent().getExtras();
        // No extras, or any frmsrch value other than y, leaves the search item visible.
        if (extras != null) {
            String frmsrch = extras.getString("frmsrch");
            if(frmsrch != null && frmsrch.equals("y")){
                menuSearch.setVisible(false);
            }
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        // Every branch ends by returning false, whether or not the item matched a case.
        switch (item.getItemId()) {
            // The home button acts like back, through the superclass's onBackPressed.
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.action_settings:
                i = new Intent(this, Settings.class);
                startActivity(i);
                break;
            case R.id.action_about:
                i = new Intent(this, About.class);
                startActivity(i);
                break;
            case R.id.action_send_feedback:
                // Builds a feedback mail with recipient and subject prefilled and an empty body,
                // shown through a chooser.
                i = new Intent(Intent.ACTION_SEND);
                i.setType("text/email");
                i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mailhost.example" });
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Sample Health - Parenting Android App");
                i.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(i, "Send Feedback:"));
                break;
            case R.id.action_rate:
                // The rating page opens only when a network is connected; otherwise a short toast
                // is shown.
                if(isNetworkAvailable())
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.parenting")));
                else
                    Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                break;
            // Shares the localized subject and text as plain text through a chooser.
            case R.id.action_share:
                i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
                i.setType("text/plain");
                startActivity(Intent.createChooser(i, "Share This"));
                break;
        }
        return false;
    }

    /**
     * Reads the active network from ConnectivityManager; null means there is no default network.
     */
    private boolean isNetworkAvailable()  {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True when the active network is connected. This does not test whether that network
        // actually reaches the store.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Defers to the superclass and adds no behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Used only below API 17: the layered and transition drawables call invalidateDrawable on each
     * frame, which re-sets the action-bar background so that frame is drawn; scheduling goes
     * through handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {

        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is an uptime timestamp, which is the time base Handler.postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }

    };

    /**
     * Rounds to the given decimal places by scaling, rounding to the nearest long and scaling
     * back: roundnum(3.14159, 2) gives 314.159, rounds to 314, then 3.14.
     */
    public double roundnum(double value, int places) {
        double val = Math.round(value * Math.pow(10, places)) / Math.pow(10, places);
        return val;
    }


}
