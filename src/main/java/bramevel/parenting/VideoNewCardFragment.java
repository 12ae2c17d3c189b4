/*
 * Shows one of two lists from the YouTube Data API, chosen by the position argument: 0 pages
 * through a channel's recent videos, 1 pages through its playlists, and any other value shows a
 * blank layout. onCreate reads the local login and profile tables to set the nologin and
 * parentlogin flags. For videos, onCreateView calls getVideoData, whose response fills
 * mTempVideoData and mVideoIds and then calls getDuration; getDuration merges each entry with its
 * duration into mVideoData, which AdapterList displays. For playlists, test() fetches five
 * playlists at a time into pPlayListData, and the retry button calls getPlayListData instead. The
 * m-prefixed fields drive the video list and the p-prefixed fields the playlist list, each with a
 * gate flag that stops load-more callbacks from stacking requests.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.marshalchen.ultimaterecyclerview.ItemTouchListenerAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bramevel.parenting.Youtube_Videos.adapter.AdapterList;
import bramevel.parenting.Youtube_Videos.adapter.Adapter_PlayLists;
import bramevel.parenting.Youtube_Videos.util.MySingleton;
import bramevel.parenting.Youtube_Videos.util.Utils;

/**
 * Shows the channel's recent videos (position 0) or its playlists (position 1).
 */

