/*
 * Lets the user pull content updates for the app's local databases from six remote XML feeds and
 * install them behind a progress dialog. A button click resets the shared counters and flags, then
 * starts a worker thread that downloads and parses all six feeds and loops through six numbered
 * stages, each iteration installing one XML entry through that stage's doSomeTasks method. Every
 * stage except the article stage wipes its table once before its first insert; the article stage
 * applies per-row insert, update and delete actions instead. Progress and stage live in fields
 * shared by the worker and the main thread, with most dialog updates posted through a Handler.
 * After the last stage returns 100, the sync row gets the current time and the latest applied
 * article trigger ID, and the app-wide search list is rebuilt from the databases.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All sync state lives in instance fields shared by the UI thread and one worker thread; each
 * click of the sync button resets the counters, flags and stage before starting a new worker.
 */
public class SyncActivity extends AppCompatActivity {
	/**
	 * Value returned by the current stage method: up to 98 while items remain, 99 when a stage
	 * ends, and 100 only when stage six finishes, which ends the install loop.
	 */
	private int progressBarStatus = 0;

	/**
	 * Tag names read from the feeds; SubCategory is the element tag counted in stage one, while
	 * Title, Subcatid and Status are child values read with XMLParser.getValue.
	 */
	static final String KEY_DiseaseCatList = "SubCategory";
	static final String KEY_Title = "Title";
	static final String KEY_Subcatid = "Subcatid";
	static final String KEY_Status = "Status";


	/**
	 * KEY_SubcatID holds the same text as KEY_Subcatid; the stage methods read through
	 * KEY_Subcatid.
	 */
	static final String KEY_SubcatID = "Subcatid";
	static final String KEY_SubcatTitle = "SubcatTitle";
	static final String KEY_Artid = "Artid";
	static final String KEY_ArticleTitle = "ArticleTitle";
	/**
	 * Article is the element tag of stage five; TableAction selects insert, update or delete for
	 * that row, and TriggerID is recorded as each row is applied.
	 */
	static final String KEY_Article = "Article";
	static final String KEY_TableAction = "TableAction";
	static final String KEY_TriggerID = "TriggerID";


	/**
	 * Category is the element tag of stages two and three; Catid and Catname are also the children
	 * read in stage four.
	 */
	static final String KEY_Category = "Category";
	static final String KEY_Catid = "Catid";
	static final String KEY_Catname = "Catname";

	/**
	 * Element tag of the stage four feed.
	 */
	static final String KEY_FAQ_Category = "FAQCategory";


	/**
	 * Reportid and ArticleTypeid, together with KEY_Title, are the children of each ParentReport
	 * element installed in stage six.
	 */
	static final String KEY_Reportid = "Reportid";
	static final String KEY_ArticleTypeid = "ArticleTypeid";
	static final String KEY_ParentArt = "ParentReport";

	/**
	 * Set by the worker, under the activity's lock, as installing begins; from then on the Cancel
	 * button only shows a toast instead of stopping the run.
	 */
	private volatile boolean stopcancel = false;
	/**
	 * Item counts of the list parsed by each stage, rewritten on every call of that stage's
	 * method.
	 */
	private int totaldiseasecat = 0;
	private int totaldisease = 0;
	private int totaldoccategories = 0;
	private int totalparcategories = 0;
	private int totalfaqcategories = 0;
	private int totalparentart = 0;

	/**
	 * Set by the Cancel button or by a parse failure; the install loop checks it before each
	 * iteration, and stage one rechecks it under the lock. It is volatile because the UI thread
	 * writes it while the worker reads it.
	 */
	private volatile boolean CancelRun = false;
	/**
	 * Created while the activity is constructed on the main thread, so it posts dialog and view
	 * updates to the UI thread's Looper.
	 */
	private Handler progressBarHandler = new Handler();
	/**
	 * Recreated on every sync click.
	 */
	ProgressDialog progressBar;

	/**
	 * The six feed endpoints in download order: stages one to four, then articles, then reports.
	 * Only the article feed is requested with ?tid= and the stored trigger ID; the others are
	 * fetched in full and replace their tables.
	 */
	private String DiseaseConditonCatURL = "https://www.content-updates.example/android_apps/app_update/Diseases_Condition_Subcat.aspx";
	private String DiseaseConditonURL = "https://www.content-updates.example/android_apps/app_update/Diseases_Condition_Article.aspx";
	private String DocQueryURL = "https://www.content-updates.example/android_apps/app_update/ask_doctor.aspx";
	private String ParQueryURL = "https://www.content-updates.example/android_apps/app_update/parent_ask_doctor.aspx";
	private String FaqQueryURL = "https://www.content-updates.example/android_apps/app_update/faq.aspx";
	private String ParentArtURL = "https://www.content-updates.example/android_apps/app_update/Parent_Art_Report.aspx";

	/**
	 * Current install stage, 1 to 6; the loop advances it when a stage method returns 99.
	 */
	private int updateionprocess = 1;
	/**
	 * Adapters are created in onCreate but not opened there; each stage method opens and closes
	 * its adapter on every call.
	 */
	private DiseaseConditionDBAdapter mDiseaseCatHelper;
	private QueryCatDBAdapter mQueryCatHelper;
	private ParentingDBAdapter mParentHelper;
	/**
	 * Index of the next element to install in the current stage's NodeList; the stage method reads
	 * item entry, increments it, and the loop resets it to 0 when the stage changes.
	 */
	private int entry = 0;

	/**
	 * Trigger ID sent to the article feed. It is loaded from the sync row, or set to "0" when that
	 * row was just seeded, and is replaced by LastDiseaseTriggerID after a successful run. An
	 * empty value makes the sync button do nothing.
	 */
	private String diseasetriggerid;
	/**
	 * Trigger IDs read from the sync row and written back on success. Only LastDiseaseTriggerID
	 * changes during a run, because stage five sets it from each applied article's TriggerID.
	 */
	private String LastDrugTriggerID = "0";
	private String LastAssignDrugTriggerID = "0";
	private String LastInterTriggerID = "0";
	private String LastDiseaseTriggerID = "0";
	private String LastConfTriggerID = "0";
	private String LastDrugSynTriggerID = "0";
	private String LastTOCTriggerID = "0";

