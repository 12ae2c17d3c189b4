/*
 * Runs a tabbed ask-a-doctor screen. Position 0 builds a two-step question form, position 1 lists
 * FAQ categories, and any other position shows an empty layout. onCreate reads the stored login
 * and profile rows to set uemail, parentlogin and nologin, which later choose the category source,
 * the FAQ role code and whether posting is allowed. The first submit button validates the title,
 * details and category, resolves catid and turns the previewed image into JPEG bytes, then reveals
 * the second section. The second submit button validates gender, age, post type, weight and
 * height, then calls Submit, which posts on a worker thread, uploads any media bytes and reports
 * back on the UI thread. The image preview is fed by the camera or gallery through
 * onActivityResult and the crop helpers, so the first button must run before the second for catid,
 * qus_brief, qus_details and ImageByte to be filled.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Form state lives in instance fields shared by the click listeners, Submit's worker thread and
 * the activity-result callbacks. The host activity must be an AskDoctorTabStripFragment, because
 * the image views are stored on it and every access casts getActivity() to that type.
 */
public class AskDoctorCardFragment extends Fragment {

    //EditText
    EditText Ques_Brief, Ques_Details, Age, Weight, Height;
    //Button
    Button Btn_Submit_1, Btn_Submit_2;
    /**
     * ImageUri is set by handleCrop and cleared by the image cancel button. VideoUri is read by
     * the first submit button, which loads its file into VideoByte when it is non-null.
     */
    Uri ImageUri, VideoUri;
    /**
     * JPEG bytes at quality 40, filled by the first submit button from the preview's drawable. A
     * non-null value makes Submit send ques_file=true and then upload these bytes to the image
     * endpoint.
     */
    byte[] ImageByte;
    /**
     * Raw video file bytes, read in 1024-byte chunks by the first submit button. A non-null value
     * makes Submit send video_file=true and upload these bytes to the video endpoint.
     */
    byte[] VideoByte;

    /**
     * Category picker for the form; item 0 is always the placeholder text, and the remaining items
     * are the category names read from the local category table.
     */
    Spinner spinner;
    private Spinner spinner1;
    //LinearLayout
    LinearLayout layout1;
    //RelativeLayout
    RelativeLayout layout2;

    //Variable Declaration
    View rootView;
    /**
     * uemail is set in onCreate. qus_brief, qus_details and catid are set by the first submit
     * button, and age, weight and height by Submit. Submit declares its own local xml and reason,
     * which hide the fields of the same names inside its worker thread.
     */
    String spinner_Stirng, qus_brief, qus_details, catid, reason, xml, age,
            weight, height, uemail;
    // uemail = user email id; age, weight & height belong to the person the query is about,
    // not to the user
    private String SubmitURL = "https://www.askdoc.example/android_apps/App/App_Submission/Ask_Doctor.aspx";
    private String SubmitParentURL = "https://www.askdoc.example/android_apps/App/App_Submission/ParentAsk_Doctor.aspx";
    //Dialog
    private ProgressDialog myDialog, mProgressDialog;
    /**
     * Opened in onCreate to read the stored login row; an empty table means nobody is logged in.
     */
    private LoginDBAdapter ChkLogin;
    /**
     * Opened only when a login row exists, to read the profile's parent flag.
     */
    private ProfileDBAdapter ChkNewLogin;
    /**
     * parentlogin switches category queries to the parent tables and sends role "P" to the FAQ
     * screen. nologin blocks posting and sends role "N". When both are false the doctor-side
     * queries and role "D" are used.
     */
    boolean parentlogin = false, nologin = false;

    //For Swipable TabView
    private static final String ARG_POSITION = "position";
    /**
     * Tab index taken from the fragment arguments; onCreateView uses it to pick the layout: 0 for
     * the question form, 1 for the FAQ list, anything else for a blank layout.
     */
    private int position;

    //For Intent Call
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    static final String VIDEO_TOTAL_DURATION = "VIDEO_TOTAL_DURATION";

    //TextView for Query For section
    TextView askfr_me, askfr_othr;
    /**
     * Sent as ask_for; it holds "Me" until the other option is tapped, and then switches between
     * "Me" and "Others".
     */
    String queryfr = "Me";
    TextView male, female;
    /**
     * Sentinel value: while gender is still "Not Selected", the second submit button stops with a
     * toast. Tapping male or female replaces it with "Male" or "Female", which is sent as
     * ask_gender.
     */
    String gender = "Not Selected";

    TextView CD, OD;
    /**
     * Same sentinel pattern for the post type: "CD" or "OD" from the two checkbox views is sent as
     * ques_type, and "Not Selected" blocks submission.
     */
    String questype = "Not Selected";

    //FAQ list
    private ListView listView;
    /**
     * Cursor adapter over the FAQ categories; each row view carries a title and a catid text view,
     * and the item click handler reads both.
     */
    private FAQCatCursorAdapter customAdapter;

