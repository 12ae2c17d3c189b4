/*
 * Shows the Search Directory screen inside MainActivity's drawer frame, from which the hospital,
 * NGO and special-school directories open. onCreate colours the status bar, reports the screen
 * view to the analytics tracker, marks the "SD" notification menu entry as read, fades the action
 * bar from grey to orange, wires the drawer toggle and then inflates the three-button layout into
 * the shared content frame. Below API 17 the action bar background is driven through
 * drawableCallback, which re-sets each redrawn drawable on the action bar and runs the fade's
 * frame steps on handler.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The Search Directory hub: one row each for the hospital, NGO and special-school directories
 * (SearchHospitals, SearchNGOs, SearchSchools, drawer rows 10 to 12).
 */
public class SearchDirectoryTabStripFragment extends MainActivity {

    View rootView;
    FrameLayout content;
    /**
     * Handler on the UI thread on which drawableCallback posts and cancels the fade's animation
     * steps.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Start colour of the fade (opaque grey); onCreate replaces it with the orange end colour only
     * after the starting layer has been built from it.
     */
    private int currentColor = 0xFF666666;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar on API levels above 19.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_diet));
        }

        // Reports one screen view, named by the Search_Directory string, to the app tracker each
        // time the screen is created.
        Tracker t = ((AppAnaylitics) getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.Search_Directory));
        t.send(new HitBuilders.AppViewBuilder().build());

        // Marks this screen's "SD" entry as read in the in-app notifications database; the adapter
        // is opened just for this update and closed right after.
        NotificationsInAppDBAdapter ChkNotifcationRead = new NotificationsInAppDBAdapter(this);
        ChkNotifcationRead.Open();
        ChkNotifcationRead.updateNotificationMenuRead("SD", "1");
        ChkNotifcationRead.close();

        if (Build.VERSION.SDK_INT >= 11) {
            // The starting layer must be built before currentColor is replaced, so it keeps the
            // grey and the end layer gets the orange; each layer stacks its colour under the
            // actionbar_bottom drawable.
            Drawable frontDrawable = new ColorDrawable(currentColor);
            Drawable frontBottom = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[]{frontDrawable, frontBottom});
            currentColor = Color.parseColor("#FFDB821F");
            Drawable backDrawable = new ColorDrawable(currentColor);
            Drawable backBottom = getResources().getDrawable(R.drawable.actionbar_bottom);
            Drawable newBackground = new LayerDrawable(new Drawable[]{backDrawable, backBottom});
            // Before API 17 the action bar is not set directly; the callback's invalidateDrawable
            // sets it whenever the drawable redraws.
            if (Build.VERSION.SDK_INT < 17) {
                newBackground.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(newBackground);
            }
            TransitionDrawable trans = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});
            if (Build.VERSION.SDK_INT < 17) {
                trans.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(trans);
            }
            // Fades from the grey layer to the orange one over 20 ms.
            trans.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The field now holds the orange layer, the one left showing once the fade ends.
            oldBackground = newBackground;
        } else {
            // Before API 11 the orange is set at once, with no fade and no bottom layer.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFDB821F")));
        }

        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // Marks drawer row 10 as the checked row while this screen is open.
        mDrawerList.setItemChecked(10, true);
        getSupportActionBar().setTitle(getResources().getString(R.string.Search_Directory));
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(getResources().getString(R.string.Search_Directory));
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                invalidateOptionsMenu();
                // The hub has no drawer row of its own: row 10 (the first directory) is marked, and
                // as this is not that row's screen a tap on it still opens SearchHospitals.
                menuRun(10, "SD", false);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Inflated with no parent; the frame's layout params apply once the view is added to
        // content below.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.search_directory, null, false);

        // Each directory shows its own offline page, so the rows open without a network check.
        Button btnHospitals = (Button) rootView.findViewById(R.id.btnSearchHospitals);
        btnHospitals.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SearchDirectoryTabStripFragment.this, SearchHospitals.class));
            }
        });
        Button btnNGOs = (Button) rootView.findViewById(R.id.btnSearchNGOs);
        btnNGOs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SearchDirectoryTabStripFragment.this, SearchNGOs.class));
            }
        });
        Button btnSchools = (Button) rootView.findViewById(R.id.btnSearchSchools);
        btnSchools.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SearchDirectoryTabStripFragment.this, SearchSchools.class));
            }
        });

        content = (FrameLayout) findViewById(R.id.content);
        // Index 0 places the directory layout beneath any views already in the content frame.
        content.addView(rootView, 0);
    }

    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Each invalidation re-sets the drawable as the action bar background, which is how
            // the fade repaints below API 17.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawable scheduling passes an uptime-based time, which postAtTime takes as it is.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            // Drops a frame step that the drawable no longer wants run.
            handler.removeCallbacks(what);
        }
    };
}
