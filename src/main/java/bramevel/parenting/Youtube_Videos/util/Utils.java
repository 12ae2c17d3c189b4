package bramevel.parenting.Youtube_Videos.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bramevel.parenting.R;

/**
 * Helpers shared by the video lists: dates and durations as the YouTube Data API gives them, the
 * request timeout and a short message bar.
 */
public class Utils {

    /** Timeout of every YouTube Data API request, in milliseconds. */
    public static final int ARG_TIMEOUT_MS = 10000;

    /** How long the message bar stays, in milliseconds. */
    private static final int SNACKBAR_DURATION_MS = 2750;

    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    /**
     * Turns an ISO 8601 time such as "2016-03-01T10:15:30.000Z" (UTC) into a local date such as
     * "Mar 1, 2016". A value that cannot be read is returned as it is.
     */
    public static String formatPublishedDate(Context context, String publishedAt) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = iso.parse(publishedAt);
            return DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        } catch (ParseException e) {
            return publishedAt;
        }
    }

    /**
     * Turns an ISO 8601 duration such as "PT4M13S" into "4:13", or "PT1H2M3S" into "1:02:03".
     * A value that cannot be read is returned as it is.
     */
    public static String getTimeFromString(String duration) {
        Matcher m = ISO_DURATION.matcher(duration);
        if (!m.matches()) {
            return duration;
        }
        long hours = number(m.group(1)) * 24 + number(m.group(2));
        long minutes = number(m.group(3));
        long seconds = number(m.group(4));
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static long number(String group) {
        return group == null ? 0 : Long.parseLong(group);
    }

    /**
     * Shows the message in a bar along the bottom of the activity's content for a few seconds.
     */
    public static void showSnackBar(Activity activity, String message) {
        final FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
        final TextView bar = new TextView(activity);
        bar.setId(R.id.snackbar_text);
        bar.setText(message);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xFF323232);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(bar);
            }
        }, SNACKBAR_DURATION_MS);
    }
}
