/*
 * Counts app launches in the "apprater1" preferences and offers a rating dialog. The dialog
 * appears once there have been at least 7 launches and 5 days have passed since the stored
 * first-launch time. Its buttons either stop prompting for good, restart the 5-day wait, or open
 * the store page and stop prompting.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
	private final static String APP_TITLE = "Little Steps - Parenting";
	private final static String APP_PNAME = "bramevel.parenting";

	private final static int DAYS_UNTIL_PROMPT = 5;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context mContext) {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = mContext.getSharedPreferences("apprater1", 0);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch has been recorded yet.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// 5*24*60*60*1000 = 432,000,000 ms, which fits in an int. For example, if the first
			// launch was at T, a 7th launch at T plus 6 days shows the dialog, while one at T plus
			// 4 days does not.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// This commit writes the counter and date. The dialog buttons commit their own changes
		// later through the same editor.
		editor.commit();
	}

	public static void showRateDialog(Context mContext, final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle((CharSequence) mContext.getResources().getString(R.string.Rate_Parenting_Pediatric_Oncall));
		builder.setCancelable(false);
		builder.setMessage(
				mContext.getResources().getString(R.string.if_enjoying) + APP_TITLE + mContext.getResources().getString(R.string.thanx_for_support));

		builder.setNegativeButton((CharSequence) mContext.getResources().getString(R.string.No),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		builder.setNeutralButton((CharSequence) mContext.getResources().getString(R.string.Remind_later),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (editor != null) {
					// Only the first-launch date is reset, not the launch count. The dialog
					// therefore returns on the first launch after another 5 days.
					Long date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		builder.setPositiveButton((CharSequence) mContext.getResources().getString(R.string.Rate_Now),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// dontshowagain is saved before the store page opens, so app_launched returns
				// early from then on.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				mContext.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
