package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
  Database adapter for my_profile.db, the profile store of earlier versions. Its profile table has
  the same 22 columns as pedi.db's; RepairDB.TransferProfileDB copies its row into pedi.db and then
  empties it. The table comes from the asset copied by ProfilePreviousManager.
*/
public class ProfilePreviousDBAdapter {

	public static final String ID = "_id";

	private static final String DATABASE_NAME = "my_profile.db";
	private static final String TABLE_PROFILE = "Table_Profile";
	private static final int DATABESE_VERSION = 1;

	private static final String TAG = "ProfilePreviousDBAdapter";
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

	public ProfilePreviousDBAdapter(Context ctx) {
		mCtx = ctx;
	}

	public ProfilePreviousDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	/**
	 * Every column of the old profile table: _id, then the 21 fields in insertDetailData's order.
	 */
	public Cursor fetchallProfileDetails() {
		return mDb.query(TABLE_PROFILE, null, null, null, null, null, ID);
	}

	public boolean deleteAllProfile() {
		return mDb.delete(TABLE_PROFILE, null, null) > 0;
	}
}
