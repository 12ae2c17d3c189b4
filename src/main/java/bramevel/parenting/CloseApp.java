package bramevel.parenting;

import android.app.Activity;
import android.os.Build;

/**
 * Leaves the app from its home screen: finishes every activity of the task and removes the task
 * from the recent-apps list.
 */
public class CloseApp {

	public static void exitApplicationAnRemoveFromRecent(Activity activity) {
		if (Build.VERSION.SDK_INT >= 21) {
			activity.finishAndRemoveTask();
		} else {
			activity.finishAffinity();
		}
	}
}