    /**
     * Stores the tab index in the arguments Bundle so it survives fragment re-creation; onCreate
     * reads it back. For example, newInstance(1) produces the FAQ list tab.
     */
    public static AskDoctorCardFragment newInstance(int position) {
        AskDoctorCardFragment f = new AskDoctorCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected below is called for this fragment.
        setHasOptionsMenu(true);
        // Login database adapter
        ChkLogin = new LoginDBAdapter(getActivity());
        // Profile database adapter
        ChkNewLogin = new ProfileDBAdapter(getActivity());
        //Get User Email Address
        ChkLogin.Open();
        // The Email_Id column is read straight from this cursor without moving it first, so
        // fetchalllogin must return a cursor already positioned on a row when the count is
        // non-zero.
        Cursor get_Loginid = ChkLogin.fetchalllogin();
        // Hands the cursor's lifecycle to the activity, which is why neither cursor is closed in
        // this method.
        getActivity().startManagingCursor(get_Loginid);
        // A count of zero means no login is stored; nologin then makes the first submit button
        // show the login prompt instead of validating.
        if (get_Loginid.getCount() != 0) {
            uemail = get_Loginid.getString(get_Loginid.getColumnIndex("Email_Id"));
            //Get profile details of User
            ChkNewLogin.Open();
            Cursor get_status = ChkNewLogin.fetchallProfileDetails();
            getActivity().startManagingCursor(get_status);
            if (get_status.getCount() != 0) {
                // Only the exact string "True" in the parent column counts; any other value, or an
                // empty profile table, leaves parentlogin false.
                String sts = get_status.getString(get_status.getColumnIndex("parent"));
                // Only a profile flagged as parent is handled as a parent login
                parentlogin = "True".equals(sts);
            }
        } else {
            nologin = true;
        }
        // Selected tab position
        Bundle args = getArguments();
        // getArguments() returns null unless the fragment was created through newInstance or given
        // arguments some other way, so this line depends on that.
        position = args.getInt(ARG_POSITION);
    }

