/*
 * Pages through a playlist with two chained YouTube Data API requests per page: playlistItems
 * gives up to twenty rows, then one videos request gives their durations, and only then are the
 * rows appended to the list the adapter shows. mIsLoading keeps to one page in flight, and the
 * next page's token is held in mPendingPageToken until the durations arrive, so a failed second
 * request makes the next attempt fetch the same page again. showError, endOfList and the three
 * view methods switch the screen among the list, a retry layout and a no-result label.
 */
package bramevel.parenting.Youtube_Videos.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import bramevel.parenting.R;
import bramevel.parenting.VideoActivity;
import bramevel.parenting.Youtube_Videos.adapter.AdapterList;
import bramevel.parenting.Youtube_Videos.util.MySingleton;
import bramevel.parenting.Youtube_Videos.util.Utils;

/**
 * Lists the videos of a playlist twenty at a time, with their durations, from the YouTube Data
 * API. ActivityHome passes the playlist id as "channel_id" (with "video_type" "2"). A tap opens
 * VideoActivity.
 */
public class FragmentChannelVideo extends Fragment implements View.OnClickListener {

    private static final String TAG = FragmentChannelVideo.class.getSimpleName();
    // YouTube Data API credentials, the same placeholder as VideoNewCardFragment's
    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * Also bounds how many ids one durations request carries.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Callback contract for receiving the id of a chosen video.
     */
    public interface OnVideoSelectedListener {
        public void onVideoSelected(String videoId);
    }

    /**
     * Null when the host activity does not implement the interface; taps then only start
     * VideoActivity.
     */
    private OnVideoSelectedListener mCallback;

    /**
     * Sent as the playlistId parameter of each page request.
     */
    private String mChannelId;

    private UltimateRecyclerView mUltimateRecyclerView;
    private AdapterList mAdapterList;
    private LinearLayout mLytRetry;
    private TextView mLblNoResult;
    private CircleProgressBar mPrgLoading;

    /** Rows shown by mAdapterList: videoId, title, publishedAt, url and duration. */
    private ArrayList<HashMap<String, String>> mVideoData = new ArrayList<>();
    /** The token of the next page; "" asks for the first one. */
    private String mNextPageToken = "";
    /** The token that follows the page whose durations are being fetched. */
    private String mPendingPageToken = "";
    /** True while a page and its durations are being fetched. */
    private boolean mIsLoading = false;

