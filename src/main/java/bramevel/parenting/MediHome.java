/*
 * Builds the screen that lists the app's medical calculators and starts the calculator activity
 * the user taps. onCreate runs once per creation and keeps a fixed order: it colours the status
 * bar, reports a screen view to the analytics tracker, updates the notification table, and makes
 * sure the calculator and promo databases exist on disk. It then sets up the drawer toggle and the
 * action bar's colour fade, and inflates the list into the content frame. The list is backed by
 * items, and onItemClick reads that same list by the clicked position, so the two must stay in
 * step.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

public class MediHome extends MainActivity implements
        AdapterView.OnItemClickListener {


    /**
     * Frame found in the activity's own layout; the inflated calculator list is placed in it.
     */
    FrameLayout content;
    View rootView;
    /**
     * Created while the activity is built on the main thread, so drawable frames scheduled through
     * drawableCallback run on the main looper.
     */
    private final Handler handler = new Handler();
    /**
     * Layer drawn at the start of the action bar fade; after onCreate it holds the layer the fade
     * ends on.
     */
    private Drawable oldBackground = null;
    /**
     * Starts as opaque grey for the fade's first frame, then is set to the colour the action bar
     * ends on.
     */
    private int currentColor = 0xFF666666;
    /**
     * Rows of the list, section headers and entries together; onItemClick indexes it with the
     * clicked position, so its order is the on-screen order.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    ListView listview = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The status bar is recoloured only above API 19: the window must draw its own bar
        // background and drop translucency for setStatusBarColor to show.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
        }

        // Sends one screen view per creation, under the calculators-list screen name.
        Tracker t = ((AppAnaylitics)getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.Medical_Calculators_List));
        t.send(new HitBuilders.AppViewBuilder().build());

        // Opened, updated and closed right away, so no handle to the notifications table stays
        // open past this step.
        NotificationsInAppDBAdapter mDBAdapterNotifications = new NotificationsInAppDBAdapter(
                MediHome.this);
        mDBAdapterNotifications.Open();
        mDBAdapterNotifications.updateNotificationMenuRead("MC", "1");
        mDBAdapterNotifications.close();

        // createDataBase copies the bundled file only when it is absent; an IOException becomes an
        // Error, which ends onCreate instead of leaving an empty list.
        MedicalCalcDBManager myDbHelper = new MedicalCalcDBManager(MediHome.this);

        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        myDbHelper.close();

        // The promo database gets the same copy-if-missing step, with the same failure rule.
        PromoDBManager myDbHelperPromo = new PromoDBManager(MediHome.this);

        try {
            myDbHelperPromo.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        myDbHelperPromo.close();


        // Checks drawer row index 2, the same index passed to menuRun when the drawer opens.
        ListView mDrawerList = (ListView) this.findViewById(R.id.left_drawer);
        mDrawerList.setItemChecked(2, true);
        getSupportActionBar().setTitle(getResources().getString(R.string.Medical_Calculators));

        DrawerLayout mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);

        // The toggle swaps the action bar title: the app name while the drawer is open, and this
        // screen's title once it closes. invalidateOptionsMenu in both callbacks makes the menu
        // rebuild for the new state.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {

                getSupportActionBar().setTitle(getResources().getString(R.string.Medical_Calculators));
                invalidateOptionsMenu();

            }

            public void onDrawerOpened(View drawerView) {

                getSupportActionBar().setTitle(MediHome.this.getResources().getString(R.string.app_name));
                invalidateOptionsMenu();
                menuRun(2, "MC", true);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);


        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // syncState matches the indicator to the drawer's current open or closed state, so it has
        // to come after the listener is set.
        mDrawerToggle.syncState();


        // Builds a fade from a grey layer to the final colour layer. Each layer is stacked with
        // actionbar_bottom, so only the colour beneath it changes.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // only for Honeycomb and newer versions

            ColorDrawable color1 = new ColorDrawable(currentColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[] {color1, bottomDrawable});

            currentColor = Color.parseColor("#FF097679");
            ColorDrawable color = new ColorDrawable(currentColor);
            bottomDrawable =  getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[] {color, bottomDrawable});

            // Before API 17 the layer is driven through drawableCallback. From 17 on it is set
            // directly, and the transition drawable replaces it a few lines later.
            if (Build.VERSION.SDK_INT < 17) {
                ld.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(ld);
            }

            // oldBackground is the first layer and ld fades in over it; startTransition(20) below
            // runs the fade over 20 milliseconds.
            TransitionDrawable td = new TransitionDrawable(new Drawable[] {oldBackground, ld });

            // Before API 17 the action bar background is updated through the drawable callback
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }

            // Start transition

            td.startTransition(20);

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // Kept so that oldBackground names the layer the action bar now shows.
            oldBackground = ld;

        } else {
            // Below API 11 there is no fade: the final colour is set at once, without the bottom
            // layer.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));
        }

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout_ attributes are not applied. addView at
        // index 0 puts the list beneath any child already in content.
        rootView = inflater.inflate(R.layout.medi_home, null, false);

        content = (FrameLayout)findViewById(R.id.content);
        content.addView(rootView, 0);

        PromoDBAdapter mDBAdapterPromo = new PromoDBAdapter(MediHome.this);
        mDBAdapterPromo.Open();
        mDBAdapterPromo.ValidPromoAccount();


        // Looked up in rootView, not the activity, because the list belongs to the inflated
        // layout.
        listview = (ListView)rootView.findViewById(R.id.listView_main);


        // Twenty rows in all: four headers and sixteen entries, whose second arguments "1" to "16"
        // are the strings onItemClick compares against subtitle. The header at position 0 shifts
        // the entries, so Height sits at position 1 and the temperature entry ("9") at position
        // 10.
        items.add(new SectionItem("Growth Calculators"));
        items.add(new EntryItem("Height", "1", R.drawable.height_calculator));
        items.add(new EntryItem("Weight", "2", R.drawable.weight_calculator));
        items.add(new EntryItem("Head Circumference", "3", R.drawable.head_circuference));
        items.add(new EntryItem("Predict Height", "4", R.drawable.predict_height));
        items.add(new EntryItem("Mid-parental Target Height", "5", R.drawable.mid_parental_height));
        items.add(new EntryItem("Body Surface Area (BSA)", "6", R.drawable.body_surface_area));
        items.add(new EntryItem("Body Mass Index (BMI)", "7", R.drawable.body_mass_index));
        items.add(new EntryItem("Basal Metabolic Rate (BMR)", "8", R.drawable.basal_metabolic_rate));

        items.add(new SectionItem("Conversion Calculators"));
        items.add(new EntryItem("Conversion of Temperature °C to °F", "9", R.drawable.ctcf));
        items.add(new EntryItem("Conversion of Weight Pound to Kg", "10", R.drawable.weight_from_pound_to_kg));
        items.add(new EntryItem("Conversion of cm to inches", "11", R.drawable.conversion_of_cm_to_inches));

        items.add(new SectionItem("Pregnancy Conversions"));
        items.add(new EntryItem("APGAR Score", "12", R.drawable.apgar_score));
        items.add(new EntryItem("Ovulation Date Calculator", "13", R.drawable.ovulation_date_calculator));
        items.add(new EntryItem("Pregnancy Due Date Calculator", "14", R.drawable.pregnacy_calculator));
        items.add(new EntryItem("Conception Date Calculator ", "15", R.drawable.conception_date_calculator));

        items.add(new SectionItem("Blood Group Detection"));
        items.add(new EntryItem("Find Your Blood Group", "16", R.drawable.bloodgroup_detection));




        // The adapter is backed by this same items list, which is what lets onItemClick find rows
        // by position.
        EntryAdapter adapter = new EntryAdapter(this, items);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);



    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Finds the clicked row in items by its position and tests its subtitle against each code
        // in turn. For position 10 the subtitle is "9", so Temperature is started.
        EntryItem i = (EntryItem) items.get(position);
        if (i.subtitle.equals("1")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.Heightcalc.class));
        } else if (i.subtitle.equals("2")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.Weightcalc.class));
        } else if (i.subtitle.equals("3")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.HeadCalc.class));
        } else if (i.subtitle.equals("4")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.PredictHeight.class));
        } else if (i.subtitle.equals("5")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.MidParentalHeight.class));
        } else if (i.subtitle.equals("6")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.BodySurfaceArea.class));
        } else if (i.subtitle.equals("7")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.BodyMassIndex.class));
        } else if (i.subtitle.equals("8")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.BaselEnergyExpenditure.class));
        } else if (i.subtitle.equals("9")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.Temperature.class));
        } else if (i.subtitle.equals("10")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.WeightConversion.class));
        } else if (i.subtitle.equals("11")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.LengthConversion.class));
        } else if (i.subtitle.equals("12")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.Apgar.class));
        } else if (i.subtitle.equals("13")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.OvulationDate.class));
        } else if (i.subtitle.equals("14")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.PregDueCal.class));
        } else if (i.subtitle.equals("15")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.ConceptionDate.class));
        } else if (i.subtitle.equals("16")) {
            startActivity(new Intent(
                    MediHome.this,
                    bramevel.parenting.BloodGroupDetection.class));
        }





    }


    /**
     * Acts as the drawable's host before API 17: each invalidation sets the drawable as the
     * background again so its new frame is drawn, and animation steps are posted to handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {

        @Override
        public void invalidateDrawable(Drawable who) {

            // Setting the background again is how each new frame of the fade reaches the action
            // bar.
            getSupportActionBar().setBackgroundDrawable(who);

        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

            // when is on the uptime clock, the same clock postAtTime uses, so frames run at the
            // time the drawable scheduled.
            handler.postAtTime(what, when);

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

            // Removes every pending post of this runnable from handler, whichever drawable
            // scheduled it.
            handler.removeCallbacks(what);

        }
    };

}
