/*
 * Tests the video section by seeding StandInServer routes with channel uploads, playlists,
 * playlist items and app videos, opening the screens and then checking the rows shown, the intents
 * started and the requests made. The helpers build each record from one number k, so that a test
 * can predict a row's title, date and duration with shown(k). The list helpers read rows back
 * through the recycler's layout manager, so they see only rows that are laid out. Stopping the
 * server makes the next request fail, and the failure tests rely on that.
 */
package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bramevel.parenting.Youtube_Videos.fragment.FragmentChannelVideo;
import bramevel.parenting.Youtube_Videos.util.Utils;
import stubs.server.StandInServer;

/** Videos: the channel's uploads and playlists, a playlist's videos, recent videos, the section update. */
public class VideoTest extends AppTest {

	/** Channel videos v1..vn: video k is published on March k, 2016 and lasts k minutes 5 seconds. */
	private void uploads(int n) {
		// Video k lasts PT<k>M5S, so k = 3 gives "PT3M5S", which shown(3) expects to see as
		// "3:05".
		for (int k = 1; k <= n; k++)
			StandInServer.add("youtube_videos", "id.videoId", "v" + k, "snippet.channelId", "YOUR_CHANNEL_ID",
					"snippet.title", "Video " + k, "snippet.publishedAt", date(k),
					"snippet.thumbnails.medium.url", "http://img.videos.example/v" + k + ".jpg",
					"contentDetails.duration", "PT" + k + "M5S");
	}

	private static String date(int k) {
		// The %02d pads the day, so k = 7 gives "2016-03-07T10:00:00Z"; k has to stay between 1
		// and 31 for the date to be real.
		return String.format("2016-03-%02dT10:00:00Z", k);
	}

	private void playlists(int n) {
		// Playlist k gets id PLk and the same date as video k, so a later k is also a later
		// playlist.
		for (int k = 1; k <= n; k++)
			StandInServer.add("youtube_playlists", "id", "PL" + k, "snippet.channelId", "YOUR_CHANNEL_ID",
					"snippet.title", "Playlist " + k, "snippet.publishedAt", date(k),
					"snippet.thumbnails.medium.url", "http://img.videos.example/pl" + k + ".jpg");
	}

	private void playlistItem(String playlist, int k) {
		// The item's title, date and thumbnail copy those of upload k, so a playlist row for video
		// k can be checked with shown(k).
		StandInServer.add("youtube_playlist_items", "snippet.playlistId", playlist, "snippet.resourceId.videoId", "v" + k,
				"snippet.title", "Video " + k, "snippet.publishedAt", date(k),
				"snippet.thumbnails.medium.url", "http://img.videos.example/v" + k + ".jpg");
	}

	private static int rows(UltimateRecyclerView list) {
		// Counts the data items the adapter reports; scrollToEnd scrolls by getItemCount instead.
		return ((UltimateViewAdapter<?>) list.mRecyclerView.getAdapter()).getAdapterItemCount();
	}

	/** The shown row at an adapter position: title|date[|duration]. */
	private static String row(UltimateRecyclerView list, int position) {
		// findViewByPosition gives a view only for a row that is laid out, so row() can read a far
		// position only after a scroll has brought it into view.
		View v = list.mRecyclerView.getLayoutManager().findViewByPosition(position);
		String s = ((TextView) v.findViewById(R.id.lblTitle)).getText() + "|" + ((TextView) v.findViewById(R.id.lblPublishedAt)).getText();
		TextView duration = v.findViewById(R.id.lblDuration);
		// Playlist rows have no lblDuration, so they read title|date, as playlistsComeFiveAtATime
		// expects.
		return duration == null ? s : s + "|" + duration.getText();
	}

	private String shown(int k) {
		// For k = 25 this is "Video 25|" plus the formatted 2016-03-25 date plus "|25:05".
		return "Video " + k + "|" + Utils.formatPublishedDate(app, date(k)) + "|" + k + ":05";
	}

