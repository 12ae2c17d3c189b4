/*
 * Shows the video podcast screen inside MainActivity's drawer layout. The screen has a two-tab
 * pager of video lists, a green action bar, and a sync action that refreshes the video section.
 * onCreate builds the UI and marks the section's notifications read. The sync menu item may first
 * ask for confirmation, then runs synchronize. synchronize reads the saved trigger ids and opens a
 * progress dialog, then a worker thread downloads and parses two XML feeds and steps a two-stage
 * progress loop. On success it saves the sync date and ids, rebuilds the app-wide search list and
 * offers a return home; the worker and the main thread share the progress fields and CancelRun.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * An activity despite its name: it subclasses MainActivity, and mDrawerToggle and menuRun, used in
 * onCreate but not declared here, come from that parent.
 */
public class VideoTabStripFragment  extends MainActivity {

    static final String KEY_PageID = "PageID";
    public static final String TAG = VideoTabStripFragment.class.getSimpleName();

    /**
     * Used only by drawableCallback, to run and cancel the drawable animation steps posted by the
     * action bar background below API 17.
     */
    private final Handler handler = new Handler();

    /**
     * oldBackground holds the layered drawable currently shown, so a transition can fade from it.
     * currentColor starts as grey and is switched to the section's green in onCreate.
     */
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Every counter is set back to zero at the start of each synchronize run.
     */
    int totaldrugs = 0, totalinters = 0, totaldiseasecat = 0, totaldisease = 0, totalconfabstype = 0, totalconfablectures = 0, totalconfreports = 0, totalupcomingconf = 0, totalvideocat = 0, totalvideos = 0,
            totalmedequtypes = 0, totalmedequreports = 0, totaldoccategories = 0, totalparcategories = 0, totalfaqcategories = 0, totalpoidrugs = 0, totaladrisdrugs = 0, totaldrugcat = 0, totaldrugcatassign = 0,
            totaldrugSyn = 0, totaljournalcat = 0, totaljournal = 0;

    /**
     * Sync state shared between the main thread and the worker thread. CancelRun stops the
     * worker's install loop, and stopcancel decides whether the dialog's Cancel button aborts or
     * refuses. progressBarStatus and updateionprocess drive the two-stage loop.
     */
    ProgressDialog progressBar;
    int progressBarStatus = 0;
    boolean stopcancel = false;
    boolean CancelRun = false;

    int updateionprocess =1;
    int entry = 0;



    private FrameLayout content;


    public static VideoTabStripFragment newInstance() {
        return new VideoTabStripFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // onDrawerClosed sets this same title again after the drawer has shown the portal name.
        getSupportActionBar().setTitle("Video Podcast");

        // On API 21 and up, the status bar colour only shows when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and translucent status is cleared, so both
        // flags are changed before setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_recent_video));
        }


        // Builds the action bar background as a short fade from a grey layer to a green layer,
        // each stacked over actionbar_bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ColorDrawable colorDrawable = new ColorDrawable(currentColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

            oldBackground = ld;
            currentColor = Color.parseColor("#FF8A951E");
            ColorDrawable colorDrawable1 = new ColorDrawable(currentColor);
            Drawable bottomDrawable1 = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld1 = new LayerDrawable(new Drawable[] { colorDrawable1, bottomDrawable1 });

            // Below API 17 the drawable is not handed to the action bar directly. It gets
            // drawableCallback, whose invalidateDrawable then sets whatever drawable invalidates
            // as the bar background.
            if (Build.VERSION.SDK_INT < 17) {
                ld1.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(ld1);
            }

