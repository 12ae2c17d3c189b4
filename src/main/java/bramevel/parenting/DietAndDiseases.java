/*
 * Lists the diet and disease reports from parent_art.db and opens the tapped one. onCreate logs
 * the screen view, marks the "DS" in-app notifications read and checks drawer row 4. It then fades
 * the action bar to this screen's colour and sets a drawer toggle that swaps the title while the
 * drawer is open. Next it prepares the database file before ParentingDBAdapter queries it, binds
 * the cursor through ParentCursorAdapter and places the inflated list in the content frame. A tap
 * reads the report id and name from the row's own views and passes them to Parent_Art_Details, but
 * only while a network is connected.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;

/**
 * Diet and Diseases: lists the type-1 reports of parent_art.db. A tap opens the report in
 * Parent_Art_Details with frmsection "1" (the diet colours and drawer row 4).
 */
public class DietAndDiseases extends MainActivity {

    private FrameLayout content;
    private ListView listView;
    private ParentCursorAdapter ParentAdapter;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = ((AppAnaylitics) getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.Diet_and_Diseases));
        t.send(new HitBuilders.AppViewBuilder().build());

        // This colours the status bar with status_bar_diet instead of the shared status_bar
        // colour.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.status_bar_diet));
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.Diet_and_Diseases));

        // Marks "DS" notifications read when the screen opens.
        NotificationsInAppDBAdapter m_inappbadge = new NotificationsInAppDBAdapter(this);
        m_inappbadge.Open();
        // This marks the "DS" code read with "1", the same code that is passed to menuRun when the
        // drawer opens.
        m_inappbadge.updateNotificationMenuRead("DS", "1");
        m_inappbadge.close();

        // Drawer row 4, the index this screen passes to menuRun when the drawer opens.
        ListView lv = (ListView) findViewById(R.id.left_drawer);
        lv.setItemChecked(4, true);

        // This is the same fade as in DiagnosticAidDetails: a layer of currentColor under
        // actionbar_bottom cross-fades to the screen colour over 20 ms. Below API 17
        // drawableCallback pushes each frame to the bar. From 17 on the drawables are set
        // directly, the TransitionDrawable last, so it is the one shown.
        if (Build.VERSION.SDK_INT >= 11) {
            // Here currentColor still holds its initial value, because field initialisers run
            // before onCreate, even though the fields are declared at the bottom.
            ColorDrawable cd1 = new ColorDrawable(currentColor);
            Drawable d1 = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[]{cd1, d1});

            // From here on currentColor is the screen colour. Before API 11 the else branch sets
            // that colour at once, with no fade.
            currentColor = Color.parseColor("#FFDB821F");
            ColorDrawable cd2 = new ColorDrawable(currentColor);
            Drawable d2 = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable newBackground = new LayerDrawable(new Drawable[]{cd2, d2});

            if (Build.VERSION.SDK_INT < 17) {
                newBackground.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(newBackground);
            }

            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }
            td.startTransition(20);

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            oldBackground = newBackground;
        } else {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#FFDB821F")));
        }

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // On close the toggle restores the screen title and rebuilds the options menu. On open it
        // shows the app name and calls menuRun with row 4, "DS" and true.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            @Override
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(getResources().getString(R.string.Diet_and_Diseases));
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                menuRun(4, "DS", true);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The database is prepared before the list below queries it.
        ParentArtDBManager m_mdbm = new ParentArtDBManager(this);
        // An IOException while preparing the file becomes an Error that nothing here catches, so
        // the screen does not go on to query a missing database.
        try {
            m_mdbm.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        // Only the helper is closed here; ParentingDBAdapter then opens its own connection to
        // query the list.
        m_mdbm.close();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.alternate_a_z, null, false);

        ParentingDBAdapter m_pdb = new ParentingDBAdapter(this);
        m_pdb.Open();

        listView = (ListView) rootView.findViewById(R.id.art_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The report is an online page, so it opens only while a network is active.
                if (isNetworkAvailable()) {
                    // The id and name come from the tapped row's text views, so they are the
                    // values ParentCursorAdapter bound for that row, not a lookup by position.
                    TextView artname = (TextView) view.findViewById(R.id.title);
                    TextView artid = (TextView) view.findViewById(R.id.artid);
                    Intent i = new Intent(DietAndDiseases.this, Parent_Art_Details.class);
                    i.putExtra("artid", artid.getText().toString());
                    i.putExtra("artname", artname.getText().toString());
                    i.putExtra("frmsection", "1");
                    startActivity(i);
                } else {
                    Toast.makeText(DietAndDiseases.this,
                            getResources().getString(R.string.Connectivity_unavailable),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter binds the rows of this cursor, and the click handler above reads their title
        // and artid views.
        ParentAdapter = new ParentCursorAdapter(this, m_pdb.fetchAllDietDieases());
        listView.setAdapter(ParentAdapter);

        m_pdb.close();

        content = (FrameLayout) findViewById(R.id.content);
        // Index 0 places the list beneath any other children of the content frame.
        content.addView(rootView, 0);
    }

    /**
     * This returns true only when an active network exists and reports itself connected. A null
     * from getActiveNetworkInfo gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This is the fade's starting layer. After the transition is built it holds the new
     * background.
     */
    private Drawable oldBackground = null;

    /**
     * This is the bar colour before the fade. onCreate replaces it with the screen colour.
     */
    private int currentColor = 0xFF666666;

    /**
     * This handler posts the fading drawable's scheduled steps for drawableCallback, which is used
     * only below API 17.
     */
    private final Handler handler = new Handler();

    /**
     * This is used only below API 17. Each invalidation sets the drawable again as the bar
     * background, and its scheduled steps are posted on handler or removed from it.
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
