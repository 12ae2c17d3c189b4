/*
 * Application-wide state shared by the screens. It holds analytics trackers created lazily per
 * TrackerName, two public lists, three boolean flags with accessors, and a helper that capitalises
 * each space-separated word.
 */
package bramevel.parenting;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class AppAnaylitics extends Application {
	// The following line should be changed to include the correct property id.
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	public static int GENERAL_TRACKER = 0;

	public ArrayList<SearchAppObject> Analyticarraylist = new ArrayList<SearchAppObject>();
	public ArrayList<String> DrugInteractionList = new ArrayList<String>();

	private boolean warned;
	private boolean show_profile_dialog;
	private boolean run_service;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Caches one Tracker per TrackerName so each name's tracker is built only once for the
	 * process.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<AppAnaylitics.TrackerName, Tracker>();

	/**
	 * Synchronized so that concurrent first calls cannot build two trackers for one key. All three
	 * names load the same R.xml.app_tracker configuration, but each key still gets its own Tracker
	 * instance.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(R.xml.app_tracker)
					: (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.app_tracker)
							: analytics.newTracker(R.xml.app_tracker);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	public boolean getwarn() {
		return warned;
	}

	public void setWarn(boolean b) {
		warned = b;
	}
	
	public boolean getshow_profile_dialog() {
		return show_profile_dialog;
	}

	public void setShow_profile_dialog(boolean b) {
		show_profile_dialog = b;
	}
	
	public boolean getRun_Service() {
		return run_service;
	}

	public void setRun_service(boolean b) {
		run_service = b;
	}
	
	/**
	 * Splits on single spaces and upper-cases the first letter of each word while lower-casing the
	 * rest, so "hello WORLD" becomes "Hello World". When the first piece is empty, as for "" or a
	 * leading space, nothing is appended and the result is "".
	 */
	public String MakeCaps(String str){
		
		StringBuilder sb = new StringBuilder();
		try {
			String[] splitArray = str.split(" ");
			if (splitArray[0].length() > 0) {
				if (splitArray[0].length() == 1) {
					sb.append(Character.toUpperCase(splitArray[0].charAt(0)));
				} else {
					sb.append(Character.toUpperCase(splitArray[0].charAt(0))
							+ splitArray[0].subSequence(1, splitArray[0].length()).toString().toLowerCase());
				}

				for (int i = 1; i < splitArray.length; i++) {
					sb.append(" ");
					// An empty word, as produced by two spaces in a row, makes charAt(0) throw, so
					// the catch below returns the whole input unchanged.
					if (splitArray[i].length() == 1) {
						sb.append(Character.toUpperCase(splitArray[i].charAt(0)));
					} else {
						sb.append(Character.toUpperCase(splitArray[i].charAt(0))
								+ splitArray[i].subSequence(1, splitArray[i].length()).toString().toLowerCase());
					}
				}// For loop
			}// Outer if
		} catch (Exception e) {
			// Fall back to the unchanged input
			sb.setLength(0);
			sb.append(str);
		}
		
		return sb.toString();


	}	


}
