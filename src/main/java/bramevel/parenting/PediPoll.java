/*
 * Shows the Pedi Poll screen. onCreate logs an analytics screen view, reads the login and profile
 * tables to learn the user's email and login state, marks the PL notifications as read, colours
 * the action bar and status bar, sets up the drawer, and hosts a two-page tab pager. ProgressTask
 * either fills the poll form from the cached poll row, or downloads the interactives feed into the
 * shared xml field and hands off to OpenPediPoll. OpenPediPoll parses that feed, stores its poll,
 * diagnosis, gallery, question-of-the-day and teaching-file sections through CompleteAdapter under
 * row key "1", and fills the form. Both paths attach the same submit handler, which checks the
 * local vote record, validates remarks, sends the vote as a GET request on a worker thread and
 * reports the outcome on the UI thread. The fields xml, reason, pollid and option1 to option5
 * carry state between these steps, so OpenPediPoll only works once xml holds the feed text.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PediPoll extends MainActivity {

	/**
	 * Login table adapter, opened in onCreate and closed in onDestroy; its cursor decides nologin
	 * and supplies uemail.
	 */
	private LoginDBAdapter ChkLogin;
	/**
	 * Profile table adapter, opened only when a login row exists. That is why onDestroy closes it
	 * only when nologin is false.
	 */
	private ProfileDBAdapter ChkNewLogin;
	/**
	 * Email taken from the login row. It is sent URL-encoded with every vote and, together with
	 * pollid, keys the local vote record that checkPoll and insertRecord use.
	 */
	private String uemail;
	/**
	 * Progress dialog created anew on each submit click. The worker thread dismisses it before it
	 * shows each result alert.
	 */
	ProgressDialog myDialog;
	/**
	 * Written on the submit worker thread from the reply's Reason element, then read by the
	 * runnable that thread posts to the UI thread to show it in an alert.
	 */
	String reason;
	/**
	 * Holds the feed text that ProgressTask downloads and OpenPediPoll parses. The submit worker
	 * overwrites it with the vote reply, so after a submission it no longer holds the feed.
	 */
	String xml;
	/**
	 * Tag names of the poll section: the Poll element carries Pollid, Pollquestion and poll_date,
	 * and each Option element carries an Optionid and a Caption.
	 */
	static final String Key_QElement = "Poll";
	static final String KEY_Pollid = "Pollid";
	static final String KEY_Pollquestion = "Pollquestion";
	static final String KEY_PollOption = "Option";
	static final String KEY_PollOptionid = "Optionid";
	static final String KEY_PollCaption = "Caption";
	FrameLayout content;
	 FrameLayout qofday;
	/**
	 * Becomes true only when the first profile row's parent column equals "True" exactly.
	 */
	boolean parentlogin=false;
	/**
	 * Set when the login table has no rows. Both submit handlers then refuse to vote and show a
	 * login toast instead.
	 */
	boolean nologin=false;
	/**
	 * Option ids and captions for up to five choices; index 1 to 5 matches op1 to op5. Either the
	 * feed or the cached poll row fills them. The submit worker reads the option ids, and
	 * OpenPediPoll writes all ten values into the poll table.
	 */
	String pollid, option1, option2, option3, option4, option5, caption1,
			caption2, caption3, caption4, caption5;
	

	/* Teaching file Method and Keyname declarations */
	public static String KEY_TeachingFile = "TeachingFile";

	/**
	 * Child tag names read from the first TeachingFile element and passed in this order to
	 * insertteachingfile or updateteachingfile.
	 */
	public static String KEY_tech_QuestionInfo = "QuestionInfo";

	public static String KEY_teach_qid = "teach_qid";

	public static String KEY_teach_Title = "teach_Title";

	public static String KEY_teach_Author = "teach_Author";

	public static String KEY_teach_AuthorDetails = "teach_AuthorDetails";

	public static String KEY_teach_Question = "teach_Question";

	public static String KEY_teach_Discussion = "teach_Discussion";

	public static String KEY_teach_CaseImage = "teach_CaseImage";

	public static String KEY_teach_TableImage = "teach_TableImage";

	public static String KEY_teach_DiagnosisButtoText = "teach_DiagnosisButtoText";

	public static String KEY_teach_GetAnswer = "teach_GetAnswer";

	public static String KEY_teach_subdate = "teach_subdate";

	/* Teaching file Method and Keyname declarations */

	/* QOD Method and Keyname declarations */

	public static String KEY_QOD = "QOD";

	/**
	 * Child tag names read from the first QOD element and stored through insertqod or updateqod.
	 */
	public static String KEY_QODElement = "QODElement";

	public static String KEY_qod_Qno = "qod_Qno";

	public static String KEY_qod_Question = "qod_Question";

	public static String KEY_qod_Subdate = "qod_Subdate";

	public static String KEY_qod_GetAnswer = "qod_GetAnswer";

	/**
	 * Although it sits among the QOD keys, OpenPediPoll reads it from the Poll element and stores
	 * it as the poll's date.
	 */
	public static String KEY_poll_date = "poll_date";

	/* QOD Method and Keyname declarations */

	/* Image Gallery Method and Keyname declarations */

	public static String KEY_ImageGallery = "ImageGallery";

	/**
	 * Same tag text as KEY_tech_QuestionInfo. Each is read only inside its own section's element,
	 * so the shared name does not mix the two sections.
	 */
	public static String KEY_img_QuestionInfo = "QuestionInfo";

	public static String KEY_gal_clinical_problem = "gal_clinical_problem";

	public static String KEY_gal_ImagePath = "gal_ImagePath";

	public static String KEY_gal_CorrectAns = "gal_CorrectAns";

	public static String KEY_gal_Qid = "gal_Qid";

	public static String KEY_gal_GetAnswer = "gal_GetAnswer";

	public static String KEY_gal_question = "gal_question";
	
	public static String KEY_gal_subdate = "gal_subdate";
	
	/**
	 * Author tags of the image gallery section, stored as the last two arguments of the gallery
	 * insert and update.
	 */
	public static final String KEY_image_author = "gal_author";
	public static final String KEY_image_authordetais = "gal_author_details";

	/* Image Gallery Method and Keyname declarations */

	/* Diagnosis Dilemma Method and Keyname declarations */

	public static String KEY_DiagnosisDilemma = "DiagnosisDilemma";
	public static String KEY_Dilemma = "Dilemma";

	/**
	 * Child tag names read from the first DiagnosisDilemma element and stored through the
	 * diagnosis insert or update.
	 */
	public static String KEY_diag_Questionid = "diag_Questionid";

	public static String KEY_diag_Title = "diag_Title";

	public static String KEY_diag_Question = "diag_Question";

	public static String KEY_diag_Image = "diag_Image";

	public static String KEY_diag_Filename = "diag_Filename";

	public static String KEY_diag_Questionby = "diag_Questionby";

	public static String KEY_diag_Buttoncaption = "diag_Buttoncaption";

	public static String KEY_diag_GetAnswer = "diag_GetAnswer";

	public static String KEY_diag_subdate = "diag_subdate";

	/* Diagnosis Dilemma Method and Keyname declarations */

	public static final String TAG = "PediPoll";
	/**
	 * Feed of current interactive content. ProgressTask downloads it only when the poll table
	 * holds no rows.
	 */
	private String URL = "https://www.kidshealth.example/android_apps/Kids_Health/App_Update/current_interactives.aspx";
	/**
	 * Vote endpoint. The submit worker appends email, option_id, poll_id and, when given, remarks
	 * as query parameters.
	 */
	private String SubmitURL = "https://www.kidshealth.example/android_apps/Kids_Health/App_Submission/Pedi_Poll.aspx";
	
	public static PediPoll newInstance() {
		return new PediPoll();
	}

	/**
	 * Handler created with the activity, on the main thread. drawableCallback uses it to run
	 * drawable animation steps below API 17.
	 */
	private final Handler handler = new Handler();
	/**
	 * Starts as the grey layer of the action bar crossfade. It is replaced by the orange layer
	 * once the transition is set up.
	 */
	private Drawable oldBackground = null;
	/**
	 * Opaque grey used for the starting layer. It becomes the orange poll colour before the target
	 * layer is built.
	 */
	private int currentColor = 0xFF666666;
	View rootView;
	ProgressBar progressBar;
	RelativeLayout qofdaylyout, qofdayspinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends one app-view hit named "Pedi Poll" with advertising id collection on, each time
		// the activity is created.
		Tracker t = ((AppAnaylitics) this.getApplication())
				.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName("Pedi Poll");
		t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.AppViewBuilder().build());

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// setStatusBarColor exists only from Lollipop. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
		// for the colour to take effect, and a translucent status bar would ignore it, so that
		// flag is cleared first.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(
					R.color.status_bar_pedi_poll));
		}
		ChkLogin = new LoginDBAdapter(this);
		ChkNewLogin = new ProfileDBAdapter(this);
		ChkLogin.Open();
		// startManagingCursor ties this cursor to the activity lifecycle, so it is not closed by
		// hand here.
		Cursor c = ChkLogin.fetchalllogin();
		startManagingCursor(c);

		// An empty login table means nobody is logged in. In that case uemail stays null and the
		// profile adapter is never opened.
		if (c.getCount() == 0) {
			nologin = true;

		} else {

			uemail = c.getString(c
					.getColumnIndex("Email_Id"));

			ChkNewLogin.Open();
			Cursor newpedicursor = ChkNewLogin.fetchallProfileDetails();
			startManagingCursor(newpedicursor);
			// The parent flag is checked only when a profile row exists. With no rows, parentlogin
			// keeps its default false.
			if (newpedicursor.getCount() != 0) {
				String patprof = newpedicursor
						.getString(newpedicursor
								.getColumnIndex("parent"));

				if (patprof.equals("True")) {
					parentlogin = true;
				}

			}

		}

		PollDBManager dbManager = new PollDBManager(this);
		try {
			// Makes sure the poll database exists before any PollDBAdapter use. A failure becomes
			// an unchecked Error, which aborts onCreate instead of continuing without the
			// database.
			dbManager.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		dbManager.close();

		ListView listView = (ListView) findViewById(R.id.left_drawer);
		// Position 14 is the same drawer entry that onDrawerOpened passes to menuRun, so the
		// drawer highlights this screen.
		listView.setItemChecked(14, true);
		NotificationsInAppDBAdapter notificationsinappupdate = new NotificationsInAppDBAdapter(
				this);
		notificationsinappupdate.Open();

		String PLmessage_catid = "PL";
		String read = "1";

		// Marks the notification entries of category "PL" as read with the value "1" each time the
		// screen opens.
		notificationsinappupdate.updateNotificationMenuRead(PLmessage_catid,
				read);
		notificationsinappupdate.close();

		// From Honeycomb on, the action bar crossfades from a grey layer to an orange layer; each
		// layer is a colour with the actionbar_bottom drawable drawn over it. Older versions get a
		// plain orange background in the else branch.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			final ColorDrawable previousColorDrawable = new ColorDrawable(
					currentColor);
			final Drawable gradient1 = this.getResources().getDrawable(
					R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] {
					previousColorDrawable, gradient1 });
			currentColor = Color.parseColor("#FFD24726");
			final ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			final Drawable gradient2 = this.getResources().getDrawable(
					R.drawable.actionbar_bottom);
			Drawable[] array = new Drawable[] { colorDrawable, gradient2 };
			LayerDrawable actual = new LayerDrawable(array);
			// Below API 17 the layered drawables are not set on the action bar directly. Instead
			// they get drawableCallback, and each invalidate during the transition re-sets the
			// background through that callback.
			if (android.os.Build.VERSION.SDK_INT < 17) {
				actual.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(actual);
			}
			final TransitionDrawable background = new TransitionDrawable(
					new Drawable[] { oldBackground, actual });
			if (Build.VERSION.SDK_INT < 17) {
				background.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(background);
			}
			// Crossfades over 20 ms. Below API 17 the first invalidate of this transition is what
			// puts it on the action bar through drawableCallback.
			background.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			// Keeps the orange layer as the starting point for any later transition from this
			// activity.
			oldBackground = actual;
		} else {
			ColorDrawable colorDrawable = new ColorDrawable(
					Color.parseColor("#FFD24726"));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);
		}

		getSupportActionBar().setTitle("Pedi Poll");

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			// Closing the drawer restores the screen title and rebuilds the options menu.
			public void onDrawerClosed(View view) {

				getSupportActionBar().setTitle("Pedi Poll");
				invalidateOptionsMenu();

			}

			// Opening the drawer shows the app title and calls menuRun with the same position 14
			// and category "PL" used above.
			public void onDrawerOpened(View drawerView) {

				getSupportActionBar().setTitle("Kids Health");
				invalidateOptionsMenu();

				menuRun(14, "PL", true);
			}
		};

		drawerLayout.setDrawerListener(mDrawerToggle);

		mDrawerToggle.setDrawerIndicatorEnabled(true);

		// Aligns the drawer indicator with the drawer's current open or closed state after the
		// toggle is installed.
		mDrawerToggle.syncState();

		LayoutInflater objLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and attachToRoot false, because it is inserted into the content
		// frame by hand below.
		rootView = objLayoutInflater.inflate(R.layout.teachingfile, null,
				false);

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView
				.findViewById(R.id.tabs);
		// The pager gets two pages, Current and Previous, and the tab strip mirrors them with an
		// orange indicator.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(Color.parseColor("#FFD24726"));

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 makes the pager the first child of content, so any later children draw above it.
		content.addView(rootView, 0);

	}

	/**
	 * Parses the feed text in xml and stores each present section through CompleteAdapter,
	 * inserting row "1" into an empty table and updating row "1" otherwise, so each table keeps a
	 * single current row. For the poll section it also fills the form found in view and attaches
	 * the submit handler. The view must contain the poll form ids. Any exception during parsing or
	 * storage ends in the connectivity alert at the bottom.
	 */
	public void OpenPediPoll(View view) {

		TextView txt_question = (TextView) view.findViewById(R.id.title);
		final RadioGroup G1 = (RadioGroup) view.findViewById(R.id.radioOptions);

		final RadioButton op1 = (RadioButton) view
				.findViewById(R.id.radioOption1);
		final RadioButton op2 = (RadioButton) view
				.findViewById(R.id.radioOption2);
		final RadioButton op3 = (RadioButton) view
				.findViewById(R.id.radioOption3);
		final RadioButton op4 = (RadioButton) view
				.findViewById(R.id.radioOption4);
		final RadioButton op5 = (RadioButton) view
				.findViewById(R.id.radioOption5);

		final EditText txt_query = (EditText) view.findViewById(R.id.txt_query);

		final Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		final RelativeLayout btnPanel = (RelativeLayout) view
				.findViewById(R.id.btnPanel);

		try {

			// ///////////////////////////For Parsing XML ////////
			XMLParser parser = new XMLParser();
			// Parses the shared xml field. It must already hold the feed, which ProgressTask
			// downloads before it calls this method.
			Document doc = parser.getDomElement(xml); // getting DOM element

			NodeList nl = doc.getElementsByTagName(Key_QElement);
			NodeList nl1 = doc.getElementsByTagName(KEY_DiagnosisDilemma);
			NodeList nl2 = doc.getElementsByTagName(KEY_ImageGallery);
			NodeList nl3 = doc.getElementsByTagName(KEY_QOD);
			NodeList nl4 = doc.getElementsByTagName(KEY_TeachingFile);
			// One adapter serves all five sections and is closed at the end of the try block.
			CompleteAdapter complete = new CompleteAdapter(PediPoll.this);
			complete.Open();

			// Only the first DiagnosisDilemma element is used. For example, on first run the table
			// is empty and the row is inserted, and on each later run it is overwritten through
			// update with the same key "1".
			if (nl1.getLength() != 0) {
				Element e = (Element) nl1.item(0);

				String diag_qid, diag_title, diag_question, diag_image,
						diag_filename, diag_questionby, diag_buttoncaption, diag_subdate, diag_getanswer;

				diag_qid = parser.getValue(e, KEY_diag_Questionid);
				diag_title = parser.getValue(e, KEY_diag_Title);
				diag_question = parser.getValue(e, KEY_diag_Question);
				diag_image = parser.getValue(e, KEY_diag_Image);
				diag_filename = parser.getValue(e, KEY_diag_Filename);
				diag_questionby = parser.getValue(e, KEY_diag_Questionby);
				diag_buttoncaption = parser.getValue(e, KEY_diag_Buttoncaption);
				diag_subdate = parser.getValue(e, KEY_diag_subdate);
				diag_getanswer = parser.getValue(e, KEY_diag_GetAnswer);

				Cursor cursor5 = complete.fetchAllDiagnosisDilemmaquestion();
				if (cursor5.getCount() == 0) {
					complete.insertDiagnosisDilemmaquestion("1", diag_qid,
							diag_title, diag_question, diag_image,
							diag_filename, diag_questionby, diag_buttoncaption,
							diag_getanswer, diag_subdate);

				} else {
					complete.updateDiagnosisDilemmaquestion("1", diag_qid,
							diag_title, diag_question, diag_image,
							diag_filename, diag_questionby, diag_buttoncaption,
							diag_getanswer, diag_subdate);

				}
				cursor5.close();

			}

			// Only the first QOD element is used. It follows the same insert-if-empty,
			// otherwise-update rule on row "1".
			if (nl3.getLength() != 0) {
				Element e = (Element) nl3.item(0);
				String qod_qelement, qod_qno, qod_question, qod_subdate, qod_getanswer;

				qod_qelement = parser.getValue(e, KEY_QODElement);
				qod_qno = parser.getValue(e, KEY_qod_Qno);
				qod_question = parser.getValue(e, KEY_qod_Question);
				qod_subdate = parser.getValue(e, KEY_qod_Subdate);
				qod_getanswer = parser.getValue(e, KEY_qod_GetAnswer);

				Cursor cursor9 = complete.fetchAllqod();

				if (cursor9.getCount() == 0) {
					complete.insertqod("1", qod_qno, qod_question,
							qod_subdate, qod_getanswer);
				} else {
					complete.updateqod("1", qod_qno, qod_question, qod_subdate,
							qod_getanswer);
				}
				cursor9.close();

			}

			// Only the first TeachingFile element is used. Its twelve values go to insert or
			// update in the order the adapter methods take them.
			if (nl4.getLength() != 0) {
				Element e = (Element) nl4.item(0);
				String tech_qelement, teach_qid, teach_title, teach_author, teach_authordetails, teach_question, teach_discussion, teach_caseimage, teach_tableimage, teach_diagbuttontext, teach_getanswer, teach_subdate;

				tech_qelement = parser.getValue(e, KEY_tech_QuestionInfo);
				teach_qid = parser.getValue(e, KEY_teach_qid);
				teach_title = parser.getValue(e, KEY_teach_Title);
				teach_author = parser.getValue(e, KEY_teach_Author);
				teach_authordetails = parser
						.getValue(e, KEY_teach_AuthorDetails);
				teach_question = parser.getValue(e, KEY_teach_Question);
				teach_discussion = parser.getValue(e, KEY_teach_Discussion);
				teach_caseimage = parser.getValue(e, KEY_teach_CaseImage);
				teach_tableimage = parser.getValue(e, KEY_teach_TableImage);
				teach_diagbuttontext = parser.getValue(e,
						KEY_teach_DiagnosisButtoText);
				teach_subdate = parser.getValue(e, KEY_teach_subdate);
				teach_getanswer = parser.getValue(e, KEY_teach_GetAnswer);

				Cursor cursor6 = complete.fetchAllteachingfile();

				if (cursor6.getCount() == 0) {
					complete.insertteachingfile("1", teach_qid, teach_title,
							teach_author, teach_authordetails, teach_question,
							teach_discussion, teach_caseimage, teach_tableimage,
							teach_diagbuttontext, teach_getanswer,
							teach_subdate);
				} else {
					complete.updateteachingfile("1", teach_qid, teach_title,
							teach_author, teach_authordetails, teach_question,
							teach_discussion, teach_caseimage, teach_tableimage,
							teach_diagbuttontext, teach_getanswer,
							teach_subdate);
				}
				cursor6.close();

			}

			// Only the first ImageGallery element is used. Its values are stored through the
			// gallery insert or update on row "1".
			if (nl2.getLength() != 0) {
				Element e = (Element) nl2.item(0);

				String tech_qelement, gal_clinicalproblem, gal_imagepath, gal_correctans, gal_question, gal_getanswer, gal_qid, img_subdate, image_author, image_authordetails;
				tech_qelement = parser.getValue(e, KEY_img_QuestionInfo);
				gal_clinicalproblem = parser.getValue(e,
						KEY_gal_clinical_problem);
				gal_imagepath = parser.getValue(e, KEY_gal_ImagePath);
				gal_correctans = parser.getValue(e, KEY_gal_CorrectAns);
				image_author = parser.getValue(e, KEY_image_author);
				gal_qid = parser.getValue(e, KEY_gal_Qid);
				gal_question = parser.getValue(e, KEY_gal_question);
				img_subdate = parser.getValue(e, KEY_gal_subdate);
				gal_getanswer = parser.getValue(e, KEY_gal_GetAnswer);
				image_authordetails = parser.getValue(e, KEY_image_authordetais);

				Cursor cursor7 = complete.fetchAllimagegalleryquestion();

				if (cursor7.getCount() == 0) {
					/* Images clinical problem insert */
					complete.insertimagegalleryquestion("1",
							gal_clinicalproblem, gal_imagepath, gal_correctans,
							gal_qid, gal_getanswer, gal_question, img_subdate,
							image_author, image_authordetails);
				} else {
					/* Update question */
					complete.updateimagegalleryquestion("1",
							gal_clinicalproblem, gal_imagepath, gal_correctans,
							gal_qid, gal_getanswer, gal_question, img_subdate,
							image_author, image_authordetails);
					/* Update question */

				}
				cursor7.close();
			}

			// The form is filled and the submit handler attached only when the feed contains a
			// Poll element. Otherwise btnPanel keeps its layout visibility.
			if (nl.getLength() != 0) {
				Element e = (Element) nl.item(0);
				// Holds the trimmed question text, which is stored later as the poll row's
				// question.
				String pollquestionlength = parser.getValue(e,
						KEY_Pollquestion).toString().trim();

				String poll_date = parser.getValue(e,
						KEY_poll_date);

				txt_question.setText(parser.getValue(e, KEY_Pollquestion)
						.toString().trim());

				// Stored in the shared field because the submit worker and the local vote record
				// both read pollid later.
				pollid = parser.getValue(e, KEY_Pollid).toString().trim();

				btnPanel.setVisibility(View.VISIBLE);

				// Option elements are collected from the whole document, not only from the first
				// Poll element. Position p maps to op1 to op5, and a sixth or later option is
				// ignored. For example, three options fill op1 to op3 and leave option4, caption4,
				// option5 and caption5 as they were.
				NodeList nlOption = doc.getElementsByTagName(KEY_PollOption);
				if (nlOption.getLength() != 0) {
					for (int p = 0; p < nlOption.getLength(); p++) {
						Element eOption = (Element) nlOption.item(p);

						if (p == 0) {
							op1.setVisibility(View.VISIBLE);
							op1.setText(parser.getValue(eOption, KEY_PollCaption)
									.toString().trim());
							option1 = parser.getValue(eOption, KEY_PollOptionid)
									.toString().trim();
							caption1 = parser.getValue(eOption, KEY_PollCaption)
									.toString().trim();
							// Checking the first option by default means a vote carries a real
							// option id even if the user picks nothing.
							op1.setChecked(true);

						}
						if (p == 1) {
							op2.setVisibility(View.VISIBLE);
							op2.setText(parser.getValue(eOption, KEY_PollCaption)
									.toString().trim());
							option2 = parser.getValue(eOption, KEY_PollOptionid)
									.toString().trim();
							caption2 = parser.getValue(eOption, KEY_PollCaption)
									.toString().trim();

						}
						if (p == 2) {
							op3.setVisibility(View.VISIBLE);
							op3.setText(parser.getValue(eOption, KEY_PollCaption)
									.toString().trim());
							option3 = parser.getValue(eOption, KEY_PollOptionid)
									.toString().trim();
							caption3 = parser.getValue(eOption, KEY_PollCaption)
									.toString().trim();

						}
						if (p == 3) {
							op4.setVisibility(View.VISIBLE);
							op4.setText(parser.getValue(eOption, KEY_PollCaption)
									.toString().trim());
							option4 = parser.getValue(eOption, KEY_PollOptionid)
									.toString().trim();
							caption4 = parser.getValue(eOption, KEY_PollCaption)
									.toString().trim();

						}
						if (p == 4) {
							op5.setVisibility(View.VISIBLE);
							op5.setText(parser.getValue(eOption, KEY_PollCaption)
									.toString().trim());
							option5 = parser.getValue(eOption, KEY_PollOptionid)
									.toString().trim();
							caption5 = parser.getValue(eOption, KEY_PollCaption)
									.toString().trim();

						}
					}
				}
				// The submit checks run in this order: login state, then an existing local vote,
				// then network state, then remarks length. Only when all pass is anything sent.
				btn_submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (nologin==false) {
							PollDBAdapter checkpoll = new PollDBAdapter(PediPoll.this);
							checkpoll.Open();
							// checkPoll looks up a local record for this pollid and email. Such a
							// record exists only after an earlier successful vote, and it leads to
							// the already-voted toast.
							Cursor c = checkpoll.checkPoll(pollid, uemail);
							checkpoll.close();
							if (c.getCount() == 0) {

								if (isNetworkAvailable()) {

									// Remarks are optional; when given they must be 5 to 1500 characters long
									if (txt_query.getText().toString().matches("")
											|| (!(txt_query.getText().toString()
													.matches("")) && !(txt_query
													.getText().length() < 5 || txt_query
													.getText().length() > 1500))) {

										// The dialog ignores the back key, but its Cancel button
										// dismisses it. Dismissing does not stop the worker
										// thread, which still posts its result alert later.
										myDialog = new ProgressDialog(PediPoll.this);
										myDialog.setMessage("Please Wait. Submitting Your Poll.");
										myDialog.setCancelable(false);
										myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
												"Cancel", new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														try {

															dialog.dismiss();
														} catch (Exception e) {
														}
													}
												});
										myDialog.show();
										// The request runs off the main thread, because Android
										// rejects network calls on the main thread.
										new Thread(new Runnable() {

											@Override
											public void run() {
												try {

													XMLParser parser = new XMLParser();
													// The first checked button found in op1 to op5 order
													// supplies its option id. A RadioGroup allows only
													// one checked button, so at most one of these
													// matches, and "0" remains if none is checked.
													String option = "0";
													if (op1.isChecked()) {
														option = option1;
													}
													if (op2.isChecked()) {
														option = option2;
													}
													if (op3.isChecked()) {
														option = option3;
													}
													if (op4.isChecked()) {
														option = option4;
													}
													if (op5.isChecked()) {
														option = option5;
													}

													// The remarks parameter is added only when remarks
													// are non-empty. Email and remarks are URL-encoded,
													// while option and poll ids are appended as they
													// are.
													if (txt_query.getText().toString()
															.matches("")) {
														xml = parser.getXmlFromUrl(SubmitURL
																+ "?email="
																+ URLEncoder.encode(uemail)
																+ "&option_id="
																+ option + "&poll_id="
																+ pollid);
													} else {
														xml = parser.getXmlFromUrl(SubmitURL
																+ "?email="
																+ URLEncoder.encode(uemail)
																+ "&option_id="
																+ option
																+ "&poll_id="
																+ pollid
																+ "&remarks="
																+ URLEncoder.encode(txt_query
																		.getText()
																		.toString()));
													}
													Document doc = parser
															.getDomElement(xml); // getting DOM element
													NodeList nl = doc
															.getElementsByTagName("Query");

													// A successful reply contains a Query element whose
													// Success value, after trimming, is exactly "True".
													// Any other value is treated as a refusal with a
													// Reason.
													if (nl.getLength() != 0) {
														Element e = (Element) nl.item(0);

														if (parser
																.getValue(e, "Success")
																.toString().trim()
																.equals("True")) {
															try {

																myDialog.dismiss();
															} catch (Exception e2) {
															}

															// The local vote record is written only after the
															// server reports success. On the next click for this
															// poll, checkPoll finds it and the already-voted
															// toast is shown instead of a second request.
															runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	try {

																		PollDBAdapter savepoll = new PollDBAdapter(
																				PediPoll.this);
																		savepoll.Open();
																		savepoll.insertRecord(pollid,
																				uemail);
																		savepoll.close();
																		// Clears the remarks so stale text is not shown
																		// after a recorded vote.
																		txt_query.setText("");

																		new AlertDialog.Builder(
																				PediPoll.this)
																				.setTitle(
																						"Pedi Poll")
																				.setMessage(
																								"Your Poll has been Successfully Recorded.")
																				.setPositiveButton(
																						android.R.string.ok,
																						new DialogInterface.OnClickListener() {

																							public void onClick(
																									DialogInterface dialog,
																									int which) {
																							}
																						})
																				.show();

																	} catch (Exception e) {
																	}
																}
															});
														} else {
															try {

																myDialog.dismiss();
															} catch (Exception e2) {
															}
															// The server's Reason text is shown as it is in the
															// alert posted below.
															reason = parser
																	.getValue(e, "Reason")
																	.toString().trim();

															runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	try {
																		new AlertDialog.Builder(
																				PediPoll.this)
																				.setTitle(
																						"Pedi Poll")
																				.setMessage(
																						reason)
																				.setPositiveButton(
																						android.R.string.ok,
																						new DialogInterface.OnClickListener() {

																							public void onClick(
																									DialogInterface dialog,
																									int which) {
																							}
																						})
																				.show();

																	} catch (Exception e) {
																	}
																}
															});
														}

													} else {
														// A reply without a Query element is thrown into the
														// catch below, so it shows the same connectivity
														// alert as network and parse failures.
														throw new IOException("No result element in reply");
													}

												} catch (Exception ex) {
													// Dismissing is wrapped because it runs from this
													// worker thread, and any failure there must not stop
													// the alert that follows.
													try {
														myDialog.dismiss();

													} catch (Exception e2) {

													}
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															new AlertDialog.Builder(
																	PediPoll.this)
																	.setTitle("Pedi Poll")
																	.setMessage(
																			"You have no Internet access or limited connectivity. Please try again.")
																	.setPositiveButton(
																			android.R.string.ok,
																			new DialogInterface.OnClickListener() {

																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																				}
																			})
																	.show();

														}
													});

												}
											}
										}).start();

									} else {
										// Shown when remarks fall outside the allowed length;
										// nothing is sent.
										Toast alerttoast = Toast.makeText(
												PediPoll.this,
												"Remarks should be with Min 5 and Max 1500 Chars.",
												Toast.LENGTH_SHORT);
										alerttoast.setGravity(Gravity.CENTER, 0, 0);
										alerttoast.show();

									}
								} else {
									CharSequence text10785 = "Internet connectivity currently not available.";
									int duration10785 = Toast.LENGTH_SHORT;

									Toast toast10785 = Toast.makeText(PediPoll.this, text10785,
											duration10785);
									toast10785.show();
								}
							} else {
								Toast.makeText(PediPoll.this,
										"You are already voted for this poll.",
										Toast.LENGTH_SHORT).show();
							}

							// The lookup cursor is closed here after every branch, whether or not
							// a request was started.
							c.close();
						} else {
							// Shown when nologin is true, before any database or network check.
							Toast.makeText(PediPoll.this, "For voting answer, kindly login in the app.", Toast.LENGTH_SHORT).show();
						}

					}
				});

				// The poll row is stored only after the form and listener are set up. An exception
				// in the steps above skips the store and goes to the connectivity alert.
				Cursor cursor = complete.fetchAllpoll();
				Log.d("new_fech", String.valueOf(cursor.getCount()));
				/* Poll */
				if (cursor.getCount() == 0) {
					// On an empty cursor moveToFirst just returns false, so this call has no
					// effect on the insert.
					cursor.moveToFirst();
					/* Insert Poll */
					String pollquestion = pollquestionlength;

					// Option and caption fields of absent choices are stored as they stand, which
					// may be null on a first load.
					complete.insertpoll("1", pollid, pollquestion, option1,
							caption1, option2, caption2, option3, caption3,
							option4, caption4, option5, caption5, poll_date);

					/* Insert Poll */

				} else {
					/* Update Poll */

					String pollquestion = pollquestionlength;
					complete.updatepoll("1", pollid, pollquestion, option1,
							caption1, option2, caption2, option3, caption3,
							option4, caption4, option5, caption5, poll_date);

					/* Update Poll */

				}
				cursor.close();
				/* Poll */
			}
			complete.close();

		} catch (Exception e) {

			// The alert itself is also wrapped, so a failure to show it is dropped silently.
			try {

				new AlertDialog.Builder(PediPoll.this)
						.setTitle("Pedi Poll")
						.setMessage(
								"You have no Internet access or limited connectivity. Please try again.")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
									}
								})
						.show();

			} catch (Exception e2) {
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The login adapter is always opened in onCreate, so it is always closed here.
		ChkLogin.close();
		// The profile adapter is opened only when a login row existed, so it is closed only in
		// that case.
		if (!nologin) {
			ChkNewLogin.close();
		}
	}

	@Override
	public void onBackPressed() {
	
			// Plain back navigation with no extra handling.
			super.onBackPressed();

		

	}

	/**
	 * Loads the poll into the form. onPreExecute shows the spinner and hides the form.
	 * doInBackground downloads the feed only when no poll row is cached, then starts a thread
	 * whose only job is to post the form work to the UI thread. onPostExecute swaps the spinner
	 * back. doInBackground returns as soon as that thread starts, so onPostExecute can run before
	 * the form is filled.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Void> {

		/**
		 * These views are looked up when the task object is created, from the activity's view
		 * hierarchy. The task must therefore be created after rootView has been added to content.
		 */
		final RelativeLayout qofdaylyout = (RelativeLayout) findViewById(R.id.qofdaylyout);
		final RelativeLayout qofdayspinner = (RelativeLayout) findViewById(R.id.qofdayspinner);

		protected void onPreExecute() {
			qofdayspinner.setVisibility(View.VISIBLE);

			progressBar.setVisibility(View.VISIBLE);
			qofdaylyout.setVisibility(View.GONE);

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			progressBar.setVisibility(View.GONE);
			qofdayspinner.setVisibility(View.GONE);
			qofdaylyout.setVisibility(View.VISIBLE);

			// Makes qofday wrap its content and anchor at the top left once loading ends.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP
							| Gravity.LEFT);
			qofday.setLayoutParams(layoutParams);

		}

		@Override
		protected Void doInBackground(Void... params) {
			final CompleteAdapter complete = new CompleteAdapter(PediPoll.this);
			complete.Open();
			// A non-empty poll table means the form can be filled from the cache without any
			// network request.
			Cursor complete_cursor = complete.fetchAllpoll();
			Log.d("complete_cursor_length", String.valueOf(complete_cursor.getCount()));
			final XMLParser parser = new XMLParser();
				// The feed is downloaded synchronously on the task's background thread. xml is
				// therefore set before the posted UI work can call OpenPediPoll.
				if ((complete_cursor.getCount() == 0) || (complete_cursor == null)) {
				xml = parser.getXmlFromUrl(URL); // getting XML from URL

			}

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					try {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								final TextView txt_question = (TextView) rootView
										.findViewById(R.id.title);
								final RadioGroup G1 = (RadioGroup) rootView
										.findViewById(R.id.radioOptions);

								final RadioButton op1 = (RadioButton) rootView
										.findViewById(R.id.radioOption1);
								final RadioButton op2 = (RadioButton) rootView
										.findViewById(R.id.radioOption2);
								final RadioButton op3 = (RadioButton) rootView
										.findViewById(R.id.radioOption3);
								final RadioButton op4 = (RadioButton) rootView
										.findViewById(R.id.radioOption4);
								final RadioButton op5 = (RadioButton) rootView
										.findViewById(R.id.radioOption5);

								final EditText txt_query = (EditText) rootView
										.findViewById(R.id.txt_query);

								final Button btn_submit = (Button) rootView
										.findViewById(R.id.btn_submit);
								final RelativeLayout btnPanel = (RelativeLayout) rootView
										.findViewById(R.id.btnPanel);

								// Cached path: fills the question and the radio buttons from the
								// stored poll row's Pollquestion, OptionidN and CaptionN columns.
								if (!(complete_cursor.getCount() == 0)
										&& !(complete_cursor == null)) {
									Log.d("Else", "elseeee");
									complete_cursor.moveToFirst();
									for (int i = 0; i < complete_cursor
											.getCount(); i++) {

										btnPanel.setVisibility(View.VISIBLE);

										String pollquestion = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Pollquestion"));
										String option1 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Optionid1"));
										String option2 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Optionid2"));
										String option3 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Optionid3"));
										String option4 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Optionid4"));
										String option5 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Optionid5"));
										String caption1 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Caption1"));
										String caption2 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Caption2"));
										String caption3 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Caption3"));
										String caption4 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Caption4"));
										String caption5 = complete_cursor
												.getString(complete_cursor
														.getColumnIndex("Caption5"));

										// A button is shown, and its option id copied into the
										// shared field, only when its caption is non-empty. For
										// example, an empty Caption3 leaves op3 as the layout
										// defines it and option3 unchanged.
										if (!caption1.toLowerCase().toString()
												.equals("")) {
											op1.setText(caption1);
											op1.setVisibility(View.VISIBLE);
											PediPoll.this.option1 = option1;
										}
										if (!caption2.toLowerCase()
												.toString().equals("")) {
											op2.setText(caption2);
											op2.setVisibility(View.VISIBLE);
											PediPoll.this.option2 = option2;
										}
										if (!caption3.toLowerCase()
												.toString().equals("")) {
											op3.setText(caption3);
											op3.setVisibility(View.VISIBLE);
											PediPoll.this.option3 = option3;
										}
										if (!caption4.toLowerCase()
												.toString().equals("")) {
											op4.setText(caption4);
											op4.setVisibility(View.VISIBLE);
											PediPoll.this.option4 = option4;
										}
										if (!caption5.toLowerCase()
												.toString().equals("")) {
											op5.setText(caption5);
											op5.setVisibility(View.VISIBLE);
											PediPoll.this.option5 = option5;
										}

										txt_question.setText(pollquestion);
									}
								} else {
									Log.d("inside_if", "inside if");

									if (isNetworkAvailable()) {
										OpenPediPoll(rootView);
									} else {
										try {
											RelativeLayout qofdaylyout = (RelativeLayout) rootView
													.findViewById(R.id.qofdaylyout);
											qofdaylyout
													.setVisibility(View.GONE);

											new AlertDialog.Builder(PediPoll.this)
													.setTitle("Pedi Poll")
													.setMessage(
															"Internet connectivity currently not available to load this section."

													)
													.setPositiveButton(
															android.R.string.ok,
															new DialogInterface.OnClickListener() {

																public void onClick(
																		DialogInterface dialog,
																		int which) {
																}
															})
													.show();
										} catch (Exception e) {
										}
									}

								}

								// OpenPediPoll works on this same rootView and sets a listener on
								// the same button. Because a view keeps only one click listener,
								// this one replaces it.
								btn_submit.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										
										if (nologin==false) {

											PollDBAdapter checkpoll = new PollDBAdapter(
													PediPoll.this);
											checkpoll.Open();
											Cursor c = checkpoll.checkPoll(
													pollid, uemail);
											checkpoll.close();
											if (c.getCount() == 0) {

												if (isNetworkAvailable()) {

													// Remarks are optional; when given they must be 5 to 1500 characters long
													if (txt_query.getText()
															.toString()
															.matches("")
															|| (!(txt_query
																	.getText()
																	.toString()
																	.matches(""))
																	&& !(txt_query
																			.getText()
																			.length() < 5 || txt_query
																			.getText()
																			.length() > 1500))) {

														myDialog = new ProgressDialog(
																PediPoll.this);
														myDialog.setMessage("Please Wait. Submitting Your Poll.");
														myDialog.setCancelable(false);
														myDialog.setButton(
																DialogInterface.BUTTON_NEGATIVE,
																"Cancel",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		try {

																			dialog.dismiss();
																		} catch (Exception e) {
																		}
																	}
																});
														myDialog.show();
														new Thread(
																new Runnable() {

																	@Override
																	public void run() {
																		try {

																			XMLParser parser = new XMLParser();
																			// option1 to option5 here are the PediPoll fields,
																			// since the loop's local copies are out of scope.
																			// They hold whatever the cached row or the feed last
																			// put in them.
																			String option = "0";
																			if (op1.isChecked()) {
																				option = option1;
																			}
																			if (op2.isChecked()) {
																				option = option2;
																			}
																			if (op3.isChecked()) {
																				option = option3;
																			}
																			if (op4.isChecked()) {
																				option = option4;
																			}
																			if (op5.isChecked()) {
																				option = option5;
																			}

																			if (txt_query
																					.getText()
																					.toString()
																					.matches("")) {
																				// Builds the same request as OpenPediPoll's handler:
																				// remarks are added only when non-empty, and email
																				// and remarks are URL-encoded.
																				xml = parser.getXmlFromUrl(SubmitURL
																						+ "?email="
																						+ URLEncoder.encode(uemail)
																						+ "&option_id="
																						+ option
																						+ "&poll_id="
																						+ pollid);
																			} else {
																				xml = parser.getXmlFromUrl(SubmitURL
																						+ "?email="
																						+ URLEncoder.encode(uemail)
																						+ "&option_id="
																						+ option
																						+ "&poll_id="
																						+ pollid
																						+ "&remarks="
																						+ URLEncoder.encode(txt_query
																								.getText()
																								.toString()));
																			}
																			Document doc = parser
																					.getDomElement(xml); // getting DOM element
																			NodeList nl = doc
																					.getElementsByTagName("Query");

																			if (nl.getLength() != 0) {
																				Element e = (Element) nl
																						.item(0);

																				if (parser
																						.getValue(
																								e,
																								"Success")
																						.toString()
																						.trim()
																						.equals("True")) {
																					try {

																						myDialog.dismiss();
																					} catch (Exception e2) {
																					}

																					runOnUiThread(new Runnable() {

																						@Override
																						public void run() {
																							try {

																								// The local vote record is written on the UI thread
																								// and only after server success, as in
																								// OpenPediPoll's handler.
																								PollDBAdapter savepoll = new PollDBAdapter(
																										PediPoll.this);
																								savepoll.Open();
																								savepoll.insertRecord(
																										pollid,
																										uemail);
																								savepoll.close();
																								txt_query
																										.setText("");

																								new AlertDialog.Builder(
																										PediPoll.this)
																										.setTitle(
																												"Pedi Poll")
																										.setMessage(
																														"Your Poll has been Successfully Recorded.")
																										.setPositiveButton(
																												android.R.string.ok,
																												new DialogInterface.OnClickListener() {

																													public void onClick(
																															DialogInterface dialog,
																															int which) {
																													}
																												})
																										.show();

																							} catch (Exception e) {
																							}
																						}
																					});
																				} else {
																					try {

																						myDialog.dismiss();
																					} catch (Exception e2) {
																					}
																					// The Reason text is stored in the shared field for
																					// the UI runnable posted next.
																					reason = parser
																							.getValue(
																									e,
																									"Reason")
																							.toString()
																							.trim();

																					runOnUiThread(new Runnable() {

																						@Override
																						public void run() {
																							try {
																								new AlertDialog.Builder(
																										PediPoll.this)
																										.setTitle(
																												"Pedi Poll")
																										.setMessage(
																												reason)
																										.setPositiveButton(
																												android.R.string.ok,
																												new DialogInterface.OnClickListener() {

																													public void onClick(
																															DialogInterface dialog,
																															int which) {
																													}
																												})
																										.show();

																							} catch (Exception e) {
																							}
																						}
																					});
																				}

																			}

																		} catch (Exception ex) {
																			// Network, parse and other failures all end in
																			// dismissing the dialog and showing the connectivity
																			// alert on the UI thread.
																			try {
																				myDialog.dismiss();

																			} catch (Exception e2) {

																			}
																			runOnUiThread(new Runnable() {

																				@Override
																				public void run() {
																					new AlertDialog.Builder(
																							PediPoll.this)
																							.setTitle(
																									"Pedi Poll")
																							.setMessage(
																											"You have no Internet access or limited connectivity. Please try again.")
																							.setPositiveButton(
																									android.R.string.ok,
																									new DialogInterface.OnClickListener() {

																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																										}
																									})
																							.show();

																				}
																			});

																		}
																	}
																}).start();

													} else {
														Toast alerttoast = Toast
																.makeText(
																		PediPoll.this,
																		"Remarks should be with Min 5 and Max 1500 Chars.",
																		Toast.LENGTH_SHORT);
														alerttoast
																.setGravity(
																		Gravity.CENTER,
																		0, 0);
														alerttoast.show();

													}
												} else {
													CharSequence text10785 = "Internet connectivity currently not available.";
													int duration10785 = Toast.LENGTH_SHORT;

													Toast toast10785 = Toast
															.makeText(
																	PediPoll.this,
																	text10785,
																	duration10785);
													toast10785.show();
												}
											} else {
												Toast.makeText(
														PediPoll.this,
														"You are already voted for this poll.",
														Toast.LENGTH_SHORT).show();
											}

											c.close();
										} else {
											Toast.makeText(PediPoll.this, "For voting answer, kindly login in the app.", Toast.LENGTH_SHORT).show();
										}

									}
								});

							}
						});
					} catch (Exception e) {

					}

				}
			});
			// Only the thread is started here. Its work is posted to the UI thread, and this
			// method returns null right away.
			t.start();

			return null;
		}

	}

	/**
	 * Two tabs: position 0 is "Current" and position 1 is "Previous". Each page is a
	 * PedipollcardStripFragment made from its position. The pager only asks for positions below
	 * getCount, so TITLES is never indexed past 1.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = { "Current", "Previous"};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return PedipollcardStripFragment.newInstance(position);
		}

	}

	/**
	 * Returns true only when an active network exists and reports itself connected. This says
	 * nothing about whether the server can be reached, so the submit worker still handles request
	 * failures.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Attached only below API 17, to the action bar's layered and transition drawables.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			// Re-setting the background on each invalidate makes the action bar show the current
			// frame of the crossfade.
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// Drawable scheduling passes times in uptime milliseconds, the same base that
			// Handler.postAtTime expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			// Removes a pending animation step that the drawable no longer needs.
			handler.removeCallbacks(what);
		}
	};

}
