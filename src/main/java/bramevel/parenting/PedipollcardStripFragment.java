/*
 * Shows one of two poll tabs, chosen by the position argument: tab 0 is the current poll with
 * radio options, a remarks box and a slide-up comments list, and tab 1 is a paged list of earlier
 * polls. The current poll is read from a local CompleteAdapter cache when one exists; otherwise
 * ProgressTask downloads the interactives XML, and OpenPediPoll fills the view and writes that
 * poll and several other sections back into the cache. A vote goes out on a plain thread as a GET
 * request, and an accepted vote is recorded in PollDBAdapter so the handlers refuse a second vote
 * for that poll and email. The tasks GrabURL and GrabURLAns page in earlier polls and comments,
 * sharing pageCount, totalpages and first_list_load with the scroll listeners that start them.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each instance serves one tab, fixed by the position argument read in onCreate. The fields below
 * are shared between the view setup, the click handlers, the background threads and the nested
 * tasks. A value written on one path, such as pollid, option1 to option5, xml or pageCount, is
 * what another path reads later.
 */
public class PedipollcardStripFragment extends Fragment {
    /**
     * Tag names passed to XMLParser.getValue when OpenPediPoll reads the poll block of the
     * interactives feed. Pollid and Pollquestion come from each Poll element, and Optionid and
     * Caption come from each PollOption element.
     */
    static final String KEY_Pollid = "Pollid";
    static final String KEY_Pollquestion = "Pollquestion";
    static final String KEY_PollOptionid = "Optionid";
    static final String KEY_PollOption = "Option";
    static final String KEY_PollCaption = "Caption";
    /**
     * Tag names for the question-of-the-day block, read by OpenPediPoll and stored through
     * CompleteAdapter.insertqod or updateqod. They are public static and not final, so any code
     * can reassign them and change which tags get parsed.
     */
    public static String KEY_QOD = "QOD";
    public static String KEY_QODElement = "QODElement";
    public static String KEY_qod_Qno = "qod_Qno";
    public static String KEY_qod_Question = "qod_Question";
    public static String KEY_qod_Subdate = "qod_Subdate";
    public static String KEY_qod_GetAnswer = "qod_GetAnswer";

    /**
     * Tag names for the diagnosis dilemma block. OpenPediPoll reads each of them from the first
     * DiagnosisDilemma element and writes them into the cached diagnosis row.
     */
    public static String KEY_DiagnosisDilemma = "DiagnosisDilemma";
    public static String KEY_Dilemma = "Dilemma";
    public static String KEY_diag_Questionid = "diag_Questionid";
    public static String KEY_diag_Image = "diag_Image";
    public static String KEY_diag_Filename = "diag_Filename";
    public static String KEY_diag_Title = "diag_Title";
    public static String KEY_diag_Question = "diag_Question";
    public static String KEY_diag_Questionby = "diag_Questionby";
    public static String KEY_diag_Buttoncaption = "diag_Buttoncaption";
    public static String KEY_diag_GetAnswer = "diag_GetAnswer";
    public static String KEY_diag_subdate = "diag_subdate";

    /**
     * Tag names for the image gallery block. KEY_img_QuestionInfo and KEY_tech_QuestionInfo hold
     * the same tag text, so the gallery and teaching file sections each read a child named
     * QuestionInfo from their own element.
     */
    public static String KEY_ImageGallery = "ImageGallery";
    public static String KEY_img_QuestionInfo = "QuestionInfo";
    public static String KEY_gal_clinical_problem = "gal_clinical_problem";
    public static String KEY_gal_ImagePath = "gal_ImagePath";
    public static String KEY_gal_CorrectAns = "gal_CorrectAns";
    public static String KEY_gal_Qid = "gal_Qid";
    public static String KEY_gal_GetAnswer = "gal_GetAnswer";
    public static String KEY_gal_question = "gal_question";
    public static String KEY_gal_subdate = "gal_subdate";
    /**
     * These two author tags are final, unlike their neighbours, and their values are stored with
     * the cached gallery row as the author name and details.
     */
    public static final String KEY_image_author = "gal_author";
    public static final String KEY_image_authordetais = "gal_author_details";

    /**
     * Tag names for the teaching file block, read from the first TeachingFile element and cached
     * through insertteachingfile or updateteachingfile.
     */
    public static String KEY_TeachingFile = "TeachingFile";
    public static String KEY_tech_QuestionInfo = "QuestionInfo";

    public static String KEY_teach_Title = "teach_Title";
    public static String KEY_teach_Author = "teach_Author";
    public static String KEY_teach_AuthorDetails = "teach_AuthorDetails";
    public static String KEY_teach_qid = "teach_qid";
    public static String KEY_teach_Question = "teach_Question";
    public static String KEY_teach_GetAnswer = "teach_GetAnswer";
    public static String KEY_teach_subdate = "teach_subdate";
    public static String KEY_teach_DiagnosisButtoText = "teach_DiagnosisButtoText";
    public static String KEY_teach_Discussion = "teach_Discussion";
    public static String KEY_teach_CaseImage = "teach_CaseImage";
    public static String KEY_teach_TableImage = "teach_TableImage";

    /**
     * Date tag read from each Poll element and stored as the last column of the cached poll row.
     */
    public static String KEY_poll_date = "poll_date";
    static final String Key_QElement = "Poll";
    /**
     * Bundle key under which newInstance stores the tab index and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";
    public static final String TAG = "PedipollcardStripFragment";
    /**
     * Opened in onCreate to find the logged-in email. ChkNewLogin is opened only when a login row
     * exists, to read the parent flag from the profile table.
     */
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;

    /**
     * Display settings for Universal Image Loader. The placeholder drawable is shown while
     * loading, for an empty URI and on failure. Results are cached in memory and on disk, EXIF
     * orientation is applied, and bitmaps are decoded as RGB_565, which takes two bytes per pixel
     * instead of four.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pedi_thumbnail)
            .showImageForEmptyUri(R.drawable.pedi_thumbnail)
            .showImageOnFail(R.drawable.pedi_thumbnail)
            .cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    ProgressBar progressBar;
    /**
     * Process-wide loader singleton; onCreate initialises it with the default configuration for
     * the host activity.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Feed of the current interactives. ProgressTask downloads it and puts the raw reply into xml
     * for OpenPediPoll to parse.
     */
    private String URL = "https://www.childcare-app.example/android_apps/Clinic_App/App_Update/current_interactives.aspx";
    ListView listView;
    /**
     * Number of pages loaded so far into whichever list this tab shows. A scroll-triggered load
     * raises it as soon as the request is queued, and GrabURL.onCancelled lowers it again on
     * failure. Paging stops once it reaches totalpages.
     */
    int pageCount = 1;
    /**
     * Tab index from the arguments: 0 builds the current poll view and 1 the earlier polls list.
     * Any other value leaves rootView unassigned, so onCreateView returns null.
     */
    private int position;
    /**
     * Gate for both scroll listeners. It starts false, so nothing pages before the first page
     * arrives. It is set false while a page load is pending and true again once a page is on
     * screen or a GrabURL load has failed, so one scroll to the bottom starts at most one fetch.
     */
    boolean first_list_load = false;
    /**
     * Set when a page reply marks LastPage as true. The scroll listeners only log it; paging
     * itself is bounded by pageCount and totalpages.
     */
    boolean is_last = false;
    /**
     * Progress dialog of the vote currently being sent. The sending thread dismisses it when the
     * reply holds a Query element or when the request throws.
     */
    ProgressDialog myDialog;
    private String getanswer;
    /**
     * Comments loaded so far for the current poll. Its size is the start_from offset of the next
     * comments request, so it only grows by the rows actually received.
     */
    private ArrayList<HomeCardItems> section_list1 = new ArrayList<HomeCardItems>();
    /**
     * Loading row shown under a list while a page is fetched. Each load inflates a fresh one into
     * this field, and the tasks remove whatever view the field holds at that moment.
     */
    View footer;
    RelativeLayout qofdayspinner;
    RelativeLayout qofdaylyout;
    FrameLayout qofday;
    FrameLayout content;
    View contentView;
    RelativeLayout nointernet;
    RelativeLayout listrel;
    TextView cancel_text, txt_no_answer;
    ListView pedilistview;
    /**
     * Holds the relative age text of the comment being parsed, for example '3 Hours ago'.
     */
    private String strDay = "";
    /**
     * Set in onCreate. parentlogin is true when the stored profile flag equals 'True', and nologin
     * is true when no login row exists; nologin blocks voting in every vote handler.
     */
    boolean parentlogin = false;
    boolean nologin = false;
    View rootView;
    ArrayAdapter<String> ad;
    /**
     * Id of the poll on screen, taken from the cache or the feed. The vote, discussion and
     * comments requests all send it, so they act on whichever poll was loaded last.
     */
    String pollid;
    String qid;
    /**
     * Raw XML shared between threads. ProgressTask stores the feed here for OpenPediPoll, and the
     * vote threads later overwrite it with the submission reply.
     */
    String xml;
    View_Poll_Answer_Adapter view_poll_answer_adapter;
    /**
     * Page count reported by the latest page reply. The scroll listeners stop requesting pages
     * once pageCount reaches it.
     */
    int totalpages = 1;
    /**
     * Email from the login table. It stays null when nologin is true, and every vote sends it
     * URL-encoded.
     */
    private String uemail;
    /**
     * Vote endpoint, called with the email, option_id and poll_id query parameters and, when
     * remarks are given, a remarks parameter.
     */
    private String SubmitURL = "https://www.childcare-app.example/android_apps/Clinic_app/App_Submission/Pedi_Poll.aspx";
    /**
     * Rows of the earlier polls list. Each GrabURL page is appended here, and a new QODAdapter is
     * then built over the whole list.
     */
    private ArrayList<HomeCardItems> adapter_list = new ArrayList<HomeCardItems>();
    /**
     * Parallel lists for the earlier polls, one entry per poll in arrival order. The item click
     * reads the same index from each list, so they must stay aligned with the rows of
     * adapter_list. poll_question_list also supplies the start_from offset for the next page.
     */
    ArrayList<String> poll_id__list = new ArrayList<String>();
    ArrayList<String> date_list_shown_list = new ArrayList<String>();
    ArrayList<String> poll_question_list = new ArrayList<String>();
    ArrayList<String> poll_option_list = new ArrayList<String>();
    /**
     * Comma-joined option ids, captions and vote counts for each earlier poll. An entry is added
     * only for a poll that has at least one PollOption.
     */
    ArrayList<String> optionid_list = new ArrayList<String>();
    ArrayList<String> voting_list = new ArrayList<String>();
    ArrayList<String> caption_list = new ArrayList<String>();
    ArrayList<String> option_votes_list = new ArrayList<String>();
    /**
     * Failure text from a rejected vote, kept in a field so the main-thread runnable can show what
     * the sending thread read.
     */
    String reason;
    /**
     * Working values for up to seven options of the earlier poll that GrabURL is parsing. They are
     * cleared before each poll and then joined into one string per kind.
     */
    String optionid1;
    String optionid2;
    String optionid3;
    String optionid4;
    String optionid5;
    String optionid6;
    String optionid7;
    /**
     * Captions used by two paths: GrabURL uses all seven while parsing earlier polls, and
     * OpenPediPoll uses the first five for the current poll's radio buttons.
     */
    String caption1;
    String caption2;
    String caption3;
    String caption4;
    String caption5;
    String caption6;
    String caption7;
    /**
     * Option ids behind radio buttons 1 to 5 of the current poll. The vote and discussion handlers
     * send the id of the checked button, so each of these is set whenever its button is filled.
     */
    String option1;
    String option2;
    String option3;
    String option4;
    String option5;
    /**
     * Vote counts of up to seven options of the earlier poll being parsed, joined into
     * voting_list.
     */
    String option_votes1;
    String option_votes2;
    String option_votes3;
    String option_votes4;
    String option_votes5;
    String option_votes6;
    String option_votes7;