	/**
	 * One flag per wiping stage (1–4 and 6) so each table is emptied only on the first iteration
	 * of its stage and not again before every entry.
	 */
	private boolean dbCleared1 = false;
	private boolean dbCleared2 = false;
	private boolean dbCleared3 = false;
	private boolean dbCleared4 = false;
	private boolean dbCleared5 = false;

	/**
	 * Sends an analytics screen hit, styles the action bar and makes sure the three bundled
	 * databases exist. It then reads the single sync row to show the last update time and load the
	 * stored trigger IDs, and finally wires the sync button. If any database cannot be created, an
	 * Error is thrown out of onCreate.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tracker t = ((AppAnaylitics) this.getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.In_App_Contents_Updates));
		t.send(new HitBuilders.AppViewBuilder().build());

		NotificationsInAppDBAdapter mDbHelper = new NotificationsInAppDBAdapter(this);
		mDbHelper.Open();
		// Marks notifications under the "UD" key as read ("1") whenever this screen opens.
		mDbHelper.updateNotificationMenuRead("UD", "1");
		mDbHelper.close();

		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.In_App_Contents_Updates)));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
		// Change status bar color
		if (Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}
		// Fades the action bar over 20 ms using a TransitionDrawable between two backgrounds, each
		// a colour layered under the actionbar_bottom overlay. Below API 17 the drawables get
		// drawableCallback instead of being set directly, so their redraws still reach the action
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// currentColor is still its field initialiser, grey 0xff666666, at this point; field
			// initialisers run before onCreate even though the field is declared further down.
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			Drawable overlay = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, overlay });
			currentColor = Color.parseColor("#fffa5b02");
			colorDrawable = new ColorDrawable(currentColor);
			overlay = getResources().getDrawable(
					R.drawable.actionbar_bottom);
			final LayerDrawable newBackground = new LayerDrawable(
					new Drawable[] { colorDrawable, overlay });
			if (Build.VERSION.SDK_INT < 17) {
				newBackground.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(newBackground);
			}
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					oldBackground, newBackground });
			if (Build.VERSION.SDK_INT < 17) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}

			td.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			oldBackground = newBackground;
		} else {
			getSupportActionBar()
					.setBackgroundDrawable(
							new ColorDrawable(Color.parseColor("#fffa5b02")));
		}


		// Create DB
		DiseaseConditionDBManager myDbHelper = new DiseaseConditionDBManager(this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		myDbHelper.close();

		// Create DB
		ParentArtDBManager myparentDbHelper = new ParentArtDBManager(this);
		try {
			myparentDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		myparentDbHelper.close();

		// Create DB
		QueryCatDBManager myQueryDbHelper = new QueryCatDBManager(this);
		try {
			myQueryDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		myQueryDbHelper.close();

		setContentView(R.layout.sync_activity);
		// Each stage method opens and closes these adapters itself, so holding them across the
		// worker thread needs no open connection.
		mDiseaseCatHelper = new DiseaseConditionDBAdapter(this);
		mQueryCatHelper = new QueryCatDBAdapter(this);
		mParentHelper = new ParentingDBAdapter(this);

		final TextView lastsynctime = (TextView) findViewById(R.id.lastsynctime);

		// Only the first row of the sync table is read or updated.
		UpdateDBAdapter dbSync = new UpdateDBAdapter(this);
		dbSync.Open();
		Cursor LastSyncDate = dbSync.fetchAllNotes();

		// When there is no row yet, one is seeded with "-" as the date, which later reads as never
		// updated, plus fixed starting trigger IDs. The article feed then starts from trigger ID
		// "0".
		if (LastSyncDate.getCount() == 0) {
			dbSync.insertdata("-", "1938", "290", "4134", "0", "0", "0", "252", "0");
			lastsynctime.setText(getResources().getString(R.string.Last_Updated_Not_Updated));
			diseasetriggerid = "0";
		} else {
			LastSyncDate.moveToFirst();
			String strLastSyncDate = LastSyncDate.getString(LastSyncDate.getColumnIndex("Last_sync_Date"));
			diseasetriggerid = LastSyncDate.getString(LastSyncDate.getColumnIndex("DiseaseTriggerID"));
			LastDrugTriggerID = LastSyncDate.getString(LastSyncDate.getColumnIndex("DrugTriggerID"));
			LastAssignDrugTriggerID = LastSyncDate.getString(LastSyncDate.getColumnIndex("DrugAssignTriggerID"));
			LastInterTriggerID = LastSyncDate.getString(LastSyncDate.getColumnIndex("InterTriggerID"));
			// LastDiseaseTriggerID and diseasetriggerid come from the same column: the first is
			// the value written back after a run, the second is the value sent to the article
			// feed.
			LastDiseaseTriggerID = LastSyncDate.getString(LastSyncDate.getColumnIndex("DiseaseTriggerID"));
			LastConfTriggerID = LastSyncDate.getString(LastSyncDate.getColumnIndex("ConfAbstractTriggerID"));
			LastDrugSynTriggerID = LastSyncDate.getString(LastSyncDate.getColumnIndex("DrugSynTriggerID"));
			LastTOCTriggerID = LastSyncDate.getString(LastSyncDate.getColumnIndex("JournalTriggerID"));

			// "-" is the marker stored by the seed row, so a row that has never completed a sync
			// shows the not-updated text.
			if (strLastSyncDate.trim().equals("-")) {
				lastsynctime.setText(getResources().getString(R.string.Last_Updated_Not_Updated));
			} else {
				lastsynctime.setText(getResources().getString(R.string.Last_Updated) + strLastSyncDate);
			}
		}
		LastSyncDate.close();
		dbSync.close();

		Button button = (Button) findViewById(R.id.btnsync);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Runs on the UI thread. Without a connection it only shows a toast. Otherwise it
				// resets every counter, flag and stage field, because the same activity can run
				// several syncs in a row and the worker reads all of them.
				if (isNetworkAvailable()) {
					progressBarStatus = 0;
					stopcancel = false;
					totaldiseasecat = 0;
					totaldisease = 0;
					totaldoccategories = 0;
					totalparcategories = 0;
					totalfaqcategories = 0;
					totalparentart = 0;
					CancelRun = false;
					updateionprocess = 1;
					entry = 0;
					dbCleared1 = false;
					dbCleared2 = false;
					dbCleared3 = false;
					dbCleared4 = false;
					dbCleared5 = false;
					if (!diseasetriggerid.equals("")) {
						// create a progress bar and set to horizontal mode
						progressBar = new ProgressDialog(v.getContext());
						// setCancelable(false) blocks the back key and outside taps, so the
						// dialog's Cancel button is the only way to abort.
						progressBar.setCancelable(false);
						progressBar.setMessage(getResources().getString(R.string.Checking_for_Updates));
						progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressBar.setProgress(0);
						progressBar.setMax(100);
						progressBar.setProgressNumberFormat(null);

						progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Locks the same object as the worker's check in stage one, so one
								// of two things happens. Either the cancel lands first and the
								// worker sees CancelRun and stops, or stopcancel is already true
								// and only the toast appears.
								synchronized (SyncActivity.this) {
								if (!stopcancel) {
									CancelRun = true;
									progressBar.cancel();
									progressBar.dismiss();
									// onBackPressed opens Settings and finishes this activity, so
									// an aborted sync leaves the screen.
									onBackPressed();
									Toast.makeText(SyncActivity.this, getResources().getString(R.string.Update_proc_aborted_by_user), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(SyncActivity.this, getResources().getString(R.string.app_consistency_cannot_abort_install_proc), Toast.LENGTH_SHORT).show();
								}
								}
							}
						});

						progressBar.show();
						CancelRun = false;
						progressBarStatus = 0;
						updateionprocess = 1;
						entry = 0;

						// Network and database work run on a plain thread, while message and
						// progress changes on the dialog are posted to progressBarHandler.
						new Thread(new Runnable() {
							public void run() {

								progressBarHandler.post(new Runnable() {
									public void run() {
										progressBar.setProgress(1);
									}
								});
								XMLParser parser = new XMLParser();
								Document doc = null;
								Document doc2 = null;
								Document doc3 = null;
								Document doc4 = null;
								Document doc5 = null;
								Document doc6 = null;

								progressBarHandler.post(new Runnable() {
									public void run() {
										progressBar.setMessage(getResources().getString(R.string.Downloading_Update_1_of_6));
										progressBar.setProgress(16);
									}
								});

								// The six feeds download one after another, and each download is
								// preceded by a dialog step of 16, 32, 48, 64, 80 and then 98.
								String xml = parser.getXmlFromUrl(DiseaseConditonCatURL);

								progressBarHandler.post(new Runnable() {
									public void run() {
										progressBar.setMessage(getResources().getString(R.string.Downloading_Update_2_of_6));
										progressBar.setProgress(32);
									}
								});

								String xml2 = parser.getXmlFromUrl(DocQueryURL);

								progressBarHandler.post(new Runnable() {
									public void run() {
										progressBar.setMessage(getResources().getString(R.string.Downloading_Update_3_of_6));
										progressBar.setProgress(48);
									}
								});

								String xml3 = parser.getXmlFromUrl(ParQueryURL);

								progressBarHandler.post(new Runnable() {
									public void run() {
										progressBar.setMessage(getResources().getString(R.string.Downloading_Update_4_of_6));
										progressBar.setProgress(64);
									}
								});

								String xml4 = parser.getXmlFromUrl(FaqQueryURL);

								progressBarHandler.post(new Runnable() {
									public void run() {
										progressBar.setMessage(getResources().getString(R.string.Downloading_Update_5_of_6));
										progressBar.setProgress(80);
									}
								});

								// Only the article feed carries the stored trigger ID, so its
								// response is read as a list of row actions rather than a full
								// replacement.
								String xml5 = parser.getXmlFromUrl(DiseaseConditonURL + "?tid=" + diseasetriggerid);

								progressBarHandler.post(new Runnable() {
									public void run() {
										progressBar.setMessage(getResources().getString(R.string.Downloading_Update_6_of_6));
										progressBar.setProgress(98);
									}
								});

								String xml6 = parser.getXmlFromUrl(ParentArtURL);

								// The bar drops back to 1 for the parsing pass, which repeats the
								// same six steps.
								progressBarHandler.post(new Runnable() {
									public void run() {
										progressBar.setMessage(getResources().getString(R.string.Preparing));
										progressBar.setProgress(1);
									}
								});

								// If any parse throws, CancelRun is set, so the install loop never
								// runs, no table is wiped, and the sync row keeps its previous
								// date and trigger IDs.
								try {

									progressBarHandler.post(new Runnable() {
										public void run() {
											progressBar.setMessage(getResources().getString(R.string.Extracting_Update_1_of_6));
											progressBar.setProgress(16);
										}
									});

									doc = parser.getDomElement(xml);

									progressBarHandler.post(new Runnable() {
										public void run() {
											progressBar.setMessage(getResources().getString(R.string.Extracting_Update_2_of_6));
											progressBar.setProgress(32);
										}
									});
									doc2 = parser.getDomElement(xml2);

									progressBarHandler.post(new Runnable() {
										public void run() {
											progressBar.setMessage(getResources().getString(R.string.Extracting_Update_3_of_6));
											progressBar.setProgress(48);
										}
									});
									doc3 = parser.getDomElement(xml3);

									progressBarHandler.post(new Runnable() {
										public void run() {
											progressBar.setMessage(getResources().getString(R.string.Extracting_Update_4_of_6));
											progressBar.setProgress(64);
										}
									});
									doc4 = parser.getDomElement(xml4);

									progressBarHandler.post(new Runnable() {
										public void run() {
											progressBar.setMessage(getResources().getString(R.string.Extracting_Update_5_of_6));
											progressBar.setProgress(80);
										}
									});
									doc5 = parser.getDomElement(xml5);

									progressBarHandler.post(new Runnable() {
										public void run() {
											progressBar.setMessage(getResources().getString(R.string.Extracting_Update_6_of_6));
											progressBar.setProgress(98);
										}
									});
									doc6 = parser.getDomElement(xml6);

								} catch (Exception e) {
									CancelRun = true;
									progressBar.dismiss();
									progressBarHandler.post(new Runnable() {
										public void run() {
											Toast.makeText(SyncActivity.this, getResources().getString(R.string.Update_prc_failed_due_connectivity), Toast.LENGTH_LONG).show();
										}
									});
								}
								final Document doc1 = doc;
								final Document doc10 = doc2;
								final Document doc11 = doc3;
								final Document doc12 = doc4;
								final Document doc17 = doc5;
								final Document doc18 = doc6;

								// Each iteration installs one entry of the current stage. The loop
								// ends when a stage method reaches 100, which only stage six
								// returns, or when CancelRun is set.
								while (progressBarStatus < 100 && !CancelRun) {

									// This branch runs once per stage-one entry. Each time it
									// checks CancelRun under the lock, sets stopcancel and
									// disables Cancel, so from the first install step onward the
									// run cannot be aborted.
									if (updateionprocess == 1) {
										synchronized (SyncActivity.this) {
											if (CancelRun) break;
											stopcancel = true;
										}
										progressBarHandler.post(new Runnable() {
											@Override
											public void run() {
												progressBar.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
											}

										});
										//DELETE Category_Diseases
										if (doc1 != null) {
											// The table is wiped only when its document parsed,
											// and only once per run; the flag is what stops the
											// wipe from repeating on every entry.
											if (!dbCleared1) {
												mDiseaseCatHelper.Open();
												mDiseaseCatHelper.deleteAllCategories();
												mDiseaseCatHelper.close();
												dbCleared1 = true;
											}
										}

										// Installs item entry of the stage-one document and
										// returns the new progress; the next iteration calls again
										// with the incremented entry.
										progressBarStatus = doSomeTasks2(doc1);

									} else if (updateionprocess == 2) {

										//DELETE DR doctor categories
										if (doc10 != null) {
											if (!dbCleared2) {
												mQueryCatHelper.Open();
												mQueryCatHelper.deleteAllCategories();
												mQueryCatHelper.close();
												dbCleared2 = true;
											}
										}


										progressBarStatus = doSomeTasks10(doc10);
									} else if (updateionprocess == 3) {

										// Stage three uses the same adapter as stage two but wipes
										// and fills the parent category table.
										if (doc11 != null) {
											if (!dbCleared3) {
												mQueryCatHelper.Open();
												mQueryCatHelper.deleteAllParentCategories();
												mQueryCatHelper.close();
												dbCleared3 = true;
											}
										}

										progressBarStatus = doSomeTasks11(doc11);
									} else if (updateionprocess == 4) {

										// Stage four wipes and fills the FAQ category table
										// through the same adapter.
										if (doc12 != null) {
											if (!dbCleared4) {
												mQueryCatHelper.Open();
												mQueryCatHelper.deleteAllFAQCategories();
												mQueryCatHelper.close();
												dbCleared4 = true;
											}
										}

										progressBarStatus = doSomeTasks12(doc12);
									} else if (updateionprocess == 5) {

										// Stage five has no wipe, because it applies each
										// article's insert, update or delete to the existing rows.
										progressBarStatus = doSomeTasks17(doc17);
									} else if (updateionprocess == 6) {

										// Stage six wipes the report table once before installing
										// the report feed.
										if (doc18 != null) {
											if (!dbCleared5) {
												mParentHelper.Open();
												mParentHelper.deleteAllReports();
												mParentHelper.close();
												dbCleared5 = true;
											}
										}


										progressBarStatus = doSomeTasks18(doc18);
									}


									// The runnable reads updateionprocess and progressBarStatus
									// when it runs on the main thread, so it shows whatever values
									// those fields hold at that moment.
									progressBarHandler.post(new Runnable() {
										@Override
										public void run() {
											if (updateionprocess == 1) {
												progressBar.setMessage(getResources().getString(R.string.Installing_your_update_1_of_6));
												progressBar.setProgress(progressBarStatus);
											} else if (updateionprocess == 2) {
												progressBar.setMessage(getResources().getString(R.string.Installing_your_update_2_of_6));
												progressBar.setProgress(progressBarStatus);
											} else if (updateionprocess == 3) {
												progressBar.setMessage(getResources().getString(R.string.Installing_your_update_3_of_6));
												progressBar.setProgress(progressBarStatus);
											} else if (updateionprocess == 4) {
												progressBar.setMessage(getResources().getString(R.string.Installing_your_update_4_of_6));
												progressBar.setProgress(progressBarStatus);
											} else if (updateionprocess == 5) {
												progressBar.setMessage(getResources().getString(R.string.Installing_your_update_5_of_6));
												progressBar.setProgress(progressBarStatus);
											} else if (updateionprocess == 6) {
												progressBar.setMessage(getResources().getString(R.string.Installing_your_update_6_of_6));
												progressBar.setProgress(progressBarStatus);
											}
										}
									});


									// 99 marks the end of a stage; move on to the next one
									if (progressBarStatus == 99) {
										if (updateionprocess == 1) {
											entry = 0;
											// Setting 3 keeps the loop condition below 100 and
											// starts the next stage's bar near the beginning, and
											// entry returns to 0 for the new document. For
											// example, a four-item stage returns 25, 50, 75 and
											// then 99, which moves to the next stage at 3. Stage
											// six has no branch here because it returns 100
											// instead of 99.
											progressBarStatus = 3;
											updateionprocess = 2;
										} else if (updateionprocess == 2) {
											entry = 0;
											progressBarStatus = 3;
											updateionprocess = 3;
										} else if (updateionprocess == 3) {
											entry = 0;
											progressBarStatus = 3;
											updateionprocess = 4;
										} else if (updateionprocess == 4) {
											entry = 0;
											progressBarStatus = 3;
											updateionprocess = 5;
										} else if (updateionprocess == 5) {
											entry = 0;
											progressBarStatus = 3;
											updateionprocess = 6;
										}
									}
								}
								// Reached only after stage six returned 100. After a cancel or a
								// parse failure the sync row, the trigger IDs and the search list
								// stay as they were.
								if (progressBarStatus >= 100) {

									progressBarHandler.post(new Runnable() {
										public void run() {
											progressBar.setMessage(getResources().getString(R.string.Finalizing_update_activities));
										}
									});

									//Update sync tables
									UpdateDBAdapter dbSync1 = new UpdateDBAdapter(getApplication());
									dbSync1.Open();
									Cursor LastSyncDate1 = dbSync1.fetchAllNotes();
									// Android DateFormat pattern giving the full month name, day
									// and year, then 12-hour time with an AM/PM marker; the same
									// text is both stored and shown.
									final CharSequence strcrntdate = DateFormat.format("MMMM d, yyyy , hh:mm AA", new Date().getTime());
									// An empty table gets a fresh row with this date and the seed
									// trigger IDs. Otherwise the first row is updated with the
									// date and the current trigger IDs, including the one advanced
									// by stage five.
									if (LastSyncDate1.getCount() == 0) {
										dbSync1.insertdata(strcrntdate.toString(), "1938", "290", "4134", "0", "0", "0", "252", "0");
									} else {
										LastSyncDate1.moveToFirst();
										dbSync1.updateNote(LastSyncDate1.getString(LastSyncDate1
														.getColumnIndex("_id")),
												strcrntdate.toString(), LastDrugTriggerID, LastAssignDrugTriggerID, LastInterTriggerID, LastDiseaseTriggerID, LastConfTriggerID, LastDrugSynTriggerID, LastTOCTriggerID);

										// A later sync from this same activity sends the newest
										// applied trigger ID to the article feed.
										diseasetriggerid = LastDiseaseTriggerID;
									}
									LastSyncDate1.close();
									dbSync1.close();

									progressBarHandler.post(new Runnable() {
										public void run() {
											lastsynctime.setText(getResources().getString(R.string.Last_Updated) + (strcrntdate));
										}
									});
									try {
										// Rebuilds the app-wide search list from the updated
										// databases; on any failure, including the
										// RuntimeException thrown there, the shared list is
										// cleared.
										fillSearch();
									} catch (Exception e) {
										e.printStackTrace();
										((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear(); //Clear array data on any error
									}

									progressBarHandler.post(new Runnable() {
										public void run() {

											final AlertDialog alertDialog = new AlertDialog.Builder(SyncActivity.this).create();
											alertDialog.setTitle(getResources().getString(R.string.In_App_Contents_Updates));
											alertDialog.setMessage(getResources().getString(R.string.Update_process_succesfully_completed));
											// OK opens HomeFragment with FLAG_ACTIVITY_CLEAR_TOP,
											// which closes any activities above an existing
											// instance of it in the task.
											alertDialog.setButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													Intent intent = new Intent(SyncActivity.this, HomeFragment.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
												}
											});

											alertDialog.show();
										}
									});

									progressBar.dismiss();
								}

							}
						}).start();
					}
				} else {
					// The connectivity check runs once per click, before any dialog is created.
					Toast.makeText(SyncActivity.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
				}

			}
		};

		button.setOnClickListener(listener);

	}

	// Installs one entry per call and returns the stage progress; 99 marks the last entry.
	public int doSomeTasks2(Document doc1) {

		// Every call opens the adapter, re-reads the full SubCategory list from the document,
		// installs only item entry, and closes the adapter again, so each entry is its own open,
		// insert and close cycle.
		mDiseaseCatHelper.Open();
		XMLParser parser = new XMLParser();
		NodeList nl = doc1.getElementsByTagName(KEY_DiseaseCatList);
		totaldiseasecat = nl.getLength();

		if (nl.getLength() != 0) {

			Element e = (Element) nl.item(entry);

			// The last item returns 99 without incrementing entry. An empty list skips to the
			// final return of 99, so an empty feed ends its stage right after the wipe.
			if (entry == nl.getLength() - 1) {

				mDiseaseCatHelper.insertCategory(parser.getValue(e, KEY_Subcatid), parser.getValue(e, KEY_SubcatTitle), parser.getValue(e, KEY_Status));

				mDiseaseCatHelper.close();
				mDiseaseCatHelper.close();

				return 99;
			}

			mDiseaseCatHelper.insertCategory(parser.getValue(e, KEY_Subcatid), parser.getValue(e, KEY_SubcatTitle), parser.getValue(e, KEY_Status));

			mDiseaseCatHelper.close();
			mDiseaseCatHelper.close();

			entry++;

			// Progress is entry divided by length, as a percentage, capped at 98 so that only the
			// final item can produce 99. With 4 items the calls return 25, 50, 75 and then 99.
			// With 200 items the 198th call gives 99.0, which is clamped to 98.
			double percentage = ((double) (entry) / (double) nl.getLength()) * 100.0;
			if (percentage >= 98.5) {
				percentage = 98.0;
			}

			int roundpercentage = (int) Math.round(percentage);

			return roundpercentage;
		}

		mDiseaseCatHelper.close();
		return 99;

	}

	/**
	 * Installs the Category elements of the second feed with the same one-entry-per-call scheme as
	 * doSomeTasks2, inserting each Catid and Catname through insertCategory of the query category
	 * adapter. It returns up to 98 while items remain, and 99 on the last item or for an empty
	 * list.
	 */
	public int doSomeTasks10(Document doc10) {
		mQueryCatHelper.Open();
		XMLParser parser = new XMLParser();
		NodeList nl = doc10.getElementsByTagName(KEY_Category);
		totaldoccategories = nl.getLength();

		if (nl.getLength() != 0) {

			Element e = (Element) nl.item(entry);

			if (entry == nl.getLength() - 1) {

				mQueryCatHelper.insertCategory(parser.getValue(e, KEY_Catid), parser.getValue(e, KEY_Catname));
				mQueryCatHelper.close();
				mQueryCatHelper.close();

				return 99;
			}

			mQueryCatHelper.insertCategory(parser.getValue(e, KEY_Catid), parser.getValue(e, KEY_Catname));
			mQueryCatHelper.close();
			mQueryCatHelper.close();

			entry++;

			double percentage = ((double) (entry) / (double) nl.getLength()) * 100.0;
			if (percentage >= 98.5) {
				percentage = 98.0;
			}

			int roundpercentage = (int) Math.round(percentage);

			return roundpercentage;
		}

		mQueryCatHelper.close();
		return 99;

	}

