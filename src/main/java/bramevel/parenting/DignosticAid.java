/*
 * Collects symptoms typed by the user into a list and then opens a result page built from them.
 * onCreate colours the status and action bars, sends an analytics screen view, inflates the
 * diagnoaid layout and adds it to the inherited content frame, then wires two buttons. The add
 * button appends the typed text to itemArrey, which is also the backing list of MyArrayAdapter, so
 * each change is followed by notifyDataSetChanged. The row remove buttons and myClickHandler
 * delete from that same list. The result button joins the list into a comma-separated keyword
 * string and passes a page address built from it to DiagnosticAidDetails under the extra artlink.
 */
package bramevel.parenting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

public class DignosticAid extends MainActivity {
    FrameLayout content;

    /**
     * The inflated diagnoaid layout; every widget of this screen is looked up through it, and its
     * context serves the toasts, the adapter and both databases.
     */
    View rootView;
    private ListView lvItem;
    private ArrayAdapter<String> itemAdapter;
    /**
     * Symptoms in the order they were added; itemAdapter wraps this same list, so edits show once
     * notifyDataSetChanged is called.
     */
    private ArrayList<String> itemArrey;
    private EditText txtSymptom;
    Button del;
    ProgressDialog dialog1 = null;

    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Starting grey of the action bar fade; onCreate overwrites it with the target red after the
     * start layer is built.
     */
    private int currentColor = 0xFF666666;
    /**
     * Upper bound on list entries checked by the add button and quoted in its limit message;
     * onCreate sets it before any click can happen.
     */
    int maxsymp=5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and
        // translucent status cleared, so the flags are changed before the colour is set.
        if (Build.VERSION.SDK_INT > 19){
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.status_bar_alt_med));
        }

        // Google Analytics
        // Obtain the shared Tracker instance.
        AppAnaylitics application = (AppAnaylitics) getApplication();
        Tracker mTracker = application.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);

        //Set screen name.
        mTracker.setScreenName(getResources().getString(R.string.Diagnostic_Aid));

        // Send a screen view.
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        // Notification In-App DB
        NotificationsInAppDBAdapter db = new NotificationsInAppDBAdapter(this);
        db.Open();
        db.updateNotificationMenuRead("DA", "1");
        db.close();

        // Highlight this screen in the navigation drawer
        ListView drawerList = (ListView)findViewById(R.id.left_drawer);
        // Checks row 9 of the inherited drawer list, the same position this screen passes to
        // menuRun when the drawer opens.
        drawerList.setItemChecked(9, true);

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open the title shows the app name, and it returns to this screen's
        // title on close; the menu is rebuilt for each state.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(getResources().getString(R.string.Diagnostic_Aid));
                DignosticAid.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu();
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                DignosticAid.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu();
                menuRun(9, "DD", true);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        final ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Diagnostic_Aid)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.diagnoaid, null, false);

        // Setup animation ActionBar background color
        if (Build.VERSION.SDK_INT >= 11) {
            ColorDrawable colorDrawable = new ColorDrawable(currentColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
            oldBackground = ld;

            currentColor = Color.parseColor("#FFAE132A");

            ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
            Drawable bottomDrawable2 = getResources().getDrawable(
                    R.drawable.actionbar_bottom);
            LayerDrawable ld2 = new LayerDrawable(new Drawable[] { colorDrawable2,
                    bottomDrawable2 });
            // Below API 17 the drawables get drawableCallback, which pushes each invalidated frame
            // back into the action bar; from 17 on, the bar is given the drawable directly.
            if (Build.VERSION.SDK_INT < 17) {
                ld2.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(ld2);
            }

            TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    oldBackground, ld2 });
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                // This second call replaces ld2 with td, so the bar shows the transition, which
                // settles on ld2.
                getSupportActionBar().setBackgroundDrawable(td);
            }
            td.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // oldBackground now holds the final red layer, the start point for any later fade.
            oldBackground = ld2;
        }
        else {  // <3.0
            ActionBar actionBar2= getSupportActionBar();
            actionBar2.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFAE132A")));
        }

        //database connection
        lvItem = (ListView) rootView.findViewById(R.id.listView_items);
        PromoDBManager db2 = new PromoDBManager(rootView.getContext());	//Creates Database with Promo Codes
        // createDataBase must finish before PromoDBAdapter is opened; an IOException becomes an
        // Error, which ends onCreate and the activity.
        try
        {
            db2.createDataBase(); // db created
        }
        catch (IOException ioe)
        {
            throw new Error("Unable to create database");
        }
        db2.close();

        PromoDBAdapter promoDB = new PromoDBAdapter(rootView.getContext());	//Open Promo Code DB
        promoDB.Open();

        if(promoDB.ValidPromoAccount ()==true)
            maxsymp=25;

        maxsymp=25;

        itemArrey = new ArrayList<String>();
        itemArrey.clear();
        //adapter
        itemAdapter = new MyArrayAdapter (rootView.getContext(), itemArrey);
        lvItem.setAdapter(itemAdapter);
        txtSymptom = (EditText)rootView.findViewById(R.id.txtSymptom);


        // ADD BUTTON
        Button btnProceed = (Button) rootView.findViewById(R.id.btnResult);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // matches("") is true only for an empty field, so text made only of spaces still
                // passes and is added.
                if(!txtSymptom.getText().toString().matches(""))
                {
                    // The first else below belongs to the contains check and the second to this
                    // size check. With maxsymp 25 and 25 entries, any text gets the limit message;
                    // with "fever" present, typing "fever" again gets the duplicate message.
                    // contains compares exactly, so "Fever" or "fever " count as new entries.
                    if(itemArrey.size()<maxsymp)
                    if(!itemArrey.contains(txtSymptom.getText().toString()))
                    {
                        // Inserting at index size() appends, so entries keep the order in which
                        // they were typed.
                        itemArrey.add((itemArrey.size()), txtSymptom.getText().toString());
                        txtSymptom.setText("");
                        ((ArrayAdapter<String>)lvItem.getAdapter()).notifyDataSetChanged();
                    }
                    else
                    {
                        Toast toast= Toast.makeText(rootView.getContext(), getResources().getString(R.string.symptoms_already_added), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        txtSymptom.setText("");
                    }
                    else
                    {
                        // The message is the Only string, the number maxsymp and the rest of the
                        // sentence, joined with no added spaces.
                        Toast toast= Toast.makeText(rootView.getContext(), getResources().getString(R.string.Only)+maxsymp+getResources().getString(R.string.symptoms_can_be_added_into_list), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        txtSymptom.setText("");
                    }
                }
                else
                {
                    Toast toast= Toast.makeText(rootView.getContext(), getResources().getString(R.string.Type_symptom_to_add), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    txtSymptom.setText("");
                }
            }
        });

        //RESULT BUTTON
        Button RsltBtn = (Button) rootView.findViewById(R.id.btnGetResult);
        RsltBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Results need at least two symptoms and a connection; otherwise only a toast is
                // shown and nothing is started.
                if(itemArrey.size()>=2)
                {
                    if(isNetworkAvailable())
                    {
                        // The font size preference, "L" when never saved, is sent along with the
                        // keywords.
                        String fntsize=loadSavedPreferences("fntsize");

                        String val="";

                        // Each entry is trimmed and loses its own commas, so in the joined string
                        // a comma only ever separates entries. Example: ["fever", " rash, red "]
                        // gives "fever,rash red".
                        for (int i = 0; i < itemArrey.size(); i++) {
                            if(i==0)
                            {
                                val = itemArrey.get(i).toString().trim().replace(",", "");
                            }
                            else
                            {
                                val = val+","+itemArrey.get(i).toString().trim().replace(",", "");
                            }
                        }

                        Intent subActivity = new Intent(rootView.getContext(), DiagnosticAidDetails.class);
                        // Uri.encode leaves commas literal and percent-encodes the rest, so the
                        // space in "rash red" becomes %20 while the separators stay as commas.
                        subActivity.putExtra("artlink", "https://www.childhealth.example/android_apps/childhealth/App_Articles/Diagnostic_Aid.aspx?keywords="+android.net.Uri.encode(val, ",")+"&fntsize="+fntsize);
                        startActivity(subActivity);
                    }
                    else
                    {
                        Toast toast= Toast.makeText(DignosticAid.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }


                }
                else
                {
                    Toast toast= Toast.makeText(DignosticAid.this, getResources().getString(R.string.Enter_at_least_2_symptoms_to_get_results), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }});
        // rootView is inserted as child 0 of the inherited content frame.
        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView, 0);

    }

    private String loadSavedPreferences(String name) {
        // Returns the stored string for name, or "L" when none is stored.

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String skipMessage = sharedPreferences.getString(name, "L");
        return skipMessage;
    }

    /**
     * Removes the row that contains v, found through getPositionForView, and refreshes the list;
     * the row buttons set up in MyArrayAdapter do the same.
     */
    public void myClickHandler(View v) {
        //get row number of clicked button
        int pos = lvItem.getPositionForView(v);

        //remove item from ArrayList
        itemArrey.remove(pos);

        //notify adapter
        ((ArrayAdapter<String>)lvItem.getAdapter()).notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Row adapter over itemArrey: each row shows one symptom and a remove button.
     */
    class MyArrayAdapter extends ArrayAdapter<String> {
        private final Context context;
        ArrayList values;
        int which;

        public MyArrayAdapter(Context context, ArrayList values) {
            super(context, R.layout.item, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.nameText);
            Button del = (Button) rowView.findViewById(R.id.removeButton);
            textView.setText(values.get(position).toString());
            which = position;

            // The position is looked up at click time through lvItem rather than taken from
            // position, so the right entry goes even after earlier rows were deleted.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //get row number of clicked button
                    int pos = lvItem.getPositionForView(v);

                    //remove item from ArrayList
                    itemArrey.remove(pos);

                    //notify adapter
                    ((ArrayAdapter<String>)lvItem.getAdapter()).notifyDataSetChanged();
                }
            });
            return rowView;
        }

    }

    //check status network connection
    private boolean isNetworkAvailable()
    {
        // True only when an active network exists and reports itself connected; a null NetworkInfo
        // gives false.
        ConnectivityManager connectivity = (ConnectivityManager)rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
        if(netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Used only below API 17. An invalidation sets the changed drawable as the bar background
     * again, and scheduled animation steps are posted to handler at their uptime and removed on
     * unschedule.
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
