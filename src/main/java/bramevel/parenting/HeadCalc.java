/*
 * Runs a head circumference check for a young child. onCreate inflates the calculator layout into
 * the activity's content frame, and the enter button validates an age in months or years and a
 * measurement in centimetres, converts the age to months, and looks up a row of centile values
 * through MedicalCalcDBAdapter. The band the measurement falls in is then written to the result
 * view. onCreate also sends an analytics screen view, makes one notification update, sets the
 * drawer toggle and fades the action bar to teal. The options menu opens the feedback, rating,
 * settings, about and share actions, and the Drawable callback with its Handler redraws the action
 * bar background below API 17.
 */
package bramevel.parenting;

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
 * The drawer list, drawer layout and content frame are found on the activity itself, not in the
 * inflated calculator view. They must therefore already be in the activity's layout once
 * super.onCreate returns, and mDrawerToggle and menuSearch are fields inherited from MainActivity.
 */
public class HeadCalc extends MainActivity {
    public static final String TAG = "HeadCalc";
    /**
     * Frame of the activity layout that the calculator view is added to at the end of onCreate.
     */
    FrameLayout content;
    private Spinner spinner1, spinner2;
    /**
     * Calculator layout inflated in onCreate. Every input widget, button and the result view is
     * looked up through it, not through the activity.
     */
    View rootView;

    public HeadCalc() {
    }