	/**
	 * Installs the Category elements of the third feed with the same scheme, inserting each
	 * through insertParentCategory; it returns 99 on the last item or for an empty list.
	 */
	public int doSomeTasks11(Document doc11) {
		mQueryCatHelper.Open();
		XMLParser parser = new XMLParser();
		NodeList nl = doc11.getElementsByTagName(KEY_Category);
		totalparcategories = nl.getLength();

		if (nl.getLength() != 0) {

			Element e = (Element) nl.item(entry);

			if (entry == nl.getLength() - 1) {

				mQueryCatHelper.insertParentCategory(parser.getValue(e, KEY_Catid), parser.getValue(e, KEY_Catname));
				mQueryCatHelper.close();
				mQueryCatHelper.close();

				return 99;
			}

			mQueryCatHelper.insertParentCategory(parser.getValue(e, KEY_Catid), parser.getValue(e, KEY_Catname));
			mQueryCatHelper.close();
			mQueryCatHelper.close();

			entry++;

			double percentage = ((double) (entry) / (double) nl.getLength()) * 100.0;
			if (percentage >= 98.5) {
				percentage = 98.0;
			}

			int roundpercentage = (int) Math.round(percentage);

			return roundpercentage;
		}

		mQueryCatHelper.close();
		return 99;

	}

