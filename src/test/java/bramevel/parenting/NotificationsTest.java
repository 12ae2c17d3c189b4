/*
 * Tests NotificationServiceManager's poll, the system notifications it posts, and the in-app
 * notification list. user() installs the app, writes a login row, a notifications setting and
 * stored notification 1, then seeds the server with three notifications and two app versions.
 * poll() creates the service and waits in real time until an alarm for the service is scheduled.
 * The assertions then read back the notifications table, the version table and the
 * NotificationManager shadow. They also follow the saved intents of posted notifications into
 * their activities.
 */
package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

/** The notification poller, the system notifications it posts, and the in-app list. */
public class NotificationsTest extends AppTest {
	/**
	 * Shared NotificationManager. Its shadow records the notifications posted and cancelled during
	 * a test.
	 */
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** A logged-in user with notifications switched on (or off), and notification 1 already stored. */
	private void user(String noti) throws Exception {
		install();
		// Open() returns the adapter itself, which is why it can be chained here.
		LoginDBAdapter login = new LoginDBAdapter(app).Open();
		login.insertdata("parent@mail.example", 1);
		login.close();
		NewLoginDBAdapter settings = new NewLoginDBAdapter(app).Open();
		// The notifications switch, as the string "True" or "False". With "False" the poll makes
		// no request.
		settings.insertSettingsData(noti, 1);
		settings.close();
		NotificationsInAppDBAdapter stored = new NotificationsInAppDBAdapter(app).Open();
		// Notification 1 is already stored, so the poll reports it as known (tid 1) and does not
		// store it twice.
		stored.insertdata("1", "Welcome", "Thanks", "HM", "", "", "", "0", "1", "1", "", "", "", "", "");
		stored.close();
		startServer();
		// Server records: 1 repeats the stored row, 2 is an update notice with two buttons, and 3
		// is a page to open inside the app.
		StandInServer.add("notifications", "noti_id", "1", "noti_header", "Welcome", "noti_code", "HM");
		StandInServer.add("notifications", "noti_id", "2", "noti_header", "Update ready", "noti_text", "New articles",
				"noti_code", "UD", "noti_button1", "Update", "noti_button2", "Dismiss");
		StandInServer.add("notifications", "noti_id", "3", "noti_header", "Fever in children", "noti_text", "When to see a doctor",
				"noti_code", "WP", "noti_url", "http://www.portal.example/fever", "noti_url_inside", "True");
		// Version records for DC and vp. The checks later read them back as DC and VP.
		StandInServer.add("app_versions", "versionid", "1", "appname", "DC", "versionno", "3", "onlineversion", "3", "status", "Active");
		StandInServer.add("app_versions", "versionid", "3", "appname", "vp", "versionno", "2", "onlineversion", "2", "status", "Active");
	}

	/** Starts the service and waits until its timer's first poll (3 s after the start) has set the next one. */
	private void poll() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Robolectric.buildService(NotificationServiceManager.class).create();
		// Sleeps up to 150 × 100 ms (15 s) of real time, because the service's timer runs on real
		// time rather than on looper time.
		for (int i = 0; i < 150 && shadowOf(alarms).peekNextScheduledAlarm() == null; i++) Thread.sleep(100);
		// The scheduled alarm must target the service itself, which re-arms the next poll.
		assertEquals(NotificationServiceManager.class.getName(),
				shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		// A short idle lets any notification work queued on the main looper run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String field(Cursor c, String name) {
		return c.getString(c.getColumnIndex(name));
	}