public class  VideoNewCardFragment extends Fragment implements View.OnClickListener{
    /**
     * The argument key for the page number this fragment represents.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Log tag for request URLs, which are always logged with the API key masked as "****".
     */
    private static final String TAGS = "URL";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_POSITION}.
     */
    private int position;

    private static final String TEST_DEVICE_ID = "E4297743757D9A7CF386F67E362B45DE";
    /**
     * Prefix used in the "Debug:" log messages of the response and error handlers.
     */
    private static final String TAG = VideoNewCardFragment.class.getSimpleName();
    // YouTube Data API credentials
    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * Sent as channelId by both the video search and the playlist requests, so both tabs list
     * content of the same channel.
     */
    private static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * These view fields are assigned only when position is 0; calling retryView, haveResultView,
     * noResultView or disableLoadmore for any other position would throw NullPointerException.
     */
    private UltimateRecyclerView mUltimateRecyclerView;
    private AdapterList mAdapterList;
    private LinearLayout mLytRetry;
    private TextView mLblNoResult;
    private CircleProgressBar mPrgLoading;
    /**
     * Holds the current search page until getDuration's response pairs each entry with its
     * duration and copies it into mVideoData; it is then cleared for the next page.
     */
    private ArrayList<HashMap<String, String>> mTempVideoData = new ArrayList<>();
    /**
     * The list AdapterList was built with, so appending here and then notifying the adapter is
     * what makes rows appear; each entry has the keys videoId, title, publishedAt, url and
     * duration.
     */
    private ArrayList<HashMap<String, String>> mVideoData = new ArrayList<>();
    /**
     * An empty token asks for the first page; it is set from nextPageToken only when a page came
     * back full and emptied otherwise, which ends paging.
     */
    private String mNextPageToken = "";
    /**
     * Comma-joined ids of the current page with a trailing comma, e.g. two results give
     * "id1,id2,"; getDuration sends it as the id parameter.
     */
    private String mVideoIds = "";
    /**
     * Last raw duration string read in getDuration, converted by Utils.getTimeFromString before it
     * is stored in a row.
     */
    private String mDuration = "00:00";
    private String mChannelId;
    private int mVideoType;
    /**
     * Load-more gate: true means a new page may be requested; loadMore clears it so repeated
     * scroll callbacks do not queue duplicate requests, and getDuration sets it again once a page
     * has been merged.
     */
    private boolean mIsStillLoading = true;
    /**
     * True until the first non-empty page arrives; only while it is true can an empty response
     * switch to the no-result label.
     */
    private boolean mIsAppFirstLaunched = true;
    private boolean mIsFirstVideo = true;

    private OnVideoSelectedListener mCallback;

    FrameLayout qofday;

    View rootView;


    String qid;
    ProgressBar progressBar = null;
    private ItemAdapter m_adapter;
    private ListView listView;
    /**
     * url receives the last playlist request URL built by test() or getPlayListData.
     */
    String xml, reason, url;

    final static String Key_Video = "Video";
    final static String KEY_Videoimage = "Videoimage";
    final static String KEY_VideoDate = "VideoDate";
    final static String KEY_Author = "Author";
    final static String KEY_Vid = "Vid";
    final static String KEY_CatName = "CatName";
    final static String KEY_PageID = "PageID";
    final static String KEY_Title = "Title";
    final static String KEY_VideoDesc = "VideoDesc";
    final static String KEY_Onlinefile = "Onlinefile";

    final static String KEY_othercat = "othercat";
    final static String KEY_InsDate = "InsDate";
    final static String KEY_Status = "Status";
    RelativeLayout qofdaylyout;
    RelativeLayout qofdayspinner;

    private String URL = "https://www.app-host.example/android_apps/app/App_Update/recentvideo.aspx";
    /**
     * parentlogin becomes true only when the profile's "parent" column equals "True"; nologin
     * becomes true when the login table has no rows.
     */
    boolean parentlogin = false;
    boolean nologin = false;
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    private String uemail;

    /**
     * Puts the position into the arguments bundle so onCreate can read it, including after the
     * system recreates the fragment; 0 selects videos, 1 playlists, anything else a blank page.
     */
    public static VideoNewCardFragment newInstance(int position) {
        VideoNewCardFragment f = new VideoNewCardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        f.setArguments(args);
        return f;
    }


    /**
     * Callback contract that receives a video id; mCallback is declared with this type.
     */
    public interface OnVideoSelectedListener {
        public void onVideoSelected(String videoId);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() returns null unless arguments were set, so the fragment must be created
        // through newInstance or this line throws.
        position = getArguments().getInt(ARG_POSITION);
        ChkLogin = new LoginDBAdapter(getActivity());
        ChkNewLogin = new ProfileDBAdapter(getActivity());
        ChkLogin.Open();
        Cursor mcursor = ChkLogin.fetchalllogin();
        // Hands the cursor to the activity so its deactivation and requery follow the activity's
        // lifecycle.
        getActivity().startManagingCursor(mcursor);
        // With no login row the profile table is not read at all, so parentlogin stays false.
        if (mcursor.getCount() == 0) {
            nologin = true;
        } else {
            uemail = mcursor.getString(mcursor.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();
            Cursor camcursor = ChkNewLogin.fetchallProfileDetails();
            getActivity().startManagingCursor(camcursor);
            if (camcursor.getCount() == 0) {
            } else {
                String value = camcursor.getString(camcursor.getColumnIndex("parent"));
                // equals is case-sensitive: "true" or "TRUE" leave parentlogin false.
                if (value.equals("True")) {
                    parentlogin = true;
                }
            }
        }
    }


    /**
     * Inflates one of three layouts by position; for 0 and 1 it wires the views, adapter,
     * load-more listener and click handler, then starts the first request before returning the
     * root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        if (position == 0) {

            rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

            mUltimateRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.ultimate_recycler_view);
            mLblNoResult = (TextView) rootView.findViewById(R.id.lblNoResult);
            mLytRetry = (LinearLayout) rootView.findViewById(R.id.lytRetry);
            mPrgLoading = (CircleProgressBar) rootView.findViewById(R.id.prgLoading);
            AppCompatButton btnRetry = (AppCompatButton) rootView.findViewById(R.id.raisedRetry);
            btnRetry.setOnClickListener(this);
            mPrgLoading.setColorSchemeResources(android.R.color.holo_red_dark);
            mPrgLoading.setVisibility(View.VISIBLE);
            // Paging state is reset so a recreated view starts again from page one with fresh
            // lists; the adapter is built after mVideoData is replaced so it holds the same list
            // the handlers append to.
            mIsAppFirstLaunched = true;
            mIsFirstVideo = true;
            mNextPageToken = "";
            mTempVideoData = new ArrayList<>();
            mVideoData = new ArrayList<>();
            mAdapterList = new AdapterList(getActivity(), mVideoData);
            mUltimateRecyclerView.setAdapter(mAdapterList);
            mUltimateRecyclerView.setHasFixedSize(false);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mUltimateRecyclerView.setLayoutManager(linearLayoutManager);
            mUltimateRecyclerView.enableLoadmore();
            // The inflated progress bar is shown as the load-more indicator at the end of the
            // list.
            mAdapterList.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.progressbar, null));
            mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // The first callback with the gate open closes it and fetches the next page
                    // after 1000 ms; later callbacks while that page loads do nothing, unless the
                    // token is empty, in which case load-more is turned off.
                    if (mIsStillLoading) {
                        mIsStillLoading  = false;
                        mAdapterList.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                                .inflate(R.layout.progressbar, null));
                        // Handler() with no argument binds to the looper of the thread running
                        // loadMore, so getVideoData and its view updates are posted back to that
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getVideoData();
                            }
                        }, 1000);
                    } else if (mNextPageToken.isEmpty()) {
                        disableLoadmore();
                    }
                }
            });

            ItemTouchListenerAdapter itemTouchListenerAdapter = new ItemTouchListenerAdapter(mUltimateRecyclerView.mRecyclerView,
                    new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView parent, View view, int position) {
                            // Indexes at or beyond mVideoData.size() are ignored, so get() is
                            // never called for a row that has no data behind it.
                            if (position < mVideoData.size()) {
                                String vedioId = mVideoData.get(position).get("videoId");
                                String vedioTitle = mVideoData.get(position).get("title");

                                // VideoActivity receives the id and title under the extras
                                // "vedio_id" and "vedio_title"; the reading side must use these
                                // exact spellings.
                                Intent i = new Intent(getActivity(),VideoActivity.class);
                                i.putExtra("vedio_id",vedioId);
                                i.putExtra("vedio_title",vedioTitle);
                                startActivity(i);


                            }
                        }

                        @Override
                        public void onItemLongClick(RecyclerView parent, View view, int position) {

                        }
                    });

            // The touch listener goes on the RecyclerView inside the UltimateRecyclerView, where
            // the item clicks are detected.
            mUltimateRecyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListenerAdapter);

            // Starts the first page; later pages come only through the load-more listener.
            getVideoData();
            return rootView;
        }

        else if (position == 1) {

            // Mirrors the video branch with the p-prefixed fields, but has no duration step: each
            // playlist row is complete as soon as it is parsed.
            rootView = inflater.inflate(R.layout.playlists_list, container, false);

            pUltimateRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.p_ultimate_recycler_view);
            pLblNoResult = (TextView) rootView.findViewById(R.id.p_lblNoResult);
            pLytRetry = (LinearLayout) rootView.findViewById(R.id.p_lytRetry);
            pPrgLoading = (CircleProgressBar) rootView.findViewById(R.id.p_prgLoading);
            AppCompatButton pbtnRetry = (AppCompatButton) rootView.findViewById(R.id.p_raisedRetry);
            pbtnRetry.setOnClickListener(this);
            pPrgLoading.setColorSchemeResources(android.R.color.holo_red_dark);
            pPrgLoading.setVisibility(View.VISIBLE);
            pIsAppFirstLaunched = true;
            pIsFirstVideo = true;
            pPlayListData = new ArrayList<>();
            Log.d("PlayLists", "adapteaaaaaaaaaaaaaaaaaar : "+mTempVideoData);
            pAdapterList = new Adapter_PlayLists(getActivity(), pPlayListData);
            pUltimateRecyclerView.setAdapter(pAdapterList);
            pUltimateRecyclerView.setHasFixedSize(false);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            pUltimateRecyclerView.setLayoutManager(linearLayoutManager);
            pUltimateRecyclerView.enableLoadmore();
            pAdapterList.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.progressbar, null));
            pUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    Log.d("PlayLists", "psllllllllllllll : "+pIsStillLoading);
                    // With the gate open it closes it and calls test() after 1000 ms; otherwise
                    // load-more is turned off through disableLoadmorep, whatever pNextPageToken
                    // holds.
                    if (pIsStillLoading) {
                        pIsStillLoading  = false;
                        pAdapterList.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                                .inflate(R.layout.progressbar, null));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                test();
                            }
                        }, 1000);
                    } else {
                        disableLoadmorep();
                    }
                }
            });

            ItemTouchListenerAdapter itemTouchListenerAdapter = new ItemTouchListenerAdapter(pUltimateRecyclerView.mRecyclerView,
                    new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView parent, View view, int position) {
                            // Same bounds check as the video list, here against pPlayListData.
                            if (position < pPlayListData.size()) {
                                String playlistId = pPlayListData.get(position).get("id");
                                String playlistTitle = pPlayListData.get(position).get("title");

                                // Opens ActivityHome with the chosen playlist's id and title as
                                // the extras "playlist_id" and "playlist_title".
                                Intent i = new Intent(getActivity(),ActivityHome.class);
                                i.putExtra("playlist_id",playlistId);
                                i.putExtra("playlist_title",playlistTitle);
                                startActivity(i);


                            }
                        }

                        @Override
                        public void onItemLongClick(RecyclerView parent, View view, int position) {

                        }
                    });

            pUltimateRecyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListenerAdapter);

            // Fetches the first five playlists.
            test();
            return rootView;
        }

        else {
            // Any position other than 0 or 1 gets the blank layout, and none of the list fields
            // are assigned.
            rootView = inflater.inflate(R.layout.blank, container, false);
            return rootView;
        }

    }


    /**
     * Reports only that the active network is connected, not that it can reach the internet.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when there is no active network, hence the null
        // check before isConnected().
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Requests one page of up to 20 channel search results newest first, starting at
     * mNextPageToken; each call empties mVideoIds so the following duration request covers only
     * this page's ids.
     */
    private void getVideoData() {

        mVideoIds = "";
        String temp = "https://www.googleapis.com/youtube/v3/search?" +
                "key=" +
                API_KEY +
                "&channelId=" +
                CHANNEL_ID +
                "&part=id,snippet" +
                "&fields=nextPageToken,pageInfo(totalResults),items(id(videoId),snippet)" +
                "&order=date" +
                "&pageToken=" +
                mNextPageToken +
                "&maxResults=" +
                20;
        // The key is replaced with "****" before logging so the logs do not carry it.
        Log.d("test", "get vedios : "+temp.replace(API_KEY, "****"));
        Log.d(TAGS, temp.replace(API_KEY, "****"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, temp, null,
                new Response.Listener<JSONObject>() {
                    JSONArray dataItemArray;
                    JSONObject itemIdObject;
                    JSONObject itemSnippetObject;
                    JSONObject itemSnippetIdObject;
                    JSONObject itemSnippetThumbnailsObject;

                    @Override
                    public void onResponse(JSONObject response) {
                        // The response can arrive after the fragment is detached; returning here
                        // keeps the handler from touching views or the activity then.
                        if ((getActivity() == null) || (!isAdded())) {
                            return;
                        }
                        try {
                            // The list is shown before parsing, even if the page turns out empty;
                            // the empty branch below then switches to the no-result label.
                            haveResultView();
                            dataItemArray = response.getJSONArray("items");
                            if (dataItemArray.length() > 0) {
                                for (int i = 0; i < dataItemArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    JSONObject itemObject = dataItemArray.getJSONObject(i);
                                    itemSnippetObject = itemObject.getJSONObject("snippet");
                                    // Items with a null id get no row and add nothing to
                                    // mVideoIds.
                                    if (!itemObject.isNull("id")) {
                                            itemSnippetIdObject = itemObject.getJSONObject("id");
                                        map.put("videoId", itemSnippetIdObject.getString("videoId"));
                                        String vedioId = itemSnippetIdObject.getString("videoId");
                                        // Each id is followed by a comma, so the string passed to
                                        // getDuration always ends with one.
                                        mVideoIds = mVideoIds + itemSnippetIdObject.getString("videoId") + ",";
                                        map.put("title", itemSnippetObject.getString("title"));
                                        map.put("publishedAt", Utils.formatPublishedDate(getActivity(), itemSnippetObject.getString("publishedAt")));

                                        itemSnippetThumbnailsObject = itemSnippetObject.getJSONObject("thumbnails");
                                       // Only the "medium" thumbnail is used; if it is absent
                                       // getJSONObject throws JSONException and the rest of the
                                       // page is abandoned.
                                       itemSnippetThumbnailsObject = itemSnippetThumbnailsObject.getJSONObject("medium");
                                        Log.d("check","tumbnail : "+itemSnippetThumbnailsObject);
                                        map.put("url", itemSnippetThumbnailsObject.getString("url"));
                                        Log.d("check","tumbnail data : "+map);
                                        Log.d("check","tumbnail data url : url");

                                        // Rows go only to the temporary list; they become visible
                                        // once getDuration merges them.
                                        mTempVideoData.add(map);
                                    }
                                }
                                // mVideoIds must be complete before this call, because getDuration
                                // builds its URL from it immediately.
                                getDuration();
                                // A page counts as full only with exactly 20 items: 20 items read
                                // nextPageToken for the next call, while 13 items empty the token
                                // and end paging; getString throws if a full page has no
                                // nextPageToken.
                                if (dataItemArray.length() == 20) {
                                    mNextPageToken = response.getString("nextPageToken");
                                } else {
                                    mNextPageToken = "";
                                    disableLoadmore();
                                }
                                // After the first non-empty page, later empty pages leave the
                                // existing rows on screen.
                                mIsAppFirstLaunched = false;

                            } else {
                                // An empty page shows the no-result label only on the first load
                                // with an empty adapter, and it turns load-more off in every case.
                                if (mIsAppFirstLaunched) {
                                    if (mAdapterList.getAdapterItemCount() <= 0) {
                                        noResultView();
                                    }
                                }
                                disableLoadmore();
                            }
                        } catch (JSONException e) {
                            Log.d("Debug:" + TAG, "JSON Parsing error: " + e.getMessage());
                            mPrgLoading.setVisibility(View.GONE);
                        }
                        // Runs after both the normal and the exception path, so the spinner is
                        // hidden once the handler gets this far.
                        mPrgLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((getActivity() == null) || (!isAdded())) {
                    return;
                }
                Log.d("Debug:" + TAG, "on Error Response: " + error.getMessage());
                try {
                    // NoConnectionError gets its own message; every other Volley error shows the
                    // generic text.
                    String msg = "Errorr";
                    if (error instanceof NoConnectionError) {
                        msg = "No internet connection";
                    }
                    // With nothing shown yet the retry layout replaces the list; otherwise the
                    // load-more footer is removed and the loaded rows stay.
                    if (mVideoData.size() == 0) {
                        retryView();
                    } else {
                        mAdapterList.setCustomLoadMoreView(null);
                        mAdapterList.notifyDataSetChanged();
                    }
                    Utils.showSnackBar(getActivity(), msg);
                    mPrgLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.d("Debug:" + TAG, "failed catch volley " + e.toString());
                    mPrgLoading.setVisibility(View.GONE);
                }
            }
        });
        // Uses Utils.ARG_TIMEOUT_MS as timeout with zero retries, so Volley does not resend a
        // failed request; the retry button starts a new one.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.ARG_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared request queue from MySingleton, which runs the request off the main
        // thread and delivers the callbacks on it.
        MySingleton.getInstance(getActivity()).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Asks the videos endpoint for contentDetails of every id in mVideoIds; the response items are
     * paired with mTempVideoData by index, so item i's duration goes with temp entry i.
     */
    private void getDuration() {
        String temp = "https://www.googleapis.com/youtube/v3/videos?" +
                "part=contentDetails" +
                "&fields=pageInfo(totalResults),items(contentDetails(duration))" +
                "&&key=" +
                API_KEY +
                "&id=" +
                mVideoIds;
        Log.d("test", "get Durstion : "+temp.replace(API_KEY, "****"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, temp, null,
                new Response.Listener<JSONObject>() {
                    JSONArray dataItemArrays;
                    JSONObject itemContentObject;

                    @Override
                    public void onResponse(JSONObject response) {
                        if ((getActivity() == null) || (!isAdded())) {
                            return;
                        }
                        try {
                            haveResultView();
                            dataItemArrays = response.getJSONArray("items");
                            // Merging needs both a non-empty response and pending temp entries;
                            // otherwise this acts like an empty search page.
                            if (dataItemArrays.length() > 0 && !mTempVideoData.isEmpty()) {
                                for (int i = 0; i < dataItemArrays.length(); i++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    JSONObject itemObject = dataItemArrays.getJSONObject(i);
                                    itemContentObject = itemObject.getJSONObject("contentDetails");
                                    mDuration = itemContentObject.getString("duration");
                                    map.put("duration", Utils.getTimeFromString(mDuration));
                                    // The thumbnail, title, id and date are copied from the temp
                                    // entry at the same index as the duration item.
                                    map.put("url", mTempVideoData.get(i).get("url"));
                                    map.put("title", mTempVideoData.get(i).get("title"));
                                    map.put("videoId", mTempVideoData.get(i).get("videoId"));
                                    map.put("publishedAt", mTempVideoData.get(i).get("publishedAt"));
                                    mVideoData.add(map);
                                    // The adapter is told about each row as it is appended to
                                    // mVideoData.
                                    mAdapterList.notifyItemInserted(mVideoData.size());
                                }
                                // Reopens the load-more gate only after the page is merged, so the
                                // next page cannot be requested while this one is still being
                                // paired.
                                mIsStillLoading = true;
                                mTempVideoData.clear();
                                // The old list is also cleared first, so nothing else still
                                // holding it keeps stale entries.
                                mTempVideoData = new ArrayList<>();
                            } else {
                                if (mIsAppFirstLaunched) {
                                    if (mAdapterList.getAdapterItemCount() <= 0) {
                                        noResultView();
                                    }
                                }
                                // Load-more is turned off whenever no rows could be merged.
                                disableLoadmore();
                            }
                        } catch (JSONException e) {
                            Log.d("Debug:" + TAG, "JSON Parsing error: " + e.getMessage());
                            mPrgLoading.setVisibility(View.GONE);
                        }
                        mPrgLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((getActivity() == null) || (!isAdded())) {
                    return;
                }
                Log.d("Debug:" + TAG, "on Error Response: " + error.getMessage());
                try {
                    String msg = "Errorr";
                    if (error instanceof NoConnectionError) {
                        msg = "No internet connerctin";
                    }
                    // When nothing is on screen yet, the token and temp entries are dropped so the
                    // retry button starts again from the first page; otherwise the temp entries
                    // are kept.
                    if (mVideoData.size() == 0) {
                        mNextPageToken = "";
                        mTempVideoData.clear();
                        retryView();
                    }
                    Utils.showSnackBar(getActivity(), msg);
                    mPrgLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.d("Debug:" + TAG, "failed catch volley " + e.toString());
                    mPrgLoading.setVisibility(View.GONE);
                }
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.ARG_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * retryView, haveResultView and noResultView each make exactly one of the retry layout, the
     * list and the no-result label visible.
     */
    private void retryView() {
        mLytRetry.setVisibility(View.VISIBLE);
        mUltimateRecyclerView.setVisibility(View.GONE);
        mLblNoResult.setVisibility(View.GONE);
    }

    private void haveResultView() {
        mLytRetry.setVisibility(View.GONE);
        mUltimateRecyclerView.setVisibility(View.VISIBLE);
        mLblNoResult.setVisibility(View.GONE);
    }

    private void noResultView() {
        mLytRetry.setVisibility(View.GONE);
        mUltimateRecyclerView.setVisibility(View.GONE);
        mLblNoResult.setVisibility(View.VISIBLE);

    }

    /**
     * Closes the gate for good, switches off the list's load-more only if it is still on, and
     * redraws the adapter.
     */
    private void disableLoadmore() {
        mIsStillLoading = false;
        if (mUltimateRecyclerView.isLoadMoreEnabled()) {
            mUltimateRecyclerView.disableLoadmore();
        }
        mAdapterList.notifyDataSetChanged();
    }


    /**
     * These lifecycle overrides only delegate to the superclass; requests already queued keep
     * running after pause or destroy.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * State for the playlist list, with the same roles as the video fields: pPlayListData backs
     * Adapter_PlayLists with the keys id, title, publishedAt and url, pIsStillLoading is the
     * load-more gate and pNextPageToken the page token.
     */
    private Adapter_PlayLists pAdapterList;
    private ArrayList<HashMap<String, String>> pPlayListData = new ArrayList<>();
    private boolean pIsStillLoading = true;
    private boolean pIsAppFirstLaunched = true;
    private boolean pIsFirstVideo = true;
    private LinearLayout pLytRetry;
    private TextView pLblNoResult;
    private CircleProgressBar pPrgLoading;
    private String pNextPageToken = "";
    private UltimateRecyclerView pUltimateRecyclerView;


    /**
     * Builds the same playlists request as test() and parses the response the same way; the
     * playlist retry button uses this method, and its error messages come from string resources.
     */
    private void getPlayListData() {

        mVideoIds = "";
        String temp = "https://www.googleapis.com/youtube/v3/playlists?" +
                "part=snippet" +
                "&channelId=" +CHANNEL_ID+
                "&key=" +
                API_KEY +
                "&pageToken=" +
                pNextPageToken +
                "&maxResults=" +
                5;
        url = temp;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, temp, null,
                new Response.Listener<JSONObject>() {
                    JSONArray dataItemArray;
                    JSONObject itemIdObject;
                    JSONObject itemSnippetObject;
                    JSONObject itemSnippetResourceIdObject;
                    JSONObject itemSnippetThumbnailsObject;

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dataItemArray = response.getJSONArray("items");
                            Log.d("PlayLists", "dlllll1 : "+dataItemArray.length());
                            if (dataItemArray.length() > 0) {
                                Log.d("PlayLists", "dlllll2 : "+dataItemArray.length());
                                // Unlike the video path, the list is switched on only after at
                                // least one item arrived.
                                haveResultViewp();
                                for (int i = 0; i < dataItemArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    JSONObject itemObject = dataItemArray.getJSONObject(i);
                                    itemSnippetObject = itemObject.getJSONObject("snippet");
                                    Log.d("PlayLists", "Item Array : "+dataItemArray.length());
                                        map.put("id", itemObject.getString("id"));
                                        String vedioId = itemObject.getString("id");
                                    Log.d("PlayLists", "Id : "+vedioId);
                                        map.put("title", itemSnippetObject.getString("title"));
                                        map.put("publishedAt", Utils.formatPublishedDate(getActivity(), itemSnippetObject.getString("publishedAt")));

                                        itemSnippetThumbnailsObject = itemSnippetObject.getJSONObject("thumbnails");
                                        itemSnippetThumbnailsObject = itemSnippetThumbnailsObject.getJSONObject("medium");
                                        map.put("url", itemSnippetThumbnailsObject.getString("url"));

                                        pPlayListData.add(map);
                                    Log.d("PlayLists", "ddddddddddddddddd : "+pPlayListData);

                                }
                                // The whole adapter is refreshed once after the page is appended.
                                pAdapterList.notifyDataSetChanged();
                                pIsStillLoading = true;
                                // Exactly 5 items count as a full page and keep paging; e.g. 3
                                // items empty the token and turn load-more off.
                                if (dataItemArray.length() == 5) {
                                    pNextPageToken = response.getString("nextPageToken");
                                    Log.d("PlayLists", "Nest Token : "+pNextPageToken);
                                } else {
                                    pNextPageToken = "";
                                    disableLoadmorep();
                                }
                                pIsAppFirstLaunched = false;

                            } else {
                                if (pIsAppFirstLaunched) {
                                    if (pAdapterList.getAdapterItemCount() <= 0) {
                                        noResultViewp();
                                    }
                                }
                                disableLoadmorep();
                            }
                        } catch (JSONException e) {
                            Log.d("Debug:" + TAG, "JSON Parsing error: " + e.getMessage());
                            pPrgLoading.setVisibility(View.GONE);
                        }
                        pPrgLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Debug:" + TAG, "on Error Response: " + error.getMessage());
                try {
                    // getString needs the fragment attached; if it is not, the exception is caught
                    // below and only logged.
                    String msg = getString(R.string.response_error);
                    if (error instanceof NoConnectionError) {
                        msg = getString(R.string.no_internet_connection);
                    }
                    if (pPlayListData.size() == 0) {
                        retryViewp();
                    } else {
                        pAdapterList.setCustomLoadMoreView(null);
                        pAdapterList.notifyDataSetChanged();
                    }
                    Utils.showSnackBar(getActivity(), msg);
                    pPrgLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.d("Debug:" + TAG, "failed catch volley " + e.toString());
                    pPrgLoading.setVisibility(View.GONE);
                }
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.ARG_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Fetches the next page of up to five playlists from pNextPageToken and appends it to
     * pPlayListData; it is used for the first load and for every load-more.
     */
    private void test() {
        mVideoIds = "";
        String temp = "https://www.googleapis.com/youtube/v3/playlists?" +
                "part=snippet" +
                "&channelId=" +CHANNEL_ID+
                "&key=" +
                API_KEY +
                "&pageToken=" +
                pNextPageToken +
                "&maxResults=" +
                5;
        url = temp;
        Log.d("test", "get vedios : "+temp.replace(API_KEY, "****"));
        Log.d(TAGS, temp.replace(API_KEY, "****"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, temp, null,
                new Response.Listener<JSONObject>() {
                    JSONArray dataItemArray;
                    JSONObject itemIdObject;
                    JSONObject itemSnippetObject;
                    JSONObject itemSnippetResourceIdObject;
                    JSONObject itemSnippetThumbnailsObject;

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dataItemArray = response.getJSONArray("items");
                            Log.d("PlayLists", "dlllll1 : "+dataItemArray.length());
                            if (dataItemArray.length() > 0) {
                                Log.d("PlayLists", "dlllll2 : "+dataItemArray.length());
                                haveResultViewp();
                                for (int i = 0; i < dataItemArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    JSONObject itemObject = dataItemArray.getJSONObject(i);
                                    itemSnippetObject = itemObject.getJSONObject("snippet");
                                    Log.d("PlayLists", "Item Array : "+dataItemArray.length());
                                    map.put("id", itemObject.getString("id"));
                                    String vedioId = itemObject.getString("id");
                                    Log.d("PlayLists", "Id : "+vedioId);
                                    map.put("title", itemSnippetObject.getString("title"));
                                    map.put("publishedAt", Utils.formatPublishedDate(getActivity(), itemSnippetObject.getString("publishedAt")));

                                    itemSnippetThumbnailsObject = itemSnippetObject.getJSONObject("thumbnails");
                                    itemSnippetThumbnailsObject = itemSnippetThumbnailsObject.getJSONObject("medium");
                                    map.put("url", itemSnippetThumbnailsObject.getString("url"));

                                    pPlayListData.add(map);
                                    Log.d("PlayLists", "ddddddddddddddddd : "+pPlayListData);

                                }
                                pAdapterList.notifyDataSetChanged();
                                // Reopening the gate lets the next load-more callback fetch
                                // another page.
                                pIsStillLoading = true;
                                if (dataItemArray.length() == 5) {
                                    pNextPageToken = response.getString("nextPageToken");
                                    Log.d("PlayLists", "Nest Token : "+pNextPageToken);
                                } else {
                                    pNextPageToken = "";
                                    disableLoadmorep();
                                }
                                // After the first non-empty page, later empty pages leave the
                                // loaded playlists on screen.
                                pIsAppFirstLaunched = false;

                            } else {
                                // The no-result label appears only on the first load with an empty
                                // adapter; load-more is turned off either way.
                                if (pIsAppFirstLaunched) {
                                    if (pAdapterList.getAdapterItemCount() <= 0) {
                                        noResultViewp();
                                    }
                                }
                                disableLoadmorep();
                            }
                        } catch (JSONException e) {
                            Log.d("Debug:" + TAG, "JSON Parsing error: " + e.getMessage());
                            pPrgLoading.setVisibility(View.GONE);
                        }
                        pPrgLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Returns early when the fragment is detached, so the error path never touches its
                // views then.
                if ((getActivity() == null) || (!isAdded())) {
                    return;
                }
                Log.d("Debug:" + TAG, "on Error Response: " + error.getMessage());
                try {
                    String msg = "Errorr";
                    if (error instanceof NoConnectionError) {
                        msg = "No internet connection";
                    }
                    // With no playlists yet the retry layout is shown; otherwise the footer is
                    // removed and the loaded playlists stay.
                    if (pPlayListData.size() == 0) {
                        retryViewp();
                    } else {
                        pAdapterList.setCustomLoadMoreView(null);
                        pAdapterList.notifyDataSetChanged();
                    }
                    Utils.showSnackBar(getActivity(), msg);
                    pPrgLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.d("Debug:" + TAG, "failed catch volley " + e.toString());
                    pPrgLoading.setVisibility(View.GONE);
                }
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.ARG_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * retryViewp, haveResultViewp and noResultViewp each make exactly one of the playlist retry
     * layout, list and no-result label visible.
     */
    private void retryViewp() {
        pLytRetry.setVisibility(View.VISIBLE);
        pUltimateRecyclerView.setVisibility(View.GONE);
        pLblNoResult.setVisibility(View.GONE);
    }

    private void haveResultViewp() {
        pLytRetry.setVisibility(View.GONE);
        pUltimateRecyclerView.setVisibility(View.VISIBLE);
        pLblNoResult.setVisibility(View.GONE);

    }

    private void noResultViewp() {
        pLytRetry.setVisibility(View.GONE);
        pUltimateRecyclerView.setVisibility(View.GONE);
        pLblNoResult.setVisibility(View.VISIBLE);

    }

    /**
     * Closes the playlist gate, switches off load-more only if it is still on, and redraws the
     * adapter.
     */
    private void disableLoadmorep() {
        pIsStillLoading = false;
        if (pUltimateRecyclerView.isLoadMoreEnabled()) {
            pUltimateRecyclerView.disableLoadmore();
        }
        pAdapterList.notifyDataSetChanged();
    }


    /**
     * Both retry buttons share this listener and are told apart by view id; each shows the spinner
     * and the list again before re-requesting from the current page token.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.raisedRetry :
                mPrgLoading.setVisibility(View.VISIBLE);
                haveResultView();

                getVideoData();
                break;
            case R.id.p_raisedRetry :
                pPrgLoading.setVisibility(View.VISIBLE);
                haveResultViewp();

                getPlayListData();
                break;
        }

    }

    /**
     * Returning true for every item marks each menu selection as handled without any action being
     * taken.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