	/**
	 * Installs the FAQCategory elements of the fourth feed with the same scheme, inserting each
	 * through insertFAQCategory; it returns 99 on the last item or for an empty list.
	 */
	public int doSomeTasks12(Document doc12) {
		mQueryCatHelper.Open();
		XMLParser parser = new XMLParser();
		NodeList nl = doc12.getElementsByTagName(KEY_FAQ_Category);
		totalfaqcategories = nl.getLength();

		if (nl.getLength() != 0) {

			Element e = (Element) nl.item(entry);

			if (entry == nl.getLength() - 1) {

				mQueryCatHelper.insertFAQCategory(parser.getValue(e, KEY_Catid), parser.getValue(e, KEY_Catname));
				mQueryCatHelper.close();
				mQueryCatHelper.close();

				return 99;
			}

			mQueryCatHelper.insertFAQCategory(parser.getValue(e, KEY_Catid), parser.getValue(e, KEY_Catname));
			mQueryCatHelper.close();
			mQueryCatHelper.close();

			entry++;

			double percentage = ((double) (entry) / (double) nl.getLength()) * 100.0;
			if (percentage >= 98.5) {
				percentage = 98.0;
			}

			int roundpercentage = (int) Math.round(percentage);

			return roundpercentage;
		}

		mQueryCatHelper.close();
		return 99;

	}

