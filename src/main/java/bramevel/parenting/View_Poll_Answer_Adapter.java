/*
 * Binds poll answers into list rows and runs every per-row action against remote XML endpoints:
 * liking, unliking, reporting spam, removing and editing an answer. getView picks one of two row
 * layouts from the item's temp field, reads the current email from the local login table, and
 * wires the overflow menu and both like areas. Each network action fetches and parses XML on a new
 * background thread, then posts its visible result back to the main thread through a Handler or
 * runOnUiThread. Removals and spam reports drop the item from the shared list, set a fresh adapter
 * over it and re-measure the list height. Edits reuse panels found in mainview, and the fields
 * uemail, section, dialog1 and myDialog are shared by all rows, so each holds whatever the latest
 * bind or click wrote.
 */
package bramevel.parenting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rows come from the list given to the constructor. ArrayAdapter keeps that list as its backing
 * store, so section_list1 and getItem read the same list, and removing from section_list1 changes
 * what any adapter built over it returns.
 */
public class View_Poll_Answer_Adapter extends ArrayAdapter<HomeCardItems> {
    /**
     * Looked up from mainview only inside the remove and spam success paths and the edit handlers,
     * never from the row layout.
     */
    ListView art_list;
    /**
     * Empty-state label in the host screen; shown with a fixed message when the list count drops
     * to zero after a removal.
     */
    TextView txt_no_answer;
    /**
     * Edit and cancel buttons of the edit panel in mainview. They are looked up again each time
     * Edit is chosen, and their listeners are replaced then, so only the row whose menu opened the
     * panel last is wired to them.
     */
    Button btnedit, btncancel;
    /**
     * Root view of the host screen, as passed in by the caller. Every lookup of the answer list,
     * query box, submit button, button panel and edit panel goes through it.
     */
    View mainview;
    ArrayList<HomeCardItems> section_list1;
    /**
     * Current user's email, taken from the Email_Id column of the login table in getView and again
     * when a menu opens. It goes into the spam and like URLs and is compared with each item's
     * userid. With no login row it keeps its earlier value, which starts empty.
     */
    String uemail = "";
    /**
     * Per-bind scratch values shared by all rows. Each getView overwrites them, so at click time
     * they hold the values of the row bound most recently. Of these, the like handlers read
     * section and the log line reads the like fields.
     */
    String remark_byname, remarks, postdate, id , answer_like_by_me, answer_like_count, answer_like_id, section ,remarks_id;
    /**
     * Initial of the poster name from the latest bind. It drives both the avatar letter and the
     * background colour choice, and is '\0' when the name is empty.
     */
    char first;
    /**
     * Same role as first, but for the edit panel's avatar, computed from the name shown in the row
     * being edited.
     */
    char first1;
    /**
     * Progress dialog shared by the spam, remove and edit actions. A new one is built only while
     * this field is null, and dismissProgressDialog sets it back to null.
     */
    ProgressDialog dialog1 = null;
    /**
     * Progress dialog for like and unlike. Each click replaces it with a new dialog, and the
     * worker thread dismisses whichever dialog the field holds when the reply arrives.
     */
    ProgressDialog myDialog;
    /**
     * Set to true when the profile table's parent column reads exactly "True". Nothing in this
     * class sets it back to false.
     */
    boolean parentlogin = false;
    /**
     * Set to true when the login table has no rows. Like clicks then show a login prompt instead
     * of posting. Nothing in this class sets it back to false.
     */
    boolean nologin = false;
    /**
     * Image display settings for the image loader. The placeholder is used while loading, for an
     * empty URI and on failure. Images are cached in memory and on disk, and RGB_565 stores two
     * bytes per pixel instead of the four of ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pedi_thumbnail) // resource or drawable
            .showImageForEmptyUri(R.drawable.pedi_thumbnail) // resource or drawable
            .showImageOnFail(R.drawable.pedi_thumbnail) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Process-wide ImageLoader singleton. getView initialises it on each call before binding a
     * row.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * resource is handed to ArrayAdapter, but getView inflates poll_answer_item directly, so the
     * id passed here does not shape the rows. section_list is kept both in the superclass and in
     * section_list1.
     */
    public View_Poll_Answer_Adapter(Context context, int resource,
                                    ArrayList<HomeCardItems> section_list, View mainview) {
        super(context, resource, section_list);
        this.mainview = mainview;
        this.section_list1=section_list;
    }

    /**
     * Caches view lookups for one row. The fields fall into two groups. txt_answer, txt_days,
     * likelayout, likethumb and like_text belong to relativeLayout1. txt_answer1, txt_days2,
     * text_doctor, myImageViewText, img_doctor, likelayout1, likethumb1 and like_text1 belong to
     * relativeLayout2.
     */
    private static class ViewHolder {
        private TextView txt_days, txt_answer, like_text, idtext,txt_answer1,txt_days2;
        private RelativeLayout relativeLayout2,relativeLayout1,rel1;
        private ImageView img_doctor, likethumb,overflowmenu;
        private TextView myImageViewText, text_doctor;
        private TextView like_text1;
        private RelativeLayout likelayout,likelayout1;
        private ImageView likethumb1;
    }

