package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
  Database adapter for profile_image.db: the user's profile picture as a blob (image_data). The
  table comes from the asset copied by ProfileImageManager.
*/
public class ProfileImageDBAdapter {

	public static final String ID = "_id";
	public static final String IMAGE_DATA = "image_data";

	private static final String DATABASE_NAME = "profile_image.db";
	private static final String DATABASE_TABLE = "Table_Profile_Image";
	private static final int DATABESE_VERSION = 1;

	private static final String TAG = "ProfileImageDBAdapter";
	private final Context mCtx;
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	private static class DataBaseHelper extends SQLiteOpenHelper {
		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);
		}
	}

	public ProfileImageDBAdapter(Context ctx) {
		mCtx = ctx;
	}

	public ProfileImageDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	public Cursor fetchallProfileDetails() {
		return mDb.query(DATABASE_TABLE, new String[] { ID, IMAGE_DATA }, null, null, null, null, ID);
	}

	public long insertImageData(byte[] image) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(IMAGE_DATA, image);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteAllImages() {
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}
}