	/**
	 * Applies one Article element per call according to its TableAction. An insert adds the
	 * article, or updates it when fetchArticleByID already finds that Artid. An update rewrites
	 * the row and a delete removes it. Any other action changes nothing and leaves the trigger ID
	 * as it was. The action is lower-cased and trimmed first, so " Insert " or "DELETE" still
	 * match.
	 */
	public int doSomeTasks17(Document doc17) {

		mDiseaseCatHelper.Open();
		XMLParser parser = new XMLParser();
		NodeList nl = doc17.getElementsByTagName(KEY_Article);
		totaldisease = nl.getLength();
		if (nl.getLength() != 0) {

			Element e = (Element) nl.item(entry);
			// Items before the last return the capped percentage. The last item falls through to
			// the final return of 99, as does an empty list.
			if (entry != nl.getLength() - 1) {
				String value = parser.getValue(e, KEY_TableAction);
				if (value.toLowerCase().trim().equals("insert")) {
					// new ...
					Cursor article_cursor = mDiseaseCatHelper.fetchArticleByID(parser.getValue(e, KEY_Artid));
					if (article_cursor.getCount() == 0) {
						mDiseaseCatHelper.insertArticle(parser.getValue(e, KEY_Subcatid), parser.getValue(e, KEY_Artid), parser.getValue(e, KEY_ArticleTitle));
					} else {
						mDiseaseCatHelper.updateArticleByArtID(parser.getValue(e, KEY_Subcatid), parser.getValue(e, KEY_Artid), parser.getValue(e, KEY_ArticleTitle));
					}
					article_cursor.close();
					// Each applied row records its TriggerID, so after the stage
					// LastDiseaseTriggerID holds the last applied one in document order.
					LastDiseaseTriggerID = parser.getValue(e, KEY_TriggerID);
				} else if (value.toLowerCase().trim().equals("update")) {
					// for updating ...
					mDiseaseCatHelper.updateArticleByArtID(parser.getValue(e, KEY_Subcatid), parser.getValue(e, KEY_Artid), parser.getValue(e, KEY_ArticleTitle));
					LastDiseaseTriggerID = parser.getValue(e, KEY_TriggerID);
				} else if (value.toLowerCase().trim().equals("delete")) {
					// for deleting ...
					mDiseaseCatHelper.deleteArticleByArtID(parser.getValue(e, KEY_Artid));
					LastDiseaseTriggerID = parser.getValue(e, KEY_TriggerID);
				}
				mDiseaseCatHelper.close();

				entry++;

				double percentage = ((double) (entry) / (double) nl.getLength()) * 100.0;
				if (percentage >= 98.5) {
					percentage = 98.0;
				}

				int roundpercentage = (int) Math.round(percentage);

				return roundpercentage;
			} else {
				String value = parser.getValue(e, KEY_TableAction);
				if (value.toLowerCase().trim().equals("insert")) {
					// new ...
					Cursor article_cursor = mDiseaseCatHelper.fetchArticleByID(parser.getValue(e, KEY_Artid));
					if (article_cursor.getCount() == 0) {
						mDiseaseCatHelper.insertArticle(parser.getValue(e, KEY_Subcatid), parser.getValue(e, KEY_Artid), parser.getValue(e, KEY_ArticleTitle));
					} else {
						mDiseaseCatHelper.updateArticleByArtID(parser.getValue(e, KEY_Subcatid), parser.getValue(e, KEY_Artid), parser.getValue(e, KEY_ArticleTitle));
					}
					article_cursor.close();
					LastDiseaseTriggerID = parser.getValue(e, KEY_TriggerID);
				} else if (value.toLowerCase().trim().equals("update")) {
					// for updating ...
					mDiseaseCatHelper.updateArticleByArtID(parser.getValue(e, KEY_Subcatid), parser.getValue(e, KEY_Artid), parser.getValue(e, KEY_ArticleTitle));
					LastDiseaseTriggerID = parser.getValue(e, KEY_TriggerID);
				} else if (value.toLowerCase().trim().equals("delete")) {
					// for deleting ...
					mDiseaseCatHelper.deleteArticleByArtID(parser.getValue(e, KEY_Artid));
					LastDiseaseTriggerID = parser.getValue(e, KEY_TriggerID);
				}
				mDiseaseCatHelper.close();
			}

		}

		mDiseaseCatHelper.close();
		return 99;

	}

