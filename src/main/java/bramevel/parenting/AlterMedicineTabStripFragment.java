/*
 * Runs the two-tab Alternative Medicines screen as an activity built on MainActivity. onCreate
 * sends an analytics view, styles the bars with the same quick color fade, marks the "AM"
 * notification record read and wires the drawer toggle. It then attaches a ViewPager whose two
 * pages are AlterMedicineCardFragment instances with their tab strip. Last, it makes sure the
 * database exists and loads every alternative medicine and home remedy, with names passed through
 * MakeCaps, into a hidden search list. The drawable fields and callback are declared after
 * onCreate but set up before it, since field initializers run when the object is built.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

public class AlterMedicineTabStripFragment extends MainActivity {

    ListView list;
    ListViewAdapter adapter1;
    EditText editsearch;
    /**
     * Filled once in onCreate: all alternative medicines tagged "A" first, then all home remedies
     * tagged "H".
     */
    ArrayList<SearchAppObject> arraylist = new ArrayList<SearchAppObject>();
    private FrameLayout content;
    public static final String TAG = "AlterMedicineTabStripFragment";

    public static AlterMedicineTabStripFragment newInstance() {
        return new AlterMedicineTabStripFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = ((AppAnaylitics) getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        // Screen name sent to analytics comes from the same string resource as the action bar
        // title.
        t.setScreenName(getResources().getString(R.string.Alternative_Medicines));
        t.send(new HitBuilders.AppViewBuilder().build());

        if (android.os.Build.VERSION.SDK_INT > 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.status_bar_alt_med));
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.Alternative_Medicines));

        NotificationsInAppDBAdapter m_inappbadge = new NotificationsInAppDBAdapter(this);
        m_inappbadge.Open();
        m_inappbadge.updateNotificationMenuRead("AM", "1");
        m_inappbadge.close();

        // Drawer
        ListView lv = (ListView) findViewById(R.id.left_drawer);
        // Index 5 matches the index this screen passes to menuRun when the drawer opens.
        lv.setItemChecked(5, true);

        getSupportActionBar().setTitle(getResources().getString(R.string.Alternative_Medicines));

        // Same two-layer crossfade as the video screen: from the starting color to this screen's
        // target color over 20 ms, using the callback below API 17 and setting the drawables
        // directly from 17 on.
        if (Build.VERSION.SDK_INT >= 11) {
            ColorDrawable cd1 = new ColorDrawable(currentColor);
            Drawable d1 = getResources().getDrawable(R.drawable.actionbar_bottom);

            oldBackground = new LayerDrawable(new Drawable[]{
                    cd1,
                    d1
            });

            currentColor = Color.parseColor("#FFAE132A");
            ColorDrawable cd2 = new ColorDrawable(currentColor);
            Drawable d2 = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable newBackground = new LayerDrawable(new Drawable[]{
                    cd2,
                    d2
            });

            if (Build.VERSION.SDK_INT < 17) {
                newBackground.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(newBackground);
            }

            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    oldBackground,
                    newBackground
            });

            // workaround for broken ActionBarContainer drawable handling on
            // pre-API 17 builds
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }

            td.startTransition(20);

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // Keeps the target layer so a later fade starts from the color now shown.
            oldBackground = newBackground;
        } else {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#FFAE132A")));
        }

        // Found by id in the current layout; the toggle and listener below are attached to this
        // instance.
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.string.drawer_open,
                R.string.drawer_close
        ) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                // Puts back the screen title that onDrawerOpened replaces with the app name.
                getSupportActionBar().setTitle(getResources().getString(R.string.Alternative_Medicines));
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                // Opening passes index 5 and "AM", matching the drawer item checked above.
                menuRun(5, "AM", true);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; tabs, pager and the search list are all looked up inside it
        // before it is added to the content frame.
        View activityView = inflater.inflate(R.layout.pager, null, false);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) activityView.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) activityView.findViewById(R.id.pager);
        // Uses the activity's fragment manager, so the page fragments belong to this activity.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        // Must follow setAdapter: the tab strip reads the page count and titles from the pager's
        // adapter when it is attached.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(Color.parseColor("#FFAE132A"));

        // ADD INCLUDING CONTENT FRAME
        content = (FrameLayout) findViewById(R.id.content);
        content.addView(activityView, 0);

        ParentArtDBManager m_mdbm = new ParentArtDBManager(this);
        try {
            // Must finish before the queries below read the tables; a failure is rethrown as an
            // Error.
            m_mdbm.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        m_mdbm.close();

        list = (ListView) activityView.findViewById(R.id.listview);

        // Called from onCreate, which already runs on the UI thread, so the task runs at once and
        // the list is filled before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ParentingDBAdapter m_pdb = new ParentingDBAdapter(AlterMedicineTabStripFragment.this);
                m_pdb.Open();
                Cursor Allalternates_cursor = m_pdb.fetchAllAltMedicines();
                // moveToFirst and then one moveToNext per row walks exactly getCount rows; an
                // empty cursor gives zero passes.
                Allalternates_cursor.moveToFirst();
                for (int i = 0; i < Allalternates_cursor.getCount(); i++) {
                    String medicine_name = Allalternates_cursor.getString(Allalternates_cursor
                            .getColumnIndex("title"));
                    medicine_name = MakeCaps(medicine_name);
                    // Tag "A" marks an alternative medicine; the id comes from the "report_id"
                    // column.
                    SearchAppObject wp = new SearchAppObject("A", medicine_name, Allalternates_cursor.getString(Allalternates_cursor
                            .getColumnIndex("report_id")));
                    // Binds all strings into an array
                    arraylist.add(wp);
                    Allalternates_cursor.moveToNext();
                }
                Allalternates_cursor.close();

                Cursor hm_cursor = m_pdb.fetchAllHomeRemedies();
                hm_cursor.moveToFirst();
                for (int i = 0; i < hm_cursor.getCount(); i++) {
                    String medicine_name = hm_cursor.getString(hm_cursor.getColumnIndex("title"));
                    medicine_name = MakeCaps(medicine_name);
                    // Tag "H" marks a home remedy; the row layout is the same as in the first
                    // loop.
                    SearchAppObject wp = new SearchAppObject("H", medicine_name, hm_cursor.getString(hm_cursor
                            .getColumnIndex("report_id")));
                    // Binds all strings into an array
                    arraylist.add(wp);
                    hm_cursor.moveToNext();
                }
                hm_cursor.close();

                m_pdb.close();

                // Uses the application context, and the list starts out GONE, so nothing from it
                // is shown when the screen opens.
                adapter1 = new ListViewAdapter(getApplicationContext(),
                        arraylist);

                // Binds the Adapter to the ListView
                list.setAdapter(adapter1);
                list.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Drawable oldBackground = null;

    /**
     * Starting color for the first fade layer; set before onCreate because field initializers run
     * first.
     */
    private int currentColor = 0xFF666666;

    private final Handler handler = new Handler();

    @SuppressWarnings("deprecation")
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
    public String MakeCaps(String s) {
        // Splits on single spaces and rebuilds each word as an upper-case first letter followed by
        // the rest in lower case. Empty pieces from repeated spaces keep their space. If an
        // exception is thrown, the input is appended unchanged.
        StringBuilder sb = new StringBuilder();
        // Capitalize the first letter of each word
        try {
            String[] r = s.split(" ");
            if (r[0].length() > 0) {
                if(r[0].length() == 1)
                {
                    sb.append(Character.toUpperCase(r[0].charAt(0)));
                }
                else {
                    // Example: "ST. JOHN'S  wort" splits into "ST.", "JOHN'S", "" and "wort",
                    // giving "St." then " John's", then a lone space for the empty piece, then "
                    // Wort", for "St. John's  Wort".
                    sb.append(Character.toUpperCase(r[0].charAt(0)) + r[0].subSequence(1, r[0].length()).toString().toLowerCase());
                }
                for (int i = 1; i < r.length; i++) {
                    sb.append(" ");
                    // The space is appended before this check, so an empty piece from a double
                    // space still adds its space to the result.
                    if (r[i].length() == 0) continue;
                    if(r[i].length() == 1)
                    {
                        sb.append(Character.toUpperCase(r[i].charAt(0)));
                    }
                    else {
                        sb.append(Character.toUpperCase(r[i].charAt(0)) + r[i].subSequence(1, r[i].length()).toString().toLowerCase());
                    }
                }
            }
        } catch (Exception e) {
            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * An inner class, so the titles can be read from the activity's resources when the adapter is
     * built. FragmentPagerAdapter calls getItem only for pages its fragment manager does not
     * already hold.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {getResources().getString(R.string.Alternative_Medicines), getResources().getString(R.string.Homemade_Remedies)};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The two titles make getCount return 2, so position is 0 or 1, the two list pages of
            // AlterMedicineCardFragment.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position becomes the fragment's "position" argument, which chooses
            // alternative medicines for 0 and home remedies for 1.
            return AlterMedicineCardFragment.newInstance(position);
        }
    }
}