	/** Scrolls to the list's end, waits for the page that loads, and scrolls to its end too. */
	private void scrollToEnd(UltimateRecyclerView list) {
		// Reaching the last position is what makes the list ask for its next page.
		list.mRecyclerView.scrollToPosition(list.mRecyclerView.getAdapter().getItemCount() - 1);
		settle();
		settle();
		// The second scroll brings the newly added last rows into view, so row() can read them.
		list.mRecyclerView.scrollToPosition(list.mRecyclerView.getAdapter().getItemCount() - 1);
		settle();
	}

	private void tap(UltimateRecyclerView list, int position) {
		View v = list.mRecyclerView.getLayoutManager().findViewByPosition(position);
		// The touch lands at the vertical centre of the row's view, 10 px from the left, so it
		// falls inside that row.
		float y = v.getTop() + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The ACTION_UP comes 50 ms after the ACTION_DOWN at the same point, which together make a
		// tap on the row.
		list.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** The values of one parameter over the requests made on a route. */
	private static List<String> asked(String route, String parameter) {
		List<String> out = new ArrayList<>();
		// Adds one entry per request on the route, in the order the requests came, so List.of("",
		// "20") means a first request with an empty token and then one with "20".
		for (Map<String, String> q : StandInServer.posted(route)) out.add(q.get(parameter));
		return out;
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private String versionVP() {
		AppVersionDBAdapter versions = new AppVersionDBAdapter(app).Open();
		Cursor c = versions.fetchAllRecordsByAppName("VP");
		// Reads the installed version number of the "VP" row.
		String v = c.getString(c.getColumnIndex("versionno"));
		// Closes the cursor and then the adapter, so each call opens its own connection.
		c.close();
		versions.close();
		return v;
	}

	/** The shipped "VP" row as NotificationServiceManager's version fetch leaves it: online version 2, installed 1. */
	private void versionRow() {
		AppVersionDBAdapter versions = new AppVersionDBAdapter(app).Open();
		// Leaves versionno at the installed value; a sync that works raises it to "2", and one
		// that fails keeps it at "1".
		versions.updateRecordByAppName("VP", "2");
		versions.close();
	}

	private VideoTabStripFragment section() {
		// install() runs before the fragment opens.
		install();
		return open(VideoTabStripFragment.class);
	}

	@Test
	public void recentUploadsComeTwentyAtATimeWithDateThumbnailAndDuration() throws Exception {
		startServer();
		// Twenty-five uploads make a full first page of 20 and a second page of 5.
		uploads(25);
		UltimateRecyclerView list = section().findViewById(R.id.ultimate_recycler_view);
		assertEquals(20, rows(list));
		// Position 0 holds the newest upload, v25.
		assertEquals(shown(25), row(list, 0));
		assertTrue(StandInServer.requests().contains("GET http://img.videos.example/v25.jpg"));

		scrollToEnd(list);
		assertEquals(25, rows(list));
		assertEquals(shown(1), row(list, 24));
		// Load-more is off once the last page is in.
		assertFalse(list.isLoadMoreEnabled());
		assertEquals(List.of("", "20"), asked("youtube/v3/search", "pageToken"));
	}

	@Test
	public void playlistsComeFiveAtATime() throws Exception {
		startServer();
		// Seven playlists make a page of 5 and a page of 2; unlike uploads, they are listed oldest
		// first.
		playlists(7);
		UltimateRecyclerView list = section().findViewById(R.id.p_ultimate_recycler_view);
		assertEquals(5, rows(list));
		assertEquals("Playlist 1|" + Utils.formatPublishedDate(app, date(1)), row(list, 0));

		scrollToEnd(list);
		assertEquals(7, rows(list));
		assertEquals("Playlist 7|" + Utils.formatPublishedDate(app, date(7)), row(list, 6));
		assertFalse(list.isLoadMoreEnabled());
		assertEquals(List.of("", "5"), asked("youtube/v3/playlists", "pageToken"));
	}

	@Test
	public void failedLoadShowsItsMessageAndRetryLoads() throws Exception {
		startServer();
		// Stopping the server just after starting it makes the section's first load fail.
		StandInServer.stop();
		VideoTabStripFragment a = section();
		UltimateRecyclerView list = a.findViewById(R.id.ultimate_recycler_view);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lytRetry).getVisibility());
		assertEquals("No internet connection", text(a, R.id.snackbar_text));

		startServer();
		// The server is back with three uploads before the retry, so the retry loads them and the
		// retry layout hides.
		uploads(3);
		a.findViewById(R.id.raisedRetry).performClick();
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.lytRetry).getVisibility());
		assertEquals(3, rows(list));
		assertEquals(shown(3), row(list, 0));
	}

	@Test
	public void playlistRetryAsksForTheNextPlaylistPage() throws Exception {
		startServer();
		playlists(7);
		VideoTabStripFragment a = section();
		// the retry button is laid out only over an empty list; pressed after a first page it goes on from it
		a.findViewById(R.id.p_raisedRetry).performClick();
		settle();
		// The first page and the retry make just two requests, the second for token "5".
		assertEquals(List.of("", "5"), asked("youtube/v3/playlists", "pageToken"));
		assertEquals(7, rows(a.findViewById(R.id.p_ultimate_recycler_view)));
	}

	@Test
	public void videoOpensThePlayerWithItsId() throws Exception {
		startServer();
		uploads(2);
		// Position 1 is v1, because the newer v2 sits at position 0.
		tap(section().findViewById(R.id.ultimate_recycler_view), 1);
		Intent i = started();
		assertEquals(VideoActivity.class.getName(), i.getComponent().getClassName());
		// The player reads its extras under the keys "vedio_id" and "vedio_title".
		assertEquals("v1", i.getStringExtra("vedio_id"));
		assertEquals("Video 1", i.getStringExtra("vedio_title"));

		VideoActivity player = open(VideoActivity.class, i);
		assertEquals("v1", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
		assertEquals("Video 1", text(player, R.id.video_title));
	}

	@Test
	public void playlistOpensItsVideos() throws Exception {
		startServer();
		playlists(2);
		uploads(3);
		// PL1 holds v2 and PL2 holds v3 and v1; the tap on row 1 opens PL2, and PL1's video must
		// not appear in its list.
		playlistItem("PL1", 2);
		playlistItem("PL2", 3);
		playlistItem("PL2", 1);
		tap(section().findViewById(R.id.p_ultimate_recycler_view), 1);
		Intent i = started();
		assertEquals(ActivityHome.class.getName(), i.getComponent().getClassName());
		assertEquals("PL2", i.getStringExtra("playlist_id"));

		ActivityHome home = open(ActivityHome.class, i);
		assertEquals("Playlist 2", home.getSupportActionBar().getTitle().toString());
		FragmentChannelVideo f = (FragmentChannelVideo) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// In playlist mode the video fragment gets video_type "2", with the playlist id as its
		// channel_id.
		assertEquals("2", f.getArguments().getString("video_type"));
		assertEquals("PL2", f.getArguments().getString("channel_id"));
		UltimateRecyclerView list = home.findViewById(R.id.ultimate_recycler_view);
		assertEquals(2, rows(list));
		assertEquals(shown(3), row(list, 0));
		assertEquals(shown(1), row(list, 1));

		tap(list, 1);
		assertEquals("v1", started().getStringExtra("vedio_id"));
	}

	@Test
	public void recentVideoListOpensWatchRecentVideo() throws Exception {
		install();
		startServer();
		StandInServer.add("videos", "Vid", "1", "CatName", "Newborn care", "Title", "Bathing a newborn", "VideoDesc",
				"How to bathe.", "Author", "Dr. A", "Videoimage", "bath.jpg", "Onlinefile", "http://www.parentapp.example/v/bath.mp4",
				"VideoDate", "2024-01-10", "Status", "1");
		StandInServer.add("videos", "Vid", "2", "CatName", "Feeding", "Title", "Breastfeeding basics", "VideoDesc",
				"Positions and latch.", "Author", "Dr. B", "Videoimage", "feed.jpg", "Onlinefile", "http://www.parentapp.example/v/feed.mp4",
				"VideoDate", "2024-02-01", "Status", "1");
		// Only rows with Status "1" are listed, so the withdrawn video leaves two rows.
		StandInServer.add("videos", "Vid", "3", "Title", "Withdrawn", "VideoDate", "2024-03-01", "Status", "0");
		RecentVideoList a = open(RecentVideoList.class);
		assertTrue(requested("GET https://www.parentapp.example/android_apps/App_Update/parent_recentvideo.aspx"));
		ListView list = a.findViewById(R.id.video_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bathing a newborn", text(list.getAdapter().getView(1, null, list), R.id.title));
		// Row 0 is the later video, from February, and row 1 the January one.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Breastfeeding basics", text(row, R.id.title));
		settle();
		// The thumbnail goes through CreateThumbnail.aspx with the image name under cgi_bin/.
		assertTrue(asked("CreateThumbnail.aspx", "image").contains("cgi_bin/feed.jpg"));

		list.performItemClick(row, 0, 0);
		Intent i = started();
		assertEquals("2", i.getStringExtra("vid"));
		assertEquals("Feeding", i.getStringExtra("catname"));
		assertEquals("Dr. B", i.getStringExtra("author"));
		assertEquals("Positions and latch.", i.getStringExtra("desc"));
		WatchRecentVideo watch = open(WatchRecentVideo.class, i);
		assertEquals("Breastfeeding basics", text(watch, R.id.videoname));
		assertEquals("http://www.parentapp.example/v/feed.mp4",
				shadowOf((VideoView) watch.findViewById(R.id.videoview)).getVideoURIString());
	}

	@Test
	public void sectionUpdateMarksVersionSyncedAndReturnsHome() throws Exception {
		startServer();
		// One category and one video give each download route something to return.
		StandInServer.add("video_categories", "Catid", "1", "Catname", "Newborn care", "othercat", "");
		StandInServer.add("videos", "Vid", "1", "CatName", "Newborn care", "Title", "Bathing a newborn");
		VideoTabStripFragment a = section();
		// The version row is set after section() has run install(), just before the sync starts.
		versionRow();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
		// Confirms the update in the dialog that the sync item opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The sync makes two requests, one to Video_Cat.aspx and one to Video.aspx, and the two
		// settles let both of them finish.
		settle();
		settle();

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Videos section has been sucessfully updated.", shadowOf(done).getMessage().toString());
		assertEquals(1, StandInServer.posted("Video_Cat.aspx").size());
		assertEquals(1, StandInServer.posted("Video.aspx").size());
		// After a sync that works, versionno takes the online value "2".
		assertEquals("2", versionVP());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// Pressing OK on the done dialog starts HomeFragment.
		assertEquals(HomeFragment.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void sectionUpdateThatCannotDownloadSaysSoAndKeepsTheVersion() throws Exception {
		startServer();
		VideoTabStripFragment a = section();
		versionRow();
		// The section has already loaded while the server was up; only the update runs without it.
		StandInServer.stop();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Update process failed due to some data connectivity problems or server invalid response. Please try again later.",
				ShadowToast.getTextOfLatestToast());
		// The failed update leaves versionno at the installed "1".
		assertEquals("1", versionVP());
	}

	@Test
	public void emptyChannelShowsNoResultOnBothTabs() throws Exception {
		startServer();
		VideoTabStripFragment a = section();
		// With no uploads and no playlists, each tab shows its own no-result label.
		assertEquals(View.VISIBLE, a.findViewById(R.id.lblNoResult).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.p_lblNoResult).getVisibility());
	}

	@Test
	public void recentVideosOfflineOrUnreadableShowADialog() throws Exception {
		install();
		startServer();
		StandInServer.stop();
		open(RecentVideoList.class);
		assertEquals(app.getString(R.string.no_internet_access_try_again),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// With no active network the screen shows a different message from the one for a server it
		// cannot reach while a network is up.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(RecentVideoList.class);
		assertEquals(app.getString(R.string.internet_not_available_load_section),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