            // Layer 0 is the old grey background and layer 1 the new green one.
            // startTransition(20) cross-fades from 0 to 1 over 20 ms.
            TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld1 });
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }

            td.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // Keeps the green layer as the current background, so any later transition starts from
            // what is now shown.
            oldBackground = ld1;

        } else {
            // Devices below Honeycomb get a plain green background with no fade.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8A951E")));
        }

        ((ListView) findViewById(R.id.left_drawer)).setItemChecked(15, true);

        // Marks the "VP" menu notifications as read each time this screen is created; the adapter
        // is opened and closed around that single call.
        NotificationsInAppDBAdapter notidb = new NotificationsInAppDBAdapter(VideoTabStripFragment.this);
        notidb.Open();
        notidb.updateNotificationMenuRead("VP", "1");
        notidb.close();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Swaps the title between the portal name while the drawer is open and the section name
        // when it is closed. invalidateOptionsMenu makes the menu rebuild for each state. The 15
        // passed to menuRun matches the drawer item checked above.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle("Video Podcast");
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle("Kids Health Portal");
                invalidateOptionsMenu();
                menuRun(15, "VP", true);

            }
        };

        drawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // syncState makes the drawer indicator match whether the drawer is currently open.
        mDrawerToggle.syncState();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so it is added to the content frame by hand at index 0, below
        // any other children of that frame.
        View v = inflater.inflate(R.layout.pager, null, false);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) v. findViewById(R.id.tabs);
        ViewPager pager = (ViewPager)v. findViewById(R.id.pager);

        // Both tab fragments are managed by the activity's support fragment manager.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        tabs.setViewPager(pager);

        tabs.setIndicatorColor(Color.parseColor("#FF8A951E"));

        content = (FrameLayout) findViewById(R.id.content);
        content.addView(v, 0);
    }

    /**
     * Only delegates to the parent. The progress dialog's Cancel button calls it to leave the
     * screen after aborting a sync.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * For every item, including action_sync after the sync flow starts, the result is whatever the
     * parent returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_sync) {

            // The checkbox writes "sectionupdatewarn" as soon as it is toggled, so the choice is
            // saved even if the user then presses Cancel.
            View checkBoxView = View.inflate(this, R.layout.checkbox, null);
            CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
            TextView textbox = (TextView) checkBoxView.findViewById(R.id.textbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                        editor.putBoolean("sectionupdatewarn", true);
                        editor.commit();
                    }

                    else
                    {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                        editor.putBoolean("sectionupdatewarn", false);
                        editor.commit();
                    }

                }
            });
            checkBox.setText("Do not show again.");
            textbox.setText("This will update the content of Videos.");

            // The preference defaults to false, so the first sync shows the dialog. Once "Do not
            // show again" has been ticked, sync starts at once.
            if (!PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("sectionupdatewarn", false)) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setTitle("");

                alertDialog.setView(checkBoxView);


                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        synchronize();

                    }
                });

                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog.show();
            } else {
                synchronize();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run on the main thread, since it creates and shows the progress dialog there. The
     * network and database work happens on the worker thread it starts.
     */
    private void synchronize() {

                UpdateDBAdapter updatedb = new UpdateDBAdapter(this);
                updatedb.Open();

                Cursor c1 = updatedb.fetchAllNotes();

                // On the first ever sync the table is empty. A row with fixed seed values and "-"
                // as its date is inserted, and all current trigger ids become "0".
                if (c1.getCount() == 0){
                    updatedb.insertdata("-", "1959", "296", "4134", "0", "0", "0", "358", "0");
                    drugtriggerid = "0";
                    assigndrugtriggerid = "0";
                    intertriggerid = "0";
                    diseasetriggerid = "0";
                    conftriggerid = "0";
                    drugsyntriggerid = "0";
                    journaltoctriggerid = "0";
                }else{
                    // Only the first row is read. The Last* fields get the same values as the
                    // current ids.
                    c1.moveToFirst();
                    String last_update_date = c1.getString(c1.getColumnIndex("Last_sync_Date"));

                    drugtriggerid = c1.getString(c1.getColumnIndex("DrugTriggerID"));
                    assigndrugtriggerid = c1.getString(c1.getColumnIndex("DrugAssignTriggerID"));
                    intertriggerid = c1.getString(c1.getColumnIndex("InterTriggerID"));
                    diseasetriggerid = c1.getString(c1.getColumnIndex("DiseaseTriggerID"));
                    conftriggerid = c1.getString(c1.getColumnIndex("ConfAbstractTriggerID"));
                    drugsyntriggerid = c1.getString(c1.getColumnIndex("DrugSynTriggerID"));
                    journaltoctriggerid = c1.getString(c1.getColumnIndex("JournalTriggerID"));

                    // Nothing in this class changes the Last* fields between here and the final
                    // updateNote. So on success the row keeps these ids and only its date changes.
                    LastDrugTriggerID = c1.getString(c1.getColumnIndex("DrugTriggerID"));
                    LastAssignDrugTriggerID = c1.getString(c1.getColumnIndex("DrugAssignTriggerID"));
                    LastInterTriggerID = c1.getString(c1.getColumnIndex("InterTriggerID"));
                    LastDiseaseTriggerID = c1.getString(c1.getColumnIndex("DiseaseTriggerID"));
                    LastConfTriggerID = c1.getString(c1.getColumnIndex("ConfAbstractTriggerID"));
                    LastDrugSynTriggerID = c1.getString(c1.getColumnIndex("DrugSynTriggerID"));
                    LastTOCTriggerID = c1.getString(c1.getColumnIndex("JournalTriggerID"));
                }
                c1.close();
                updatedb.close();


                // Resets all run state, so a repeated sync starts again at stage 1 with no
                // leftover cancel flag.
                progressBarStatus = 0;

                stopcancel = false;

                totaldrugs = 0;
                totalinters = 0;
                totaldiseasecat = 0;
                totaldisease = 0;
                totalconfabstype = 0;
                totalconfablectures = 0;
                totalconfreports = 0;
                totalupcomingconf = 0;
                totalvideocat = 0;
                totalvideos = 0;
                totalmedequtypes = 0;
                totalmedequreports = 0;
                totaldoccategories = 0;
                totalparcategories = 0;
                totalfaqcategories = 0;
                totalpoidrugs = 0;
                totaladrisdrugs = 0;
                totaldrugcat = 0;
                totaldrugcatassign = 0;
                totaldrugSyn = 0;
                totaljournalcat = 0;
                totaljournal = 0;

                CancelRun = false;
                updateionprocess = 1;
                entry =0;

                dbCleared5 = false;


                dbCleared6 = false;

                totaldrugs = 0;
                totalinters = 0;

                // Not cancelable, so back or an outside tap cannot close it; only the Cancel
                // button can. A null number format hides the "x/100" text under the bar.
                progressBar = new ProgressDialog(VideoTabStripFragment.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Checking for Updates...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.setProgressNumberFormat(null);
                progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting CancelRun does not stop a download already in progress. The
                        // worker finishes fetching and parsing, then skips the install loop and
                        // the finalize step, because progressBarStatus stays below 100.
                        if (stopcancel == false) {
                            CancelRun = true;
                            progressBar.cancel();
                            progressBar.dismiss();
                            onBackPressed();
                            Toast.makeText(VideoTabStripFragment.this, "Update process was aborted by user.", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(VideoTabStripFragment.this, "To maintain app content data consisitancy you can not abort this installation process.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The same fields are set again after show and before the worker starts, so the
                // worker always begins at stage 1.
                progressBar.show();
                CancelRun = false;
                progressBarStatus = 0;
                updateionprocess = 1;
                entry = 0;
                // Download and parse the updates in a background thread
                new Thread(new Runnable() {
                    public void run() {

                        // The worker must not touch views. progressBarHandler was created on the
                        // main thread, so each posted runnable updates the dialog there.
                        progressBarHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(1);
                            }
                        });


                        XMLParser parser = new XMLParser();
                        progressBarHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setMessage("Downloading Update 1 of 2");
                                progressBar.setProgress(5);
                            }
                        });
                        // getXmlFromUrl blocks, which is why both downloads run on this worker
                        // thread: categories first, then videos.
                        String xml = parser.getXmlFromUrl(VideoCatURL);
                        progressBarHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setMessage("Downloading Update 2 of 2");
                                progressBar.setProgress(55);
                            }
                        });
                        String xml1 = parser.getXmlFromUrl(VideoURL);


                        // Any exception while parsing either document sets CancelRun. The install
                        // loop and the finalize step are then skipped, and an error toast is
                        // posted to the main thread.
                        try {
                            progressBarHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setMessage("Extracting Update 1 of 2");
                                    progressBar.setProgress(5);
                                }
                            });
                            parser.getDomElement(xml).getElementsByTagName(KEY_VideoCat); // getting DOM element

                            progressBarHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setMessage("Extracting Update 2 of 2");
                                    progressBar.setProgress(55);
                                }
                            });
                            parser.getDomElement(xml1).getElementsByTagName(KEY_Video); // getting DOM element

                        } catch (Exception e) {
                            CancelRun = true;
                            progressBar.dismiss();
                            progressBarHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VideoTabStripFragment.this, "Update process failed due to some data connectivity problems or server invalid response. Please try again later.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }



                        // Runs only when parsing succeeded and the user has not cancelled.
                        while (progressBarStatus < 100 && CancelRun == false) {
                            // The posted runnable reads progressBarStatus and updateionprocess
                            // when it runs on the main thread, not when it is posted.
                            progressBarHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    if (updateionprocess == 1) {
                                        progressBar.setMessage("Installing your update 1 of 2.");
                                        // Update the progress bar
                                        progressBar.setProgress(progressBarStatus);
                                    } else if (updateionprocess == 2) {
                                        progressBar.setMessage("Installing your update 2 of 2.");
                                        // Update the progress bar
                                        progressBar.setProgress(progressBarStatus);
                                    }
                                }
                            });

                            // Pass 1: stage 1 gives 99, which resets progressBarStatus to 3 and
                            // moves to stage 2. Pass 2: stage 2 gives 100 and the loop ends. With
                            // no cancel, the loop runs exactly twice.
                            progressBarStatus = (updateionprocess == 1) ? 99 : 100;
                            if (progressBarStatus == 99) {
                                if (updateionprocess == 1) {
                                    entry = 0;
                                    progressBarStatus = 3;
                                    updateionprocess = 2;
                                }

                            }

                        }

                        // Reached only when the loop finished. If CancelRun was set,
                        // progressBarStatus is still 0 or 3 and nothing is saved.
                        if (progressBarStatus >= 100) {


                            progressBarHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setMessage("Finalizing update activities...");
                                }
                            });

                            UpdateDBAdapter updatedb = new UpdateDBAdapter(getApplication());
                            updatedb.Open();
                            Cursor c1 = updatedb.fetchAllNotes();

                            // The stored date has the full month name, the day, the year, then
                            // 12-hour time with an AM/PM marker.
                            CharSequence outputFormat = DateFormat.format("MMMM d, yyyy , hh:mm AA", (new Date()).getTime());

                            // If the table is empty here, one row is inserted with the new date.
                            // Otherwise the first row is updated by its _id, and the saved ids are
                            // copied back into the current trigger fields.
                            if (c1.getCount() == 0) {
                                updatedb.insertdata(outputFormat.toString(), "1959", "296", "4134", "0", "0", "0", "358", "0");
                            } else {
                                c1.moveToFirst();
                                String idio = c1.getString(c1.getColumnIndex("_id"));
                                updatedb.updateNote(idio, outputFormat.toString(), LastDrugTriggerID, LastAssignDrugTriggerID, LastInterTriggerID, LastDiseaseTriggerID, LastConfTriggerID, LastDrugSynTriggerID, LastTOCTriggerID);

                                drugtriggerid = LastDrugTriggerID;
                                assigndrugtriggerid = LastAssignDrugTriggerID;
                                intertriggerid = LastInterTriggerID;
                                diseasetriggerid = LastDiseaseTriggerID;
                                conftriggerid = LastConfTriggerID;
                                drugsyntriggerid = LastDrugSynTriggerID;
                                journaltoctriggerid = LastTOCTriggerID;

                            }

                            c1.close();

                            updatedb.close();

                            // Records a sync for the "VP" section in the app version table.
                            AppVersionDBAdapter appverdb = new AppVersionDBAdapter(getApplication());
                            appverdb.Open();
                            appverdb.updateVersionSync("VP");
                            appverdb.close();

                            // fillsearch throws a RuntimeException if a bundled database cannot be
                            // created. It is caught, so the success dialog still appears, but the
                            // shared search list is left empty.
                            try {
                                fillsearch();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                ((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();

                            }

                            // The OK button opens HomeFragment with FLAG_ACTIVITY_CLEAR_TOP, which
                            // removes activities above an existing HomeFragment in the task.
                            progressBarHandler.post(new Runnable() {
                                @Override
                                public void run() {



                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(VideoTabStripFragment.this);
                                    builder1.setTitle("In App Content Update");
                                    builder1.setMessage("Videos section has been sucessfully updated.");

                                    builder1.setPositiveButton(
                                            android.R.string.ok,
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int id) {

                                                    Intent intent = new Intent(VideoTabStripFragment.this, HomeFragment.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);


                                                }
                                            });


                                    builder1.show();
                                }
                            });

                            progressBar.dismiss();
                        }

                    }
                }).start();
    }

    /**
     * Created during activity construction on the main thread, so it posts to the main looper. The
     * worker thread uses it for all posted dialog work.
     */
    private final Handler progressBarHandler = new Handler();



    /**
     * Current trigger ids. They are loaded from the update table at the start of a sync and
     * replaced with the Last* values when a sync finishes.
     */
    private String drugtriggerid;
    private String assigndrugtriggerid;
    private String intertriggerid;
    private String diseasetriggerid;
    private String conftriggerid;
    private String drugsyntriggerid;
    private String journaltoctriggerid;


    /**
     * Ids written back to the update table at the end of a sync. They default to "0" until a sync
     * with an existing row loads them.
     */
    private String LastDrugTriggerID = "0";
    private String LastAssignDrugTriggerID = "0";
    private String LastInterTriggerID = "0";
    private String LastDiseaseTriggerID = "0";
    private String LastConfTriggerID = "0";
    private String LastDrugSynTriggerID = "0";
    private String LastTOCTriggerID = "0";


    /**
     * The two feeds fetched by synchronize, in this order: video categories, then videos.
     */
    private String VideoCatURL = "https://www.app-content.example/android_apps/app/app_update/Video_Cat.aspx";

    private String VideoURL = "https://www.app-content.example/android_apps/app/app_update/Video.aspx";

    private boolean dbCleared5 = false;
    private boolean dbCleared6 = false;

    /**
     * Parent tag names passed to getElementsByTagName on each parsed document.
     */
    static final String KEY_VideoCat = "VideoCategory"; // parent node
    static final String KEY_Catid = "Catid";
    static final String KEY_Catname = "Catname";
    static final String KEY_othercat = "othercat";


    static final String KEY_Video = "Video"; // parent node
    static final String KEY_Vid = "Vid";
    static final String KEY_Videoimage = "Videoimage";
    static final String KEY_VideoDesc = "VideoDesc";
    static final String KEY_VideoDate = "VideoDate";
    static final String KEY_Author = "Author";
    static final String KEY_InsDate = "InsDate";

    static final String KEY_Status = "Status";

    static final String KEY_Title = "Title";

    static final String KEY_Onlinefile = "Onlinefile";


    /**
     * Used only below API 17. invalidateDrawable makes the changing drawable the action bar
     * background, so each frame of the fade is set on the bar. The scheduling calls are forwarded
     * to handler on the main thread.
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


    /**
     * Prepares the two bundled databases, then builds the app-wide search list. It has 16
     * calculator entries, then disease articles, then vaccination articles, and it replaces the
     * application's Analyticarraylist.
     */
    public void fillsearch() {

        // createDataBase wraps any IOException in a RuntimeException. synchronize catches that and
        // clears the search list.
        DiseaseConditionDBManager myDbHelper = new DiseaseConditionDBManager(this);
        try {
            myDbHelper.createDataBase();

        } catch (IOException ioe) {
            throw new RuntimeException("Unable to create database");
        }
        myDbHelper.close();

        PromoDBManager myDbHelper2 = new PromoDBManager(this);

        try {

            myDbHelper2.createDataBase();

        } catch (IOException ioe) {
            throw new RuntimeException("Unable to create database");
        }

        myDbHelper2.close();

        // The list is built locally and swapped into the shared list only at the end. A failure
        // part way leaves the shared list as it was.
        final ArrayList<SearchAppObject> pojoarray = new ArrayList<SearchAppObject>();

        // Fixed calculator entries typed "Ca", with ids "1" to "16" in display order.
        pojoarray.add(new SearchAppObject("Ca", "Height Calculator", "1"));
        pojoarray.add(new SearchAppObject("Ca", "Weight Calculator", "2"));
        pojoarray.add(new SearchAppObject("Ca", "Head Circumference Calculator", "3"));
        pojoarray.add(new SearchAppObject("Ca", "Mid Parental Height Calculator", "4"));
        pojoarray.add(new SearchAppObject("Ca", "Predict Height Calculator", "5"));
        pojoarray.add(new SearchAppObject("Ca", "Body Surface Area (BSA)", "6"));
        pojoarray.add(new SearchAppObject("Ca", "Basal Metabolic Rate (BMR)", "7"));
        pojoarray.add(new SearchAppObject("Ca", "Body Mass Index (BMI)", "8"));
        pojoarray.add(new SearchAppObject("Ca", "Conversion of Temperature Celsius to Fahrenheit", "9"));
        pojoarray.add(new SearchAppObject("Ca", "Conversion of Weight Pound to Kg", "10"));
        pojoarray.add(new SearchAppObject("Ca", "Conversion of Length Cm to Inches", "11"));
        pojoarray.add(new SearchAppObject("Ca", "APGAR Score", "12"));
        pojoarray.add(new SearchAppObject("Ca", "Ovulation Date Calculator", "13"));
        pojoarray.add(new SearchAppObject("Ca", "Pregnancy Due Date Calculator", "14"));
        pojoarray.add(new SearchAppObject("Ca", "Conception Date Calculator", "15"));
        pojoarray.add(new SearchAppObject("Ca", "Blood Group Calculator", "16"));


        DiseaseConditionDBAdapter newsdatabase1 = new DiseaseConditionDBAdapter(this);
        newsdatabase1.Open();

        // Reads every row from moveToFirst, stepping once per getCount. An empty cursor gives no
        // iterations. Titles pass through MakeCaps, and the row's artid becomes the id of a "D"
        // entry.
        Cursor flowerscursor = newsdatabase1.fetchAllSearchArticles();
        flowerscursor.moveToFirst();
        for (int i = 0; i < flowerscursor.getCount(); i++) {

            String uscctitle = flowerscursor.getString(flowerscursor.getColumnIndex("article_title"));
            String lettercapp = MakeCaps(uscctitle);
            pojoarray.add(new SearchAppObject("D", lettercapp, flowerscursor.getString(flowerscursor.getColumnIndex("artid"))));
            flowerscursor.moveToNext();
        }
        flowerscursor.close();
        newsdatabase1.close();


        DiseaseConditionDBAdapter newsdatabase2 = new DiseaseConditionDBAdapter(this);
        newsdatabase2.Open();

        // Same pattern for vaccination articles, each added as a "V" entry.
        Cursor flowerscursor2 = newsdatabase2.fetchSearchVaccinationArticles();
        flowerscursor2.moveToFirst();
        for (int i = 0; i < flowerscursor2.getCount(); i++) {

            String uscctitle2 = flowerscursor2.getString(flowerscursor2.getColumnIndex("article_title"));

            String lettercapp2 = MakeCaps(uscctitle2);
            pojoarray.add(new SearchAppObject("V", lettercapp2, flowerscursor2.getString(flowerscursor2.getColumnIndex("artid"))));
            flowerscursor2.moveToNext();
        }
        flowerscursor2.close();
        newsdatabase2.close();

        ((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();
        ((AppAnaylitics) getApplicationContext()).Analyticarraylist.addAll(pojoarray);

    }

    /**
     * Supplies two tabs, with titles from TITLES and pages from VideoNewCardFragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = { "Recent Uploads", "Playlists" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for positions 0 and 1, because getCount returns TITLES.length,
            // which is 2.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // for that position yet. Position 0 is "Recent Uploads" and 1 is "Playlists".
            return VideoNewCardFragment.newInstance(position);

        }
    }

}