	// Last stage: returns 100 once all reports are installed.
	public int doSomeTasks18(Document doc18) {

		// Inserts one ParentReport per call, with its Reportid, ArticleTypeid and Title, using the
		// same entry index and capped percentage as the other stages. The last item or an empty
		// list falls through to 100, which ends the install loop in onCreate and leads to the sync
		// row update.
		mParentHelper.Open();
		XMLParser parser = new XMLParser();
		NodeList nl = doc18.getElementsByTagName(KEY_ParentArt);
		totalparentart = nl.getLength();
		if (nl.getLength() != 0) {

			Element e = (Element) nl.item(entry);
			if (entry != nl.getLength() - 1) {
				mParentHelper.insertReport(parser.getValue(e, KEY_Reportid), parser.getValue(e, KEY_ArticleTypeid), parser.getValue(e, KEY_Title));
				mParentHelper.close();
				mParentHelper.close();

				entry++;

				double percentage = ((double) (entry) / (double) nl.getLength()) * 100.0;
				if (percentage >= 98.5) {
					percentage = 98.0;
				}

				int roundpercentage = (int) Math.round(percentage);

				return roundpercentage;
			} else {
				mParentHelper.insertReport(parser.getValue(e, KEY_Reportid), parser.getValue(e, KEY_ArticleTypeid), parser.getValue(e, KEY_Title));
				mParentHelper.close();
			}

		}

		mParentHelper.close();
		return 100;

	}


