/*
 * Shows the videos of one playlist, whose id and title arrive in the launching Intent, inside the
 * content frame this activity inherits from MainActivity. onCreate sends an analytics screen view
 * and styles the status bar and action bar. It then checks the drawer entry, marks the "VP"
 * notification record as read, inflates activity_home and checks that the YouTube player service
 * is available. Last, it places a FragmentChannelVideo built with the playlist id and a video type
 * into the fragment container. The options menu opens settings, about, the store page or a share
 * chooser, and the home button acts as back.
 */
package bramevel.parenting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import bramevel.parenting.Youtube_Videos.fragment.FragmentChannelVideo;

public class ActivityHome extends MainActivity implements YouTubePlayer.OnFullscreenListener,
        FragmentChannelVideo.OnVideoSelectedListener {

    /**
     * Request code given to the YouTube error dialog; onActivityResult matches it to know that a
     * recovery attempt has finished.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private static final int LANDSCAPE_VIDEO_PADDING_DP = 5;

    private String channelId;
    private String videoTypes;
    private Fragment fragment;
    private FrameLayout layoutList;
    private View decorView;
    private FrameLayout content;
    private boolean isFullscreen;

    /**
     * Field initializers run when the object is built, before onCreate, so the first fade layer
     * below uses this starting color; onCreate then replaces both fields with the target layer and
     * color.
     */
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Created with no looper argument, so it posts to the thread that builds the activity; it runs
     * the animation frames that drawables schedule through drawableCallback.
     */
    private final Handler handler = new Handler();

    /**
     * Attached to the backgrounds only below API 17: each invalidation sets the drawable again as
     * the action bar background so the new frame is drawn, and scheduled frames are routed through
     * the handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawables give times on the uptime clock, the same base that postAtTime expects, so
            // the time passes through unchanged.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Google Analytics Instrumentation for Gathering Analytics Data */

        Tracker t = ((AppAnaylitics) getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        t.setScreenName("Video Podcast");
        // to enable Advertising Features
        t.enableAdvertisingIdCollection(true);
        t.send(new HitBuilders.AppViewBuilder().build());

        getSupportActionBar().setTitle("Video Podcast");

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added and the translucent status flag cleared
        // for setStatusBarColor to take effect.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.status_bar_recent_video));
        }
        // Opening the drawer calls the inherited menuRun with index 15, the same index checked in
        // the drawer list below.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                menuRun(15, "VP", false);
            }

        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Hides the drawer indicator icon; syncState then matches the toggle to the drawer's
        // current open or closed state.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();

        // Builds two layers, each a solid color under actionbar_bottom. The first uses the
        // starting color, the second the target color, and a TransitionDrawable crossfades from
        // one to the other. Below API 17 the drawables get the callback instead of being set
        // directly.
        if (Build.VERSION.SDK_INT >= 11) {
            ColorDrawable cd1 = new ColorDrawable(currentColor);
            Drawable d1 = getResources().getDrawable(R.drawable.actionbar_bottom);

            oldBackground = new LayerDrawable(new Drawable[]{
                    cd1,
                    d1
            });

            currentColor = Color.parseColor("#FF8A951E");
            ColorDrawable cd2 = new ColorDrawable(currentColor);
            Drawable d2 = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable newBackground = new LayerDrawable(new Drawable[]{
                    cd2,
                    d2
            });

            if (Build.VERSION.SDK_INT < 17) {
                newBackground.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(newBackground);
            }

            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    oldBackground,
                    newBackground
            });

            // workaround for broken ActionBarContainer drawable handling on
            // pre-API 17 builds
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }

            // Fade duration in milliseconds, so the change is nearly immediate.
            td.startTransition(20);

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // Keeps the target layer as the old background, so a later fade would start from the
            // color now shown.
            oldBackground = newBackground;
        } else {
            // Below API 11 there is no fade; the target color is set at once.
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#FF8A951E")));
        }
        ListView lv = (ListView) findViewById(R.id.left_drawer);
        lv.setItemChecked(15, true);

        // The adapter is opened only around this single update and closed right after it.
        NotificationsInAppDBAdapter m_inappbadge = new NotificationsInAppDBAdapter(this);
        m_inappbadge.Open();
        m_inappbadge.updateNotificationMenuRead("VP", "1");
        m_inappbadge.close();

        // Inflated with no parent and added at index 0 of the inherited content frame, so it is
        // drawn beneath any children already there.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.activity_home, null, false);

        content = (FrameLayout) findViewById(R.id.content);
        content.addView(activityView, 0);

        Intent i = getIntent();
        // Both extras are read from the Intent; a non-empty title replaces the default "Video
        // Podcast" action bar title.
        String pcid = i.getStringExtra("playlist_id");
        String plt = i.getStringExtra("playlist_title");
        if (!plt.equals("")) {
            getSupportActionBar().setTitle(plt);
        }

        Log.d("intent test", "playlistid : " + pcid);

        layoutList = (FrameLayout) findViewById(R.id.fragment_container);
        decorView = getWindow().getDecorView();

        // Only reports a problem, with a dialog or a toast; the fragment below is still added
        // whatever the result.
        checkYouTubeApi();

        // Select Channel Episode Type
        channelId = pcid;
        // Both values reach the fragment through its argument bundle as "channel_id" and
        // "video_type".
        videoTypes = "2";

        Bundle args = new Bundle();
        args.putString("video_type", videoTypes);
        args.putString("channel_id", channelId);

        fragment = new FragmentChannelVideo();
        fragment.setArguments(args);

        // replace removes any fragment already in fragment_container; commit schedules the change
        // instead of running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * A user-recoverable error shows the library's dialog, whose result comes back to
     * onActivityResult under RECOVERY_DIALOG_REQUEST. Any other non-success result shows a long
     * toast made from the error_player format and the reason's name. Success does nothing.
     */
    private void checkYouTubeApi() {
        YouTubeInitializationResult errorReason = YouTubeApiServiceUtil
                .isYouTubeApiServiceAvailable(this);
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else if (errorReason != YouTubeInitializationResult.SUCCESS) {
            String errorMessage = String.format(getString(R.string.error_player),
                    errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; recreate runs onCreate again, including the service
        // check.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            recreate();
        }
    }

    @Override
    public void onVideoSelected(String videoId) {
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
    }

    /**
     * From Jelly Bean on, withEndAction runs the task once at the end. Older versions use a
     * listener instead, and setListener replaces any listener already set on that animator.
     */
    private void runOnAnimationEnd(ViewPropertyAnimator animator, final Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            animator.withEndAction(runnable);
        } else {
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Scales by screen density and adds 0.5 before truncating, which rounds to nearest: 5 dp at
     * density 1.5 gives 7.5 + 0.5 = 8 px, and at density 2.0 gives 10.5, truncated to 10 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Changes the view's existing layout params and sets them back so a new layout pass is
     * requested; the view must already have layout params.
     */
    private static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    private static void setLayoutSizeAndGravity(View view, int width, int height, int gravity) {
        // The cast requires the view's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false in every case, including the items handled here.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent settings = new Intent(this, Settings.class);
                startActivity(settings);
                break;

            case R.id.action_about:
                Intent about = new Intent(this, About.class);
                startActivity(about);
                break;

            case R.id.action_rate:

                // The store page opens only when a network is connected; otherwise a short toast
                // is shown and nothing is launched.
                if (isNetworkAvailable()) {
                    String url = "market://details?id=bramevel.parenting";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    Toast.makeText(this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case R.id.action_share:
                // Sends the share subject and text as plain text through a chooser, so the user
                // picks the app.
                Intent Share_Intent = new Intent(Intent.ACTION_SEND);

                Share_Intent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.ShareMailSubject));
                String msg = getString(R.string.Share_Mail_Text);

                Share_Intent.putExtra(Intent.EXTRA_TEXT, msg);
                Share_Intent.setType("text/plain");
                startActivity(Intent.createChooser(Share_Intent, "Share This"));
                break;

            case android.R.id.home:
                // Goes straight to the base back handling, which is what this class's
                // onBackPressed also does.
                super.onBackPressed();
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * True only when the active network is connected; a null NetworkInfo means there is none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }

    }
}