	@Test
	public void pollStoresNewNotificationsAndVersionsAndPostsOneEach() throws Exception {
		user("True");
		poll();

		// The first request to app_notify/android carries the stored id 1 as tid, plus the
		// logged-in email.
		Map<String, String> asked = StandInServer.posted("app_notify/android").get(0);
		assertEquals("1", asked.get("tid"));
		assertEquals("parent@mail.example", asked.get("email"));
		NotificationsInAppDBAdapter db = new NotificationsInAppDBAdapter(app).Open();
		Cursor rows = db.fetchAllNotifications();
		// Three rows: the stored one plus notifications 2 and 3. The repeated 1 is not added
		// again.
		assertEquals(3, rows.getCount());
		rows.moveToFirst();
		// Notification 3 is listed first with notify set to "1". Its _id is the id it was posted
		// under.
		assertEquals("Fever in children", field(rows, "noti_header"));
		assertEquals("1", field(rows, "notify"));
		String webId = field(rows, "_id");
		rows.close();
		db.close();
		AppVersionDBAdapter versions = new AppVersionDBAdapter(app).Open();
		Cursor dc = versions.fetchAllRecordsByAppName("DC");
		// For DC, the table keeps versionno 1 alongside onlineversion 3 from the server.
		assertEquals("1", field(dc, "versionno"));
		assertEquals("3", field(dc, "onlineversion"));
		// Seeded as vp, but the lookup by VP must still find exactly one record.
		assertEquals(1, versions.fetchAllRecordsByAppName("VP").getCount());
		versions.close();

		List<Notification> posted = shadowOf(nm).getAllNotifications();
		// Two posts, for 2 and 3. The known notification 1 is not posted again.
		assertEquals(2, posted.size());
		Notification web = shadowOf(nm).getNotification(Integer.parseInt(webId));
		assertEquals("Fever in children", String.valueOf(web.extras.getCharSequence(Notification.EXTRA_TITLE)));
		Intent tap = shadowOf(web.contentIntent).getSavedIntent();
		assertEquals(NotiWebPage.class.getName(), tap.getComponent().getClassName());
		assertEquals("Fever in children", tap.getStringExtra("title"));

		// a tap opens the page, takes the notification away and marks the row read
		NotiWebPage page = open(NotiWebPage.class, tap);
		assertEquals("http://www.portal.example/fever", page(page));
		// Opening NotiWebPage cancels its notification, leaving only the update notification.
		assertEquals(1, shadowOf(nm).size());
		db = new NotificationsInAppDBAdapter(app).Open();
		// fetchNotifications takes the server id 3, and that row's read column becomes "1".
		Cursor read = db.fetchNotifications("3");
		assertEquals("1", field(read, "read"));
		read.close();
		db.close();

		// the update notification's second button dismisses it through NotificationActivity
		Notification update = shadowOf(nm).getAllNotifications().get(0);
		// Tapping the update notification itself opens SyncActivity. actions[1] is its second
		// button.
		assertEquals(SyncActivity.class.getName(), shadowOf(update.contentIntent).getSavedIntent().getComponent().getClassName());
		Intent dismiss = shadowOf(update.actions[1].actionIntent).getSavedIntent();
		NotificationActivity trampoline = open(NotificationActivity.class, dismiss);
		// NotificationActivity cancels the notification and finishes at once.
		assertEquals(0, shadowOf(nm).size());
		assertTrue(trampoline.isFinishing());
	}

	@Test
	public void switchedOffFetchesAndPostsNothing() throws Exception {
		user("False");
		poll();
		// With the switch off the poll makes no server request, yet poll() still saw the alarm
		// re-armed.
		assertTrue(StandInServer.requests().isEmpty());
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void listShowsUnreadInBoldAndATapOpensItsScreenAndMarksItRead() throws Exception {
		install();
		NotificationsInAppDBAdapter db = new NotificationsInAppDBAdapter(app).Open();
		// Two rows whose headers start bold (unread). Row 5 has an in-app page URL.
		db.insertdata("4", "Poll is open", "Vote now", "PL", "", "", "", "0", "1", "0", "", "", "", "", "");
		db.insertdata("5", "Read this", "An article", "WP", "", "", "", "0", "1", "0", "http://www.portal.example/a", "True", "", "", "");
		db.close();

		ActivityController<InAppNotificationPage> screen = Robolectric.buildActivity(InAppNotificationPage.class).setup();
		// settle() lets the list load before its adapter is read.
		settle();
		InAppNotificationPage page = screen.get();
		ListView list = page.findViewById(R.id.not_list);
		ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount());
		TextView header = rows.getView(0, null, list).findViewById(R.id.txt_noti_header);
		// Row 5, inserted last, is listed first.
		assertEquals("Read this", header.getText().toString());
		assertEquals(Typeface.BOLD, header.getTypeface().getStyle());

		list.performItemClick(rows.getView(0, null, list), 0, rows.getItemId(0));
		Intent opened = started();
		assertEquals(NotiWebPage.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://www.portal.example/a", opened.getStringExtra("weburl"));
		assertEquals("Read this", opened.getStringExtra("title"));
		// The row's item id comes back as the NotifID extra.
		assertEquals((int) rows.getItemId(0), opened.getIntExtra("NotifID", -1));

		// back on the list, the row shows as read
		screen.pause().resume();
		rows = list.getAdapter();
		header = rows.getView(0, null, list).findViewById(R.id.txt_noti_header);
		// A read header may have no typeface set at all, and that is taken as normal.
		assertEquals(Typeface.NORMAL, header.getTypeface() == null ? Typeface.NORMAL : header.getTypeface().getStyle());
		header = rows.getView(1, null, list).findViewById(R.id.txt_noti_header);
		assertEquals(Typeface.BOLD, header.getTypeface().getStyle());
	}
}