    public FragmentChannelVideo() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnVideoSelectedListener) {
            mCallback = (OnVideoSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; with none, getArguments() is null and this
        // line throws.
        mChannelId = getArguments().getString("channel_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        mUltimateRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.ultimate_recycler_view);
        mLblNoResult = (TextView) rootView.findViewById(R.id.lblNoResult);
        mLytRetry = (LinearLayout) rootView.findViewById(R.id.lytRetry);
        mPrgLoading = (CircleProgressBar) rootView.findViewById(R.id.prgLoading);
        AppCompatButton btnRetry = (AppCompatButton) rootView.findViewById(R.id.raisedRetry);
        btnRetry.setOnClickListener(this);
        mPrgLoading.setColorSchemeResources(android.R.color.holo_red_dark);
        mPrgLoading.setVisibility(View.VISIBLE);

        // A fresh list and an empty token per created view, so a recreated view starts again from
        // the first page; the adapter is given this same list, so later additions to mVideoData
        // show after a notify.
        mVideoData = new ArrayList<>();
        mNextPageToken = "";
        mAdapterList = new AdapterList(getActivity(), mVideoData);
        mUltimateRecyclerView.setAdapter(mAdapterList);
        mUltimateRecyclerView.setHasFixedSize(false);
        mUltimateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more calls loadMore when the list is scrolled to its end; the footer view is the
        // spinner row.
        mUltimateRecyclerView.enableLoadmore();
        mAdapterList.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.progressbar, null));
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Scrolling can call loadMore again while a page is in flight; the flag drops
                // those calls.
                if (!mIsLoading) {
                    // The footer is put back because showError removes it after a failed page.
                    mAdapterList.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                            .inflate(R.layout.progressbar, null));
                    getVideoData();
                }
            }
        });

        ItemTouchListenerAdapter itemTouchListenerAdapter = new ItemTouchListenerAdapter(mUltimateRecyclerView.mRecyclerView,
                new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        // The load-more footer row has no video.
                        if (position < mVideoData.size()) {
                            String videoId = mVideoData.get(position).get("videoId");
                            // The host hears of the choice before the player activity starts.
                            if (mCallback != null) {
                                mCallback.onVideoSelected(videoId);
                            }
                            Intent i = new Intent(getActivity(), VideoActivity.class);
                            i.putExtra("vedio_id", videoId);
                            i.putExtra("vedio_title", mVideoData.get(position).get("title"));
                            startActivity(i);
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView parent, View view, int position) {
                    }
                });
        mUltimateRecyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListenerAdapter);

        // The first page is requested as soon as the view exists; the progress bar shown above
        // stays until that request ends.
        getVideoData();
        return rootView;
    }

    /**
     * Fetches the next page of videos, then their durations; the rows are added once both have
     * arrived.
     */
    private void getVideoData() {
        // Set before the request so load-more calls are ignored until a success, the end of the
        // list or an error clears it.
        mIsLoading = true;
        // An empty mNextPageToken sends an empty pageToken, which asks for the first page; later
        // calls send the token from the previous response.
        String url = "https://www.googleapis.com/youtube/v3/playlistItems?" +
                "part=snippet" +
                "&playlistId=" + mChannelId +
                "&key=" + API_KEY +
                "&pageToken=" + mNextPageToken +
                "&maxResults=" + PAGE_SIZE;
        Log.d(TAG, url.replace(API_KEY, "****"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response can arrive after the fragment has left its activity;
                        // getString and the views need an attached fragment, so the result is
                        // dropped.
                        if ((getActivity() == null) || (!isAdded())) {
                            return;
                        }
                        try {
                            JSONArray items = response.getJSONArray("items");
                            ArrayList<HashMap<String, String>> page = new ArrayList<>();
                            // Each item must carry snippet.resourceId.videoId, title, publishedAt
                            // and a medium thumbnail; one missing field throws and the whole page
                            // is reported as a response error.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                                String videoId = snippet.getJSONObject("resourceId").getString("videoId");
                                HashMap<String, String> map = new HashMap<>();
                                map.put("videoId", videoId);
                                map.put("title", snippet.getString("title"));
                                map.put("publishedAt", Utils.formatPublishedDate(getActivity(), snippet.getString("publishedAt")));
                                map.put("url", snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                                page.add(map);
                            }
                            // Kept pending rather than stored in mNextPageToken; the last page has
                            // no nextPageToken and gives "".
                            mPendingPageToken = response.optString("nextPageToken", "");
                            // An empty page ends paging at once; no durations request is sent for
                            // it.
                            if (page.isEmpty()) {
                                endOfList();
                            } else {
                                getDuration(page);
                            }
                        } catch (JSONException e) {
                            Log.d(TAG, "JSON Parsing error: " + e.getMessage());
                            showError(getString(R.string.response_error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((getActivity() == null) || (!isAdded())) {
                    return;
                }
                showError(errorMessage(error));
            }
        });
        // Utils.ARG_TIMEOUT_MS gives ten seconds and zero retries, so a timeout goes straight to
        // the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.ARG_TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One queue serves the whole app through MySingleton.
        MySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Looks up the durations of one page's videos and adds the page's rows.
     */
    private void getDuration(final ArrayList<HashMap<String, String>> page) {
        // Joins the page's ids with commas, e.g. "a", "b", "c" become "a,b,c", for one videos
        // request.
        String ids = "";
        for (HashMap<String, String> map : page) {
            ids = ids + (ids.isEmpty() ? "" : ",") + map.get("videoId");
        }
        String url = "https://www.googleapis.com/youtube/v3/videos?" +
                "part=contentDetails" +
                "&fields=items(id,contentDetails(duration))" +
                "&key=" + API_KEY +
                "&id=" + ids;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if ((getActivity() == null) || (!isAdded())) {
                            return;
                        }
                        try {
                            JSONArray items = response.getJSONArray("items");
                            // Durations are keyed by id rather than taken by position, so a video
                            // absent from the reply gets "" instead of shifting the rest.
                            HashMap<String, String> durations = new HashMap<>();
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                durations.put(item.getString("id"),
                                        item.getJSONObject("contentDetails").getString("duration"));
                            }
                            for (HashMap<String, String> map : page) {
                                String duration = durations.get(map.get("videoId"));
                                // A found duration is reformatted, e.g. "PT4M13S" becomes "4:13".
                                map.put("duration", duration == null ? "" : Utils.getTimeFromString(duration));
                                // Rows are appended in playlist order only here, after both
                                // requests succeeded.
                                mVideoData.add(map);
                            }
                            // Switches back from the retry layout when this page followed a retry.
                            haveResultView();
                            mPrgLoading.setVisibility(View.GONE);
                            mIsLoading = false;
                            // The token advances only now, so a failure in either request leaves
                            // it on the page just tried.
                            mNextPageToken = mPendingPageToken;
                            // No token means this was the last page: endOfList disables load-more
                            // and notifies; otherwise the notify shows the new rows.
                            if (mNextPageToken.isEmpty()) {
                                endOfList();
                            } else {
                                mAdapterList.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            Log.d(TAG, "JSON Parsing error: " + e.getMessage());
                            showError(getString(R.string.response_error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((getActivity() == null) || (!isAdded())) {
                    return;
                }
                showError(errorMessage(error));
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.ARG_TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    private String errorMessage(VolleyError error) {
        Log.d(TAG, "on Error Response: " + error.getMessage());
        // Only a missing connection gets its own message; every other error shows the generic
        // response error.
        if (error instanceof NoConnectionError) {
            return getString(R.string.no_internet_connection);
        }
        return getString(R.string.response_error);
    }

    /**
     * With nothing shown yet the retry layout replaces the list; otherwise the list stays without
     * its footer, and a later scroll to its end tries the page again.
     */
    private void showError(String msg) {
        // Clearing the flag lets the next loadMore or the retry button request the page again.
        mIsLoading = false;
        mPrgLoading.setVisibility(View.GONE);
        if (mVideoData.isEmpty()) {
            retryView();
        } else {
            // Removes the spinner footer from the rows already shown.
            mAdapterList.setCustomLoadMoreView(null);
        }
        Utils.showSnackBar(getActivity(), msg);
    }

    /** No further page: paging stops, and an empty list shows the no-result label. */
    private void endOfList() {
        mIsLoading = false;
        mPrgLoading.setVisibility(View.GONE);
        // Load-more may already be off, e.g. after an earlier endOfList; the check keeps disabling
        // to once.
        if (mUltimateRecyclerView.isLoadMoreEnabled()) {
            mUltimateRecyclerView.disableLoadmore();
        }
        // After the last page's rows were added in getDuration, this notify is what shows them.
        mAdapterList.notifyDataSetChanged();
        if (mVideoData.isEmpty()) {
            noResultView();
        }
    }

    /**
     * retryView, haveResultView and noResultView each make exactly one of the list, the retry
     * layout and the no-result label visible.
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

    @Override
    public void onClick(View v) {
        // The retry requests the page at mNextPageToken, which is still "" when nothing has loaded
        // yet.
        if (v.getId() == R.id.raisedRetry) {
            mPrgLoading.setVisibility(View.VISIBLE);
            haveResultView();
            getVideoData();
        }
    }
}