	/**
	 * Returns true only when an active network exists and reports itself as connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * The action bar's Up button opens Settings and then finishes through the base back handling.
	 * That skips this class's own onBackPressed, so Settings is started only once. The method
	 * always returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(SyncActivity.this, Settings.class);

				startActivity(intent);
				super.onBackPressed();
				break;
		}
		return false;
	}

	/**
	 * Action bar background left by the last colour transition in onCreate; it starts as null.
	 */
	private Drawable oldBackground = null;
	/**
	 * Colour the action bar transition starts from: grey until onCreate switches it to the orange
	 * end colour.
	 */
	private int currentColor = 0xff666666;

	/**
	 * Rebuilds the list used by app-wide search. It adds 16 fixed calculator entries, then one
	 * entry per row from five database queries, each tagged with a category code and carrying a
	 * title and an ID. The disease and parenting databases are created first if needed, and a
	 * failure throws a RuntimeException that the sync worker catches. The finished list replaces
	 * Analyticarraylist on the application object, after the old list is cleared, so other holders
	 * of the old reference see it empty.
	 */
	private void fillSearch() {
		ArrayList<SearchAppObject> listItems = new ArrayList<SearchAppObject>();
		String list_item = null;
		String list_cat = null;
		String list_id = null;

		DiseaseConditionDBManager myDbHelper = new DiseaseConditionDBManager(this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new RuntimeException("Unable to create database");
		}
		myDbHelper.close();

		ParentArtDBManager myparentDbHelper = new ParentArtDBManager(this);
		try {
			myparentDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new RuntimeException("Unable to create database");
		}
		myparentDbHelper.close();

		// Calculator entries use category "Ca" and fixed IDs "1" to "16" in this order.
		list_cat = "Ca";
		list_item = "Height Calculator";
		list_id = "1";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Weight Calculator";
		list_id = "2";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Head Circumference Calculator";
		list_id = "3";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Mid Parental Height Calculator";
		list_id = "4";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Predict Height Calculator";
		list_id = "5";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Body Surface Area (BSA)";
		list_id = "6";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Basal Metabolic Rate (BMR)";
		list_id = "7";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Body Mass Index (BMI)";
		list_id = "8";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Conversion of Temperature Celsius to Fahrenheit";
		list_id = "9";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Conversion of Weight Pound to Kg";
		list_id = "10";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Conversion of Length Cm to Inches";
		list_id = "11";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "APGAR Score";
		list_id = "12";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Ovulation Date Calculator";
		list_id = "13";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Pregnancy Due Date Calculator";
		list_id = "14";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Conception Date Calculator";
		list_id = "15";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		list_cat = "Ca";
		list_item = "Blood Group Calculator";
		list_id = "16";
		listItems.add(new SearchAppObject(list_cat, list_item, list_id));

		DiseaseConditionDBAdapter mDbHelper = new DiseaseConditionDBAdapter(this);
		mDbHelper.Open();
		// Disease articles use category "D" with the article_title and artid columns. moveToFirst
		// followed by getCount steps of moveToNext visits each row once, and an empty cursor adds
		// nothing.
		Cursor disease_cursor = mDbHelper.fetchAllSearchArticles();
		disease_cursor.moveToFirst();
		for (int i = 0; i < disease_cursor.getCount(); i++) {
			list_cat = "D";
			String raw_list_item = disease_cursor.getString(disease_cursor
					.getColumnIndex("article_title"));
			list_item = MakeCaps(raw_list_item);
			list_id = disease_cursor.getString(disease_cursor
					.getColumnIndex("artid"));
			listItems.add(new SearchAppObject(list_cat, list_item, list_id));
			disease_cursor.moveToNext();
		}
		disease_cursor.close();
		mDbHelper.close();


		// Vaccination articles come from the same disease database through a second adapter and
		// are tagged "V".
		DiseaseConditionDBAdapter mVDbHelper = new DiseaseConditionDBAdapter(this);
		mVDbHelper.Open();
		Cursor vaccination_cursor = mVDbHelper.fetchSearchVaccinationArticles();
		vaccination_cursor.moveToFirst();
		for (int i = 0; i < vaccination_cursor.getCount(); i++) {
			list_cat = "V";
			String raw_list_item = vaccination_cursor.getString(vaccination_cursor
					.getColumnIndex("article_title"));
			list_item = MakeCaps(raw_list_item);
			list_id = vaccination_cursor.getString(vaccination_cursor
					.getColumnIndex("artid"));
			listItems.add(new SearchAppObject(list_cat, list_item, list_id));
			vaccination_cursor.moveToNext();
		}
		vaccination_cursor.close();
		mVDbHelper.close();

		// The three parenting-database queries all read the title and report_id columns and are
		// tagged "A", "H" and "DD" in that order.
		ParentingDBAdapter mAltDbHelper = new ParentingDBAdapter(this);
		mAltDbHelper.Open();
		Cursor alt_cursor = mAltDbHelper.fetchAllAltMedicines();
		alt_cursor.moveToFirst();
		for (int i = 0; i < alt_cursor.getCount(); i++) {
			list_cat = "A";
			String raw_list_item = alt_cursor.getString(alt_cursor.getColumnIndex("title"));
			list_item = MakeCaps(raw_list_item);
			list_id = alt_cursor.getString(alt_cursor.getColumnIndex("report_id"));
			listItems.add(new SearchAppObject(list_cat, list_item, list_id));
			alt_cursor.moveToNext();
		}
		alt_cursor.close();
		mAltDbHelper.close();

		ParentingDBAdapter mRemDbHelper = new ParentingDBAdapter(this);
		mRemDbHelper.Open();
		Cursor remedy_cursor = mRemDbHelper.fetchAllHomeRemedies();
		remedy_cursor.moveToFirst();
		for (int i = 0; i < remedy_cursor.getCount(); i++) {
			list_cat = "H";
			String raw_list_item = remedy_cursor.getString(remedy_cursor.getColumnIndex("title"));
			list_item = MakeCaps(raw_list_item);
			list_id = remedy_cursor.getString(remedy_cursor.getColumnIndex("report_id"));
			listItems.add(new SearchAppObject(list_cat, list_item, list_id));
			remedy_cursor.moveToNext();
		}
		remedy_cursor.close();
		mRemDbHelper.close();


		ParentingDBAdapter mDietDbHelper = new ParentingDBAdapter(this);
		mDietDbHelper.Open();
		Cursor diet_cursor = mDietDbHelper.fetchAllDietDieases();
		diet_cursor.moveToFirst();
		for (int i = 0; i < diet_cursor.getCount(); i++) {
			list_cat = "DD";
			String raw_list_item = diet_cursor.getString(diet_cursor.getColumnIndex("title"));
			list_item = MakeCaps(raw_list_item);
			list_id = diet_cursor.getString(diet_cursor.getColumnIndex("report_id"));
			listItems.add(new SearchAppObject(list_cat, list_item, list_id));
			diet_cursor.moveToNext();
		}
		diet_cursor.close();
		mDietDbHelper.close();

		((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();
		((AppAnaylitics) getApplicationContext()).Analyticarraylist = listItems;

		// DrugInteractionList on the application object is reset to a new empty list on every
		// rebuild.
		ArrayList<String> Druginteractionlistitems = new ArrayList<String>();
		((AppAnaylitics) getApplicationContext()).DrugInteractionList = Druginteractionlistitems;

	}

	/**
	 * Title-cases text word by word, splitting on single spaces: each word's first character is
	 * upper-cased and the rest lower-cased, so "ACUTE otitis" becomes "Acute Otitis". Runs of
	 * spaces are kept, because empty words still get their separating space. If the first word is
	 * empty, as with a leading space or an empty string, the result is empty. If splitting throws,
	 * as on null, the catch appends the input as is.
	 */
	public String MakeCaps(String string) {
		StringBuilder result = new StringBuilder();
		try {
			// Split words by space
			String words[] = string.split("\\ ");

			if (words[0].length() > 0) {
				if (words[0].length() == 1) {
					result.append(Character.toUpperCase(words[0]
							.charAt(0)));
				} else {
					result.append(Character.toUpperCase(words[0]
							.charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());
				}

				for (int i = 1; i < words.length; i++) {
					result.append(" ");
					if (words[i].length() == 0) continue;
					if (words[i].length() == 1) {
						result.append(Character.toUpperCase(words[i]
								.charAt(0)));
					} else {
						result.append(Character.toUpperCase(words[i]
								.charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
					}
				}
			}
		} catch (Exception e) {
			result.append(string);
		}
		return result.toString();
	}


	/**
	 * Main-thread Handler that runs the drawable animation frames scheduled through
	 * drawableCallback.
	 */
	@SuppressWarnings("deprecation")
	private final Handler handler = new Handler();
	/**
	 * Used below API 17 in place of setting the backgrounds directly. Each invalidation re-sets
	 * the drawable as the action bar background so transition frames get redrawn, and frame
	 * scheduling and removal go through handler.
	 */
	@SuppressWarnings("deprecation")
	private Drawable.Callback drawableCallback = new Drawable.Callback() {

		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		public void scheduleDrawable(Drawable who, Runnable what, long when) {

			handler.postAtTime(what, when);
		}

		public void unscheduleDrawable(Drawable who, Runnable what) {

			handler.removeCallbacks(what);
		}
	};

	/**
	 * Opens Settings and then finishes this activity. The progress dialog's Cancel button also
	 * ends up here, so cancelling a sync returns to Settings.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(SyncActivity.this, Settings.class);
		startActivity(intent);
		super.onBackPressed();
	}

}