    // Structure for Adding Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        //Check Current View and Initiate Request Line
        if (position == 0) {
            // The form layout holds two sections: layout1 for title, details, category and image,
            // and layout2 for age, gender, weight, height and post type. The first submit button
            // switches from one to the other.
            rootView = inflater.inflate(R.layout.askdoctor, container, false);
            Btn_Submit_1 = (Button) rootView.findViewById(R.id.anq_sbmit1);
            Btn_Submit_2 = (Button) rootView.findViewById(R.id.anq_sbmit2);
            //EditText for detailed queries
            Ques_Brief = (EditText) rootView.findViewById(R.id.ques_brief);
            Ques_Details = (EditText) rootView.findViewById(R.id.ques_detail);
            // Image Selection views are kept on the host activity
            ((AskDoctorTabStripFragment) getActivity()).Img_Btn = (ImageView) rootView.findViewById(R.id.asknewqus_img_vid_btn);
            ((AskDoctorTabStripFragment) getActivity()).image = (ImageView) rootView.findViewById(R.id.asknewqus_img);
            ((AskDoctorTabStripFragment) getActivity()).image_canclbtn = (ImageView) rootView.findViewById(R.id.asknewqus_imgcnclimgbtn);
            // Places the caret at the start of the title field.
            Ques_Brief.setSelection(0);
            // Queries Details
            Age = (EditText) rootView.findViewById(R.id.anq_age);
            Weight = (EditText) rootView.findViewById(R.id.anq_weight);
            Height = (EditText) rootView.findViewById(R.id.anq_height);
            askfr_me = (TextView) rootView.findViewById(R.id.anq_quryfr_me);
            askfr_othr = (TextView) rootView.findViewById(R.id.anq_quryfr_other);
            male = (TextView) rootView.findViewById(R.id.anq_gndr_male);
            female = (TextView) rootView.findViewById(R.id.anq_gndr_female);
            CD = (TextView) rootView.findViewById(R.id.anq_cd);
            OD = (TextView) rootView.findViewById(R.id.anq_od);
            //LinearLayout
            layout1 = (LinearLayout) rootView.findViewById(R.id.lyt_brif);
            layout2 = (RelativeLayout) rootView.findViewById(R.id.lyt_detls);
            //Common Spinner
            spinner = (Spinner) rootView.findViewById(R.id.ques_descrptn);
            // After every edit, any MetricAffectingSpan (spans that change text size or typeface,
            // for example from pasted rich text) is removed, so the title keeps the field's own
            // font. Other spans, such as color, are kept.
            Ques_Brief.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // remove all the MetricAffectingSpan spans
                    CharacterStyle[] toRemove = s.getSpans(0, s.length(), MetricAffectingSpan.class);
                    // The spans are collected into an array first and then removed, so the loop
                    // never walks a span set it is changing.
                    for (int n = 0; n < toRemove.length; n++)
                        s.removeSpan(toRemove[n]);
                }
            });

            // Same span stripping as the title field, applied to the details field.
            Ques_Details.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // remove all the MetricAffectingSpan spans
                    CharacterStyle[] toRemove = s.getSpans(0, s.length(), MetricAffectingSpan.class);
                    for (int n = 0; n < toRemove.length; n++)
                        s.removeSpan(toRemove[n]);
                }
            });
            //INITIALISE DB HELPER
            QueryCatDBManager dbManager = new QueryCatDBManager(getContext());
            try {
                // Makes sure the category database exists on the device before the adapter below
                // queries it. The IOException is turned into an Error, which nothing here catches,
                // so a failed copy ends the app instead of showing an empty picker.
                dbManager.createDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }
            dbManager.close();
            QueryCatDBAdapter entry = new QueryCatDBAdapter(getContext());
            entry.Open();
            Cursor c;
            // The same parentlogin choice is repeated when the first submit button looks up the
            // catid, so the name picked in the spinner is searched in the same table it came from.
            if (parentlogin) {
                c = entry.fetchAllParentCategories();
            } else {
                c = entry.fetchAllCategories();
            }
            // Spinner Drop down elements
            List<String> categories = new ArrayList<String>();
            // The placeholder takes index 0. The first submit button compares the selected text
            // against this exact string, so changing it here means changing it there too.
            categories.add("-- Select Problem Area --");
            // Copies column index 2 of each row, which must be the display name in the query's
            // column order. For example, a cursor with 3 rows yields 4 spinner items, counting the
            // placeholder.
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                categories.add(c.getString(2));
                c.moveToNext();
            }
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item1, categories);
            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            // The adapter keeps its own list of strings, so the cursor and database can be closed
            // right after this.
            spinner.setAdapter(dataAdapter);
            dbManager.close();
            c.close();
            entry.close();

            ((AskDoctorTabStripFragment) getActivity()).Img_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the permission is missing, isStoragePermissionGranted starts a
                    // permission request and returns false, so no chooser appears on this tap; the
                    // user has to tap again after granting.
                    if(isStoragePermissionGranted()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("")
                            .setMessage("Please choose Image")
                            .setPositiveButton("CAMERA", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty MediaStore image row is inserted to obtain a URI.
                                    // Passing it as EXTRA_OUTPUT makes the camera write the
                                    // full-size photo there. The URI is kept in
                                    // imageUri_capturefromcamera because the camera's result
                                    // intent is not read for it.
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                                    imageUri_capturefromcamera = getActivity().getContentResolver().insert(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_capturefromcamera);
                                    // Request code PICK_FROM_CAMERA (1) sends the result to
                                    // beginCrop in onActivityResult.
                                    startActivityForResult(intent, PICK_FROM_CAMERA);
                                }
                            })
                            .setNegativeButton("GALLERY", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent;
                                    // Below API 19 the gallery is opened with ACTION_PICK, and
                                    // from API 19 on with ACTION_GET_CONTENT. Both use
                                    // PICK_FROM_GALLERY, so onActivityResult handles them the same
                                    // way.
                                    if (Build.VERSION.SDK_INT < 19) {
                                        intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        intent.setType("image/*");
                                        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY);
                                    } else {
                                        intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        intent.setType("image/*");
                                        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY);
                                    }
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }}
            });
            ((AskDoctorTabStripFragment) getActivity()).image_canclbtn.setOnClickListener(new View.OnClickListener() {
                // Puts the image area back to its empty state: the preview is cleared and hidden,
                // ImageUri is dropped, and the add button is shown again.
                @Override
                public void onClick(View view) {
                    ((AskDoctorTabStripFragment) getActivity()).image.invalidate();
                    ((AskDoctorTabStripFragment) getActivity()).image.setImageBitmap(null);
                    ((AskDoctorTabStripFragment) getActivity()).image.setVisibility(View.GONE);
                    ImageUri = null;
                    ((AskDoctorTabStripFragment) getActivity()).image_canclbtn.setVisibility(View.GONE);
                    ((AskDoctorTabStripFragment) getActivity()).Img_Btn.setVisibility(View.VISIBLE);
                }
            });
            // First step of the form. Each check runs only if the ones before it pass, in this
            // order: connectivity, login, title present, title length, details present, details
            // length, category. The first failure shows its own centered toast and stops. For
            // example, a 9-character title fails the length check with the "Min 10 and Max 40"
            // message.
            Btn_Submit_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Check Connectivity
                    if (isNetworkAvailable()) {
                        if (!nologin) {
                            // String.matches("") is true only for an empty string, so text made
                            // only of spaces passes this check and is then measured by the length
                            // check.
                            if (!Ques_Brief.getText().toString().matches("")) {
                                // Both bounds are inclusive and counted in chars: titles of 10 to
                                // 40 characters pass, and details of 20 to 3000 characters pass
                                // two checks further in.
                                if (Ques_Brief.getText().length() >= 10 && Ques_Brief.getText().length() <= 40) {
                                    if (!Ques_Details.getText().toString().matches("")) {
                                        if (Ques_Details.getText().length() >= 20 && Ques_Details.getText().length() <= 3000) {
                                            //Get selected spinner item
                                            if (!((String) spinner.getItemAtPosition(spinner.getSelectedItemPosition())).matches("-- Select Problem Area --")) {
                                                qus_brief = Ques_Brief.getText().toString();
                                                qus_details = Ques_Details.getText().toString();
                                                String catname =
                                                        (String) spinner.getItemAtPosition(spinner.getSelectedItemPosition());
                                                // Get Category Id
                                                QueryCatDBAdapter entry = new QueryCatDBAdapter(getContext());
                                                entry.Open();
                                                Cursor get_id;
                                                // The name is looked up in the same table that
                                                // filled the spinner, and the first matching row's
                                                // catid is kept for Submit.
                                                if (parentlogin) {
                                                    get_id = entry.fetchParentCategoryByName(catname);
                                                } else {
                                                    get_id = entry.fetchCategoryByName(catname);
                                                }
                                                get_id.moveToFirst();
                                                catid = get_id.getString(get_id.getColumnIndex("catid"));
                                                entry.close();

                                                // The bytes come from what the preview currently
                                                // shows, not from ImageUri, so the image that gets
                                                // sent is exactly what the user sees.
                                                Drawable mDrawable = ((AskDoctorTabStripFragment) getActivity()).image.getDrawable();

                                                if (mDrawable != null) {
                                                    Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                    // Quality 40 shrinks the upload. The result stays in
                                                    // ImageByte until the fragment is rebuilt, and
                                                    // Submit uses it to choose the ques_file value.
                                                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                                                    ImageByte = stream.toByteArray();
                                                    Log.d("imgarray", "" + ImageByte);
                                                }
                                                // Only runs when a video URI is present; the whole
                                                // file is buffered in memory because the later
                                                // upload takes an InputStream over these bytes.
                                                if (VideoUri != null) {
                                                    File file = new File(VideoUri.getPath());
                                                    long file_size = file.length() / 1014;
                                                    Log.d("videobytesize", "" + file_size);
                                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                    FileInputStream fileInputStream = null;
                                                    try {
                                                        fileInputStream = new FileInputStream(new File(String.valueOf(VideoUri)));
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Copies in 1024-byte chunks until read returns -1
                                                    // at end of file; each pass writes only the len2
                                                    // bytes actually read.
                                                    byte[] buffer = new byte[1024];
                                                    int len2;
                                                    try {
                                                        while (-1 != (len2 = fileInputStream.read(buffer))) {
                                                            bos.write(buffer, 0, len2);
                                                        }
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    VideoByte = bos.toByteArray();
                                                }
                                                Log.d("videobyte", "" + VideoByte);
                                                // Nothing is sent at this point; the form just moves
                                                // to its second section, where the second submit
                                                // button completes the post.
                                                layout1.setVisibility(View.GONE);
                                                layout2.setVisibility(View.VISIBLE);
                                            } else {
                                                Toast toast = Toast.makeText(getContext(),
                                                        "Please Select your problem area.",
                                                        Toast.LENGTH_SHORT);
                                                // Gravity 17 is Gravity.CENTER, so every validation
                                                // toast on this screen appears centered.
                                                toast.setGravity(17, 0, 0);
                                                toast.show();
                                            }
                                        } else {
                                            Toast toast = Toast.makeText(getContext(),
                                                    "Enter your Problem in Details with Min 20 and Max 3000 Chars.",
                                                    Toast.LENGTH_SHORT);
                                            toast.setGravity(17, 0, 0);
                                            toast.show();
                                        }
                                    } else {
                                        Toast toast = Toast.makeText(getContext(),
                                                "Please Enter your Problem in Details.",
                                                Toast.LENGTH_SHORT);
                                        toast.setGravity(17, 0, 0);
                                        toast.show();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(getContext(),
                                            "Enter your Title with Min 10 and Max 40 Chars.",
                                            Toast.LENGTH_SHORT);
                                    toast.setGravity(17, 0, 0);
                                    toast.show();
                                }
                            } else {
                                Toast toast = Toast.makeText(getContext(),
                                        "Please Enter your Title.",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(17, 0, 0);
                                toast.show();
                            }
                        } else {
                            // Shown instead of validation when no login row was found in onCreate;
                            // the OK button only closes the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                            builder.setTitle("Ask a Doctor")
                                    .setMessage("For posting queries, kindly login in the app.")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }
                    } else {
                        // The connectivity check runs first, so without a network none of the
                        // field checks run at all.
                        Toast.makeText(view.getContext(),
                                "Internet connectivity currently not available.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //Query For selection
            askfr_me.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two query-for views act as a toggle: the tapped one gets white text on
                    // the ask_doc color and the other goes back to black on white. queryfr records
                    // the choice for ask_for.
                    askfr_me.setTextColor(getContext().getResources().getColor(R.color.white));
                    askfr_me.setBackgroundColor(getContext().getResources().getColor(R.color.ask_doc));
                    askfr_othr.setTextColor(getContext().getResources().getColor(R.color.Black));
                    askfr_othr.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    queryfr = "Me";
                }
            });
            askfr_othr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    askfr_me.setTextColor(getContext().getResources().getColor(R.color.Black));
                    askfr_me.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    askfr_othr.setTextColor(getContext().getResources().getColor(R.color.white));
                    askfr_othr.setBackgroundColor(getContext().getResources().getColor(R.color.ask_doc));
                    queryfr = "Others";
                }
            });
            male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same toggle styling for gender; the chosen word replaces the "Not Selected"
                    // sentinel checked by the second submit button.
                    male.setTextColor(getContext().getResources().getColor(R.color.white));
                    male.setBackgroundColor(getContext().getResources().getColor(R.color.ask_doc));
                    female.setTextColor(getContext().getResources().getColor(R.color.Black));
                    female.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    gender = "Male";
                }
            });
            female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    male.setTextColor(getContext().getResources().getColor(R.color.Black));
                    male.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    female.setTextColor(getContext().getResources().getColor(R.color.white));
                    female.setBackgroundColor(getContext().getResources().getColor(R.color.ask_doc));
                    gender = "Female";
                }
            });
            //CD / OD selection
            CD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The post-type views switch checked and unchecked drawables as their
                    // background instead of text colors; questype becomes "CD" or "OD".
                    CD.setBackground(getContext().getResources().getDrawable(R.drawable.checkbox_checked));
                    OD.setBackground(getContext().getResources().getDrawable(R.drawable.checkbox_unchecked));
                    questype = "CD";
                }
            });
            OD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OD.setBackground(getContext().getResources().getDrawable(R.drawable.checkbox_checked));
                    CD.setBackground(getContext().getResources().getDrawable(R.drawable.checkbox_unchecked));
                    questype = "OD";
                }
            });
            // Second step of the form: gender, age, post type, then weight and height. Either of
            // the last two may be left blank, but a filled one must be an integer from 1 to 300.
            // For example, weight "70" with height blank goes through the weight-only branch and
            // calls Submit.
            Btn_Submit_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("checkhr", "" + age + "," + weight + "," + height + "," + questype + "," + gender + "," + queryfr);
                    //Check Connectivity
                    if (isNetworkAvailable()) {
                        if (gender.equals("Not Selected")) {
                            Toast toast = Toast.makeText(getContext(),
                                    "Please Select Gender.",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(17, 0, 0);
                            toast.show();
                        } else {
                            if (!Age.getText().toString().matches("")) {
                                // The age text must parse as an int. The literal 00 is just 0
                                // written with a leading zero, so ages from 0 to 100 inclusive
                                // pass.
                                if (Integer.parseInt(Age.getText().toString()) >= 00 &&
                                        Integer.parseInt(Age.getText().toString()) <= 100) {
                                    if (questype.equals("Not Selected")) {
                                        Toast toast = Toast.makeText(getContext(),
                                                "Please Select Discussion in Post As.",
                                                Toast.LENGTH_SHORT);
                                        toast.setGravity(17, 0, 0);
                                        toast.show();
                                    } else {
                                        // The four combinations of blank and filled weight and
                                        // height are handled in turn. 01 is the int 1, so both
                                        // filled values must lie between 1 and 300.
                                        if (!Weight.getText().toString().matches("") &&
                                                !Height.getText().toString().matches("")) {
                                            if (Integer.parseInt(Weight.getText().toString()) >= 01 &&
                                                    Integer.parseInt(Weight.getText().toString()) <= 300) {
                                                if (Integer.parseInt(Height.getText().toString()) >= 01 &&
                                                        Integer.parseInt(Height.getText().toString()) <= 300) {
                                                    Submit();
                                                } else {
                                                    Toast toast = Toast.makeText(getContext(),
                                                            "Enter your Height between min 1 cm to max 300 cm.",
                                                            Toast.LENGTH_SHORT);
                                                    toast.setGravity(17, 0, 0);
                                                    toast.show();
                                                }
                                            } else {
                                                Toast toast = Toast.makeText(getContext(),
                                                        "Enter your Weight between min 1 kg to max 300 kg.",
                                                        Toast.LENGTH_SHORT);
                                                toast.setGravity(17, 0, 0);
                                                toast.show();
                                            }
                                        } else {
                                            // Weight filled and height blank: only the weight
                                            // range is checked.
                                            if (!Weight.getText().toString().matches("") &&
                                                    Height.getText().toString().matches("")) {
                                                if (Integer.parseInt(Weight.getText().toString()) >= 01 &&
                                                        Integer.parseInt(Weight.getText().toString()) <= 300) {
                                                    Submit();
                                                } else {
                                                    Toast toast = Toast.makeText(getContext(),
                                                            "Enter your Weight between min 1 kg to max 300 kg.",
                                                            Toast.LENGTH_SHORT);
                                                    toast.setGravity(17, 0, 0);
                                                    toast.show();
                                                }
                                            } else {
                                                // Weight blank and height filled: only the height
                                                // range is checked.
                                                if (Weight.getText().toString().matches("") &&
                                                        !Height.getText().toString().matches("")) {
                                                    if (Integer.parseInt(Height.getText().toString()) >= 01 &&
                                                            Integer.parseInt(Height.getText().toString()) <= 300) {
                                                        Submit();
                                                    } else {
                                                        Toast toast = Toast.makeText(getContext(),
                                                                "Enter your Height between min 1 cm to max 300 cm.",
                                                                Toast.LENGTH_SHORT);
                                                        toast.setGravity(17, 0, 0);
                                                        toast.show();
                                                    }
                                                } else {
                                                    // The three earlier branches cover every other
                                                    // combination, so this condition can only be true
                                                    // here: both fields are blank, and Submit sends them
                                                    // as empty strings.
                                                    if (Weight.getText().toString().matches("") &&
                                                            Height.getText().toString().matches("")) {
                                                        Submit();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    Toast toast = Toast.makeText(getContext(),
                                            "Enter your Age between min 0 year to max 100 years.",
                                            Toast.LENGTH_SHORT);
                                    toast.setGravity(17, 0, 0);
                                    toast.show();
                                }
                            } else {
                                Toast toast = Toast.makeText(getContext(),
                                        "Please Enter your Age.",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(17, 0, 0);
                                toast.show();
                            }
                        }
                    } else {
                        Toast.makeText(view.getContext(),
                                "Internet connectivity currently not available.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (position == 1) {
            //Show FAQ Style
            rootView = inflater.inflate(R.layout.faq_cat, container, false);
            //INITIALISE DB ADAPTER
            QueryCatDBAdapter db = new QueryCatDBAdapter(rootView.getContext());
            // The FAQ tab reads its categories from the same local category database as the form's
            // spinner.
            db.Open();
            listView = (ListView) rootView.findViewById(R.id.cat_list);
            // Each tap opens FAQDetails with the category id and name read from the tapped row's
            // own text views, plus a role code.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Check Connectivity
                    if (isNetworkAvailable()) {
                        // nologin is tested first, so a device with no login always sends "N"
                        // whatever the profile says. Otherwise a parent profile sends "P", and
                        // anything else sends "D".
                        String loginuser = "";
                        if (nologin) {
                            loginuser = "N";
                        } else if (parentlogin) {
                            loginuser = "P";
                        } else {
                            loginuser = "D";
                        }
                        TextView catname = (TextView) v.findViewById(R.id.title);
                        TextView catidText = (TextView) v.findViewById(R.id.catid);
                        Intent myIntent =
                                new Intent(rootView.getContext(),
                                        FAQDetails.class);
                        myIntent.putExtra("catid", catidText.getText().toString());
                        myIntent.putExtra("catname", catname.getText().toString());
                        myIntent.putExtra("faqfrm", loginuser);
                        startActivity(myIntent);
                    } else {
                        Toast.makeText(rootView.getContext(),
                                getResources().getString(R.string.Connectivity_unavailable),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The adapter is built over the cursor from fetchAllFAQCategories, and the list shows
            // one row per category in that cursor.
            customAdapter = new FAQCatCursorAdapter(rootView.getContext(), db.fetchAllFAQCategories());
            listView.setAdapter(customAdapter);
            db.close();
        } else {
            // Any tab position other than 0 or 1 gets an empty layout and no listeners.
            rootView = inflater.inflate(R.layout.blank, container, false);
        }
        return rootView;
    }

    /**
     * Uses rootView's context, so this only works after onCreateView has run. It reports only that
     * an active network is connected, not that the server can be reached; Submit handles that
     * failure separately.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * From API 23 on, write storage is a runtime permission: when it is already granted the method
     * returns true, and otherwise it requests it and returns false. Below API 23 the install-time
     * grant is enough, so it always returns true.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {

                Log.v("", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            Log.v("", "Permission is granted");
            return true;
        }
    }
    /**
     * Copies the second-section fields into age, weight and height, shows a progress dialog that
     * cannot be cancelled, and does all network work on a new thread. Every outcome, whether
     * success, server refusal or exception, dismisses that dialog on the UI thread.
     */
    private void Submit() {
        age = Age.getText().toString();
        weight = Weight.getText().toString();
        height = Height.getText().toString();
        Log.d("questype", "" + questype);
        myDialog = new ProgressDialog(getContext());
        myDialog.setMessage("Please Wait.. Posting Your Question..");
        myDialog.setCancelable(false);
        myDialog.show();
        // The activity is captured before the thread starts, so runOnUiThread has a target even if
        // getActivity() would return something else by the time the reply arrives.
        final FragmentActivity activity = getActivity();
        Thread t1;
        t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XMLParser parser = new XMLParser();
                    String xml;
                    // Only the email, title and details are URL-encoded. The other fields are
                    // digits or fixed words chosen on this screen. The one-argument encode uses
                    // the platform default charset.
                    String uemail = URLEncoder.encode(AskDoctorCardFragment.this.uemail);

                    // All eight branches post the same parameters to the same endpoint; parent and
                    // doctor branches are identical. They differ only in whether ques_file and
                    // video_file carry "true" or are left empty. For example, with an image and no
                    // video the query ends "&ques_file=true&video_file=&ques_type=CD".
                    if (parentlogin) {
                        if (ImageByte != null && VideoByte != null) {
                            //Posting Image and Video for Parent
                            xml = parser.getXmlFromUrl
                                    (
                                            "https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx",
                                                    "frm=android" +
                                                    "&email=" + uemail +
                                                    "&catid=" + catid +
                                                    "&ask_for=" + queryfr +
                                                    "&ask_age=" + age +
                                                    "&ask_weight=" + weight +
                                                    "&ask_height=" + height +
                                                    "&ask_gender=" + gender +
                                                    "&ques_brief=" + URLEncoder.encode(qus_brief) +
                                                    "&ques_detail=" + URLEncoder.encode(qus_details) +
                                                    "&ques_file=" + true +
                                                    "&video_file=" + true +
                                                    "&ques_type=" + questype
                                    );
                        } else if (ImageByte == null && VideoByte != null) {
                            //Posting only Video for Parent
                            xml = parser.getXmlFromUrl
                                    (
                                            "https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx",
                                                    "frm=android" +
                                                    "&email=" + uemail +
                                                    "&catid=" + catid +
                                                    "&ask_for=" + queryfr +
                                                    "&ask_age=" + age +
                                                    "&ask_weight=" + weight +
                                                    "&ask_height=" + height +
                                                    "&ask_gender=" + gender +
                                                    "&ques_brief=" + URLEncoder.encode(qus_brief) +
                                                    "&ques_detail=" + URLEncoder.encode(qus_details) +
                                                    "&ques_file=" +
                                                    "&video_file=" + true +
                                                    "&ques_type=" + questype
                                    );
                        } else if (ImageByte != null && VideoByte == null) {
                            //Posting only Image for Parent
                            xml = parser.getXmlFromUrl
                                    (
                                            "https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx",
                                                    "frm=android" +
                                                    "&email=" + uemail +
                                                    "&catid=" + catid +
                                                    "&ask_for=" + queryfr +
                                                    "&ask_age=" + age +
                                                    "&ask_weight=" + weight +
                                                    "&ask_height=" + height +
                                                    "&ask_gender=" + gender +
                                                    "&ques_brief=" + URLEncoder.encode(qus_brief) +
                                                    "&ques_detail=" + URLEncoder.encode(qus_details) +
                                                    "&ques_file=" + true +
                                                    "&video_file=" +
                                                    "&ques_type=" + questype
                                    );
                        } else {
                            //Posting only Text for Parent
                            xml = parser.getXmlFromUrl
                                    (
                                            "https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx",
                                                    "frm=android" +
                                                    "&email=" + uemail +
                                                    "&catid=" + catid +
                                                    "&ask_for=" + queryfr +
                                                    "&ask_age=" + age +
                                                    "&ask_weight=" + weight +
                                                    "&ask_height=" + height +
                                                    "&ask_gender=" + gender +
                                                    "&ques_brief=" + URLEncoder.encode(qus_brief) +
                                                    "&ques_detail=" + URLEncoder.encode(qus_details) +
                                                    "&ques_file=" +
                                                    "&video_file=" +
                                                    "&ques_type=" + questype
                                    );
                        }
                    } else {
                        // Same four-way split on ImageByte and VideoByte as the parent branch
                        // above.
                        if (ImageByte != null && VideoByte != null) {
                            //Posting Image and Video for Doctor
                            xml = parser.getXmlFromUrl
                                    (
                                            "https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx",
                                                    "frm=android" +
                                                    "&email=" + uemail +
                                                    "&catid=" + catid +
                                                    "&ask_for=" + queryfr +
                                                    "&ask_age=" + age +
                                                    "&ask_weight=" + weight +
                                                    "&ask_height=" + height +
                                                    "&ask_gender=" + gender +
                                                    "&ques_brief=" + URLEncoder.encode(qus_brief) +
                                                    "&ques_detail=" + URLEncoder.encode(qus_details) +
                                                    "&ques_file=" + true +
                                                    "&video_file=" + true +
                                                    "&ques_type=" + questype
                                    );
                        } else if (ImageByte == null && VideoByte != null) {
                            //Posting only Video for Doctor
                            xml = parser.getXmlFromUrl
                                    (
                                            "https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx",
                                                    "frm=android" +
                                                    "&email=" + uemail +
                                                    "&catid=" + catid +
                                                    "&ask_for=" + queryfr +
                                                    "&ask_age=" + age +
                                                    "&ask_weight=" + weight +
                                                    "&ask_height=" + height +
                                                    "&ask_gender=" + gender +
                                                    "&ques_brief=" + URLEncoder.encode(qus_brief) +
                                                    "&ques_detail=" + URLEncoder.encode(qus_details) +
                                                    "&ques_file=" +
                                                    "&video_file=" + true +
                                                    "&ques_type=" + questype
                                    );
                        } else if (ImageByte != null && VideoByte == null) {
                            //Posting only Image for Doctor
                            xml = parser.getXmlFromUrl
                                    (
                                            "https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx",
                                                    "frm=android" +
                                                    "&email=" + uemail +
                                                    "&catid=" + catid +
                                                    "&ask_for=" + queryfr +
                                                    "&ask_age=" + age +
                                                    "&ask_weight=" + weight +
                                                    "&ask_height=" + height +
                                                    "&ask_gender=" + gender +
                                                    "&ques_brief=" + URLEncoder.encode(qus_brief) +
                                                    "&ques_detail=" + URLEncoder.encode(qus_details) +
                                                    "&ques_file=" + true +
                                                    "&video_file=" +
                                                    "&ques_type=" + questype
                                    );
                        } else {
                            //Posting only Text for Doctor
                            xml = parser.getXmlFromUrl
                                    (
                                            "https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx",
                                                    "frm=android" +
                                                    "&email=" + uemail +
                                                    "&catid=" + catid +
                                                    "&ask_for=" + queryfr +
                                                    "&ask_age=" + age +
                                                    "&ask_weight=" + weight +
                                                    "&ask_height=" + height +
                                                    "&ask_gender=" + gender +
                                                    "&ques_brief=" + URLEncoder.encode(qus_brief) +
                                                    "&ques_detail=" + URLEncoder.encode(qus_details) +
                                                    "&ques_file=" +
                                                    "&video_file=" +
                                                    "&ques_type=" + questype
                                    );
                        }
                    }
                    // The reply must contain an AskDoctor element. Its Sucess child decides the
                    // outcome, and on success the QuestionFile and VideoFile children give the
                    // names to upload the media under.
                    Document doc = parser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName("AskDoctor");

                    // A reply without AskDoctor is turned into an IOException, so it reaches the
                    // same catch block and the same connectivity dialog as a network failure.
                    if (nl.getLength() != 0) {
                        Element e = (Element) nl.item(0);
                        String sucess = parser.getValue(e, "Sucess").toString().trim();
                        if (sucess.equals("True")) {
                            // Media is uploaded only after the question is accepted, one file
                            // after the other on this worker thread, and before the success dialog
                            // is shown. So the progress dialog stays up until both uploads return.
                            if (ImageByte != null) {
                                String SendFilename = parser.getValue(e, "QuestionFile").toString();
                                InputStream inStream = new ByteArrayInputStream(ImageByte);
                                HttpFileUpload objUpload = new HttpFileUpload
                                        ("https://www.askdoc.example/android_apps/ask_doctor/UploadImage.aspx", SendFilename, qus_details);
                                objUpload.Send_Now(inStream);
                            }
                            if (VideoByte != null) {
                                String SendFilename = parser.getValue(e, "VideoFile").toString();
                                InputStream inStream = new ByteArrayInputStream(VideoByte);
                                HttpFileUpload objUpload = new HttpFileUpload
                                        ("https://www.askdoc.example/android_apps/ask_doctor/UploadVideo.aspx", SendFilename, qus_details);
                                objUpload.Send_Now(inStream);
                            }
                            // UI work must go through runOnUiThread because this code runs on the
                            // worker thread. Any exception while building the dialog, for example
                            // after the fragment has left its activity, is dropped.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        myDialog.dismiss();
                                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                        alertDialog.setTitle("Ask Doctor");
                                        alertDialog.setMessage("Your question is successfully posted.");
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // OK restarts the host activity with its own
                                                // launching intent, which rebuilds every tab and
                                                // leaves the form empty.
                                                Intent intent = getActivity().getIntent();
                                                getActivity().finish();
                                                startActivity(intent);
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                        //Clean Data
                                        Ques_Brief.setText("");
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }
                        else {
                            // The server's Reason text is shown as it is, under a title that
                            // speaks of media posting whatever the actual cause was.
                            final String reason = parser.getValue(e, "Reason").toString().trim();
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        myDialog.dismiss();
                                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                        alertDialog.setTitle("Image or Video posting Faild");
                                        alertDialog.setMessage(reason);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        alertDialog.show();
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }
                    } else {
                        throw new IOException("AskDoctor element missing");
                    }
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            myDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Alert..!!")
                                    .setMessage("You have no Internet access or limited connectivity. Please try again.")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }
                    });
                }
            }
        });
        // Submit returns right away; the result arrives later through the runOnUiThread callbacks
        // above.
        t1.start();
    }

    /**
     * Returning true marks every options item as handled by this fragment, without doing anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    public void addListenerOnSpinnerItemSelection() {

    }

    /**
     * Holds the MediaStore URI created for the most recent camera request; onActivityResult reads
     * it because the camera writes to EXTRA_OUTPUT rather than returning the image.
     */
    Uri imageUri_capturefromcamera;
    /**
     * Request codes for this fragment's own intents; they must stay different from each other and
     * from Crop.REQUEST_CROP, which onActivityResult also tests.
     */
    private static final int PICK_FROM_CAMERA = 1, PICK_FROM_GALLERY = 1888, REQUEST_VIDEO_TRIMMER = 2;

    /**
     * Results are only acted on when resultCode is RESULT_OK. Both crop helpers start Crop on the
     * activity, not the fragment, so a REQUEST_CROP result is delivered to the activity first and
     * this branch runs only when it is passed on to here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("requestCode", String.valueOf(requestCode));
        Log.d("PICK_FROM_GALLERY", String.valueOf(PICK_FROM_GALLERY));
        if (resultCode == getActivity().RESULT_OK) {

            if (requestCode == PICK_FROM_CAMERA) {

                try {
                    // Any failure while reading, decoding or re-inserting the camera image is
                    // caught here and turned into a toast; decodeFile's null result on error is
                    // one way such a failure starts.
                    beginCrop(imageUri_capturefromcamera);
                    Log.d("imageUri", String.valueOf(imageUri_capturefromcamera));

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(getContext(), "Unable to load the captured image.", Toast.LENGTH_SHORT).show();
                }
            }

            if (requestCode == PICK_FROM_GALLERY) {
                // The gallery URI is passed to Crop as it is, without the downscaling and EXIF
                // rotation that camera images go through.
                Uri selectedImage = data.getData();
                beginCropCallery(selectedImage);

            }
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }

        }

    }
    /**
     * Crops a gallery image to a square. The destination is the fixed file "cropped" in the cache
     * directory, so each crop overwrites the previous one.
     */
    private void beginCropCallery(Uri source){
        Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
        Log.d("destination_uri", String.valueOf(destination));
        Crop.of(source, destination).asSquare().start(getActivity());
    }
    /**
     * The camera photo's file path is found through RealPathUtil on API 11 to 18 and through
     * getRealPathFromURI otherwise. It is then downscaled and rotated upright by decodeFile, saved
     * back to MediaStore by getImageUri, and only then cropped to a square in the shared "cropped"
     * cache file.
     */
    private void beginCrop(Uri source) {
        Log.d("sourcesource", String.valueOf(source));
        Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Crop.of(getImageUri(getContext(), decodeFile(RealPathUtil.getRealPathFromURI_API11to18(getContext(), source))), destination).asSquare().start(getActivity());
        } else {
            Crop.of(getImageUri(getContext(), decodeFile(getRealPathFromURI(getContext(), source))), destination).asSquare().start(getActivity());
        }
    }

    /**
     * On success the cropped file's URI is shown in the preview, the add button is hidden and the
     * cancel button shown, and the URI is kept in ImageUri. On Crop.RESULT_ERROR the library's
     * error message is shown as a toast.
     */
    private void handleCrop(int resultCode, Intent result) {
        Log.d("11111111", "44");
        Log.d("testinguri", "hlo" + result);
        if (resultCode == getActivity().RESULT_OK) {
            Log.d("testinguri1", "lhgf" + result);
            ((AskDoctorTabStripFragment) getActivity()).image.setVisibility(View.VISIBLE);
            ((AskDoctorTabStripFragment) getActivity()).Img_Btn.setVisibility(View.GONE);
            ((AskDoctorTabStripFragment) getActivity()).image.setImageURI(Crop.getOutput(result));
            ((AskDoctorTabStripFragment) getActivity()).image_canclbtn.setVisibility(View.VISIBLE);
            ImageUri = Crop.getOutput(result);

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getContext(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap into MediaStore as a new gallery image titled "Title" and returns that
     * entry's URI, so each camera pick adds one more gallery image.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Decodes in two passes. The first reads only the dimensions; the second decodes with a
     * power-of-two sample size. The result is then rotated to match the EXIF orientation. It
     * returns null for a null path or any exception.
     */
    public Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);

            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Keeps halving while both halves stay at least 70 px. For example, 4000x3000 halves
            // five times to 125x93 with scale 32; the next halving would give 62 px wide, which
            // stops the loop.
            while (true) {
                if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap tempbitmap = BitmapFactory.decodeFile(path, o2);
            ExifInterface exif = null;
            exif = new ExifInterface(path);

            // A missing tag defaults to 1 (normal). Only the 90, 180 and 270 degree orientations
            // are rotated; every other value returns the decoded bitmap as it is.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            Log.e("ExifInteface .........", "rotation =" + rotation);
            Log.e("orientation", "" + rotation);
            Matrix m = new Matrix();

            if ((rotation == ExifInterface.ORIENTATION_ROTATE_180)) {
                m.postRotate(180);
                Log.e("in orientation", "" + rotation);
                // createBitmap with the matrix gives a new rotated bitmap; the filter flag smooths
                // the result.
                Bitmap bmp = Bitmap.createBitmap(tempbitmap, 0, 0, tempbitmap.getWidth(),
                        tempbitmap.getHeight(), m, true);
                return bmp;
            } else if ((rotation == ExifInterface.ORIENTATION_ROTATE_90)) {
                m.postRotate(90);
                Log.e("in orientation", "" + rotation);
                Bitmap bmp = Bitmap.createBitmap(tempbitmap, 0, 0, tempbitmap.getWidth(),
                        tempbitmap.getHeight(), m, true);
                return bmp;
            } else if ((rotation == ExifInterface.ORIENTATION_ROTATE_270)) {
                m.postRotate(270);
                Log.e("in orientation", "" + rotation);
                Bitmap bmp = Bitmap.createBitmap(tempbitmap, 0, 0, tempbitmap.getWidth(),
                        tempbitmap.getHeight(), m, true);
                return bmp;
            }
            return tempbitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks the content resolver for the DATA column and returns the first row's file path. A null
     * cursor from query makes getColumnIndexOrThrow throw. The finally block closes the cursor on
     * every path where it was opened.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