    /**
     * Fills one row and attaches its click handlers. Views come from the holder, the item from the
     * backing list, and login state from the local tables. The anonymous handlers capture
     * position, getItem1 and the holder, so they act on the item that was bound when the handler
     * was set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no row is available for reuse. Inflating and doing findViewById
        // only in this case keeps the lookups out of the scroll path.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // attachToRoot is false because ListView adds the returned row itself. Passing parent
            // still lets the root's layout params be resolved against the list.
            convertView = inflater.inflate(R.layout.poll_answer_item, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.txt_days = (TextView) convertView
                    .findViewById(R.id.txt_days);
            viewHolder.txt_answer = (TextView) convertView
                    .findViewById(R.id.txt_answer);
            viewHolder.likethumb = (ImageView) convertView
                    .findViewById(R.id.likethumb);
            viewHolder.likelayout= (RelativeLayout) convertView
                    .findViewById(R.id.likelayout);
            viewHolder.like_text = (TextView) convertView
                    .findViewById(R.id.like_text);
            viewHolder.idtext = (TextView) convertView
                    .findViewById(R.id.idtext);
            // relativeLayout2 is bound to R.id.relativeLayout6 and relativeLayout1 to
            // R.id.relativeLayout9. The Join check below switches between these two.
            viewHolder.relativeLayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.relativeLayout6);
            viewHolder.relativeLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.relativeLayout9);
            viewHolder.img_doctor = (ImageView) convertView
                    .findViewById(R.id.img_doctor);
            viewHolder.myImageViewText = (TextView) convertView
                    .findViewById(R.id.myImageViewText);

            viewHolder.likelayout1=(RelativeLayout) convertView
                    .findViewById(R.id.likelayout1);
            viewHolder.text_doctor = (TextView) convertView
                    .findViewById(R.id.text_doctor);
            viewHolder.likethumb1 = (ImageView) convertView
                    .findViewById(R.id.likethumb1);
            viewHolder.like_text1 = (TextView) convertView
                    .findViewById(R.id.like_text1);
            viewHolder.overflowmenu = (ImageView) convertView
                    .findViewById(R.id.overflowmenu);
            viewHolder.txt_answer1 = (TextView) convertView
                    .findViewById(R.id.txt_answer1);
            // txt_days2 reads from R.id.txt_days5. The edit panel later copies its text into
            // txt_days1.
            viewHolder.txt_days2= (TextView) convertView
                    .findViewById(R.id.txt_days5);
            // Storing the holder as the tag lets the reuse branch get all the views back without
            // any lookup.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The configuration is built from the row's context on every bind, before the row is
        // filled.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(convertView.getContext());
        imageLoader.init(config);

        Log.d("position", String.valueOf(position));
        // getItem reads the backing list at this index. If the list has no item here the item is
        // null, and the row is returned as it was, with its old text and listeners.
        final HomeCardItems getItem1 = getItem(position);
        Log.d("position1",String.valueOf(position));
        if (getItem1 != null) {

            // The answer id goes into idtext further down. The spam, remove and edit actions read
            // it back from that view when the action runs.
            remarks_id = String.valueOf(getItem1.id);
            remarks = getItem1.doctor_name;
            postdate = getItem1.teach_date;
            Log.d("adapter_date", ""+ postdate+remarks);
            // An item whose temp reads "Join" gets relativeLayout2, with the poster's name, an
            // initial avatar and likelayout1. Any other value gets relativeLayout1, with only the
            // text, the date and likelayout.
            if (getItem1.temp.toString().equals("Join")) {

                // Both visibilities are set on every bind because a recycled row may still show
                // the other layout from its earlier item.
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
                viewHolder.relativeLayout1.setVisibility(View.GONE);
                Log.d("pedi_layout", "rel2");
                remark_byname=getItem1.remark_byname;
                viewHolder.txt_answer1.setText(remarks);
                viewHolder.txt_days2.setText(postdate);
                viewHolder.text_doctor.setText(remark_byname);
                // An empty name stores '\0' and clears the avatar letter. Otherwise the first
                // character is shown upper-cased, so a name starting with "m" shows "M".
                if(remark_byname.length()<1) {
                    Log.d("next_line", "empty");
                    first = '\0';
                    viewHolder.myImageViewText.setText("");
                }
                else{
                    first = remark_byname.charAt(0);
                    viewHolder.myImageViewText.setText(String.valueOf(first).toUpperCase());
                }
                // Pick one of five circle backgrounds from the first letter of the name
                ArrayList<Integer> image_list= new ArrayList<Integer>();
                // char is unsigned, so the result is always 0 to 4, which matches the five entries
                // added next. Example: 'A' is 65, and 65 % 5 is 0, which picks background_circle.
                // 'b' is 98, and 98 % 5 is 3, which picks background_circle3. '\0' gives 0.
                int i = first % 5;
                image_list.add(R.drawable.background_circle);
                image_list.add(R.drawable.background_circle1);
                image_list.add(R.drawable.background_circle2);
                image_list.add(R.drawable.background_circle3);
                image_list.add(R.drawable.background_circle4);
                int whichImage = image_list.get(i);
                viewHolder.img_doctor.setBackgroundResource(whichImage);
                // These shared fields are overwritten for every row bound. The like handlers read
                // section from here, but they read the like state and count from getItem1 itself.
                answer_like_by_me= getItem1.answer_like_by_me;
                answer_like_count= getItem1.answer_like_count;
                answer_like_id= getItem1.answer_like_id;
                section= getItem1.section_name;
                // The count string from the item is shown unchanged. The like handlers later parse
                // it as an int to add or subtract one.
                viewHolder.like_text1.setText(getItem1.answer_like_count);
                // The comparison is lower-cased, so "True", "true" and "TRUE" all show the filled
                // like2 icon. Any other value, including "False", shows like1.
                if (getItem1.answer_like_by_me.toString().toLowerCase().equals("true")) {
                    viewHolder.likethumb1.setImageResource(R.drawable.like2);
                } else {
                    viewHolder.likethumb1.setImageResource(R.drawable.like1);
                }
            }
            else {
                // Non-Join items show only the answer text, the date and the first like area. The
                // avatar and name views stay hidden inside relativeLayout2.
                viewHolder.relativeLayout1.setVisibility(View.VISIBLE);
                viewHolder.relativeLayout2.setVisibility(View.GONE);
                viewHolder.txt_answer.setText(remarks);
                viewHolder.txt_days.setText(postdate);
                Log.d("pedi_layout", "rel1");
                answer_like_by_me= getItem1.answer_like_by_me;
                answer_like_count= getItem1.answer_like_count;
                answer_like_id= getItem1.answer_like_id;
                section= getItem1.section_name;
                viewHolder.like_text.setText(getItem1.answer_like_count);
                // Same like-state rule as the Join branch, applied to likethumb in this layout.
                if (getItem1.answer_like_by_me.toString().toLowerCase().equals("true")) {
                    viewHolder.likethumb.setImageResource(R.drawable.like2);
                } else {
                    viewHolder.likethumb.setImageResource(R.drawable.like1);
                }
            }

            LoginDBAdapter login_db;
            // The login and profile tables are read again on every bind.
            // setListViewHeightBasedOnItems calls getView once per item, so a height pass reads
            // them once per item too.
            login_db = new LoginDBAdapter(convertView.getContext());

            ProfileDBAdapter profiledb;
            profiledb = new ProfileDBAdapter(convertView.getContext());
            login_db.Open();
            // The email is read from the cursor at its current position. This relies on
            // fetchalllogin returning the cursor already on a row whenever its count is non-zero.
            Cursor cursor = login_db.fetchalllogin();
            // A count of zero means no one is logged in. nologin is then set and the like areas
            // show a login prompt.
            if (cursor.getCount() != 0) {
                uemail = cursor.getString(cursor
                        .getColumnIndex("Email_Id"));
                profiledb.Open();
                Cursor cur = profiledb.fetchallProfileDetails();
                if (cur.getCount() != 0) {
                    String parent_status = cur.getString(cur
                            .getColumnIndex("parent"));
                    // The match is case-sensitive, so only "True" sets parentlogin.
                    if (parent_status.equals("True")) {
                        parentlogin = true;
                    }
                }
                cur.close();
            } else {
                nologin = true;
            }
            login_db.close();
            profiledb.close();
            cursor.close();
            // The row's id lives in this view so the menu handlers can read it back with getText
            // when they run. Because rows are recycled, they read the id of whatever item the row
            // shows at that moment.
            viewHolder.idtext.setText(remarks_id);
            // This is the same holder object under a second final name, and the menu and edit
            // handlers use it. Text they read through it reflects the row's contents when the
            // click happens.
            final ViewHolder finalviewHolder = viewHolder;
            // Each bind replaces the overflow listener. A recycled row therefore never keeps the
            // handler of its earlier item.
            viewHolder.overflowmenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // The popup is anchored to the tapped overflow icon, and the adapter's context
                    // is used for inflation.
                    PopupMenu popup = new PopupMenu(getContext(), v);

                    Log.d("inside","popmenu");
                    // popmenu_filter supplies the watch_spam, remove_post and edit_post items that
                    // the visibility rules below switch on and off.
                    popup.getMenuInflater().inflate(R.menu.popmenu_filter, popup.getMenu());

                    try
                    {
                        Log.d("inside","try");
                        // Force the popup to show its item icons via the hidden helper
                        Field fieldPopup = PopupMenu.class.getDeclaredField("mPopup");
                        // The field is private, so setAccessible is needed before it can be read.
                        // If the field or the method does not exist, the exception goes to the
                        // catch below and the menu shows without icons.
                        fieldPopup.setAccessible(true);
                        Object mPopup = fieldPopup.get(popup);
                        Method setForceIcons = mPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(mPopup, true);
                    }
                    catch (Exception e)
                    {
                        Log.d("inside","catch");
                        Log.w("error forcing icons", e);
                    }
                    Menu menu = popup.getMenu();
                    // userid is the author key of the answer. It is compared with the logged-in
                    // email to decide which actions are offered.
                    final String userid = getItem1.userid;
                    final LoginDBAdapter login_db;
                    login_db = new LoginDBAdapter(getContext());
                    final ProfileDBAdapter profiledb;
                    profiledb = new ProfileDBAdapter(getContext());
                    login_db.Open();
                    // The login table is read again when the menu opens, so the ownership check
                    // uses the email stored now. Without a login row, uemail keeps the value from
                    // the last bind.
                    Cursor cursor = login_db.fetchalllogin();
                    if (cursor.getCount() != 0) {

                        uemail = cursor.getString(cursor.getColumnIndex("Email_Id"));

                    }
                    Log.d("email",uemail+"::"+userid);

                    // The menu resource items are relabelled for remarks before visibility is
                    // decided.
                    menu.findItem(R.id.remove_post).setTitle("Remove Remark");
                    menu.findItem(R.id.edit_post).setTitle("Edit Remark");

                    // Only uemail is lower-cased and trimmed. A userid holding any uppercase
                    // letter or spaces therefore never matches, and such a row is treated as
                    // someone else's. The owner sees Remove and Edit with Report Spam hidden.
                    // Anyone else sees only Report Spam.
                    if (!uemail.toLowerCase().trim().toString().equals(userid)) {
                        menu.findItem(R.id.remove_post).setVisible(false);
                        menu.findItem(R.id.edit_post).setVisible(false);
                    } else {
                        menu.findItem(R.id.watch_spam).setVisible(false);
                    }
                    cursor.close();
                    login_db.close();
                    // Each menu item confirms or opens its panel on the UI thread. Network work is
                    // then passed to a new thread. Returning true marks the click as handled.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            final Context context = getContext();
                            switch (item.getItemId()) {

                                // Report spam is confirmed with a themed dialog first. Nothing is
                                // sent until the positive button is pressed.
                                case R.id.watch_spam:
                                    final AlertDialog.Builder alertDialog;
                                    // ContextThemeWrapper applies Theme_AlertDialog on top of the
                                    // adapter's context for this dialog only.
                                    alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_AlertDialog));

                                    alertDialog.setMessage("Do you really want to report spam this remark");
                                    alertDialog.setTitle("Report Spam");
                                    alertDialog.setIcon(R.drawable.error_triangle);
                                    alertDialog.setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Connectivity is checked when the user confirms.
                                                    // Without an active network only a toast appears and
                                                    // no thread starts.
                                                    if (isNetworkAvailable()) {
                                                        // A new progress dialog is made only when none is
                                                        // recorded. If one from another action is still set,
                                                        // the request still starts but no second dialog is
                                                        // shown.
                                                        if (dialog1 == null) {
                                                            dialog1 = new ProgressDialog(
                                                                    getContext());
                                                            dialog1.setMessage("Please wait reporting as spam..");
                                                            // Cancel only closes the dialog. The worker thread
                                                            // keeps running, and its finally block still calls
                                                            // dismissProgressDialog.
                                                            dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        dialog1.dismiss();
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                            });
                                                            dialog1.show();
                                                        }

                                                        // The network call runs off the main thread. All
                                                        // view changes inside run are posted back to the
                                                        // main looper.
                                                        Thread t1 = new Thread() {
                                                            public void run() {

                                                                try {
                                                                    // This anonymous Thread was built without a
                                                                    // Runnable, so super.run() returns at once and the
                                                                    // real work is the code that follows.
                                                                    super.run();
                                                                    XMLParser parser = new XMLParser();

                                                                    Log.d("Spam_REPLY", "https://www.app-server.example/android_apps/app/Interactives/post_interactive_spam.aspx?replyid="
                                                                            + URLEncoder.encode(finalviewHolder.idtext.getText().toString()) + "&section=PP&uemail="
                                                                            + URLEncoder.encode(uemail) + "&spamos=android");

                                                                    // The reply id comes from idtext at run time, the
                                                                    // section is the fixed value PP, and the email is
                                                                    // the shared uemail. The URL parameters are passed
                                                                    // through URLEncoder.
                                                                    String xml = parser
                                                                            .getXmlFromUrl("https://www.app-server.example/android_apps/app/Interactives/post_interactive_spam.aspx?replyid="
                                                                                    + URLEncoder.encode(finalviewHolder.idtext.getText().toString()) + "&section=PP&uemail="
                                                                                    + URLEncoder.encode(uemail) + "&spamos=android");


                                                                    // Any exception from fetching or parsing goes to the
                                                                    // catch. That path shows the generic failure dialog
                                                                    // instead of the server's own message.
                                                                    Document doc = parser
                                                                            .getDomElement(xml);

                                                                    NodeList nl = doc
                                                                            .getElementsByTagName("PostInteractiveSpam");

                                                                    // Only the first PostInteractiveSpam element is
                                                                    // read. Its Sucess child decides the outcome, and
                                                                    // its Error child holds the message used on failure.
                                                                    Element r = (Element) nl.item(0);
                                                                    String sucess = parser.getValue(
                                                                            r, "Sucess");

                                                                    String issucess = parser.getValue(
                                                                            r, "Error");

                                                                    Log.d("nbhg", sucess);

                                                                    // Success is matched after trimming and
                                                                    // lower-casing, so " True " counts as success.
                                                                    if (sucess.toLowerCase().trim().equals("true")) {

                                                                        // Views may only be touched on the main thread, so
                                                                        // the list update is posted to the main looper from
                                                                        // this worker thread.
                                                                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                art_list= (ListView) mainview.findViewById(R.id.art_list);
                                                                                txt_no_answer=(TextView) mainview.findViewById(R.id.txt_comments);
                                                                                // position was captured when this row was bound. It
                                                                                // must still point to the same item in section_list1
                                                                                // when the reply arrives, or a different item is
                                                                                // removed.
                                                                                section_list1.remove(position);
                                                                                // A new adapter is built over the shortened list
                                                                                // instead of notifying the current one. The rows are
                                                                                // then rebuilt and rebound from scratch.
                                                                                View_Poll_Answer_Adapter adapter = new View_Poll_Answer_Adapter(getContext(),R.id.txt_comments, section_list1,mainview);
                                                                                Log.d("adapter_count", String.valueOf(adapter.getCount()));
                                                                                adapter.notifyDataSetChanged();
                                                                                art_list.setAdapter(adapter);
                                                                                // The list height is a fixed sum of its rows, so it
                                                                                // is measured again after the removal to shrink to
                                                                                // the new row count.
                                                                                setListViewHeightBasedOnItems(art_list);
                                                                                // If the removal empties the list, the empty-state
                                                                                // message is shown. Otherwise the label is hidden.
                                                                                if(art_list.getCount()==0){
                                                                                    txt_no_answer.setText("There is no remark for this question.");
                                                                                    txt_no_answer.setVisibility(View.VISIBLE);}
                                                                                else{
                                                                                    txt_no_answer.setVisibility(View.GONE);
                                                                                }
                                                                            }
                                                                        });

                                                                    } else {

                                                                        // On a reply that is not a success, the server's
                                                                        // Error text is shown as the dialog message, and OK
                                                                        // only closes the dialog.
                                                                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                new AlertDialog.Builder(getContext())
                                                                                        .setTitle("Failed")
                                                                                        .setIcon(R.drawable.login_logo)
                                                                                        .setMessage(issucess)
                                                                                        .setPositiveButton(android.R.string.ok,
                                                                                                new DialogInterface.OnClickListener() {

                                                                                                    public void onClick(
                                                                                                            DialogInterface dialog,
                                                                                                            int which) {
                                                                                                    }
                                                                                                }).show();
                                                                            }
                                                                        });
                                                                    }

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    showRequestFailed();
                                                                } finally {
                                                                    // finally runs on success, on a server refusal and
                                                                    // after an exception, so the shared progress dialog
                                                                    // is always released and dialog1 is cleared for the
                                                                    // next action.
                                                                    dismissProgressDialog();
                                                                }

                                                            }
                                                        };

                                                        t1.start();
                                                    } else {
                                                        Toast.makeText(
                                                                getContext(),
                                                                "Internet Connectivity unavailable", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                    alertDialog.setNegativeButton(android.R.string.no,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0,
                                                                    int arg1) {

                                                }
                                            });
                                    AlertDialog alert = alertDialog.show();

                                    Window window = alert.getWindow();
                                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    return true;
                                // Remove follows the same confirm, progress, thread and post-back
                                // sequence as spam. Only the endpoint, the answerid parameter and
                                // the RemovePollAnswer reply element differ.
                                case R.id.remove_post:
                                    final AlertDialog.Builder dialogBuilder;
                                    dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_AlertDialog));

                                    dialogBuilder.setMessage("Do you really want to remove this remark");
                                    dialogBuilder.setTitle("Remove Remark");
                                    dialogBuilder.setIcon(R.drawable.error_triangle);
                                    dialogBuilder.setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Without connectivity, confirming only shows a
                                                    // toast and the answer stays in the list.
                                                    if (isNetworkAvailable()) {
                                                        if (dialog1 == null) {
                                                            dialog1 = new ProgressDialog(
                                                                    getContext());
                                                            dialog1.setMessage("Please wait removing remark..");
                                                            dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        dialog1.dismiss();
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                            });
                                                            dialog1.show();
                                                        }
                                                        Thread t2 = new Thread() {
                                                            public void run() {

                                                                try {
                                                                    super.run();
                                                                    XMLParser parser = new XMLParser();

                                                                    Log.d("new_answer_id", String.valueOf(finalviewHolder.idtext.getText().toString()));
                                                                    Log.d("REMOVE_REPLY", "https://www.app-server.example/android_apps/app/Interactives/remove_poll_answer.aspx?answerid="
                                                                            + URLEncoder.encode(finalviewHolder.idtext.getText().toString()));

                                                                    // Only the answer id is sent. The email is not part
                                                                    // of this request.
                                                                    String xml = parser.getXmlFromUrl("https://www.app-server.example/android_apps/app/Interactives/remove_poll_answer.aspx?answerid="
                                                                            + URLEncoder.encode(finalviewHolder.idtext.getText().toString()));


                                                                    Document doc = parser
                                                                            .getDomElement(xml);

                                                                    NodeList nl = doc
                                                                            .getElementsByTagName("RemovePollAnswer");

                                                                    Element r = (Element) nl.item(0);
                                                                    String sucess = parser.getValue(
                                                                            r, "Sucess");

                                                                    String issucess = parser.getValue(
                                                                            r, "Error");

                                                                    // A successful removal updates the list exactly as a
                                                                    // successful spam report does, removing the item at
                                                                    // the bound position.
                                                                    if (sucess.toLowerCase().trim().equals("true")) {
                                                                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                art_list= (ListView) mainview.findViewById(R.id.art_list);
                                                                                txt_no_answer=(TextView) mainview.findViewById(R.id.txt_comments);
                                                                                section_list1.remove(position);
                                                                                View_Poll_Answer_Adapter adapter = new View_Poll_Answer_Adapter(getContext(),R.id.txt_comments, section_list1,mainview);
                                                                                Log.d("adapter_count", String.valueOf(adapter.getCount()));
                                                                                adapter.notifyDataSetChanged();
                                                                                art_list.setAdapter(adapter);
                                                                                setListViewHeightBasedOnItems(art_list);
                                                                                if(art_list.getCount()==0){
                                                                                    txt_no_answer.setText("There is no remark for this question.");
                                                                                    txt_no_answer.setVisibility(View.VISIBLE);}
                                                                                else{
                                                                                    txt_no_answer.setVisibility(View.GONE);
                                                                                }
                                                                            }
                                                                        });
                                                                    } else {
                                                                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                new AlertDialog.Builder(getContext())
                                                                                        .setTitle("Failed")
                                                                                        .setIcon(R.drawable.login_logo)
                                                                                        .setMessage(issucess)
                                                                                        .setPositiveButton(android.R.string.ok,
                                                                                                new DialogInterface.OnClickListener() {

                                                                                                    public void onClick(
                                                                                                            DialogInterface dialog,
                                                                                                            int which) {
                                                                                                    }
                                                                                                }).show();

                                                                            }
                                                                        });
                                                                    }

                                                                } catch (Exception e) {
                                                                    // Unlike the spam path, the exception is not printed
                                                                    // here. The user sees the same generic failure
                                                                    // dialog.
                                                                    showRequestFailed();
                                                                } finally {

                                                                    dismissProgressDialog();
                                                                }

                                                            }
                                                        };

                                                        t2.start();
                                                    } else {
                                                        Toast.makeText(
                                                                getContext(),
                                                                "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                    dialogBuilder.setNegativeButton(android.R.string.no,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0,
                                                                    int arg1) {

                                                }
                                            });
                                    AlertDialog dialog_remove = dialogBuilder.show();

                                    Window dialog_window = dialog_remove.getWindow();
                                    dialog_window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    return true;
                                // Edit replaces the list area with the edit panel in mainview. The
                                // panel is filled from this row's Join-layout views: answer, name,
                                // initial and date.
                                case R.id.edit_post:

                                    final EditText edit_txt_answer = (EditText) mainview.findViewById(R.id.edit_txt_answer);
                                    // The text to edit is copied from txt_answer1, the visible
                                    // answer in the Join layout, and not from the item.
                                    edit_txt_answer.setText(finalviewHolder.txt_answer1.getText().toString());
                                    ((TextView) mainview
                                            .findViewById(R.id.text_doctor1))
                                            .setText(finalviewHolder.text_doctor.getText().toString());

                                    ((TextView) mainview
                                            .findViewById(R.id.myImageViewText1))
                                            .setText(finalviewHolder.myImageViewText.getText().toString());
                                    ((TextView) mainview
                                            .findViewById(R.id.txt_days1))
                                            .setText(finalviewHolder.txt_days2.getText().toString());
                                    ArrayList<Integer> image_list= new ArrayList<Integer>();
                                    String edit_name = finalviewHolder.text_doctor.getText().toString();
                                    // The same colour rule as in getView is used, so the panel's
                                    // avatar matches the row. A name starting with 'A' (65 % 5 =
                                    // 0) picks background_circle, and an empty name falls back to
                                    // '\0' and index 0.
                                    first1 = edit_name.length() > 0 ? edit_name.charAt(0) : '\0';
                                    int i = first1 % 5;
                                    image_list.add(R.drawable.background_circle);
                                    image_list.add(R.drawable.background_circle1);
                                    image_list.add(R.drawable.background_circle2);
                                    image_list.add(R.drawable.background_circle3);
                                    image_list.add(R.drawable.background_circle4);
                                    int whichImage = image_list.get(i);
                                    ((ImageView) mainview
                                            .findViewById(R.id.img_doctor1))
                                            .setBackgroundResource(whichImage);
                                    // The list, the query box, the submit button and the button
                                    // panel are hidden while the edit panel is open. Both cancel
                                    // and a successful save restore them.
                                    art_list = (ListView) mainview.findViewById(R.id.art_list);
                                    art_list.setVisibility(View.GONE);
                                    ((EditText) mainview
                                            .findViewById(R.id.txt_query))
                                            .setVisibility(View.GONE);
                                    ((ImageView) mainview
                                            .findViewById(R.id.btn_submit))
                                            .setVisibility(View.GONE);
                                    ((RelativeLayout) mainview
                                            .findViewById(R.id.btnPanel))
                                            .setVisibility(View.GONE);
                                    RelativeLayout pedi_edit = (RelativeLayout) mainview.findViewById(R.id.re11);

                                    pedi_edit.setVisibility(View.VISIBLE);

                                    // bottom_up animates the panel in after it becomes visible.
                                    pedi_edit.startAnimation(AnimationUtils.loadAnimation(getContext(),
                                            R.anim.bottom_up));
                                    // Focus is requested before the keyboard is shown so the
                                    // keyboard attaches to the edit box.
                                    showSoftKeyboard(edit_txt_answer);
                                    edit_txt_answer.setFocusable(true);
                                    btnedit = (Button) mainview.findViewById(R.id.btnedit);
                                    btncancel = (Button) mainview.findViewById(R.id.btncancel);

                                    // Cancel restores the hidden views and hides the keyboard. No
                                    // request is sent, and the row and the item keep their old
                                    // text.
                                    btncancel.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            ((RelativeLayout) mainview.findViewById(R.id.re11))
                                                    .setVisibility(View.GONE);
                                            art_list = (ListView) mainview.findViewById(R.id.art_list);
                                            art_list.setVisibility(View.VISIBLE);
                                            ((EditText) mainview
                                                    .findViewById(R.id.txt_query))
                                                    .setVisibility(View.VISIBLE);
                                            ((ImageView) mainview
                                                    .findViewById(R.id.btn_submit))
                                                    .setVisibility(View.VISIBLE);
                                            ((RelativeLayout) mainview
                                                    .findViewById(R.id.btnPanel))
                                                    .setVisibility(View.VISIBLE);
                                            hideSoftKeyboard();

                                        }
                                    });
                                    // Save validates the text, then posts the edit. Checks run in
                                    // order: connectivity, non-empty text, then length.
                                    btnedit.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (isNetworkAvailable()) {
                                                Toast toast;
                                                // matches("") is true only for an empty string, so
                                                // text made only of spaces passes this check and
                                                // goes on to the length test.
                                                if (!edit_txt_answer.getText()
                                                        .toString().matches("")) {
                                                    // Both bounds are inclusive. Four characters show
                                                    // the length toast, while five characters and up to
                                                    // 1500 are sent.
                                                    if (edit_txt_answer.getText().length() >= 5
                                                            && edit_txt_answer.getText()
                                                            .length() <= 1500) {
                                                        // As with spam and remove, a dialog is created only
                                                        // when none is recorded, and the request runs either
                                                        // way.
                                                        if (dialog1 == null) {
                                                            dialog1 = new ProgressDialog(
                                                                    getContext());
                                                            dialog1.setMessage("Please wait updating post..");
                                                            dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        dialog1.dismiss();
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                            });
                                                            dialog1.show();
                                                        }

                                                        Thread t1 = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    XMLParser parser = new XMLParser();
                                                                    // The edited text and the answer id are both
                                                                    // URL-encoded. The id comes from idtext of the row
                                                                    // that opened the panel.
                                                                    String xml = parser.getXmlFromUrl("https://www.app-server.example/android_apps/app/Interactives/edit_poll_answer.aspx?answer="
                                                                            + URLEncoder.encode(edit_txt_answer.getText().toString())
                                                                            + "&answerid="
                                                                            + URLEncoder.encode(finalviewHolder.idtext.getText().toString()));

                                                                    Log.d("edit_service", "https://www.app-server.example/android_apps/app/Interactives/edit_poll_answer.aspx?answer="
                                                                            + URLEncoder.encode(edit_txt_answer.getText().toString())
                                                                            + "&answerid="
                                                                            + URLEncoder.encode(finalviewHolder.idtext.getText().toString()));
                                                                    Document doc = parser
                                                                            .getDomElement(xml);

                                                                    NodeList nl = doc
                                                                            .getElementsByTagName("EditPollAnswer");

                                                                    Element r = (Element) nl.item(0);
                                                                    String sucess = parser.getValue(
                                                                            r, "Sucess");
                                                                    final String key_message = parser.getValue(
                                                                            r, "Error");

                                                                    // On success the row's visible text and the item's
                                                                    // doctor_name are both updated. A later rebind of
                                                                    // that position then shows the new text, not the old
                                                                    // one.
                                                                    if (sucess.toLowerCase().trim().equals("true")) {
                                                                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                finalviewHolder.txt_answer1.setText(edit_txt_answer.getText()
                                                                                        .toString());
                                                                                ((RelativeLayout) mainview
                                                                                        .findViewById(R.id.re11))
                                                                                        .setVisibility(View.GONE);
                                                                                // The item is looked up by the position captured at
                                                                                // bind time, so the list must not have shifted in
                                                                                // the meantime.
                                                                                HomeCardItems m = section_list1.get(position);
                                                                                m.doctor_name = edit_txt_answer.getText()
                                                                                        .toString();
                                                                                ((ListView) mainview
                                                                                        .findViewById(R.id.art_list))
                                                                                        .setVisibility(View.VISIBLE);
                                                                                ((EditText) mainview
                                                                                        .findViewById(R.id.txt_query))
                                                                                        .setVisibility(View.VISIBLE);
                                                                                ((ImageView) mainview
                                                                                        .findViewById(R.id.btn_submit))
                                                                                        .setVisibility(View.VISIBLE);
                                                                                ((RelativeLayout) mainview
                                                                                        .findViewById(R.id.btnPanel))
                                                                                        .setVisibility(View.VISIBLE);
                                                                                // toggleSoftInput flips the keyboard's state rather
                                                                                // than forcing it hidden. It hides the keyboard only
                                                                                // if it is currently shown.
                                                                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                                                                        Context.INPUT_METHOD_SERVICE);
                                                                                imm.toggleSoftInput(
                                                                                        InputMethodManager.SHOW_IMPLICIT, 0);
                                                                            }
                                                                        });

                                                                    } else {
                                                                        // If the server refuses the edit, its Error text is
                                                                        // shown and the edit panel stays open for another
                                                                        // try.
                                                                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                                                                            @Override
                                                                            public void run() {

                                                                                new AlertDialog.Builder(getContext())
                                                                                        .setTitle("Failed")
                                                                                        .setIcon(R.drawable.login_logo)
                                                                                        .setMessage(key_message)
                                                                                        .setPositiveButton(android.R.string.ok,
                                                                                                new DialogInterface.OnClickListener() {

                                                                                                    public void onClick(
                                                                                                            DialogInterface dialog,
                                                                                                            int which) {
                                                                                                    }
                                                                                                }).show();

                                                                            }
                                                                        });
                                                                    }

                                                                } catch (Exception e) {
                                                                    showRequestFailed();
                                                                } finally {

                                                                    // The progress dialog is released whatever the
                                                                    // outcome, as in the other menu actions.
                                                                    dismissProgressDialog();
                                                                }

                                                            }
                                                        };

                                                        t1.start();
                                                    } else {
                                                        toast = Toast.makeText(getContext(), "Answer should be with Min 5 and Max 1500 Chars.", Toast.LENGTH_SHORT);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();

                                                    }
                                                } else {
                                                    toast = Toast.makeText(getContext(), "Please Enter your Answer.", Toast.LENGTH_SHORT);
                                                    toast.setGravity(
                                                            Gravity.CENTER, 0,
                                                            0);
                                                    toast.show();

                                                }
                                            } else {
                                                Toast.makeText(
                                                        getContext(),
                                                        "Internet connectivity currently is not available.", Toast.LENGTH_SHORT).show();

                                            }

                                        }
                                    });
                                    return true;
                                // Returning false for any other item leaves the click unhandled,
                                // so other handlers may act on it.
                                default:
                                    return false;
                            }
                        }

                    });
                    popup.show(); //showing popup menu
                }
            });

            // Logs the shared like fields, which hold the values of the row bound most recently.
            Log.d("whole_like", answer_like_by_me + "::" + answer_like_id + "::" + answer_like_count+ "::" + section);
            // Like toggle for the relativeLayout1 layout. The Join layout's area, wired below,
            // does the same, but updates likethumb1 and like_text1.
            viewHolder.likelayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The checks run in order: network first, then login, then the item's current
                    // like state. That state picks unlike or like.
                    if (isNetworkAvailable()) {
                        if (!nologin) {
                            // The state is read from the item when the click happens. Success
                            // paths flip it, so the next click sends the opposite request.
                            if (getItem1.answer_like_by_me.toString().toLowerCase()
                                    .equals("true")) {
                                // setCancelable(false) blocks back and outside taps, but the
                                // Cancel button still closes the dialog. The request then keeps
                                // running in the background.
                                myDialog = new ProgressDialog(getContext());
                                myDialog.setMessage("Please Wait. Posting your unlike.");
                                myDialog.setCancelable(false);
                                myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                myDialog.show();
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {

                                            XMLParser parser = new XMLParser();
                                            // The stored like id is appended without URL-encoding.
                                            // After a successful unlike it becomes "0".
                                            String xml = parser
                                                    .getXmlFromUrl("https://www.app-server.example/android_apps/app/Interactives/remove_interactive_like.aspx?likeid="
                                                            + getItem1.answer_like_id);
                                            Log.d("unlike_url", "https://www.app-server.example/android_apps/app/Interactives/remove_interactive_like.aspx?likeid="
                                                    + getItem1.answer_like_id);
                                            Document doc = parser.getDomElement(xml);
                                            NodeList nl = doc
                                                    .getElementsByTagName("RemoveInteractiveLike");

                                            // The reply is acted on only when a
                                            // RemoveInteractiveLike element is present. Then its
                                            // Sucess child decides which branch runs.
                                            if (nl.getLength() != 0) {
                                                Element e = (Element) nl.item(0);
                                                String issuccess = parser.getValue(e,
                                                        "Sucess").toString().trim();
                                                // The match is exact and case-sensitive, so only
                                                // "True" counts, unlike the lower-cased check in
                                                // getView.
                                                if (issuccess.equals("True")) {

                                                    try {
                                                        // The like id is cleared on the worker thread,
                                                        // before the UI update is posted.
                                                        getItem1.answer_like_id = "0";
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {

                                                    }

                                                    ((Activity) getContext())
                                                            .runOnUiThread(new Runnable() {

                                                                public void run() {
                                                                    try {

                                                                        viewHolder.likethumb
                                                                                .setImageResource(R.drawable.like1);

                                                                        // The stored count is parsed and lowered by one. For
                                                                        // example "7" becomes 6, both shown and stored. A
                                                                        // count that is not a number throws into the empty
                                                                        // catch after the icon has already switched to
                                                                        // like1, so the text and the stored state keep their
                                                                        // old values.
                                                                        int like_count = Integer
                                                                                .parseInt(getItem1.answer_like_count);

                                                                        viewHolder.like_text
                                                                                .setText(String
                                                                                        .valueOf(like_count - 1));
                                                                        // The stored state is flipped, so the next tap on
                                                                        // this row posts a like.
                                                                        getItem1.answer_like_by_me="False";
                                                                        getItem1.answer_like_count=String
                                                                                .valueOf(like_count - 1);


                                                                    } catch (Exception e1) {

                                                                    }

                                                                }
                                                            });

                                                } else {
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {

                                                    }

                                                    // The server's Error text is read on the worker
                                                    // thread and shown in the dialog posted below.
                                                    final String reason = parser.getValue(
                                                            e, "Error").toString().trim();

                                                    ((Activity) getContext())
                                                            .runOnUiThread(new Runnable() {

                                                                public void run() {
                                                                    try {

                                                                        new AlertDialog.Builder(
                                                                                getContext())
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
                                                                    } catch (Exception e1) {

                                                                    }
                                                                }
                                                            });

                                                }

                                            }
                                        } catch (Exception e) {
                                            // Any exception in the request or the parsing ends
                                            // here. The progress dialog is closed and a fixed
                                            // connectivity message is shown.
                                            try {
                                                myDialog.dismiss();
                                            } catch (Exception e1) {

                                            }

                                            ((Activity) getContext())
                                                    .runOnUiThread(new Runnable() {

                                                        public void run() {

                                                            new AlertDialog.Builder(
                                                                    getContext())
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
                                                                            }).show();
                                                        }
                                                    });

                                        }

                                    }
                                }).start();
                            } else {
                                // Like path: same dialog setup as unlike, but the reply carries
                                // the new like id that a later unlike needs.
                                myDialog = new ProgressDialog(getContext());
                                myDialog.setMessage("Please Wait. Posting your like.");

                                myDialog.setCancelable(false);
                                myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                try {
                                                    dialog.dismiss();

                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                myDialog.show();
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {

                                            XMLParser parser = new XMLParser();
                                            // The email and the section are URL-encoded, and the
                                            // reply id is the item's numeric id. section is the
                                            // shared field, so it carries the section_name of the
                                            // row bound most recently.
                                            String xml = parser
                                                    .getXmlFromUrl("https://www.app-server.example/android_apps/app/Interactives/post_interactive_like.aspx?uemail="
                                                            + URLEncoder.encode(uemail)
                                                            + "&replyid="
                                                            + String.valueOf(getItem1.id)
                                                            + "&section="
                                                            + URLEncoder.encode(section));
                                            Log.d("like_url", "https://www.app-server.example/android_apps/app/Interactives/post_interactive_like.aspx?uemail="
                                                    + URLEncoder.encode(uemail)
                                                    + "&replyid="
                                                    + String.valueOf(getItem1.id)
                                                    + "&section="
                                                    + URLEncoder.encode(section));
                                            Document doc = parser.getDomElement(xml);
                                            NodeList nl = doc
                                                    .getElementsByTagName("PostInteractiveLike");

                                            if (nl.getLength() != 0) {
                                                Element e = (Element) nl.item(0);
                                                // The new like id is kept so a later unlike on this
                                                // row can send it.
                                                String likeid = parser.getValue(e,
                                                        "likeid");


                                                parser.getValue(e, "replyid");


                                                parser.getValue(e,
                                                        "interactive_section");


                                                parser.getValue(e, "like_by");


                                                parser.getValue(e, "like_on");

                                                String issucess = parser.getValue(e,
                                                        "Sucess").toString().trim();


                                                // As with unlike, only an exact "True" counts as
                                                // success.
                                                if (issucess.equals("True")) {

                                                    try {
                                                        // The id is stored before the UI update, so an
                                                        // unlike tapped right after sends the new id.
                                                        getItem1.answer_like_id = likeid;
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {

                                                    }

                                                    ((Activity) getContext())
                                                            .runOnUiThread(new Runnable() {

                                                                public void run() {
                                                                    try {
                                                                        Log.d("under", "like");
                                                                        viewHolder.likethumb
                                                                                .setImageResource(R.drawable.like2);

                                                                        // The count goes up by one. For example "7" is shown
                                                                        // and stored as 8, and a count that is not a number
                                                                        // leaves the text unchanged.
                                                                        int like_count = Integer
                                                                                .parseInt(getItem1.answer_like_count);

                                                                        viewHolder.like_text
                                                                                .setText(String
                                                                                        .valueOf(like_count + 1));
                                                                        // The state is flipped to "True", so the next tap
                                                                        // posts an unlike and the next bind shows like2.
                                                                        getItem1.answer_like_by_me="True";
                                                                        getItem1.answer_like_count=String
                                                                                .valueOf(like_count + 1);

                                                                    } catch (Exception e1) {

                                                                    }

                                                                }
                                                            });

                                                } else {

                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {

                                                    }
                                                    final String reason = parser.getValue(
                                                            e, "Error").toString().trim();

                                                    ((Activity) getContext())
                                                            .runOnUiThread(new Runnable() {

                                                                public void run() {
                                                                    try {

                                                                        new AlertDialog.Builder(
                                                                                getContext())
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
                                                                    } catch (Exception e1) {

                                                                    }
                                                                }
                                                            });
                                                }

                                            }
                                        } catch (Exception e) {
                                            // If the request or the parsing fails, the dialog
                                            // closes and the fixed connectivity message is shown.
                                            // The item's like state is not changed.
                                            try {

                                                myDialog.dismiss();
                                            } catch (Exception e1) {

                                            }

                                            ((Activity) getContext())
                                                    .runOnUiThread(new Runnable() {

                                                        public void run() {

                                                            new AlertDialog.Builder(
                                                                    getContext())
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
                                                                            }).show();
                                                        }
                                                    });

                                        }

                                    }
                                }).start();
                            }
                        } else {
                            // With no login row, the tap only shows a prompt, and nothing is sent.
                            AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());

                            adb.setTitle("Poll Answer");
                            adb.setMessage("For posting like, kindly login in the app.");

                            adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            adb.show();
                        }

                    } else {
                        // Without connectivity, a centered toast is shown and no dialog or thread
                        // is created.
                        Toast tst = Toast.makeText(v.getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT);
                        tst.setGravity(Gravity.CENTER, 0, 0);
                        tst.show();
                    }
                }
            });
            // Like toggle for the Join layout. It follows the same request and state rules as
            // likelayout, but writes to likethumb1 and like_text1.
            viewHolder.likelayout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isNetworkAvailable()) {
                        if (!nologin) {
                            // Like the first area, this reads and flips the item's state, so both
                            // areas of a row share one like state.
                            if (getItem1.answer_like_by_me.toString().toLowerCase()
                                    .equals("true")) {
                                myDialog = new ProgressDialog(getContext());
                                myDialog.setMessage("Please Wait. Posting your unlike.");
                                myDialog.setCancelable(false);
                                myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                myDialog.show();
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {

                                            XMLParser parser = new XMLParser();
                                            // The unlike request sends the stored like id
                                            // unencoded, the same as in the first area.
                                            String xml = parser
                                                    .getXmlFromUrl("https://www.app-server.example/android_apps/app/Interactives/remove_interactive_like.aspx?likeid="
                                                            + getItem1.answer_like_id);
                                            Log.d("unlike_url", "https://www.app-server.example/android_apps/app/Interactives/remove_interactive_like.aspx?likeid="
                                                    + getItem1.answer_like_id);
                                            Document doc = parser.getDomElement(xml);
                                            NodeList nl = doc
                                                    .getElementsByTagName("RemoveInteractiveLike");

                                            if (nl.getLength() != 0) {
                                                Element e = (Element) nl.item(0);
                                                String issuccess = parser.getValue(e,
                                                        "Sucess").toString().trim();
                                                if (issuccess.equals("True")) {

                                                    try {
                                                        // The like id is reset to "0" after a successful
                                                        // unlike from the Join layout.
                                                        getItem1.answer_like_id = "0";
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {

                                                    }

                                                    ((Activity) getContext())
                                                            .runOnUiThread(new Runnable() {

                                                                public void run() {
                                                                    try {

                                                                        viewHolder.likethumb1
                                                                                .setImageResource(R.drawable.like1);

                                                                        // The count is lowered by one and shown in
                                                                        // like_text1. A count that cannot be parsed is left
                                                                        // as it was.
                                                                        int like_count = Integer
                                                                                .parseInt(getItem1.answer_like_count);

                                                                        viewHolder.like_text1
                                                                                .setText(String
                                                                                        .valueOf(like_count - 1));

                                                                        getItem1.answer_like_by_me="False";
                                                                        getItem1.answer_like_count=String
                                                                                .valueOf(like_count - 1);


                                                                    } catch (Exception e1) {

                                                                    }

                                                                }
                                                            });

                                                } else {
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {

                                                    }

                                                    // A refusal shows the server's Error text in a
                                                    // dialog on the UI thread.
                                                    final String reason = parser.getValue(
                                                            e, "Error").toString().trim();

                                                    ((Activity) getContext())
                                                            .runOnUiThread(new Runnable() {

                                                                public void run() {
                                                                    try {

                                                                        new AlertDialog.Builder(
                                                                                getContext())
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
                                                                    } catch (Exception e1) {

                                                                    }
                                                                }
                                                            });

                                                }

                                            }
                                        } catch (Exception e) {
                                            try {
                                                // Same failure handling as the first area: the
                                                // dialog closes and the fixed connectivity message
                                                // is shown.
                                                myDialog.dismiss();
                                            } catch (Exception e1) {

                                            }

                                            ((Activity) getContext())
                                                    .runOnUiThread(new Runnable() {

                                                        public void run() {

                                                            new AlertDialog.Builder(
                                                                    getContext())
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
                                                                            }).show();
                                                        }
                                                    });

                                        }

                                    }
                                }).start();
                            } else {
                                myDialog = new ProgressDialog(getContext());
                                myDialog.setMessage("Please Wait. Posting your like.");

                                myDialog.setCancelable(false);
                                myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                try {
                                                    dialog.dismiss();

                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                myDialog.show();
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {

                                            XMLParser parser = new XMLParser();
                                            // Same like request as the first area, using the
                                            // shared uemail and section fields and the item's id.
                                            String xml = parser
                                                    .getXmlFromUrl("https://www.app-server.example/android_apps/app/Interactives/post_interactive_like.aspx?uemail="
                                                            + URLEncoder.encode(uemail)
                                                            + "&replyid="
                                                            + String.valueOf(getItem1.id)
                                                            + "&section="
                                                            + URLEncoder.encode(section));
                                            Log.d("like_url", "https://www.app-server.example/android_apps/app/Interactives/post_interactive_like.aspx?uemail="
                                                    + URLEncoder.encode(uemail)
                                                    + "&replyid="
                                                    + String.valueOf(getItem1.id)
                                                    + "&section="
                                                    + URLEncoder.encode(section));
                                            Document doc = parser.getDomElement(xml);
                                            NodeList nl = doc
                                                    .getElementsByTagName("PostInteractiveLike");

                                            if (nl.getLength() != 0) {
                                                Element e = (Element) nl.item(0);
                                                // Kept so a later unlike from either area of this
                                                // row can send it.
                                                String likeid = parser.getValue(e,
                                                        "likeid");


                                                parser.getValue(e, "replyid");


                                                parser.getValue(e,
                                                        "interactive_section");


                                                parser.getValue(e, "like_by");


                                                parser.getValue(e, "like_on");


                                                String issucess = parser.getValue(e,
                                                        "Sucess").toString().trim();


                                                if (issucess.equals("True")) {

                                                    try {
                                                        // The new like id is stored on the item before the
                                                        // UI is updated.
                                                        getItem1.answer_like_id = likeid;
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {

                                                    }

                                                    ((Activity) getContext())
                                                            .runOnUiThread(new Runnable() {

                                                                public void run() {
                                                                    try {
                                                                        Log.d("under", "like");
                                                                        viewHolder.likethumb1
                                                                                .setImageResource(R.drawable.like2);
                                                                        // Parsed and raised by one for like_text1. For
                                                                        // example "0" becomes 1 for a first like.
                                                                        int like_count = Integer
                                                                                .parseInt(getItem1.answer_like_count);


                                                                        viewHolder.like_text1
                                                                                .setText(String
                                                                                        .valueOf(like_count + 1));
                                                                        // The state is flipped so the next tap on either
                                                                        // like area sends an unlike.
                                                                        getItem1.answer_like_by_me="True";
                                                                        getItem1.answer_like_count=String
                                                                                .valueOf(like_count + 1);

                                                                    } catch (Exception e1) {

                                                                    }

                                                                }
                                                            });

                                                } else {

                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e1) {

                                                    }
                                                    // The server's refusal text is shown unchanged in
                                                    // the dialog.
                                                    final String reason = parser.getValue(
                                                            e, "Error").toString().trim();

                                                    ((Activity) getContext())
                                                            .runOnUiThread(new Runnable() {

                                                                public void run() {
                                                                    try {

                                                                        new AlertDialog.Builder(
                                                                                getContext())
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
                                                                    } catch (Exception e1) {

                                                                    }
                                                                }
                                                            });
                                                }

                                            }
                                        } catch (Exception e) {
                                            try {

                                                // After an exception the dialog is closed and the
                                                // fixed connectivity message replaces the server
                                                // reply.
                                                myDialog.dismiss();
                                            } catch (Exception e1) {

                                            }

                                            ((Activity) getContext())
                                                    .runOnUiThread(new Runnable() {

                                                        public void run() {

                                                            new AlertDialog.Builder(
                                                                    getContext())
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
                                                                            }).show();
                                                        }
                                                    });

                                        }

                                    }
                                }).start();
                            }
                        } else {
                            // Without a login row, tapping the Join layout's like area only shows
                            // this prompt.
                            AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());

                            adb.setTitle("Poll Answer");
                            adb.setMessage("For posting like, kindly login in the app.");

                            adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            adb.show();
                        }

                    } else {
                        // Without connectivity, a centered toast is shown and nothing else
                        // happens.
                        Toast tst = Toast.makeText(v.getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT);
                        tst.setGravity(Gravity.CENTER, 0, 0);
                        tst.show();
                    }
                }
            });

        }

        return convertView;
    }

    /**
     * Returns true only when there is an active network and it reports connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The field is read and cleared before dismissing, so the next action builds a new dialog.
     * When no dialog is recorded the call does nothing.
     */
    private void dismissProgressDialog() {
        ProgressDialog pd = dialog1;
        dialog1 = null;
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Called from the worker threads, so the dialog is posted to the main looper. The null
     * listener on OK just closes it.
     */
    private void showRequestFailed() {
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle("Failed")
                        .setIcon(R.drawable.login_logo)
                        .setMessage("Request could not be completed. Please try again.")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /**
     * Gives the list a fixed height equal to all of its rows and dividers. Returns false and
     * leaves the list unchanged when it has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each call builds a fresh row through the adapter's getView with no view to
                // reuse. For this adapter that means one inflate and one login-table read per
                // item.
                View item = listAdapter.getView(itemPos, null, listView);
                // measure(0, 0) passes unspecified specs of size 0, so each row reports its
                // natural height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight()
                    * (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            // The new height only takes effect after the layout params are set and a layout pass
            // is requested.
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Finishes the host screen by casting the adapter's context. If the context is not an
     * Activity, the cast throws ClassCastException.
     */
    public void onBackPressed() {
        ((Activity) getContext()).finish();

    }

    /**
     * Hiding needs the window token of the focused view. When nothing has focus, the method does
     * nothing.
     */
    public void hideSoftKeyboard() {
        Activity context = (Activity) getContext();
        if (context.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The view is focused first because the input method attaches to the focused view. Flag 0
     * requests a normal, not forced, show.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

}
