/*
 * Runs a body mass index calculator screen on top of MainActivity, taking a typed height and
 * weight, each in one of two units. onCreate sends an analytics screen view, calls
 * updateNotificationMenuRead through a notifications database adapter, sets up the drawer toggle
 * and a fading action-bar background, then inflates the form and adds it to the content frame. The
 * calculate listener validates both fields, range-checks them, converts them to centimetres and
 * kilograms, and shows weight divided by height in metres squared, rounded by roundnum. The fade
 * shares currentColor, oldBackground, handler and drawableCallback, and the menu handler routes
 * rate, share, feedback, settings, about and home actions.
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
import android.view.View.OnClickListener;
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

public class BodyMassIndex extends  MainActivity{

    FrameLayout content;
    public static final String TAG = "BodyMassIndex";
    /**
     * Creates the activity with its plain constructor and sets nothing else on it.
     */
    public static BodyMassIndex newInstance() {
        BodyMassIndex f = new BodyMassIndex();
        return f;
    }
    View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast needs the application object to be an AppAnaylitics instance, or it throws
        // ClassCastException before any view is set up.
        AppAnaylitics application = (AppAnaylitics) getApplication();
        Tracker mTracker = application.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.Body_Mass_Index_Calculator));
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        // The adapter is opened before the update and closed straight after, so no connection
        // stays open past onCreate.
        NotificationsInAppDBAdapter db=new NotificationsInAppDBAdapter(BodyMassIndex.this);
        db.Open();
        db.updateNotificationMenuRead("C7","1");
        db.close();
        ListView lv = (ListView)findViewById(R.id.left_drawer);
        // Marks drawer row 2 as checked; the same index 2 is passed to menuRun whenever the drawer
        // opens.
        lv.setItemChecked(2, true);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle's only change from the default is onDrawerOpened; its indicator is turned off
        // below, so the home button shows an up arrow and is handled as back in
        // onOptionsItemSelected.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                drawerLayout,          /* DrawerLayout object */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close /* "close drawer" description for accessibility */
        ) {
            public void onDrawerOpened(View drawerView) {
                menuRun(2, "MC", false);
            }
        };
        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();
        getSupportActionBar().setTitle(
                String.valueOf(getResources().getString(R.string.Body_Mass_Index)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater =
                (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and not attached here; it is added to the content frame at the
        // end of onCreate, after every listener is wired.
        rootView = inflater.inflate(R.layout.bodymassindex, null, false);


        // Above level 19 the window draws the status bar background itself; translucent status is
        // cleared so the resource colour set here is what shows.
        if(Build.VERSION.SDK_INT>19){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
        }
        // The first layer uses currentColor before it is overwritten, so the transition starts
        // from the previous colour and ends at the fixed colour literal. Below level 17 both
        // drawables get drawableCallback instead of being set directly, so each invalidation
        // re-sets them on the action bar. Storing ld in oldBackground at the end makes it the
        // start of any later fade.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            final ColorDrawable cd = new ColorDrawable(currentColor);
            final Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[]{cd,bottomDrawable});
            currentColor = Color.parseColor("#FF097679");
            final ColorDrawable cd1 = new ColorDrawable(currentColor);
            final Drawable bottomDrawable1 = getResources().getDrawable(R.drawable.actionbar_bottom);
            final LayerDrawable ld = new LayerDrawable(new Drawable[]{cd1,bottomDrawable1});
            if (Build.VERSION.SDK_INT < 17) {
                ld.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(ld);
            }
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld});
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }
            // Cross-fades from the old layer to the new one over 20 milliseconds.
            td.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            oldBackground = ld;
        }else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));
        }
        // Position 0 of each spinner is the metric unit (cm, kg), which is what reset selects.
        spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);

        List list1 = new ArrayList();
        list1.add("cm");
        list1.add("in");

        ArrayAdapter adapter1 = new ArrayAdapter(BodyMassIndex.this,R.layout.spinner_item, list1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner1.setAdapter(adapter1);

        spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);

        List list2 = new ArrayList();
        list2.add("kg");
        list2.add("lb");

        ArrayAdapter adapter2 = new ArrayAdapter(BodyMassIndex.this,
               R.layout.spinner_item, list2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner2.setAdapter(adapter2);


        final RadioButton radioCM = (RadioButton) rootView.findViewById(R.id.radioCM);
        final RadioButton radioIN = (RadioButton) rootView.findViewById(R.id.radioIN);
        final RadioButton radioKG = (RadioButton) rootView.findViewById(R.id.radioKG);
        final RadioButton radioLB = (RadioButton) rootView.findViewById(R.id.radioLB);

        final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
        final EditText txt_wquery = (EditText) rootView.findViewById(R.id.txt_wquery);

        final TextView txt_bma = (TextView) rootView.findViewById(R.id.txt_bma);

        Button btnreset = (Button) rootView.findViewById(R.id.btnreset);

        // Reset returns the form to its initial state: result "0", both fields empty, first
        // spinner entries and the CM and KG radios checked.
        btnreset.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                txt_bma.setText("0");

                txt_query.setText("");
                txt_wquery.setText("");
                spinner1.setSelection(0);
                spinner2.setSelection(0);
                radioCM.setChecked(true);
                radioIN.setChecked(false);
                radioKG.setChecked(true);
                radioLB.setChecked(false);

            }
        });

        Button btcalculate = (Button) rootView.findViewById(R.id.btcalculate);

        btcalculate.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Set to 1 once the fields pass the checks; each failing branch returns first, so
                // both later is_good tests see 1.
                int is_good = 0;

                // Clears the result first so a rejected input leaves "0" rather than the previous
                // index.
                txt_bma.setText("0");

                // matches("") is true only for empty text; whitespace-only text passes here and is
                // turned away by the numeric pattern.
                if (txt_query.getText().toString().matches("")) {
                    Toast toast = Toast.makeText(BodyMassIndex.this, BodyMassIndex.this.getResources().getString(R.string.Please_Enter_Height), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    return;
                }
                if (txt_wquery.getText().toString().matches("")) {
                    Toast toast = Toast.makeText(BodyMassIndex.this, BodyMassIndex.this.getResources().getString(R.string.Please_Enter_Weight), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    return;
                }
                // Accepts only digits with at most one dot, so signs and exponents are rejected here,
                // before any parse. Zero still passes this test and is turned away by the range checks
                // below.
                if ((!txt_query.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+")) || (!txt_wquery.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+"))) {
                    Toast toast = Toast.makeText(BodyMassIndex.this, BodyMassIndex.this.getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    return;
                }
                is_good = 1;

                // Parsing cannot throw here, since the pattern above only lets through forms such
                // as "70", "12." and ".5", all of which parseDouble accepts.
                double Weight = Double.parseDouble(txt_wquery.getText().toString());
                double Height = Double.parseDouble(txt_query.getText().toString());

                // Heights are converted to centimetres and weights to kilograms, rounded to two decimals
                if (!radioCM.isChecked()) {

                    // With CM unchecked the height is read as inches, allowed in (0, 79], then
                    // multiplied by 2.54 and rounded to two decimals: 65.5 in gives 166.37 cm.
                    if ((Double.parseDouble(txt_query.getText().toString()) > 0.0D) && (Double.parseDouble(txt_query.getText().toString()) <= 79)) {
                        Height = 1.0D * Math.round(Height * 2.54D * 100.0D) / 100L;
                        is_good = 1;
                    } else {
                        Toast toast = Toast.makeText(BodyMassIndex.this, BodyMassIndex.this.getResources().getString(R.string.Enter_Valid_Height_Upto_79_inch), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        return;
                    }

                } else if ((Double.parseDouble(txt_query.getText().toString()) > 0.0D) && (Double.parseDouble(txt_query.getText().toString()) <= 200.0D)) {
                    // Centimetre heights are allowed in (0, 200] and only rounded: 170.456 becomes
                    // 170.46. A height above zero here also keeps the final division from dividing
                    // by zero.
                    Height = 1.0D * Math.round(Height * 100.0D) / 100L;
                    is_good = 1;
                } else {
                    Toast toast = Toast.makeText(BodyMassIndex.this, BodyMassIndex.this.getResources().getString(R.string.Enter_Valid_Height_Upto_200cm), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    return;
                }


                if (is_good == 1) {
                    if (!radioKG.isChecked()) {

                        // With KG unchecked the weight is read as pounds, allowed in (0, 1543],
                        // and divided by 2.2046: 150 lb gives 68.03955, which rounds to 68.04 kg.
                        if ((Double.parseDouble(txt_wquery.getText().toString()) > 0.0D) && (Double.parseDouble(txt_wquery.getText().toString()) <= 1543.0D)) {
                            Weight = 1.0D * Math.round(Weight / 2.2046D * 100.0D) / 100L;
                            is_good = 1;
                        } else {
                            Toast toast = Toast.makeText(BodyMassIndex.this, BodyMassIndex.this.getResources().getString(R.string.Enter_Weight_Upto_1543lb), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                            return;
                        }

                    } else if ((Double.parseDouble(txt_wquery.getText().toString()) > 0.0D) && (Double.parseDouble(txt_wquery.getText().toString()) <= 700.0D)) {
                        // Kilogram weights are allowed in (0, 700] and rounded to two decimals.
                        Weight = 1.0D * Math.round(Weight * 100.0D) / 100L;
                        is_good = 1;
                    } else {
                        Toast toast = Toast.makeText(BodyMassIndex.this, BodyMassIndex.this.getResources().getString(R.string.Enter_Weight_Upto_700kg), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        return;
                    }

                }


                if (is_good == 1) {

                    // Hides the soft keyboard using the height field's window token so the result
                    // is not covered.
                    InputMethodManager imm = (InputMethodManager) BodyMassIndex.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txt_query.getWindowToken(),0);
                    // Height is turned from centimetres to metres before squaring: 170 cm and 65
                    // kg give 65 / 2.89 = 22.49135, shown as 22.491 after rounding.
                    double bma = Weight / (Height / 100.0D * (Height / 100.0D));

                    bma = roundnum(bma, 3);

                    // String.valueOf keeps a trailing ".0" for whole results, for example "25.0".
                    txt_bma.setText(String.valueOf(bma));
                }
            }
        });
        // Index 0 makes the form the first child of the frame, drawn beneath any later children.
        content = (FrameLayout)findViewById(R.id.content);
        content.addView(rootView, 0);
    }

    /**
     * Scales by 10 to the numofdec, rounds half up to a long, then scales back: 22.49135 with 3
     * becomes 22491.35, then 22491, then 22.491. Math.round clamps products beyond the long range.
     */
    public double roundnum(double number, int numofdec) {

        number = Math.round(number * Math.pow(10.0D, numofdec)) / Math.pow(10.0D, numofdec);

        return number;
    }
    /**
     * Hides menuSearch only when the launching intent's extras hold "frmsrch" equal to "y"; with
     * no extras or no such key it stays as the super call left it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String frmsrch = bundle.getString("frmsrch");
            if (frmsrch != null) {
                if (frmsrch.equals("y")) {

                    menuSearch.setVisible(false);
                }
            }
        }
        return true;
    }
    /**
     * Returns false in every case, including items it handled; the rate action opens the store
     * page only when isNetworkAvailable reports a connection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = null;
        switch (item.getItemId()) {
            case R.id.action_rate:

                if (isNetworkAvailable() == true) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.parenting"));
                    startActivity(rateIntent);
                } else {
                    Toast.makeText(BodyMassIndex.this, BodyMassIndex.this.getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_settings:

                i = new Intent(this, Settings.class);
                startActivity(i);
                break;
            case R.id.action_share:
                // Plain-text share with a subject and body from string resources, offered through
                // a chooser.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);

                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));



                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Share This"));
                break;
            case R.id.action_send_feedback:

                // Opens a chooser for an email-type send with a fixed recipient and subject and an
                // empty body.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/email");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@kidcare-app.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback to KidCare - Parenting Android App");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
                break;
            case R.id.action_about:
                Intent ii = new Intent(BodyMassIndex.this, bramevel.parenting.About.class);
                startActivity(ii);
                break;

            case android.R.id.home:
                // The up button acts exactly like the back key, going through MainActivity's
                // onBackPressed.
                BodyMassIndex.super.onBackPressed();
                return false;

        }
        return false;
    }
    /**
     * Asks ConnectivityManager for the active network, which is null when there is none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network that is connected counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Delegates straight to MainActivity's back handling, the same path the home item takes.
     */
    @Override
    public void onBackPressed() {
        BodyMassIndex.super.onBackPressed();
    }
    /**
     * Assigned in onCreate and read by the reset listener to restore the first entries.
     */
    private Spinner spinner1,spinner2;
    /**
     * Created with the activity on the main thread, so drawable frames scheduled through it run on
     * the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the last action-bar background applied, which becomes the start layer of the next
     * fade.
     */
    private Drawable oldBackground = null;
    /**
     * Colour of the start layer in onCreate; it is replaced by the target colour once that layer
     * is built.
     */
    private int currentColor = 0xFF666666;

    /**
     * Used only below level 17, where the action bar is not given the drawables directly: each
     * invalidation re-sets the drawable as the background so every fade frame is shown, and frame
     * scheduling goes through handler. Drawables pass uptime-based times, which match
     * Handler.postAtTime.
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


}
