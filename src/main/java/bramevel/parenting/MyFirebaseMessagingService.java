/*
 * Turns every push message into a tappable system notification. Title and text come from the data
 * payload unless the message has a notification part, and "page" always comes from the data.
 * Tapping the notification restarts splash in a fresh task with the page code.
 */
package bramevel.parenting;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages. Each one becomes a system notification whose tap starts splash with
 * the message's "page" code (the screen to open) and "firebase"="true", which the poll screen
 * reads.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		String page = data.get("page");
		String title = data.get("title");
		String message = data.get("message");
		// The notification part, when the message has one, gives the title and the text.
		if (remoteMessage.getNotification() != null) {
			title = remoteMessage.getNotification().getTitle();
			message = remoteMessage.getNotification().getBody();
		}
		Log.d(TAG, "page: " + page);
		sendNotification(title, message, page);
	}

	private void sendNotification(String title, String message, String page) {
		// The time modulo Integer.MAX_VALUE fits an int. Messages a millisecond or more apart get
		// different ids, so they sit side by side instead of replacing each other.
		int notifyId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);

		Intent intent = new Intent(this, splash.class);
		intent.putExtra("page", page);
		intent.putExtra("firebase", "true");
		// NEW_TASK is required when starting an activity from a service. CLEAR_TASK drops whatever
		// task was open.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// A unique action keeps the pending intents from matching each other. Without it,
		// FLAG_UPDATE_CURRENT could overwrite an earlier notification's page extra.
		intent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher);
		// A null or blank title falls back to the app name.
		builder.setContentTitle(title == null || title.trim().equals("") ? getString(R.string.app_name) : title.trim());
		// With no message, the notification shows only the title.
		if (message != null) {
			builder.setContentText(message.trim());
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message.trim()));
		}
		builder.setAutoCancel(true);
		builder.setContentIntent(contentIntent);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.notify(notifyId, builder.build());
	}
}
