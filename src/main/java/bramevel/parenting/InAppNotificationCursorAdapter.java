/*
 * Binds each row of a notification cursor to an inflated list row. It copies the row's columns
 * into text views and styles the row by its read state. newView only inflates the layout and
 * configures the shared image loader, and bindView, run for each row shown, does all the copying
 * and styling. IDs of rows bound while their read column was "1" go into a set that lasts as long
 * as the adapter. Once an ID is in that set, the row keeps the read styling on later binds. Read
 * rows load their thumbnail with options and unread rows with options1.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashSet;
import java.util.Set;

public class InAppNotificationCursorAdapter extends CursorAdapter {
	/**
	 * Display options for read rows: a placeholder drawable is shown while loading, for an empty
	 * URI and on failure, and images are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_noti)
			.showImageForEmptyUri(R.drawable.default_noti)
			.showImageOnFail(R.drawable.default_noti).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Same settings as options but with a different placeholder drawable; only unread rows use it.
	 */
	DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_noti1)
			.showImageForEmptyUri(R.drawable.default_noti1)
			.showImageOnFail(R.drawable.default_noti1).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * IDs of rows seen with read equal to "1". Nothing in this class removes entries, so an ID
	 * added once keeps counting as read for every later bind through this adapter.
	 */
	private Set<String> mSelectedContactNumbers = new HashSet<String>();

	public InAppNotificationCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View retView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.inapp_notificationlist, parent, false);
		// Configures the shared image loader with defaults before bindView calls displayImage on
		// any row.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		return retView;

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		RelativeLayout listdata = (RelativeLayout) view
				.findViewById(R.id.listdata);
		ImageView ivnti_img = (ImageView) view.findViewById(R.id.noti_image);

		TextView tvnoheader = (TextView) view
				.findViewById(R.id.txt_noti_header);
		TextView tvnotext = (TextView) view.findViewById(R.id.txt_noti_text);
		TextView tvnocode = (TextView) view.findViewById(R.id.txt_noti_code);
		TextView tvid = (TextView) view.findViewById(R.id.txt_id);
		TextView tvartid = (TextView) view.findViewById(R.id.txt_artid);
		TextView tvnourl = (TextView) view.findViewById(R.id.txt_noti_url);
		TextView tvnourl_in = (TextView) view
				.findViewById(R.id.txt_noti_url_inside);
		TextView tvread = (TextView) view.findViewById(R.id.txt_read);
		TextView tvnoti_img = (TextView) view.findViewById(R.id.txt_noti_image);

		// Columns are looked up by name on every bind. Each value, including the ID, code, URL and
		// image columns, is stored in a text view of the row so that InAppNotificationPage's click
		// listener can read it back from the clicked view.
		tvnoheader.setText(cursor.getString(cursor
				.getColumnIndex("noti_header")));
		tvnotext.setText(cursor.getString(cursor.getColumnIndex("noti_text")));
		tvnocode.setText(cursor.getString(cursor.getColumnIndex("noti_code")));
		tvid.setText(cursor.getString(cursor.getColumnIndex("_id")));
		tvartid.setText(cursor.getString(cursor.getColumnIndex("artid")));
		tvnourl.setText(cursor.getString(cursor.getColumnIndex("noti_url")));
		tvnourl_in.setText(cursor.getString(cursor
				.getColumnIndex("noti_url_inside")));
		tvread.setText(cursor.getString(cursor.getColumnIndex("read")));
		tvnoti_img.setText(cursor.getString(cursor
				.getColumnIndex("noti_thumb_image")));

		// Only a trimmed read value equal to "1" counts as read, and any other value gets the bold
		// header and the shaded background.
		if (tvread.getText().toString().trim().equals("1")) {

			listdata.setBackgroundColor(Color.TRANSPARENT);

			// Records the ID so the decision below keeps this row read on every later bind through
			// this adapter.
			mSelectedContactNumbers.add(tvid.getText().toString());
			tvnoheader.setTypeface(null, Typeface.NORMAL);

		} else {

			tvnoheader.setTypeface(null, Typeface.BOLD);

			listdata.setBackgroundColor(0xFFEEEEEE);
		}

		// The set check decides the final styling and overrides what the branch above applied.
		// Example: a row with _id 7 first bound with read "1" and later with "0" still ends
		// transparent with a normal header, because 7 is already in the set.
		if (mSelectedContactNumbers.contains(tvid.getText().toString())) {

			listdata.setBackgroundColor(Color.TRANSPARENT);
			tvnoheader.setTypeface(null, Typeface.NORMAL);

			// A blank thumbnail path still calls displayImage with an empty URI, so the loader
			// shows the empty-URI placeholder instead of leaving the image a recycled row held
			// before.
			if (!tvnoti_img.getText().toString().trim().equals("")) {
				imageLoader.displayImage(tvnoti_img.getText().toString().trim(), ivnti_img, options);
			}else{
				imageLoader.displayImage("", ivnti_img, options);
			}
		} else {
			// Unread rows get the bold header and shaded background again, and below they use
			// options1 so their placeholder differs from read rows.
			tvnoheader.setTypeface(null, Typeface.BOLD);
			listdata.setBackgroundColor(0xFFEEEEEE);

			if (!tvnoti_img.getText().toString().trim().equals("")) {
				imageLoader.displayImage(tvnoti_img.getText().toString().trim(), ivnti_img, options1);
			}else{
				imageLoader.displayImage("", ivnti_img, options1);
			}
		}
	}

}