    /**
     * Returns a plain instance built by the no-argument constructor; nothing is set on it.
     */
    public static HeadCalc newInstance() {
        HeadCalc fragment = new HeadCalc();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Google Analytics
        AppAnaylitics application = (AppAnaylitics) getApplication();
        // The screen name is set on the tracker before the hit is built, so the app view sent next
        // is recorded under the calculator's title.
        Tracker mTracker = application.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.Head_Circumference_Calculator));
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        ((ListView) findViewById(R.id.left_drawer)).setItemChecked(2, true);
        // The adapter is opened, used for one update call with these fixed arguments, and closed
        // again before the rest of setup runs.
        NotificationsInAppDBAdapter mNotificationsInAppDBAdapter = new NotificationsInAppDBAdapter(this);
        mNotificationsInAppDBAdapter.Open();
        mNotificationsInAppDBAdapter.updateNotificationMenuRead("C3", "1");
        mNotificationsInAppDBAdapter.close();

        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Replaces the inherited toggle with one whose onDrawerOpened calls menuRun with these
        // arguments each time the drawer settles fully open.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                menuRun(2, "MC", false);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // With the drawer indicator off and home-as-up enabled below, the home button shows an up
        // arrow, and onOptionsItemSelected handles it as back rather than opening the drawer.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();
        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Head_Circumference_Calculator)));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int sdk_Version = Build.VERSION.SDK_INT;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. Its layout params from the XML root take effect only once
        // addView places it into the content frame at the end of onCreate.
        rootView = inflater.inflate(R.layout.headcalc, null, false);
        // The status bar is recoloured only on SDK versions above 19; lower versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
        }
        if (sdk_Version >= Build.VERSION_CODES.HONEYCOMB) {

            // currentColor still holds its initial grey at this point, so the starting layer is
            // grey with the actionbar_bottom drawable on top.
            ColorDrawable oldColor = new ColorDrawable(currentColor);
            Drawable old = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[] { oldColor,old } );

            // currentColor is overwritten only after the old layer is built. The old layer keeps
            // the grey, and the new layer gets teal.
            currentColor = Color.parseColor("#FF097679");
            ColorDrawable newColor = new ColorDrawable(currentColor);
            Drawable newGrad = getResources().getDrawable(R.drawable.actionbar_bottom);
            final LayerDrawable ld = new LayerDrawable(new Drawable[] { newColor,newGrad } );


            // Below API 17 the drawable is not set on the action bar directly. drawableCallback
            // sets it whenever the drawable asks to be redrawn.
            if (Build.VERSION.SDK_INT < 17){
                ld.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(ld);
            }
            // The transition cross-fades from the grey layer to the teal layer. Starting it with
            // 20 ms makes the fade nearly immediate.
            TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld});
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            }else{
                getSupportActionBar().setBackgroundDrawable(td);
            }
            td.startTransition(20);

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // Keeps the finished teal layer as the background that any later transition would
            // start from.
            oldBackground = ld;

        }
        else{
            // Below Honeycomb there is no fade; the action bar gets a flat teal colour.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));
        }
        final EditText txt_ageinyrmon = (EditText)rootView.findViewById(R.id.txt_ageinyrmon);
        final EditText txt_headcircum = (EditText)rootView.findViewById(R.id.txt_headcircum);
        final TextView headcircumresult = (TextView)rootView.findViewById(R.id.headcircumresult);
        spinner1 = (Spinner)rootView.findViewById(R.id.spinner1);
        // Spinner entries are in fixed order: index 0 is Month for spinner1 and Boy for spinner2.
        // Reset selects index 0 on both.
        List<String> list = new ArrayList<String>();
        list.add("Month");
        list.add("Years");
        // Create an ArrayAdapter using a simple spinner layout
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner1.setAdapter(dataAdapter);

        spinner2 = (Spinner)rootView.findViewById(R.id.spinner2);
        List<String> list2 = new ArrayList<String>();
        list2.add("Boy");
        list2.add("Girl");
        // Create an ArrayAdapter using a simple spinner layout
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
        // Drop down layout style - list view with radio button
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner2.setAdapter(dataAdapter2);

        // The month and male radio buttons decide how the age is read and which gender code is
        // queried. Reset checks both again.
        final RadioButton radioMonth = (RadioButton) rootView.findViewById(R.id.radioMonth);
        final RadioButton radioYear = (RadioButton) rootView.findViewById(R.id.radioYear);

        final RadioButton radioMale = (RadioButton) rootView.findViewById(R.id.radioMale);
        final RadioButton radioFemale = (RadioButton) rootView.findViewById(R.id.radioFemale);
        final Button btnenter = (Button)rootView.findViewById(R.id.btnenter);


        final Button btnreset = (Button)rootView.findViewById(R.id.btnreset);
        btnreset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the blank form: both inputs and the result are cleared, both spinners
                // return to their first entry, and month and male are checked.
                txt_ageinyrmon.setText("");
                txt_headcircum.setText("");
                headcircumresult.setText("");
                spinner1.setSelection(0);
                spinner2.setSelection(0);
                radioMonth.setChecked(true);
                radioYear.setChecked(false);
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
            }

        });
        btnenter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Becomes 1 only when the age is present, numeric and in range; the measurement
                // checks and lookup run only then.
                int agevalidator=0;
                if (txt_ageinyrmon.getText().toString().matches("")) {
                    Toast toast = Toast.makeText(HeadCalc.this, getResources().getString(R.string.Please_Enter_Age), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    return;
                }
                else if (!txt_ageinyrmon.getText().toString().matches("[0-9]+(\\.[0-9]*)?|\\.[0-9]+")) {
                    Toast toast = Toast.makeText(HeadCalc.this, getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    return;
                }
                else { if(radioMonth.isChecked()){
                    // In month mode the range is 0 to 36 inclusive. For example 36 passes and 36.5
                    // shows the range toast and leaves agevalidator at 0.
                    if(Double.parseDouble(txt_ageinyrmon.getText().toString()) >=0 && Double.parseDouble(txt_ageinyrmon.getText().toString()) <=36){
                        agevalidator=1;
                    }else{
                        Toast toast = Toast.makeText(HeadCalc.this, getResources().getString(R.string.Enter_Age_Between_0_to_36_Months), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                        agevalidator=0;
                    }
                }else{
                    // In year mode the range is 0 to 3 inclusive, the same span as 36 months once
                    // converted below.
                    if(Double.parseDouble(txt_ageinyrmon.getText().toString()) >=0 && Double.parseDouble(txt_ageinyrmon.getText().toString()) <=3){
                        agevalidator=1;
                    }else{
                        Toast toast = Toast.makeText(HeadCalc.this, getResources().getString(R.string.Enter_Age_Between_0_3_Years), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                        agevalidator=0;
                    }
                }
                }
                if(agevalidator==1){
                    if (txt_headcircum.getText().toString().matches("")) {
                    Toast toast = Toast.makeText(HeadCalc.this, getResources().getString(R.string.Please_Enter_Head_Circumference), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    return;
                }
                else if (!txt_headcircum.getText().toString().matches("[0-9]+(\\.[0-9]*)?|\\.[0-9]+")) {
                    Toast toast = Toast.makeText(HeadCalc.this, getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    return;
                }
                else { if(Double.parseDouble(txt_headcircum.getText().toString()) >=0 && Double.parseDouble(txt_headcircum.getText().toString()) <=75){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txt_headcircum.getWindowToken(),0);
                }else{
                    Toast toast = Toast.makeText(HeadCalc.this, getResources().getString(R.string.Enter_Circumference_Between_0_to_75_cm), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    return;
                }
                }
                // A checked male button gives "m"; any other state, including neither button
                // checked, gives "f".
                String gender=null;
                if(radioMale.isChecked())
                {gender="m";}
                else
                {gender="f";}
                // The adapter is opened only after every check has passed. Early returns above
                // never leave it open, and it is closed after both cursors at the end.
                MedicalCalcDBAdapter mMedicalCalcDBAdapter = new MedicalCalcDBAdapter(HeadCalc.this);
                mMedicalCalcDBAdapter.Open();
                // Columns 0 and 1 of this cursor are read as the smallest and largest age in the
                // table, in the same month units as rangecm.
                Cursor cursor1=mMedicalCalcDBAdapter.fetchgrowthMinMAx("HD");
                Double age_mincm=cursor1.getDouble(0);
                Double age_maxcm=cursor1.getDouble(1);
                String agenm= txt_ageinyrmon.getText().toString();
                Double ranges = Double.parseDouble(agenm);
                Double rangecm;
                // Year input is scaled to months; for example 2.5 years becomes 30.0 months, and 3
                // years becomes 36.0.
                if(radioMonth.isChecked())
                {rangecm=ranges;}
                else
                {rangecm=ranges*12;}
                Cursor cursor2 = null;

                // Ages at the table's minimum or maximum use the single-age lookup
                if((rangecm.equals(age_mincm)) || (rangecm.equals(age_maxcm))){
                    cursor2=mMedicalCalcDBAdapter.fetchgrowth1("HD",String.valueOf(rangecm),gender);
                }
                else{
                    // 36 months is looked up in the 35.5 to 36.5 range
                    if(rangecm == 36.0)
                    {rangecm=35.5;}
                    // Both bounds go in as strings from String.valueOf; for example 5.5 months
                    // passes "5.5" and "6.5".
                    cursor2=mMedicalCalcDBAdapter.fetchgrowth("HD",String.valueOf(rangecm),String.valueOf(rangecm+1),gender);
                }

                // Validated above as 0 to 75, so this parse cannot fail.
                double inputHeight=Double.parseDouble(txt_headcircum.getText().toString());

                // True when p3 <= input <= p97, so only the normal range reaches the band checks.
                // For example, with p3 = 40.1 and p97 = 46.0, an input of 46.0 enters and 46.1
                // goes to the else branch.
                if(!(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim())>inputHeight)
                        && !(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())<inputHeight)){

                    // Each band runs from its centile up to, not including, the next, so at most one
                    // matches. For example, with p3 = 40.1 and p5 = 40.5, an input of 40.3 gets
                    // the 3rd centile text.
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim())<=inputHeight)
                            && (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p5")).trim())> inputHeight)) {
                        // Every message starts with the normal range, p3 and p97 joined by the and
                        // text, followed by the band text. The values print as Java doubles, so 40
                        // appears as 40.0.
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_3rd_than_normal));
                    }
                    // Each later band starts at the previous band's upper centile, so the checks
                    // only need the lower and upper column of their own band.
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p5")).trim())<=inputHeight)
                            && (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p10")).trim())> inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_5th_centile));
                    }
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p10")).trim())<=inputHeight)
                            && (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p25")).trim())> inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_10th_centile));
                    }
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p25")).trim())<=inputHeight)
                            && (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p50")).trim())> inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_25th_centile));
                    }
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p50")).trim())<=inputHeight)
                            && (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p75")).trim())> inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_50th_centile));
                    }
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p75")).trim())<=inputHeight)
                            && (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p90")).trim())> inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_75th_centile));
                    }
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p90")).trim())<=inputHeight)
                            && (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p95")).trim())> inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_90th_centile));
                    }
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p95")).trim())<=inputHeight)
                            && (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())> inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_95th_centile));
                    }
                    // An input exactly equal to p97 is reported
                    // here.
                    if ((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())<=inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_in_97th_centile));
                    }

                }
                else{
                    // Reached only when the input is outside p3 to p97. Below p3 gives the
                    // less-than-normal text, and anything else here must be above p97.
                    if((Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim())>inputHeight)) {
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_less_than_normal));
                    }
                    else{
                        headcircumresult.setText(getResources().getString(R.string.The_normal_Head_Circumference_is_between) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p3")).trim()) + getResources().getString(R.string.and) + Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Head_Circumference_is_higher_than_normal));
                    }
                }
                // Both cursors and the adapter are closed only on this path; the validation
                // returns above happen before the adapter is opened.
                cursor2.close();
                cursor1.close();
                mMedicalCalcDBAdapter.close();
                }

            }

        });
        // Found on the activity, not on rootView; see the class comment.
        content =(FrameLayout)findViewById(R.id.content);

        // Index 0 places the calculator view beneath any children the frame already holds.
        content.addView(rootView,0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass call comes first, so the menu items, including menuSearch, exist before
        // one of them is hidden.
        super.onCreateOptionsMenu(menu);
        Bundle extras = getIntent().getExtras();
        // Search is hidden only when the launching intent carries the frmsrch extra with the exact
        // value "y". A missing bundle, a missing key or any other value leaves it shown.
        if(extras !=null)
        {
            String frmsrch = extras.getString("frmsrch");
            if(frmsrch != null)
            {
                if(frmsrch.equals("y"))
                {
                    menuSearch.setVisible(false);
                }
            }
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch returns false, including handled items.
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow calls the superclass back handling directly and does not use a
                // parent activity.
                super.onBackPressed();
                return false;
            case R.id.action_send_feedback:

                // The recipient, subject and empty body are set on the intent, and the chooser
                // lets the user pick the app that sends it.
                Intent i1 = new Intent(Intent.ACTION_SEND);
                i1.setType("text/email");
                i1.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
                i1.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Sample Clinic - Parenting Android App");
                i1.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(i1, "Send Feedback:"));
                return false;
            case R.id.action_rate:
                // The store page is opened only when a connected network is present; otherwise a
                // toast is shown and nothing starts.
                if(!isNetworkAvailable()){
                    Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // A market scheme URI for this package. Starting it needs an activity that
                    // handles that scheme, so without one startActivity throws.
                    Uri uri=Uri.parse("market://details?id=bramevel.parenting");
                    i.setData(uri);
                    startActivity(i);
                }
                return false;
            case R.id.action_settings:
                startActivity(new Intent(this,Settings.class));
                return false;
            case R.id.action_about:
                startActivity(new Intent(this,About.class));
                return false;
            case R.id.action_share:
                // The subject and text come from string resources, and the plain-text type lets
                // any text-sharing app appear in the chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share This"));
                return false;

            default:
                break;
        }
        return false;

    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which the check
        // below treats as unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network that is currently connected counts.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Created while the activity is constructed, so it posts to the thread that built the
     * activity. drawableCallback uses it to run drawable animation steps.
     */
    private final Handler handler = new Handler();
    /**
     * Starts null; onCreate builds the starting layer and then stores the finished teal layer
     * here.
     */
    private Drawable oldBackground = null;
    /**
     * Field initialisers run at construction, before onCreate, so the first fade always starts
     * from this grey.
     */
    private int currentColor = 0xFF666666;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Rounds half up at the given number of decimal places. For example, roundnum(1.26, 1) scales
     * to 12.6, Math.round gives 13, and dividing by 10 returns 1.3. A negative place count rounds
     * to tens and above, so roundnum(47, -1) returns 50.0.
     */
    public double roundnum( double input, int decimalplace) {

        double places = Math.pow(10, decimalplace);
        double roundVal = input * places;
        double tmp_roundnum = Math.round(roundVal);
        return tmp_roundnum/ places;
    }
    /**
     * Used only below API 17. The layer and transition drawables report redraws and animation
     * steps here instead of through a view.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Each redraw request sets the requesting drawable as the action bar background again,
            // so the bar shows the current frame of the fade.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The drawable supplies when as an uptime in milliseconds, the same clock postAtTime
            // expects, so the step runs at the time the drawable asked for.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            // Removes every pending post of this runnable from the handler, whichever drawable
            // scheduled it.
            handler.removeCallbacks(what);
        }
    };
}
