/*
 * Clears the notification whose id came in the NOTIFICATION_ID extra, after MainActivity's own
 * setup, then leaves at once through onBackPressed.
 */
package bramevel.parenting;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

public class NotificationActivity extends MainActivity {
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);

        // Get the notification ID from the intent.
        int notificationId = getIntent().getIntExtra(NOTIFICATION_ID, -1);

        // Cancel the notification.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the extra, cancel receives -1.
        nm.cancel(notificationId);

        onBackPressed();
    }
}
