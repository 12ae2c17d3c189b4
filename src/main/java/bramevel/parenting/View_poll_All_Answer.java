/*
 * Lists the answers of one poll, loading them a page at a time. onCreate reads the poll id and the
 * logged-in email, then loadAnswers fetches the first page; each later page is requested by
 * onScroll once the last row is visible. GrabURL parses a page on a background thread into its own
 * list and, back on the UI thread, appends it to section_list and sets a fresh adapter, keeping
 * the scroll position. first_list_load lets only one page request run at a time, and pageCount
 * against the server's PageCount stops the paging.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * All answers (remarks) of one poll, paged as the list scrolls, each row through
 * View_Poll_Answer_Adapter (like, spam, and edit or remove for the user's own answer).
 * Extra: question_id = the poll id.
 */
public class View_poll_All_Answer extends AppCompatActivity {

    /**
     * Endpoint queried with start_from, pollid and uemail; the base address is kept apart so each
     * request can append its own query.
     */
    String URL = "https://www.childcare-app.example/android_apps/Clinic_App/Interactives/poll_comments.aspx";
    View rootView;
    View footer;
    ListView art_list;
    TextView txt_no_answer;
    ProgressBar progressBar;
    String question_id;
    String uemail = "";
    /**
     * Every answer loaded so far, in server order; its size is the offset the next request starts
     * from.
     */
    ArrayList<HomeCardItems> section_list = new ArrayList<HomeCardItems>();
    View_Poll_Answer_Adapter view_poll_answer_adapter;
    /**
     * Pages requested so far, counting the first; scroll loading stops once it reaches totalpages.
     */
    int pageCount = 1;
    /**
     * Page count the server last reported in PageCount; 1 until the first page arrives.
     */
    int totalpages = 1;
    /**
     * Scroll gate: false while a request runs, set true in onPostExecute, so a second page cannot
     * be requested before the first arrives.
     */
    boolean first_list_load = false;
    boolean is_last = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_poll_all_answer, null, false);
        setContentView(rootView);
        getSupportActionBar().setTitle("Pedi Poll");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        question_id = getPollId();
        // The user's e-mail lets the server tell which answers the user has liked
        LoginDBAdapter ChkLogin = new LoginDBAdapter(this);
        ChkLogin.Open();
        Cursor c = ChkLogin.fetchalllogin();
        // Only when a login row exists; otherwise uemail stays "" and is sent empty.
        if (c.getCount() != 0) {
            uemail = c.getString(c.getColumnIndex("Email_Id"));
        }
        c.close();
        ChkLogin.close();

        art_list = (ListView) rootView.findViewById(R.id.art_list);
        txt_no_answer = (TextView) rootView.findViewById(R.id.txt_comments);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        art_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
                // Load the next page once the last row is in view
                if (first_list_load == true) {
                    // Example: first visible row 15 and 5 rows visible give 20, which reaches a
                    // total of 20 rows and starts the next page.
                    int lastVisibleItem = firstVisibleItem + visibleItemCount;
                    if (pageCount < totalpages) {
                        if (lastVisibleItem >= totalItemCount) {
                            // Closed before the post so further scroll callbacks in the meantime
                            // cannot start a second request.
                            first_list_load = false;
                            Handler h = new Handler();
                            final int total_item = totalItemCount;
                            final int visible_item = visibleItemCount;
                            // Posting, even with no delay, runs the footer and the request after
                            // this scroll callback returns rather than inside it.
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    footer = inflater1.inflate(R.layout.progress_bar, null, false);
                                    art_list.addFooterView(footer);
                                    grabURL(URL, total_item, visible_item);
                                }
                            }, 0);
                            // Counted when the page is requested, not when it arrives; with
                            // totalpages 3, pages 2 and 3 are requested and then loading stops.
                            pageCount++;
                        }
                    }
                }
            }
        });
        loadAnswers();
    }

    /** The poll whose answers are listed. */
    String getPollId() {
        return getIntent().getExtras().getString("question_id");
    }

    /** Loads the answers again from the first page. */
    void loadAnswers() {
        // Clearing and notifying first keeps an existing adapter from showing rows of the previous
        // load.
        section_list.clear();
        if (view_poll_answer_adapter != null) {
            view_poll_answer_adapter.notifyDataSetChanged();
        }
        pageCount = 1;
        totalpages = 1;
        first_list_load = false;
        is_last = false;
        // Only the first load checks the network; scroll-triggered pages do not.
        if (isNetworkAvailable()) {
            txt_no_answer.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Zeros tell onPostExecute there is no scroll position to restore.
            grabURL(URL, 0, 0);
        } else {
            progressBar.setVisibility(View.GONE);
            txt_no_answer.setText("Internet connectivity currently not available.");
            txt_no_answer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Carries the row counts seen at scroll time into the task so onPostExecute can return the
     * list to where the user was.
     */
    public void grabURL(String url, int totalItems, int visibleItems) {
        Log.d("View_poll_All_Answer", url);
        GrabURL task = new GrabURL();
        task.totalItems = totalItems;
        task.visibleItems = visibleItems;
        task.execute(url);
    }

    /**
     * Parsing goes into the task's own page list; section_list is only changed in onPostExecute,
     * on the UI thread, because the adapter reads it. totalpages and is_last, though, are written
     * from the background thread.
     */
    private class GrabURL extends AsyncTask<String, Void, String> {
        private String content = null;
        private boolean error = false;
        public int totalItems = 0;
        public int visibleItems = 0;
        private ArrayList<HomeCardItems> page = new ArrayList<HomeCardItems>();

        protected String doInBackground(String... urls) {
            try {
                XMLParser parser = new XMLParser();
                // The offset is the number of rows held: with 10 answers loaded the request asks
                // from 10. Only the email is URL-encoded.
                String xml = parser.getXmlFromUrl(urls[0] + "?start_from=" + section_list.size()
                        + "&pollid=" + question_id + "&uemail=" + URLEncoder.encode(uemail));
                Document doc = parser.getDomElement(xml);
                NodeList nl = doc.getElementsByTagName("PollCommentList");
                // With no PollCommentList element the page stays empty and no error is flagged.
                if (nl.getLength() != 0) {
                    Element e = (Element) nl.item(0);
                    // An empty or non-numeric PageCount throws here, and the catch below turns it
                    // into the error toast.
                    totalpages = Integer.parseInt(parser.getValue(e, "PageCount").trim());
                    if (parser.getValue(e, "LastPage").trim().toLowerCase().equals("true")) {
                        is_last = true;
                    }
                    NodeList nl11 = doc.getElementsByTagName("PollComment");
                    for (int i = 0; i < nl11.getLength(); i++) {
                        Element e1 = (Element) nl11.item(i);
                        HomeCardItems item = new HomeCardItems();
                        item.id = Integer.parseInt(parser.getValue(e1, "remarks_id").trim());
                        item.question_id = item.id;
                        item.temp = "Join";
                        item.userid = parser.getValue(e1, "remarks_by").toLowerCase().trim();
                        item.remark_byname = parser.getValue(e1, "remarks_byname").trim();
                        item.doctor_name = parser.getValue(e1, "remarks");
                        // Gives texts such as "3 Days ago"; an unparseable date throws into the
                        // catch below.
                        item.teach_date = GetAge(ConvertToDate(parser.getValue(e1, "remarks_date"))) + " ago";
                        item.answer_like_by_me = parser.getValue(e1, "answer_like_by_me").trim();
                        item.answer_like_count = parser.getValue(e1, "answer_like_count").trim();
                        // An empty count or like id becomes "0", so missing values read as zero.
                        if (item.answer_like_count.equals("")) {
                            item.answer_like_count = "0";
                        }
                        item.answer_like_id = parser.getValue(e1, "answer_like_id").trim();
                        if (item.answer_like_id.equals("")) {
                            item.answer_like_id = "0";
                        }
                        // Poll answers are the "PP" section of the interactive likes and spam reports
                        item.section_name = "PP";
                        page.add(item);
                    }
                }
            } catch (Exception e) {
                Log.w("HTTP3:", e);
                content = e.getMessage();
                error = true;
            }
            return content;
        }

        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            section_list.addAll(page);
            // A new adapter is set for each page, which moves the list back to the top, so the
            // selection below restores it.
            view_poll_answer_adapter = new View_Poll_Answer_Adapter(View_poll_All_Answer.this, R.id.txt_comments, section_list, rootView);
            art_list.setAdapter(view_poll_answer_adapter);
            if (totalItems != 0) {
                // With 20 rows seen before the load, selects index 19, the last row the user had
                // reached.
                art_list.setSelection(totalItems - 1);
            }
            // Reopens the scroll gate for the next page.
            first_list_load = true;
            try {
                // A footer exists only for scroll-triggered loads; any exception from removing it
                // is ignored.
                art_list.removeFooterView(footer);
            } catch (Exception ex) {
            }
            // Checked after appending, so the empty message shows only when no answer has been
            // loaded at all.
            if (section_list.size() == 0) {
                txt_no_answer.setText("There is no answer for this question.");
                txt_no_answer.setVisibility(View.VISIBLE);
            } else {
                txt_no_answer.setVisibility(View.GONE);
            }
            // Shown even when part of a page was appended before the failure.
            if (error) {
                Toast toast = Toast.makeText(View_poll_All_Answer.this, "Error connecting to Server", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** "3 Days", "1 Hour", "2 Months"...: the time since the answer was posted. */
    private String GetAge(Date startDate) {
        // Example: 90,061,000 ms gives 1 day with 1 hour, 1 minute and 1 second left over, shown
        // as "1 Day"; only the largest unit that is non-zero is shown.
        long diff = Calendar.getInstance().getTime().getTime() - startDate.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        diff %= (24 * 60 * 60 * 1000);
        long hours = diff / (60 * 60 * 1000);
        diff %= (60 * 60 * 1000);
        long minutes = diff / (60 * 1000);
        long seconds = (diff % (60 * 1000)) / 1000;
        // Years and months are whole multiples of 365 and 30 days: 400 days give "1 Year", 45 days
        // "1 Month", and 30 days still "30 Days" since the month branch starts at 31.
        if (days >= 365) {
            return (days / 365 == 1) ? "1 Year" : (days / 365) + " Years";
        } else if (days >= 31) {
            return (days / 30 == 1) ? "1 Month" : (days / 30) + " Months";
        } else if (days > 0) {
            return (days == 1) ? "1 Day" : days + " Days";
        } else if (hours > 0) {
            return (hours == 1) ? "1 Hour" : hours + " Hours";
        } else if (minutes > 0) {
            return (minutes == 1) ? "1 Minute" : minutes + " Minutes";
        } else if (seconds < 0) {
            return (60 + seconds) + " Seconds";
        }
        return (seconds == 1) ? "1 Second" : seconds + " Seconds";
    }

    private Date ConvertToDate(String input) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Replacing 'T' lets both "yyyy-MM-dd HH:mm:ss" and a 'T' between date and time parse; a
        // failure throws ParseException to the caller.
        return formatter.parse(input.trim().replace('T', ' '));
    }
}