    /**
     * Builds a tab with its index stored in the arguments. onCreate reads the arguments without a
     * null check, so the fragment has to be created here.
     */
    public static PedipollcardStripFragment newInstance(int position) {
        PedipollcardStripFragment f = new PedipollcardStripFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Loads the login state and makes sure the local database exists before any view is built. The
     * cursors are handed to the activity to manage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        position = getArguments().getInt(ARG_POSITION);
        // Initialises the shared loader with default settings for the host activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        ChkLogin = new LoginDBAdapter(getContext());
        ChkNewLogin = new ProfileDBAdapter(getContext());
        ChkLogin.Open();
        Cursor c = ChkLogin.fetchalllogin();
        getActivity().startManagingCursor(c);
        // A login row means the user is signed in. Its Email_Id becomes uemail, and the profile
        // table is then checked for the parent flag. When there is no row, nologin is set.
        if (c.getCount() != 0) {
            uemail = c.getString(c.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();
            Cursor c1 = ChkNewLogin.fetchallProfileDetails();
            getActivity().startManagingCursor(c1);
            if (c1.getCount() != 0) {
                String user_flag = c1.getString(c1.getColumnIndex("parent"));
                // The flag is compared with the exact text 'True', so any other casing leaves
                // parentlogin false.
                if (user_flag.equals("True")) {
                    parentlogin = true;
                }
            }
        } else {
            nologin = true;
        }
        // Creates the bundled database if needed. An IOException is turned into an Error, which
        // ends fragment creation rather than letting it run without tables.
        Mymanager dbcreator = new Mymanager(getContext());
        try {
            dbcreator.createDataBase();

        } catch (IOException e) {
            throw new Error("Unable to create database");

        }
        dbcreator.close();
    }

    /**
     * Builds the view for the tab chosen by position and wires its handlers. ProgressTask and both
     * paging tasks look views up through rootView, so it is assigned before any of them runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        switch (position) {
            case 0:
                // Poll layout: question title, five radio buttons, remarks box, vote and
                // discussion buttons, and a hidden comments panel.
                rootView = inflater.inflate(R.layout.pedipoll, container, false);
                Log.d("position", String.valueOf("0"));
                progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
                qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
                qofday = (FrameLayout) rootView.findViewById(R.id.qofday);
                // Local cache of the current poll. A non-empty poll table lets the view fill
                // without a network call.
                CompleteAdapter adapter = new CompleteAdapter(getContext());
                adapter.Open();
                Cursor complete_cursor = adapter.fetchAllpoll();
                Log.d("first_complete", String.valueOf(complete_cursor.getCount()));
                // Reads the launching intent's extra under the key shown. A missing bundle, a
                // missing value or any exception leaves it empty, and empty counts as false.
                String firebase_check = "";
                try {
                    Intent intent = getActivity().getIntent();
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        firebase_check = bundle.getString("firebase");
                        if (firebase_check == null) {
                            firebase_check = "";
                        }
                    }
                } catch (Exception ex) {
                    firebase_check = "";
                }
                // Only the text 'true', ignoring case and surrounding spaces, skips the cache and
                // forces a fresh download.
                boolean firebase_bool = (firebase_check.trim().toLowerCase().toString().equals("true") ? true : false);
                final TextView title = (TextView) rootView.findViewById(R.id.title);
                final RadioGroup group = (RadioGroup) rootView.findViewById(R.id.radioOptions);
                final RadioButton radioOption1 = (RadioButton) rootView.findViewById(R.id.radioOption1);
                final RadioButton radioOption2 = (RadioButton) rootView.findViewById(R.id.radioOption2);
                final RadioButton radioOption3 = (RadioButton) rootView.findViewById(R.id.radioOption3);
                final RadioButton radioOption4 = (RadioButton) rootView.findViewById(R.id.radioOption4);
                final RadioButton radioOption5 = (RadioButton) rootView.findViewById(R.id.radioOption5);
                final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
                final ImageView submit_btn = (ImageView) rootView.findViewById(R.id.btn_submit);
                final RelativeLayout btnPanel = (RelativeLayout) rootView.findViewById(R.id.btnPanel);
                final Button vote_now = (Button) rootView.findViewById(R.id.vote_now);
                final Button join_view_discussion = (Button) rootView.findViewById(R.id.viewjoindiscussion);
                // Show the cached poll unless opened from a push notification
                if (complete_cursor.getCount() != 0 && complete_cursor != null && !firebase_bool) {
                    Log.d("inside", "new Else");
                    // The cached path shows the poll at once: the spinner is hidden and the poll
                    // layout shown, as ProgressTask.onPostExecute does after a download.
                    progressBar.setVisibility(View.GONE);
                    qofdayspinner.setVisibility(View.GONE);
                    qofdaylyout.setVisibility(View.VISIBLE);
                    // Anchors the poll card to the top left at wrap-content size, the same layout
                    // ProgressTask applies after loading.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
                    qofday.setLayoutParams(params);
                    Log.d("inside", "ProTask");
                    // Puts the cursor on the first cached row, which the loop body reads. The
                    // columns hold the question and up to five option ids and captions.
                    complete_cursor.moveToFirst();
                    for (int i = 0; i < complete_cursor.getCount(); i++) {
                        pollid = complete_cursor.getString(complete_cursor.getColumnIndex("Pollid"));
                        String question = complete_cursor.getString(complete_cursor.getColumnIndex("Pollquestion"));
                        String optionid1 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid1"));
                        String optionid2 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid2"));
                        String optionid3 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid3"));
                        String optionid4 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid4"));
                        String optionid5 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid5"));
                        String caption1 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption1"));
                        String caption2 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption2"));
                        String caption3 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption3"));
                        String caption4 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption4"));
                        String caption5 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption5"));
                        // Option 1 is shown when its caption is non-empty. option1 takes the
                        // cached id only in that case, so a vote with button 1 sends that id.
                        if (!caption1.toLowerCase().toString().equals("")) {
                            radioOption1.setText(caption1);
                            radioOption1.setVisibility(View.VISIBLE);
                            option1 = optionid1;
                        }
                        // Options 2 to 5 are hidden when their caption is null or empty, and their
                        // id field keeps its earlier value. For example, a poll cached with
                        // captions Yes and No shows two buttons and leaves option3 to option5
                        // unchanged.
                        if (caption2 != null) {
                            if (!caption2.toString().equals("")) {
                                radioOption2.setText(caption2);
                                radioOption2.setVisibility(View.VISIBLE);
                                option2 = optionid2;
                            } else {
                                radioOption2.setVisibility(View.GONE);
                                radioOption2.setVisibility(View.GONE);
                            }
                        } else {
                            radioOption2.setVisibility(View.GONE);
                            radioOption2.setVisibility(View.GONE);
                        }
                        if (caption3 != null) {
                            if (!caption3.toString().equals("")) {
                                radioOption3.setText(caption3);
                                radioOption3.setVisibility(View.VISIBLE);
                                option3 = optionid3;
                            } else {
                                radioOption3.setVisibility(View.GONE);
                                radioOption3.setVisibility(View.GONE);
                            }
                        } else {
                            radioOption3.setVisibility(View.GONE);
                            radioOption3.setVisibility(View.GONE);
                        }
                        if (caption4 != null) {
                            if (!caption4.toString().equals("")) {
                                radioOption4.setText(caption4);
                                radioOption4.setVisibility(View.VISIBLE);
                                option4 = optionid4;
                            } else {
                                radioOption4.setVisibility(View.GONE);
                                radioOption4.setVisibility(View.GONE);
                            }
                        } else {
                            radioOption4.setVisibility(View.GONE);
                            radioOption4.setVisibility(View.GONE);
                        }
                        if (caption5 != null) {
                            if (!caption5.toString().equals("")) {
                                radioOption5.setText(caption5);
                                radioOption5.setVisibility(View.VISIBLE);
                                option5 = optionid5;
                            } else {
                                radioOption5.setVisibility(View.GONE);
                                radioOption5.setVisibility(View.GONE);
                            }
                        } else {
                            radioOption5.setVisibility(View.GONE);
                            radioOption5.setVisibility(View.GONE);
                        }
                        // The heading shows the cached question trimmed of surrounding spaces.
                        title.setText(question.trim());
                    }
                } else {
                    // No cache, or a forced refresh: ProgressTask downloads the feed, and
                    // OpenPediPoll fills these same views and writes the cache for next time.
                    new ProgressTask().execute();
                }
                // The cursor and adapter are closed right after filling, because the handlers
                // below read only the fields set here.
                complete_cursor.close();
                adapter.close();
                // Vote button. The checks run in this order: login, network, the local record of
                // earlier votes, then remarks length. The vote is sent only when all of them pass.
                vote_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!nologin) {
                            PollDBAdapter pollDbHelper = new PollDBAdapter(getContext());
                            pollDbHelper.Open();
                            // Looks for a stored vote by this email on the current poll. A row
                            // means this device already had a vote accepted for it.
                            Cursor poll_cursor = pollDbHelper.checkPoll(pollid, uemail);
                            pollDbHelper.close();
                            if (isNetworkAvailable()) {
                                if (poll_cursor.getCount() == 0) {
                                    // Empty remarks are allowed and are sent without the remarks
                                    // parameter. Non-empty remarks must be 5 to 1500 characters
                                    // long. For example, 'ok' (2 characters) shows the toast,
                                    // while 'Agree' (5) is sent.
                                    if (!txt_query.getText().toString().matches("") && (txt_query.getText().toString().matches("") || txt_query.getText().length() < 5 || txt_query.getText().length() > 1500)) {
                                        Toast toast = Toast.makeText(getContext(), "Remarks should be with Min 5 and Max 1500 Chars.", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else {
                                        // Blocking dialog while the request runs. Back cannot
                                        // close it, only its Cancel button, and Cancel dismisses
                                        // the dialog without stopping the thread.
                                        myDialog = new ProgressDialog(getContext());
                                        myDialog.setMessage("Please Wait. Submitting Your Poll.");
                                        myDialog.setCancelable(false);
                                        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                        myDialog.show();
                                        // The request runs on a plain thread because Android
                                        // refuses network calls on the main thread. Every UI
                                        // change from this thread goes through runOnUiThread.
                                        Thread th = new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    XMLParser p = new XMLParser();
                                                    // '0' is sent when no button is checked. Otherwise
                                                    // the id field of the checked button is sent, and a
                                                    // later check wins if several report checked.
                                                    String optionid = "0";
                                                    if (radioOption1.isChecked()) {
                                                        optionid = option1;
                                                    }
                                                    if (radioOption2.isChecked()) {
                                                        optionid = option2;
                                                    }
                                                    if (radioOption3.isChecked()) {
                                                        optionid = option3;
                                                    }
                                                    if (radioOption4.isChecked()) {
                                                        optionid = option4;
                                                    }
                                                    if (radioOption5.isChecked()) {
                                                        optionid = option5;
                                                    }
                                                    if (txt_query.getText().toString().matches("")) {
                                                        // Email and remarks are URL-encoded with the
                                                        // platform default charset; option_id and poll_id
                                                        // are appended as they are.
                                                        xml = p.getXmlFromUrl(SubmitURL + "?email=" + URLEncoder.encode(uemail) + "&option_id=" + optionid + "&poll_id=" + pollid);
                                                    } else {
                                                        xml = p.getXmlFromUrl(SubmitURL + "?email=" + URLEncoder.encode(uemail) + "&option_id=" + optionid + "&poll_id=" + pollid + "&remarks=" + URLEncoder.encode(txt_query.getText().toString()));
                                                    }
                                                    // The reply is read for a Query element holding
                                                    // Success and, on failure, Reason. If no Query
                                                    // element is present, neither branch runs and the
                                                    // dialog stays until Cancel is pressed.
                                                    Document doc = p.getDomElement(xml);
                                                    NodeList nl_query = doc.getElementsByTagName("Query");
                                                    if (nl_query.getLength() != 0) {
                                                        Element e_query = (Element) nl_query.item(0);
                                                        String success = p.getValue(e_query, "Success").toString().trim();
                                                        if (success.equals("True")) {
                                                            try {
                                                                myDialog.dismiss();
                                                            } catch (Exception e) {

                                                            }
                                                            // On success the vote is recorded on the main thread
                                                            // and the remarks box is cleared, so the next tap on
                                                            // either vote button reports it as already voted.
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                public void run() {

                                                                    try {
                                                                        PollDBAdapter pollDbHelper = new PollDBAdapter(getContext());
                                                                        pollDbHelper.Open();
                                                                        pollDbHelper.insertRecord(pollid, uemail);
                                                                        pollDbHelper.close();
                                                                        txt_query.setText("");
                                                                        new AlertDialog.Builder(getContext())
                                                                                .setTitle("Pedi Poll")
                                                                                .setMessage("Your Poll has been Successfully Recorded.")
                                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int which) {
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
                                                            } catch (Exception e) {

                                                            }
                                                            // The server's Reason text is shown as it is in the
                                                            // alert.
                                                            reason = p.getValue(e_query, "Reason").toString().trim();
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    try {
                                                                        new AlertDialog.Builder(getContext())
                                                                                .setTitle("Pedi Poll")
                                                                                .setMessage(reason)
                                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception from the request or from parsing
                                                    // closes the dialog and shows the connectivity
                                                    // alert, whatever the real cause was.
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {
                                                    }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            new AlertDialog.Builder(getContext())
                                                                    .setTitle("Pedi Poll")
                                                                    .setMessage("first You have no Internet access or limited connectivity. Please try again.")
                                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        th.start();
                                    }
                                } else {
                                    Toast.makeText(getContext(), "You are already voted for this poll.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                            }
                            poll_cursor.close();
                        } else {
                            Toast.makeText(getContext(), "For voting answer, kindly login in the app.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Opens the discussion screen for the current poll with the checked option id, or
                // '0' when none is checked. This handler checks neither login nor network.
                join_view_discussion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String optionid;
                        optionid = "0";
                        if (radioOption1.isChecked()) {
                            optionid = option1;
                        }
                        if (radioOption2.isChecked()) {
                            optionid = option2;
                        }
                        if (radioOption3.isChecked()) {
                            optionid = option3;
                        }
                        if (radioOption4.isChecked()) {
                            optionid = option4;
                        }
                        if (radioOption5.isChecked()) {
                            optionid = option5;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("questionid", pollid);
                        bundle.putString("optionid", optionid);
                        Intent i = new Intent(getContext(), Join_View_Discussion_Pedi_Poll.class);
                        i.putExtras(bundle);
                        getContext().startActivity(i);
                    }
                });

                // Submit icon with the same vote flow as the vote button, except that the
                // stored-vote check comes before the network check. When both fail, it reports the
                // earlier vote rather than the missing connection.
                submit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!nologin) {
                            PollDBAdapter pollDbHelper = new PollDBAdapter(getContext());
                            pollDbHelper.Open();
                            Cursor poll_cursor = pollDbHelper.checkPoll(pollid, uemail);
                            pollDbHelper.close();
                            if (poll_cursor.getCount() == 0) {
                                if (isNetworkAvailable()) {
                                    if (!txt_query.getText().toString().matches("") && (txt_query.getText().toString().matches("") || txt_query.getText().length() < 5 || txt_query.getText().length() > 1500)) {
                                        Toast toast = Toast.makeText(getContext(), "Remarks should be with Min 5 and Max 1500 Chars.", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else {
                                        myDialog = new ProgressDialog(getContext());
                                        myDialog.setMessage("Please Wait. Submitting Your Poll.");
                                        myDialog.setCancelable(false);
                                        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                        myDialog.show();
                                        Thread th = new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    XMLParser p = new XMLParser();
                                                    String optionid = "0";
                                                    if (radioOption1.isChecked()) {
                                                        optionid = option1;
                                                    }
                                                    if (radioOption2.isChecked()) {
                                                        optionid = option2;
                                                    }
                                                    if (radioOption3.isChecked()) {
                                                        optionid = option3;
                                                    }
                                                    if (radioOption4.isChecked()) {
                                                        optionid = option4;
                                                    }
                                                    if (radioOption5.isChecked()) {
                                                        optionid = option5;
                                                    }
                                                    if (txt_query.getText().toString().matches("")) {
                                                        xml = p.getXmlFromUrl(SubmitURL + "?email=" + URLEncoder.encode(uemail) + "&option_id=" + optionid + "&poll_id=" + pollid);
                                                    } else {
                                                        xml = p.getXmlFromUrl(SubmitURL + "?email=" + URLEncoder.encode(uemail) + "&option_id=" + optionid + "&poll_id=" + pollid + "&remarks=" + URLEncoder.encode(txt_query.getText().toString()));
                                                    }
                                                    Document doc = p.getDomElement(xml);
                                                    NodeList nl_query = doc.getElementsByTagName("Query");
                                                    if (nl_query.getLength() != 0) {
                                                        Element e_query = (Element) nl_query.item(0);
                                                        String success = p.getValue(e_query, "Success").toString().trim();
                                                        if (success.equals("True")) {
                                                            try {
                                                                myDialog.dismiss();
                                                            } catch (Exception e) {

                                                            }
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                public void run() {

                                                                    try {
                                                                        PollDBAdapter pollDbHelper = new PollDBAdapter(getContext());
                                                                        pollDbHelper.Open();
                                                                        pollDbHelper.insertRecord(pollid, uemail);
                                                                        pollDbHelper.close();
                                                                        txt_query.setText("");
                                                                        new AlertDialog.Builder(getContext())
                                                                                .setTitle("Pedi Poll")
                                                                                .setMessage("Your Poll has been Successfully Recorded.")
                                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int which) {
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
                                                            } catch (Exception e) {

                                                            }
                                                            reason = p.getValue(e_query, "Reason").toString().trim();
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    try {
                                                                        new AlertDialog.Builder(getContext())
                                                                                .setTitle("Pedi Poll")
                                                                                .setMessage(reason)
                                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {
                                                    }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            new AlertDialog.Builder(getContext())
                                                                    .setTitle("Pedi Poll")
                                                                    .setMessage("first You have no Internet access or limited connectivity. Please try again.")
                                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        th.start();
                                    }
                                } else {
                                    Toast.makeText(getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "You are already voted for this poll.", Toast.LENGTH_SHORT).show();
                            }
                            poll_cursor.close();
                        } else {
                            Toast.makeText(getContext(), "For voting answer, kindly login in the app.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Hides the comments panel and keeps the loaded comments, so reopening it requests
                // only rows after them.
                cancel_text = (TextView) rootView.findViewById(R.id.cancel_text);
                cancel_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listrel = (RelativeLayout) rootView.findViewById(R.id.listrel);
                        listrel.setVisibility(View.GONE);
                    }
                });
                TextView comments_count = (TextView) rootView.findViewById(R.id.comments_count);
                Button view_comment = (Button) rootView.findViewById(R.id.view_comments);
                // The view comments button starts hidden. When it is shown, its handler opens the
                // comments panel and loads the first page.
                view_comment.setVisibility(View.GONE);
                view_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listrel = (RelativeLayout) rootView.findViewById(R.id.listrel);
                        listrel.setVisibility(View.VISIBLE);
                        pedilistview = (ListView) rootView.findViewById(R.id.pedilistview);
                        // Slides the panel up from the bottom as it appears.
                        Animation slide_up_animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
                        listrel.startAnimation(slide_up_animation);
                        RelativeLayout emptyView = (RelativeLayout) rootView.findViewById(R.id.progressrel);
                        txt_no_answer = (TextView) rootView.findViewById(R.id.txt_comments);

                        // If the no-answer text is already visible from an earlier load, the
                        // loading view is hidden. Otherwise the loading view becomes the list's
                        // empty view and shows until rows arrive.
                        if (txt_no_answer.getVisibility() == View.VISIBLE) {
                            Log.d("yup", "visible");
                            emptyView.setVisibility(View.GONE);
                        } else {
                            Log.d("yup", "invisible");
                            pedilistview.setEmptyView(emptyView);
                        }
                        pedilistview.setVisibility(View.VISIBLE);
                        // Requests a page with totalItems 0, meaning there is no scroll position
                        // to restore. The offset comes from section_list1, so a second opening
                        // asks for rows after those already held.
                        grabURLAns("https://www.childcare-app.example/android_apps/Clinic_App/Interactives/poll_comments.aspx", 0, 0);
                        // Endless scrolling for comments. A page loads only when the previous one
                        // has finished, more pages remain and the last row is on screen.
                        pedilistview.setOnScrollListener(new AbsListView.OnScrollListener() {
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
                                Log.v("Get position 1", "--firstItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItems:" + totalItemCount + "  pageCount:" + pageCount + " first_list_load:" + first_list_load);
                                //is the bottom item visible & not loading more already ? Load more !
                                if (first_list_load == true) {
                                    Log.e("Get position 2", "--firstItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItems:" + totalItemCount + "  pageCount:" + pageCount + "  is_last ::" + is_last);
                                    // Index just past the last visible row. For example,
                                    // firstVisibleItem 6 with 4 rows visible gives 10, which meets
                                    // a total of 10, so the bottom has been reached.
                                    int lastVisibleItem = firstVisibleItem + visibleItemCount;

                                    // For example, with totalpages 3 and pageCount 1, two more
                                    // loads happen, taking pageCount to 2 and then 3. After that
                                    // this test fails and scrolling only logs.
                                    if (pageCount < totalpages) {
                                        Log.e("Get position 3", "SDFS");
                                        if (lastVisibleItem >= totalItemCount) {
                                            // Closed before the post, because scroll callbacks
                                            // arrive many times per fling and would otherwise
                                            // queue more requests for the same page.
                                            first_list_load = false;
                                            Handler h = new Handler();
                                            final int total_item = totalItemCount;
                                            final int visible_item = visibleItemCount;
                                            // Posted with no delay to the main thread's queue, so
                                            // the footer is added and the request started after
                                            // this scroll callback returns. The counts are copied
                                            // into finals for the runnable.
                                            h.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.d("bol baby bol", "Rock and role" + total_item);
                                                    LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                    footer = inflater1.inflate(R.layout.progress_bar, null, false);
                                                    pedilistview.addFooterView(footer);
                                                    grabURLAns("https://www.childcare-app.example/android_apps/Clinic_App/Interactives/poll_comments.aspx", total_item, visible_item);

                                                }
                                            }, 0);
                                            // Counted as soon as the request is queued, not when
                                            // it succeeds.
                                            pageCount++;
                                        }
                                    } else {
                                        Log.e("hide footer", "footer hide");
                                    }
                                }
                            }
                        });
                    }
                });
                // The root view takes focus so that its key listener receives the back key.
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                // Back closes the comments panel first, otherwise leaves the screen
                rootView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Every key event is consumed: key releases and keys other than back
                        // return true without doing anything.
                        if (event.getAction() != KeyEvent.ACTION_DOWN)
                            return true;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            listrel = (RelativeLayout) rootView.findViewById(R.id.listrel);
                            if (listrel.getVisibility() == View.VISIBLE) {
                                listrel.setVisibility(View.GONE);
                                Log.d("back", "temp1");
                            } else {
                                getActivity().onBackPressed();
                                Log.d("back", "temp2");
                            }
                            return true;
                        }
                        return true;
                    }
                });
                break;
            case 1:
                // Earlier polls tab. When online, the first page loads at once with a loading
                // footer under the list. When offline, a tap-to-retry panel is shown instead.
                rootView = inflater.inflate(R.layout.teachingpreviousfile, container, false);
                Log.d("position", String.valueOf("1"));
                listView = (ListView) rootView.findViewById(R.id.previous_list);
                progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
                nointernet = (RelativeLayout) rootView.findViewById(R.id.nointernet);
                if (isNetworkAvailable()) {
                    qofdayspinner.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    grabURL("https://www.childcare-app.example/android_apps/Clinic_App/Interactives/previous_poll.aspx", 0, 0);
                    LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    footer = inflater1.inflate(R.layout.progress_bar, null, false);
                    listView.addFooterView(footer);
                } else {
                    nointernet.setVisibility(View.VISIBLE);
                }
                // Tapping the offline panel repeats the first-page load once a connection is back.
                // While still offline it only shows a toast.
                nointernet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkAvailable()) {
                            nointernet.setVisibility(View.GONE);
                            qofdayspinner.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            grabURL("https://www.childcare-app.example/android_apps/Clinic_App/Interactives/previous_poll.aspx", 0, 0);
                            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            footer = inflater1.inflate(R.layout.progress_bar, null, false);
                            listView.addFooterView(footer);
                        } else {
                            Toast toast = Toast.makeText(getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });

                // Loads the next page of earlier polls when the user scrolls to the bottom, under
                // the same gate and page limit as the comments list.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
                        Log.v("Get position 1", "--firstItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItems:" + totalItemCount + "  pageCount:" + pageCount + " first_list_load:" + first_list_load);
                        //is the bottom item visible & not loading more already ? Load more !
                        if (first_list_load == true) {
                            Log.e("Get position 2", "--firstItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItems:" + totalItemCount + "  pageCount:" + pageCount + "  is_last ::" + is_last);
                            int lastVisibleItem = firstVisibleItem + visibleItemCount;

                            if (pageCount < totalpages) {
                                Log.e("Get position 3", "SDFS");
                                // totalItemCount includes any footer still attached to the list,
                                // so the bottom test counts the footer as a row.
                                if (lastVisibleItem >= totalItemCount) {
                                    first_list_load = false;
                                    Handler h = new Handler();
                                    final int total_item = totalItemCount;
                                    final int visible_item = visibleItemCount;
                                    h.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("bol baby bol", "Rock and role" + total_item);
                                            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            footer = inflater1.inflate(R.layout.progress_bar, null, false);
                                            listView.addFooterView(footer);
                                            grabURL("https://www.childcare-app.example/android_apps/Clinic_App/Interactives/previous_poll.aspx", total_item, visible_item);

                                        }
                                    }, 0);
                                    pageCount++;
                                }
                            } else {
                                Log.e("hide footer", "footer hide");
                            }
                        }
                    }
                });
                // Opens CompletePedipoll with the stored details of the tapped poll. The joined
                // option ids, captions and votes each travel as a single comma-separated extra.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (isNetworkAvailable()) {
                            int selecteditem = (int) parent.getItemIdAtPosition(position);
                            // All six lists are read at the tapped index, which requires that
                            // every poll added one entry to each of them.
                            String id_database = String.valueOf(poll_id__list.get(position).toString());
                            String  date=String.valueOf(date_list_shown_list.get(position).toString());
                            String question=String.valueOf(poll_question_list.get(position).toString());
                            String optionid=String.valueOf(optionid_list.get(position).toString());
                            String caption=String.valueOf(caption_list.get(position).toString());
                            String votes=String.valueOf(voting_list.get(position).toString());
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id_database);
                            bundle.putString("date", date);
                            bundle.putString("question",question);
                            bundle.putString("optionid", optionid);
                            bundle.putString("caption",caption);
                            bundle.putString("voting", votes);
                            Intent i = new Intent(getContext(), CompletePedipoll.class);
                            i.putExtras(bundle);
                            startActivity(i);
                        } else {
                            Toast toast = Toast.makeText(getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
                break;
        }
        return rootView;
    }

    /**
     * Starts one comments fetch. totalItems is the row count at the moment of the scroll, used
     * afterwards to restore the position, and is 0 for a first page.
     */
    public void grabURLAns(String url, int totalItems, int visibleItems) {
        Log.d("Android JSON Activity", url);
        GrabURLAns task = new GrabURLAns();
        task.totalItems = totalItems;
        task.visibleItems = visibleItems;
        task.execute(url);
    }

    /**
     * Starts one earlier-polls fetch, with the same meaning of totalItems as for comments.
     */
    public void grabURL(String url, int totalItems, int visibleItems) {
        Log.d("Android Spinner", url);
        GrabURL task = new GrabURL();
        task.totalItems = totalItems;
        task.visibleItems = visibleItems;
        task.execute(url);
    }

    /**
     * Fetches one page of earlier polls. The offset is the number of polls already held, and the
     * parsed rows are appended on the main thread from inside doInBackground. On failure the task
     * cancels itself so that onCancelled can undo the page count.
     */
    private class GrabURL extends AsyncTask<String, Void, String> {
        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;

        private String content = null;
        private boolean error = false;
        public int totalItems = 0;
        public int visibleItems = 0;

        /**
         * Shows the tab's spinner while the page loads, looking both views up again through
         * rootView.
         */
        protected void onPreExecute() {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
            qofdayspinner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... urls) {
            try {
                XMLParser parser = new XMLParser();
                String URL = urls[0];

                // For example, after a first page of 10 polls the next request sends
                // start_from=10, so the server continues after the rows already shown.
                String xml = parser.getXmlFromUrl(URL + "?start_from=" + poll_question_list.size());
                Log.d("xml_url", URL + "?start_from=" + poll_question_list.size());
                Document doc = parser.getDomElement(xml);
                NodeList nl1 = doc.getElementsByTagName("PreviousPolls");
                Log.d("nl_length", String.valueOf(nl1.getLength()));
                // A reply without a PreviousPolls element only removes the loading footer. Nothing
                // is added and first_list_load is not set back to true, so scrolling requests no
                // further page.
                if (nl1.getLength() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.removeFooterView(footer);
                        }
                    });
                } else {
                    NodeList nl = doc.getElementsByTagName("PreviousPolls");

                    if (nl.getLength() != 0) {
                        Element e = (Element) nl.item(0);
                        // PageCount is parsed into totalpages, and text that is not a number
                        // throws and cancels the task. LastPage equal to 'true', ignoring case,
                        // sets is_last.
                        String pagecount = parser.getValue(e, "PageCount");
                        String lastpage = parser.getValue(e, "LastPage");
                        totalpages = Integer.parseInt(pagecount);
                        if (lastpage.trim().toLowerCase().equals("true")) {
                            is_last = true;
                        }
                    }

                    // Rows are collected on the worker thread and handed to the main thread as a
                    // whole, so adapter_list itself only changes on the main thread.
                    final ArrayList<HomeCardItems> new_items = new ArrayList<HomeCardItems>();
                    NodeList nl11 = doc.getElementsByTagName("PollDetails");
                    Log.d("nl_start_lenght", String.valueOf(nl11.getLength()));
                    if (nl11.getLength() != 0) {
                        HomeCardItems item = null;
                        for (int i = 0; i < nl11.getLength(); i++) {
                            String optionid = null;
                            String caption = null;
                            String votes = null;
                            // Options of the previous poll must not carry over to this one
                            optionid1 = optionid2 = optionid3 = optionid4 = optionid5 = optionid6 = optionid7 = null;
                            caption1 = caption2 = caption3 = caption4 = caption5 = caption6 = caption7 = null;
                            option_votes1 = option_votes2 = option_votes3 = option_votes4 = option_votes5 = option_votes6 = option_votes7 = null;
                            Element e1 = (Element) nl11.item(i);
                            // Id, date and question are added for every poll, including one
                            // without options, so these three lists always grow together.
                            String pollid1 = parser.getValue(e1, "poll_id");
                            poll_id__list.add(pollid1);
                            String date_last_shown1 = parser.getValue(e1, "date_last_shown");
                            date_list_shown_list.add(date_last_shown1);
                            String poll_question1 = parser.getValue(e1, "poll_question");
                            poll_question_list.add(poll_question1);
                            // Options are read from inside this poll's element only. The first
                            // seven fill the numbered working fields, and any beyond seven are
                            // ignored.
                            NodeList nl_option = e1.getElementsByTagName("PollOption");
                            Log.d("nl_option", String.valueOf(nl_option.getLength()));
                            if (nl_option.getLength() != 0) {
                                for (int j = 0; j < nl_option.getLength(); j++) {
                                    Element e = (Element) nl_option.item(j);
                                    if (j == 0) {
                                        optionid1 = parser.getValue(e, "Optionid");
                                        caption1 = parser.getValue(e, "Caption");
                                        option_votes1 = parser.getValue(e, "option_votes");
                                    }
                                    if (j == 1) {
                                        optionid2 = parser.getValue(e, "Optionid");
                                        caption2 = parser.getValue(e, "Caption");
                                        option_votes2 = parser.getValue(e, "option_votes");
                                    }
                                    if (j == 2) {
                                        optionid3 = parser.getValue(e, "Optionid");
                                        caption3 = parser.getValue(e, "Caption");
                                        option_votes3 = parser.getValue(e, "option_votes");
                                    }
                                    if (j == 3) {
                                        optionid4 = parser.getValue(e, "Optionid");
                                        caption4 = parser.getValue(e, "Caption");
                                        option_votes4 = parser.getValue(e, "option_votes");
                                    }
                                    if (j == 4) {
                                        optionid5 = parser.getValue(e, "Optionid");
                                        caption5 = parser.getValue(e, "Caption");
                                        option_votes5 = parser.getValue(e, "option_votes");
                                    }
                                    if (j == 5) {
                                        optionid6 = parser.getValue(e, "Optionid");
                                        caption6 = parser.getValue(e, "Caption");
                                        option_votes6 = parser.getValue(e, "option_votes");
                                    }
                                    if (j == 6) {
                                        optionid7 = parser.getValue(e, "Optionid");
                                        caption7 = parser.getValue(e, "Caption");
                                        option_votes7 = parser.getValue(e, "option_votes");
                                    }
                                }

                                // Join the option values into comma separated lists
                                optionid = optionid1;
                                // For example, options with ids 11, 12 and 13 give '11,12,13', and
                                // a poll with only the captions Yes and No gives 'Yes,No'.
                                caption = caption1;
                                votes = option_votes1;
                                // Each later value is appended only if its field is non-null, and
                                // the reset before the loop makes that hold for options this poll
                                // does not have.
                                if (optionid2 != null) {
                                    optionid += "," + optionid2;
                                }
                                if (caption2 != null) {
                                    caption += "," + caption2;
                                }
                                if (option_votes2 != null) {
                                    votes += "," + option_votes2;
                                }
                                if (optionid3 != null) {
                                    optionid += "," + optionid3;
                                }
                                if (caption3 != null) {
                                    caption += "," + caption3;
                                }
                                if (option_votes3 != null) {
                                    votes += "," + option_votes3;
                                }
                                if (optionid4 != null) {
                                    optionid += "," + optionid4;
                                }
                                if (caption4 != null) {
                                    caption += "," + caption4;
                                }
                                if (option_votes4 != null) {
                                    votes += "," + option_votes4;
                                }
                                if (optionid5 != null) {
                                    optionid += "," + optionid5;
                                }
                                if (caption5 != null) {
                                    caption += "," + caption5;
                                }
                                if (option_votes5 != null) {
                                    votes += "," + option_votes5;
                                }
                                if (optionid6 != null) {
                                    optionid += "," + optionid6;
                                }
                                if (caption6 != null) {
                                    caption += "," + caption6;
                                }
                                if (option_votes6 != null) {
                                    votes += "," + option_votes6;
                                }
                                if (optionid7 != null) {
                                    optionid += "," + optionid7;
                                }
                                if (caption7 != null) {
                                    caption += "," + caption7;
                                }
                                if (option_votes7 != null) {
                                    votes += "," + option_votes7;
                                }
                                // Added only inside the options branch, once per poll that has at
                                // least one option.
                                optionid_list.add(optionid);
                                caption_list.add(caption);
                                voting_list.add(votes);
                                Log.d("optionid_list", String.valueOf(optionid_list.size()));
                            }
                            // The row stores the question text in userid and is marked with flag
                            // 'poll'.
                            item = new HomeCardItems();
                            item.userid = poll_question1;
                            item.flag = "poll";
                            new_items.add(item);
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("list_size_shown", String.valueOf(poll_question_list.size()));

                            // The new rows are appended and a fresh QODAdapter is built over the
                            // full list. setAdapter moves the list back to its top.
                            adapter_list.addAll(new_items);
                            QODAdapter madapter = new QODAdapter(getContext(), R.layout.qodpediitem, adapter_list);
                            listView.setAdapter(madapter);
                            Log.d("listview_count", String.valueOf(listView.getCount()));
                            Log.d("totalItems", String.valueOf(totalItems));
                            // Restores the old bottom after the rebuild. For example, with 10 rows
                            // shown before the scroll, the selection moves to row 9, the last row
                            // the user had reached.
                            if (totalItems != 0) {
                                listView.setSelection(totalItems - 1);
                            }
                            Log.e("first_list_load", "true");
                            // Reopens the gate now that the page is on screen, so the next scroll
                            // to the bottom may load again.
                            first_list_load = true;
                            try {
                                // Drops the loading row. Any error from the removal is ignored so
                                // the gate set above stays open.
                                listView.removeFooterView(footer);
                            } catch (Exception ex) {
                            }
                        }
                    });
                    Log.d("list_size", String.valueOf(poll_question_list.size()));
                }
            } catch (Exception e) {
                // Any failure, whether network, parsing or number format, stores its message,
                // marks the error and cancels the task, so onCancelled runs instead of
                // onPostExecute.
                Log.w("HTTP3:", e);
                this.content = e.getMessage();
                this.error = true;
                cancel(true);
            }
            return content;
        }

        /**
         * Failure path. It hides the spinner, lowers pageCount again when this was a
         * scroll-triggered load (totalItems not 0) so the same page is requested next time,
         * reopens the gate and removes the footer.
         */
        protected void onCancelled() {
            try {
                qofdayspinner.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (totalItems != 0) {
                    pageCount--;
                }
                first_list_load = true;
                listView.removeFooterView(footer);
                Toast toast = Toast.makeText(getContext(), "Error connecting to Server", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            } catch (Exception ex) {
            }
        }

        /**
         * Success path: hides the spinner and progress bar found through rootView, and shows the
         * stored message only if error is set.
         */
        protected void onPostExecute(String content) {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
            qofdayspinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (this.error) {
                Toast toast = Toast.makeText(getContext(), content, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }
        }
    }

    /**
     * Fetches one page of comments for the current pollid and turns each comment's date into an
     * age such as '2 Days ago'. Unlike GrabURL, it hides the tab spinner at the start and changes
     * neither pageCount nor the gate on failure.
     */
    private class GrabURLAns extends AsyncTask<String, Void, String> {
        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;

        private String content = null;
        private boolean error = false;
        public int totalItems = 0;
        public int visibleItems = 0;

        /**
         * Hides the poll tab's spinner; while comments load, the list's empty view shows progress
         * instead.
         */
        protected void onPreExecute() {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
            qofdayspinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        protected String doInBackground(String... urls) {
            try {
                XMLParser parser = new XMLParser();
                String URL = urls[0];
                Log.d("questionid", pollid);
                // The offset is the number of comments already held. For example, with 20 loaded
                // the next request sends start_from=20 along with the current pollid.
                String xml = parser.getXmlFromUrl(URL + "?start_from=" + section_list1.size() + "&pollid=" + pollid);
                Log.d("xml_url", URL + "?start_from=" + section_list1.size() + "&pollid=" + pollid);
                Document doc = parser.getDomElement(xml);
                NodeList nl1 = doc.getElementsByTagName("PollCommentList");
                Log.d("nl_length", String.valueOf(nl1.getLength()));
                // A reply without PollCommentList only removes the footer. onPostExecute then
                // decides on the no-answer text from the list's row count.
                if (nl1.getLength() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pedilistview.removeFooterView(footer);
                        }
                    });
                } else {
                    NodeList nl = doc.getElementsByTagName("PollCommentList");

                    if (nl.getLength() != 0) {
                        Element e = (Element) nl.item(0);
                        String pagecount = parser.getValue(e, "PageCount");
                        String lastpage = parser.getValue(e, "LastPage");
                        // Only tab 0 loads comments and only tab 1 loads earlier polls, so within
                        // one instance this field serves a single list.
                        totalpages = Integer.parseInt(pagecount);
                        if (lastpage.trim().toLowerCase().equals("true")) {
                            is_last = true;
                        }
                    }

                    final ArrayList<HomeCardItems> new_items = new ArrayList<HomeCardItems>();
                    NodeList nl11 = doc.getElementsByTagName("PollComment");
                    Log.d("nl_start_lenght", String.valueOf(nl11.getLength()));
                    Calendar cal = Calendar.getInstance();

                    if (nl11.getLength() != 0) {
                        HomeCardItems item = null;
                        for (int i = 0; i < nl11.getLength(); i++) {
                            Element e1 = (Element) nl11.item(i);
                            // remarks_id becomes the row's question_id, the remark text goes into
                            // doctor_name and the age text into teach_date. A remarks_id that is
                            // not a whole number throws and cancels the load.
                            String question = parser.getValue(e1, "remarks_id");
                            String doctor_name = parser.getValue(e1, "remarks");
                            String date_of_post = parser.getValue(e1, "remarks_date");
                            Log.d("dateofpost", date_of_post);
                            Calendar cal1 = Calendar.getInstance();
                            // ConvertToDate returns null when parsing fails, and Calendar.setTime
                            // throws on null, so a malformed date also cancels the whole page.
                            cal1.setTime(ConvertToDate(date_of_post));
                            // For example, a comment posted 3 hours and 20 minutes ago gives '3
                            // Hours ago', and one posted 45 days ago gives '1 Month ago'.
                            strDay = GetAge(cal1.getTime()) + " ago";
                            Log.d("strDay", strDay);
                            item = new HomeCardItems();
                            item.question_id = Integer.parseInt(question);
                            item.doctor_name = doctor_name;
                            item.teach_date = strDay;
                            new_items.add(item);
                            Log.d("size", String.valueOf(section_list1.size()));
                        }
                        Log.d("size1", String.valueOf(section_list1.size()));
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("list_size_shown", String.valueOf(section_list1.size()));
                            // Rows are appended on the main thread, and a new adapter is built
                            // over the full list and given rootView as well.
                            section_list1.addAll(new_items);
                            view_poll_answer_adapter = new View_Poll_Answer_Adapter(getContext(), R.id.txt_comments, section_list1, rootView);

                            Log.d("adapter_count", String.valueOf(view_poll_answer_adapter.getCount()));
                            view_poll_answer_adapter.notifyDataSetChanged();
                            pedilistview.setAdapter(view_poll_answer_adapter);
                            Log.d("listview_count", String.valueOf(pedilistview.getCount()));
                            Log.d("totalItems", String.valueOf(totalItems));
                            // With N rows shown before the scroll, the selection moves to row N-1,
                            // so the reader stays at the old bottom after setAdapter rebuilds the
                            // list.
                            if (totalItems != 0) {
                                pedilistview.setSelection(totalItems - 1);
                            }
                            Log.e("first_list_load", "true");
                            first_list_load = true;
                            try {
                                pedilistview.removeFooterView(footer);
                            } catch (Exception ex) {
                            }
                        }
                    });
                    Log.d("list_size", String.valueOf(section_list1.size()));
                }
            } catch (Exception e) {
                Log.w("HTTP3:", e);
                this.content = e.getMessage();
                this.error = true;
                cancel(true);
            }
            return content;
        }

        protected void onCancelled() {
            try {
                // A failed fetch ends here instead of in onPostExecute, so the loading view is
                // hidden and an empty list gets its text here too.
                rootView.findViewById(R.id.progressrel).setVisibility(View.GONE);
                txt_no_answer = (TextView) rootView.findViewById(R.id.txt_comments);
                // The no-answer text appears only when the list has no rows at all, so a failed
                // later page keeps the comments already shown.
                if (((ListView) rootView.findViewById(R.id.pedilistview)).getCount() == 0) {
                    txt_no_answer.setText("There is no answer for this question.");
                    txt_no_answer.setVisibility(View.VISIBLE);
                }
                Toast toast = Toast.makeText(getContext(), "Error connecting to Server", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();

            } catch (Exception ex) {
            }
        }

        /**
         * Hides both loading views, then shows the no-answer text when the list is empty and hides
         * it when rows are present.
         */
        protected void onPostExecute(String content) {
            RelativeLayout progressBarrel = (RelativeLayout) rootView.findViewById(R.id.progressrel);
            progressBarrel.setVisibility(View.GONE);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
            qofdayspinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            txt_no_answer = (TextView) rootView.findViewById(R.id.txt_comments);
            pedilistview = (ListView) rootView.findViewById(R.id.pedilistview);
            if (pedilistview.getCount() == 0) {
                txt_no_answer.setText("There is no answer for this question.");

                txt_no_answer.setVisibility(View.VISIBLE);

            } else {
                txt_no_answer.setVisibility(View.GONE);
            }
            if (this.error) {
                Toast toast = Toast.makeText(getContext(), content, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }
        }
    }

    /**
     * Parses the feed held in xml, then updates the cache and the given view. The first element of
     * each of four sections is inserted or updated in its cached row keyed '1', and the poll's
     * question and up to five options fill the radio buttons. Any exception stops the rest and
     * shows a connectivity alert.
     */
    public void OpenPediPoll(View convertView) {

        final TextView title = (TextView) convertView.findViewById(R.id.title);
        final RadioGroup group = (RadioGroup) convertView.findViewById(R.id.radioOptions);
        final RadioButton radioOption1 = (RadioButton) convertView.findViewById(R.id.radioOption1);
        final RadioButton radioOption2 = (RadioButton) convertView.findViewById(R.id.radioOption2);
        final RadioButton radioOption3 = (RadioButton) convertView.findViewById(R.id.radioOption3);
        final RadioButton radioOption4 = (RadioButton) convertView.findViewById(R.id.radioOption4);
        final RadioButton radioOption5 = (RadioButton) convertView.findViewById(R.id.radioOption5);
        final EditText txt_query = (EditText) convertView.findViewById(R.id.txt_query);
        final ImageView submit_btn = (ImageView) convertView.findViewById(R.id.btn_submit);
        final RelativeLayout btnPanel = (RelativeLayout) convertView.findViewById(R.id.btnPanel);
        try {
            XMLParser p = new XMLParser();
            Document doc = p.getDomElement(xml);
            // Poll elements are matched by literal tag name. A feed with several polls is handled
            // in order, and the last one decides the view, the fields and the cache.
            NodeList nl_poll = doc.getElementsByTagName("Poll");
            Log.d("nl_poll", String.valueOf(nl_poll.getLength()));
            NodeList nl_diagnosisElement = doc.getElementsByTagName(KEY_DiagnosisDilemma);
            // The list named for the QOD holds the ImageGallery elements, and the list named for
            // the image gallery holds the QOD elements. The blocks below use them to match:
            // gallery data goes to the gallery table and QOD data to the qod table.
            NodeList nl_qodElement = doc.getElementsByTagName(KEY_ImageGallery);
            NodeList nl_imagegalleryElement = doc.getElementsByTagName(KEY_QOD);
            NodeList nl_teachingfileElement = doc.getElementsByTagName(KEY_TeachingFile);
            // One adapter writes every cache below and is closed once all sections are handled.
            CompleteAdapter adapter = new CompleteAdapter(getContext());
            adapter.Open();
            if (nl_diagnosisElement.getLength() != 0) {
                Element e_diagnosis = (Element) nl_diagnosisElement.item(0);
                String diag_questionid = p.getValue(e_diagnosis, KEY_diag_Questionid);
                String diag_title = p.getValue(e_diagnosis, KEY_diag_Title);
                String diag_question = p.getValue(e_diagnosis, KEY_diag_Question);
                String diag_image = p.getValue(e_diagnosis, KEY_diag_Image);
                String diag_image_filename = p.getValue(e_diagnosis, KEY_diag_Filename);
                String diag_questionby = p.getValue(e_diagnosis, KEY_diag_Questionby);
                String diag_button = p.getValue(e_diagnosis, KEY_diag_Buttoncaption);
                String diag_subdate = p.getValue(e_diagnosis, KEY_diag_subdate);
                String diag_getanswer = p.getValue(e_diagnosis, KEY_diag_GetAnswer);
                Cursor c = adapter.fetchAllDiagnosisDilemmaquestion();
                // Colon-joined copy of the diagnosis fields, used only for the log.
                String diag_string = diag_questionid + ":" + diag_title + ":" + diag_question + ":" + diag_image + ":" + diag_image_filename + ":" + diag_questionby + ":" + diag_button + ":" + diag_getanswer + ":" + diag_subdate;
                Log.d("PediString", diag_string);
                // The pattern for each section: when no cached row exists, the values are inserted
                // under key '1'; otherwise the row with that key is updated, so the cache follows
                // the latest feed.
                if (c.getCount() == 0) {
                    adapter.insertDiagnosisDilemmaquestion("1", diag_questionid, diag_title, diag_question, diag_image, diag_image_filename, diag_questionby, diag_button, diag_getanswer, diag_subdate);
                } else {
                    adapter.updateDiagnosisDilemmaquestion("1", diag_questionid, diag_title, diag_question, diag_image, diag_image_filename, diag_questionby, diag_button, diag_getanswer, diag_subdate);
                }
                c.close();
            }
            // Question-of-the-day values from the first QOD element, stored through the qod table.
            if (nl_imagegalleryElement.getLength() != 0) {
                Element e_qod = (Element) nl_imagegalleryElement.item(0);
                String qod = p.getValue(e_qod, KEY_QODElement);
                String qod_qno = p.getValue(e_qod, KEY_qod_Qno);
                String qod_question = p.getValue(e_qod, KEY_qod_Question);
                String qod_subdate = p.getValue(e_qod, KEY_qod_Subdate);
                String qod_getanswer = p.getValue(e_qod, KEY_qod_GetAnswer);
                Cursor c = adapter.fetchAllqod();
                if (c.getCount() == 0) {
                    adapter.insertqod("1", qod_qno, qod_question, qod_subdate, qod_getanswer);
                } else {
                    adapter.updateqod("1", qod_qno, qod_question, qod_subdate, qod_getanswer);

                }
                c.close();
            }
            // Teaching file values from the first TeachingFile element. The QuestionInfo value is
            // read here but not passed to the cache.
            if (nl_teachingfileElement.getLength() != 0) {
                Element e_teach = (Element) nl_teachingfileElement.item(0);
                String tech_qinfo = p.getValue(e_teach, KEY_tech_QuestionInfo);
                String teach_qid = p.getValue(e_teach, KEY_teach_qid);
                String teach_title = p.getValue(e_teach, KEY_teach_Title);
                String teach_author = p.getValue(e_teach, KEY_teach_Author);
                String teach_author_detail = p.getValue(e_teach, KEY_teach_AuthorDetails);
                String teach_question = p.getValue(e_teach, KEY_teach_Question);
                String teach_discussion = p.getValue(e_teach, KEY_teach_Discussion);
                String teach_case_image = p.getValue(e_teach, KEY_teach_CaseImage);
                String teach_table_img = p.getValue(e_teach, KEY_teach_TableImage);
                String teach_button_text = p.getValue(e_teach, KEY_teach_DiagnosisButtoText);
                String teach_subdate = p.getValue(e_teach, KEY_teach_subdate);
                String teach_get_ans = p.getValue(e_teach, KEY_teach_GetAnswer);
                Cursor c = adapter.fetchAllteachingfile();
                if (c.getCount() == 0) {
                    adapter.insertteachingfile("1", teach_qid, teach_title, teach_author, teach_author_detail, teach_question, teach_discussion, teach_case_image, teach_table_img, teach_button_text, teach_get_ans, teach_subdate);
                } else {
                    adapter.updateteachingfile("1", teach_qid, teach_title, teach_author, teach_author_detail, teach_question, teach_discussion, teach_case_image, teach_table_img, teach_button_text, teach_get_ans, teach_subdate);
                }
                c.close();
            }
            // Gallery values from the first ImageGallery element, including the two author fields,
            // stored through the gallery table.
            if (nl_qodElement.getLength() != 0) {
                Element e_img = (Element) nl_qodElement.item(0);
                String img_gal_qinfo = p.getValue(e_img, KEY_img_QuestionInfo);
                String gal_clinical_problem = p.getValue(e_img, KEY_gal_clinical_problem);
                String gal_imagepath = p.getValue(e_img, KEY_gal_ImagePath);
                String gal_correctans = p.getValue(e_img, KEY_gal_CorrectAns);
                String gal_qid = p.getValue(e_img, KEY_gal_Qid);
                String gal_question = p.getValue(e_img, KEY_gal_question);
                String gal_subdate = p.getValue(e_img, KEY_gal_subdate);
                String gal_getanswer = p.getValue(e_img, KEY_gal_GetAnswer);
                final String gal_auth_name = p.getValue(e_img, KEY_image_author);
                final String gal_auth_detais = p.getValue(e_img, KEY_image_authordetais);
                String img_qinfo = img_gal_qinfo + ":" + gal_clinical_problem + ":" + gal_imagepath + ":" + gal_correctans + ":" + gal_qid + ":" + gal_question + ":" + gal_subdate + ":" + gal_getanswer;
                Log.d("image_qod_string", img_qinfo);
                Cursor c = adapter.fetchAllimagegalleryquestion();
                if (c.getCount() == 0) {
                    adapter.insertimagegalleryquestion("1", gal_clinical_problem, gal_imagepath, gal_correctans, gal_qid, gal_getanswer, gal_question, gal_subdate, gal_auth_name, gal_auth_detais);
                } else {
                    adapter.updateimagegalleryquestion("1", gal_clinical_problem, gal_imagepath, gal_correctans, gal_qid, gal_getanswer, gal_question, gal_subdate, gal_auth_name, gal_auth_detais);
                }
                c.close();
            }
            if (nl_poll.getLength() != 0) {
                for (int i = 0; i < nl_poll.getLength(); i++) {
                    Element e = (Element) nl_poll.item(i);
                    String poll_question1 = p.getValue(e, KEY_Pollquestion).toString().trim();
                    String date_last_shown1 = p.getValue(e, KEY_poll_date);
                    title.setText(p.getValue(e, KEY_Pollquestion).toString().trim());
                    String pollid1 = p.getValue(e, KEY_Pollid).toString().trim();
                    // pollid is set here so the vote and discussion handlers send the id of the
                    // poll now on screen.
                    pollid = pollid1;
                    // PollOption elements are taken from the whole document rather than only from
                    // this poll. The first five fill option1 to option5 and caption1 to caption5,
                    // both trimmed, and any further ones are ignored.
                    NodeList nl = doc.getElementsByTagName(KEY_PollOption);
                    String poll = poll_question1 + ":" + date_last_shown1 + ":" + pollid;
                    Log.d("pollstring", poll);
                    Log.d("nl111", String.valueOf(nl.getLength()));
                    if (nl.getLength() != 0) {
                        for (int j = 0; j < nl.getLength(); j++) {
                            Element e1 = (Element) nl.item(j);
                            if (j == 0) {
                                option1 = p.getValue(e1, KEY_PollOptionid).toString().trim();
                                caption1 = p.getValue(e1, KEY_PollCaption).toString().trim();
                            }
                            if (j == 1) {
                                option2 = p.getValue(e1, KEY_PollOptionid).toString().trim();
                                caption2 = p.getValue(e1, KEY_PollCaption).toString().trim();
                            }
                            if (j == 2) {
                                option3 = p.getValue(e1, KEY_PollOptionid).toString().trim();
                                caption3 = p.getValue(e1, KEY_PollCaption).toString().trim();
                            }
                            if (j == 3) {
                                option4 = p.getValue(e1, KEY_PollOptionid).toString().trim();
                                caption4 = p.getValue(e1, KEY_PollCaption).toString().trim();
                            }
                            if (j == 4) {
                                option5 = p.getValue(e1, KEY_PollOptionid).toString().trim();
                                caption5 = p.getValue(e1, KEY_PollCaption).toString().trim();
                            }
                        }
                        // Button 1 is shown for a non-empty caption, and buttons 2 to 5 are hidden
                        // for a null or empty caption. Caption and id fields that the loop did not
                        // write keep their previous values.
                        if (!caption1.toLowerCase().toString().equals("")) {
                            radioOption1.setText(caption1);
                            radioOption1.setVisibility(View.VISIBLE);
                        }
                        if (caption2 != null) {
                            if (!caption2.toString().equals("")) {
                                radioOption2.setText(caption2);
                                radioOption2.setVisibility(View.VISIBLE);
                            } else {
                                radioOption2.setVisibility(View.GONE);
                                radioOption2.setVisibility(View.GONE);
                            }
                        } else {
                            radioOption2.setVisibility(View.GONE);
                            radioOption2.setVisibility(View.GONE);
                        }
                        if (caption3 != null) {
                            if (!caption3.toString().equals("")) {
                                radioOption3.setText(caption3);
                                radioOption3.setVisibility(View.VISIBLE);
                            } else {
                                radioOption3.setVisibility(View.GONE);
                                radioOption3.setVisibility(View.GONE);
                            }
                        } else {
                            radioOption3.setVisibility(View.GONE);
                            radioOption3.setVisibility(View.GONE);
                        }
                        if (caption4 != null) {
                            if (!caption4.toString().equals("")) {
                                radioOption4.setText(caption4);
                                radioOption4.setVisibility(View.VISIBLE);
                            } else {
                                radioOption4.setVisibility(View.GONE);
                                radioOption4.setVisibility(View.GONE);
                            }
                        } else {
                            radioOption4.setVisibility(View.GONE);
                            radioOption4.setVisibility(View.GONE);
                        }
                        if (caption5 != null) {
                            if (!caption5.toString().equals("")) {
                                radioOption5.setText(caption5);
                                radioOption5.setVisibility(View.VISIBLE);
                            } else {
                                radioOption5.setVisibility(View.GONE);
                                radioOption5.setVisibility(View.GONE);
                            }
                        } else {
                            radioOption5.setVisibility(View.GONE);
                            radioOption5.setVisibility(View.GONE);
                        }
                    }
                    // Log-only summary of the five id and caption pairs.
                    String polloption = option1 + ":" + caption1 + "::" + option2 + ":" + caption2 + "::" + option3 + ":" + caption3 + "::" + option4 + ":" + caption4 + "::" + option5 + ":" + caption5;
                    Log.d("polloption", polloption);
                    Cursor pollcursor = adapter.fetchAllpoll();
                    Log.d("new_fech", String.valueOf(pollcursor.getCount()));
                    // Caches the poll so the next view creation can fill from CompleteAdapter
                    // without a download; the date is stored as the last value.
                    if (pollcursor.getCount() == 0) {
                        Log.d("pollif", "pollif");
                        adapter.insertpoll("1", pollid1, poll_question1, option1, caption1, option2, caption2, option3, caption3, option4, caption4, option5, caption5, date_last_shown1);
                    } else {
                        Log.d("pollelse", "pollelse");
                        adapter.updatepoll("1", pollid1, poll_question1, option1, caption1, option2, caption2, option3, caption3, option4, caption4, option5, caption5, date_last_shown1);
                    }
                    pollcursor.close();
                }
            }
            adapter.close();
        } catch (Exception ex) {

            try {
                new AlertDialog.Builder(getContext())
                        .setTitle("Pedi Poll")
                        .setMessage("thired You have no Internet access or limited connectivity. Please try again.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            } catch (Exception d) {

            }
        }
    }

    /**
     * Consumes every menu item without acting on it, so none is passed on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Fills the current poll view from the cache and attaches a submit handler with the same vote
     * flow as the inline handlers. Its background step only opens the cursor and starts a thread
     * that posts all the work back to the main thread.
     */
    private class ProTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shows the poll layout at once, before the cached values are read into it.
         */
        protected void onPreExecute() {
            progressBar.setVisibility(View.GONE);
            qofdayspinner.setVisibility(View.GONE);
            qofdaylyout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Anchors the poll card top left at wrap-content size once the task finishes.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
            qofday.setLayoutParams(params);
        }

        @Override
        protected Void doInBackground(Void... values) {

            CompleteAdapter complete_db_adapter = new CompleteAdapter(getContext());
            complete_db_adapter.Open();
            // The cursor stays open for the posted runnable, which reads it later on the main
            // thread.
            final Cursor complete_cursor = complete_db_adapter.fetchAllpoll();
            Log.d("complete_cursor_length", String.valueOf(complete_cursor.getCount()));
            Thread th = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                final TextView title = (TextView) rootView.findViewById(R.id.title);
                                final RadioGroup group = (RadioGroup) rootView.findViewById(R.id.radioOptions);
                                final RadioButton radioOption1 = (RadioButton) rootView.findViewById(R.id.radioOption1);
                                final RadioButton radioOption2 = (RadioButton) rootView.findViewById(R.id.radioOption2);
                                final RadioButton radioOption3 = (RadioButton) rootView.findViewById(R.id.radioOption3);
                                final RadioButton radioOption4 = (RadioButton) rootView.findViewById(R.id.radioOption4);
                                final RadioButton radioOption5 = (RadioButton) rootView.findViewById(R.id.radioOption5);
                                final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
                                final Button submit_btn = (Button) rootView.findViewById(R.id.btn_submit);
                                final RelativeLayout btnPanel = (RelativeLayout) rootView.findViewById(R.id.btnPanel);
                                Log.d("inside", "ProTask");
                                // Reads the first cached row into the buttons the same way the
                                // inline cached path does, but sets the question without trimming
                                // it.
                                complete_cursor.moveToFirst();
                                for (int i = 0; i < complete_cursor.getCount(); i++) {
                                    String question = complete_cursor.getString(complete_cursor.getColumnIndex("Pollquestion"));
                                    String optionid1 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid1"));
                                    String optionid2 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid2"));
                                    String optionid3 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid3"));
                                    String optionid4 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid4"));
                                    String optionid5 = complete_cursor.getString(complete_cursor.getColumnIndex("Optionid5"));
                                    String caption1 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption1"));
                                    String caption2 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption2"));
                                    String caption3 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption3"));
                                    String caption4 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption4"));
                                    String caption5 = complete_cursor.getString(complete_cursor.getColumnIndex("Caption5"));
                                    if (!caption1.toLowerCase().toString().equals("")) {
                                        radioOption1.setText(caption1);
                                        radioOption1.setVisibility(View.VISIBLE);
                                        option1 = optionid1;
                                    }
                                    if (caption2 != null) {
                                        if (!caption2.toString().equals("")) {
                                            radioOption2.setText(caption2);
                                            radioOption2.setVisibility(View.VISIBLE);
                                            option2 = optionid2;
                                        } else {
                                            radioOption2.setVisibility(View.GONE);
                                            radioOption2.setVisibility(View.GONE);
                                        }
                                    } else {
                                        radioOption2.setVisibility(View.GONE);
                                        radioOption2.setVisibility(View.GONE);
                                    }
                                    if (caption3 != null) {
                                        if (!caption3.toString().equals("")) {
                                            radioOption3.setText(caption3);
                                            radioOption3.setVisibility(View.VISIBLE);
                                            option3 = optionid3;
                                        } else {
                                            radioOption3.setVisibility(View.GONE);
                                            radioOption3.setVisibility(View.GONE);
                                        }
                                    } else {
                                        radioOption3.setVisibility(View.GONE);
                                        radioOption3.setVisibility(View.GONE);
                                    }
                                    if (caption4 != null) {
                                        if (!caption4.toString().equals("")) {
                                            radioOption4.setText(caption4);
                                            radioOption4.setVisibility(View.VISIBLE);
                                            option4 = optionid4;
                                        } else {
                                            radioOption4.setVisibility(View.GONE);
                                            radioOption4.setVisibility(View.GONE);
                                        }
                                    } else {
                                        radioOption4.setVisibility(View.GONE);
                                        radioOption4.setVisibility(View.GONE);
                                    }
                                    if (caption5 != null) {
                                        if (!caption5.toString().equals("")) {
                                            radioOption5.setText(caption5);
                                            radioOption5.setVisibility(View.VISIBLE);
                                            option5 = optionid5;
                                        } else {
                                            radioOption5.setVisibility(View.GONE);
                                            radioOption5.setVisibility(View.GONE);
                                        }
                                    } else {
                                        radioOption5.setVisibility(View.GONE);
                                        radioOption5.setVisibility(View.GONE);
                                    }
                                    title.setText(question);
                                }
                                // Same vote checks and request as the submit icon handler in
                                // onCreateView, attached to the btn_submit view found through
                                // rootView as a Button.
                                submit_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!nologin) {
                                            PollDBAdapter pollDbHelper = new PollDBAdapter(getContext());
                                            pollDbHelper.Open();
                                            Cursor poll_cursor = pollDbHelper.checkPoll(pollid, uemail);
                                            pollDbHelper.close();
                                            if (poll_cursor.getCount() == 0) {
                                                if (isNetworkAvailable()) {
                                                    if (!txt_query.getText().toString().matches("") && (txt_query.getText().toString().matches("") || txt_query.getText().length() < 5 || txt_query.getText().length() > 1500)) {
                                                        Toast toast = Toast.makeText(getContext(), "Remarks should be with Min 5 and Max 1500 Chars.", Toast.LENGTH_SHORT);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    } else {
                                                        myDialog = new ProgressDialog(getContext());
                                                        myDialog.setMessage("Please Wait. Submitting Your Poll.");
                                                        myDialog.setCancelable(false);
                                                        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                try {
                                                                    dialog.dismiss();
                                                                } catch (Exception e) {
                                                                }

                                                            }
                                                        });
                                                        myDialog.show();
                                                        Thread th = new Thread(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    XMLParser p = new XMLParser();
                                                                    String optionid = "0";
                                                                    if (radioOption1.isChecked()) {
                                                                        optionid = option1;
                                                                    }
                                                                    if (radioOption2.isChecked()) {
                                                                        optionid = option2;
                                                                    }
                                                                    if (radioOption3.isChecked()) {
                                                                        optionid = option3;
                                                                    }
                                                                    if (radioOption4.isChecked()) {
                                                                        optionid = option4;
                                                                    }
                                                                    if (radioOption5.isChecked()) {
                                                                        optionid = option5;
                                                                    }
                                                                    if (txt_query.getText().toString().matches("")) {
                                                                        xml = p.getXmlFromUrl(SubmitURL + "?email=" + URLEncoder.encode(uemail) + "&option_id=" + optionid + "&poll_id=" + pollid);
                                                                    } else {
                                                                        xml = p.getXmlFromUrl(SubmitURL + "?email=" + URLEncoder.encode(uemail) + "&option_id=" + optionid + "&poll_id=" + pollid + "&remarks=" + URLEncoder.encode(txt_query.getText().toString()));
                                                                    }
                                                                    Document doc = p.getDomElement(xml);
                                                                    NodeList nl_query = doc.getElementsByTagName("Query");
                                                                    if (nl_query.getLength() != 0) {
                                                                        Element e_query = (Element) nl_query.item(0);
                                                                        String success = p.getValue(e_query, "Success").toString().trim();
                                                                        if (success.equals("True")) {
                                                                            try {
                                                                                myDialog.dismiss();
                                                                            } catch (Exception e) {

                                                                            }
                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                public void run() {

                                                                                    try {
                                                                                        PollDBAdapter pollDbHelper = new PollDBAdapter(getContext());
                                                                                        pollDbHelper.Open();
                                                                                        pollDbHelper.insertRecord(pollid, uemail);
                                                                                        pollDbHelper.close();
                                                                                        txt_query.setText("");
                                                                                        new AlertDialog.Builder(getContext())
                                                                                                .setTitle("Pedi Poll")
                                                                                                .setMessage("Your Poll has been Successfully Recorded.")
                                                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                                    public void onClick(DialogInterface dialog, int which) {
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
                                                                            } catch (Exception e) {

                                                                            }
                                                                            reason = p.getValue(e_query, "Reason").toString().trim();
                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                public void run() {
                                                                                    try {
                                                                                        new AlertDialog.Builder(getContext())
                                                                                                .setTitle("Pedi Poll")
                                                                                                .setMessage(reason)
                                                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                                    }
                                                                                                })
                                                                                                .show();
                                                                                    } catch (Exception e) {
                                                                                    }
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                } catch (Exception e) {
                                                                    try {
                                                                        myDialog.dismiss();
                                                                    } catch (Exception e1) {
                                                                    }
                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                        public void run() {
                                                                            new AlertDialog.Builder(getContext())
                                                                                    .setTitle("Pedi Poll")
                                                                                    .setMessage("first You have no Internet access or limited connectivity. Please try again.")
                                                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                        th.start();
                                                    }
                                                } else {
                                                    Toast.makeText(getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(getContext(), "You are already voted for this poll.", Toast.LENGTH_SHORT).show();
                                            }
                                            poll_cursor.close();
                                        } else {
                                            Toast.makeText(getContext(), "For voting answer, kindly login in the app.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e1) {

                    }
                }
            });
            th.start();
            return null;
        }
    }

    /**
     * Downloads the current interactives feed and hands it to OpenPediPoll on the main thread. Its
     * two view fields are looked up when the task object is created, so it must be constructed
     * after rootView has been inflated.
     */
    private class ProgressTask extends AsyncTask<Void, Void, Void> {

        final RelativeLayout qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
        final RelativeLayout qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);

        /**
         * Shows the spinner and hides the poll layout while the download runs; progressBar is the
         * outer field set in onCreateView.
         */
        protected void onPreExecute() {
            qofdayspinner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            qofdaylyout.setVisibility(View.GONE);
            super.onPreExecute();
        }

        /**
         * Runs once doInBackground returns, which can be before the posted runnable has filled the
         * view, so the layout may appear before its content.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            qofdayspinner.setVisibility(View.GONE);
            qofdaylyout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
            qofday.setLayoutParams(params);
        }

        @Override
        protected Void doInBackground(Void... values) {
            // Recreate the local database when the teaching file table cannot be read
            boolean table_exit = false;
            CompleteAdapter adapter = new CompleteAdapter(getContext());
            adapter.Open();
            try {
                adapter.fetchAllteachingfile();
            } catch (Exception ex) {
                table_exit = true;
            } finally {
                adapter.close();
            }
            if (table_exit) {
                try {
                    // A failed delete is ignored, and createDataBase then runs either way; an
                    // IOException becomes an Error on the worker thread.
                    getContext().deleteDatabase("ped_current_interactives.db");
                } catch (Exception ex) {
                }
                Mymanager dbcreator = new Mymanager(getContext());
                try {
                    dbcreator.createDataBase();

                } catch (IOException e) {
                    throw new Error("Unable to create database");

                }
                dbcreator.close();
            }
            // Opens the poll cache only to log its row count; nothing read from it is used
            // further.
            CompleteAdapter poll_adapter = new CompleteAdapter(getContext());
            poll_adapter.Open();
            Cursor complete_cursor = poll_adapter.fetchAllpoll();
            Log.d("complete_cursor_length", String.valueOf(complete_cursor.getCount()));
            complete_cursor.close();
            poll_adapter.close();
            XMLParser parser = new XMLParser();
            // The download runs on the task's worker thread, and the raw reply goes into the
            // shared xml field for OpenPediPoll.
            xml = parser.getXmlFromUrl(URL);
            // This thread only posts to the main thread, where the connection is checked again.
            // When online, OpenPediPoll fills rootView; when offline, the poll layout is hidden
            // and an alert is shown.
            Thread th = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                final TextView title = (TextView) rootView.findViewById(R.id.title);
                                final RadioGroup group = (RadioGroup) rootView.findViewById(R.id.radioOptions);
                                final RadioButton radioOption1 = (RadioButton) rootView.findViewById(R.id.radioOption1);
                                final RadioButton radioOption2 = (RadioButton) rootView.findViewById(R.id.radioOption2);
                                final RadioButton radioOption3 = (RadioButton) rootView.findViewById(R.id.radioOption3);
                                final RadioButton radioOption4 = (RadioButton) rootView.findViewById(R.id.radioOption4);
                                final RadioButton radioOption5 = (RadioButton) rootView.findViewById(R.id.radioOption5);
                                final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
                                final ImageView submit_btn = (ImageView) rootView.findViewById(R.id.btn_submit);
                                final RelativeLayout btnPanel = (RelativeLayout) rootView.findViewById(R.id.btnPanel);
                                Log.d("inside", "ProgrssTask");
                                if (isNetworkAvailable()) {
                                    OpenPediPoll(rootView);
                                } else {
                                    try {
                                        RelativeLayout qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
                                        qofdaylyout.setVisibility(View.GONE);
                                        new AlertDialog.Builder(getContext())
                                                .setTitle("Pedi Poll")
                                                .setMessage("Internet connectivity currently not available to load this section.")
                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .show();
                                    } catch (Exception d) {

                                    }
                                }
                            }
                        });
                    } catch (Exception e1) {

                    }
                }
            });
            th.start();
            return null;
        }
    }

    /**
     * True only when an active network exists and reports itself connected. It does not test
     * whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Turns the time since startDate into a rough age text. The difference is split into whole
     * days, and the remainder into hours, minutes and seconds. Under 31 days it reports days,
     * hours, minutes or seconds; from 31 to 364 days it reports whole 30-day months; from 365 days
     * on, whole 365-day years.
     */
    private String GetAge(Date startDate) {

        String strReturn = "";
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        long StartDate = now.getTime().getTime();
        long EndDate = cal.getTime().getTime();
        long diff = StartDate - EndDate;
        // For example, a difference of 2 days 5 hours 30 minutes gives days 2, hours 5, minutes 30
        // and seconds 0 after the successive remainders.
        long days = diff / (1000 * 60 * 60 * 24);
        diff %= (24 * 60 * 60 * 1000);
        long hours = diff / (60 * 60 * 1000);
        diff %= (60 * 60 * 1000);
        long minutes = diff / (60 * 1000);
        diff %= (60 * 1000);
        long seconds = diff / 1000;
        int years = 0;
        int month = 0;
        if (days < 31) {
            if (days == 0) {
                if (hours < 24) {
                    if (hours > 0) {
                        if (hours == 1) {
                            strReturn = "1 Hour";

                        } else {
                            strReturn = hours + " Hours";

                        }
                    } else {
                        // Minutes are reported only when no whole hour has passed; for example, 0
                        // hours and 7 minutes gives '7 Minutes'.
                        if (minutes < 60 && minutes > 0) {
                            if (minutes == 1) {
                                strReturn = "1 Minute";

                            } else {
                                strReturn = minutes + " Minutes";

                            }
                        } else {
                            // With no whole minute, the seconds are used, '0 Seconds' included.
                            if (seconds < 60) {
                                if (seconds == 1) {
                                    strReturn = "1 Second";
                                } else {
                                    if (seconds < 0) {
                                        // A start date slightly in the future gives negative
                                        // remainders. For example, 20 seconds ahead gives seconds
                                        // -20, which is shown as '40 Seconds'.
                                        strReturn = (60 - (seconds * -1)) + " Seconds";
                                    } else {
                                        strReturn = seconds + " Seconds";

                                    }
                                }

                            }

                        }
                    }
                } else {
                    strReturn = "Few hours";
                }

            } else {
                // For example, 1 day gives '1 Day' and 30 days gives '30 Days'.
                if (days == 1) {
                    strReturn = "1 Day";

                } else {
                    strReturn = days + " Days";

                }
            }
        } else {
            if (days >= 365) {
                // For example, 400 days gives '1 Year' and 730 days gives '2 Years'.
                years = (int) (days / 365);
                if (years == 1) {
                    strReturn = "1 Year";

                } else {
                    strReturn = years + " Years";

                }

            } else {
                // For example, 31 to 59 days give '1 Month', 100 days gives '3 Months' and 364
                // days gives '12 Months'.
                month = (int) (days / 30);
                if (month == 1) {
                    strReturn = "1 Month";

                } else {
                    strReturn = month + " Months";

                }
            }
        }


        return strReturn;
    }

    /**
     * Parses a timestamp in the pattern year-month-day hour:minute:second in the device's default
     * time zone. On a parse failure it prints the stack trace and returns null.
     */
    private Date ConvertToDate(String input) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Trims the input and turns every 'T' into a space, so a value with a T between date and
        // time fits the pattern.
        String inputString1 = input.trim().replace('T', ' ');
        try {
            date = (Date) formatter.parse(inputString1);
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
