/*
 * Wraps the App_Versions table in the SQLite file appvesrsion.db. Each row stores an app name, a
 * version id, the installed version number, the version available online and a status. Open or
 * ReadOpen must be called before any other method, because they set mDb, and close releases the
 * helper. The sync methods copy onlineversion into versionno for rows matched by app name.
 */
package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppVersionDBAdapter {

	/**
	 * Column names; the query and update methods use string literals with these same values.
	 */
	public static final String _id = "_id";
	public static final String AppName = "appname";
	public static final String Status = "status";
	public static final String VersionID = "versionid";
	public static final String VersionNo = "versionno";
	public static final String OnlineVersion = "onlineversion";

	private static final String TAG = "AppVersionDBAdapter";
	private DataBaseHelper mDbhelper;
	private final Context mCtx;
	private static final int DATABESE_VERSION = 1;
	private static final String DATABASE_TABLE = "App_Versions";
	private static final String DATABASE_NAME = "appvesrsion.db";
	private SQLiteDatabase mDb;

	public AppVersionDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Returns this so that Open can be chained with a query call.
	 */
	public AppVersionDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public AppVersionDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	// Helper class
	private static class DataBaseHelper extends SQLiteOpenHelper {

		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			onCreate(db);
		}

	}

	// -------------App Versions--------------------------------------//
	public long insertdata(String versionID,String appname, String versionno, String onlineversion,String status) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("versionid", versionID);
		initialValues.put("appname", appname);
		initialValues.put("versionno", versionno);
		initialValues.put("onlineversion", onlineversion);
		initialValues.put("status", status);

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);

	}

	public Cursor fetchAllRecords() {
		// Newest rows, by _id, come first.
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { _id, "versionid", "appname", "versionno", "onlineversion",
				"status" }, null, null, null, null, "_id DESC", null);

		return mCursor;

	}

	public Cursor fetchRecord(String id) throws SQLException {

		Cursor mCursor = mDb.rawQuery("SELECT _id, versionid, appname, versionno, onlineversion, status" + " from "
				+ DATABASE_TABLE + " where _id=?", new String[] { String.valueOf(id) });
		// The cursor is moved to its first row. When no row matches, moveToFirst returns false and
		// the cursor is empty. The caller must close it.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public boolean deleteAllRecords() {

		// Returns true only if at least one row was deleted, so an empty table gives false.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;

	}

	public boolean updateRecord(String versionID,String appname, String versionno, String onlineversion,String status) {
		ContentValues args = new ContentValues();
		args.put("versionid", versionID);
		args.put("appname", appname);
		args.put("versionno", versionno);
		args.put("onlineversion", onlineversion);
		args.put("status", status);

		// Rows are matched by versionid, and every column is rewritten, versionid included.
		return mDb.update(DATABASE_TABLE, args, "versionid=?", new String[] { String.valueOf(versionID) }) > 0;
	}
	
	public boolean updateRecordByAppName(String appname, String onlineversion) {
		ContentValues args = new ContentValues();
		args.put("onlineversion", onlineversion);

		// Sets onlineversion on every row with that app name and leaves the other columns
		// unchanged.
		return mDb.update(DATABASE_TABLE, args, "appname=?", new String[] { String.valueOf(appname) }) > 0;
	}
	
	public Cursor fetchAllRecordsByAppName(String appname) {

		Cursor mCursor = mDb.rawQuery("SELECT _id, versionid, appname, versionno, onlineversion, status" + " from "
				+ DATABASE_TABLE + " where appname = ?", new String[] { appname.toUpperCase().trim() });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	public boolean updateVersionSync(String appname) {

		// Reads onlineversion from the first matching row. If no row matches, reading from the
		// empty cursor throws, and the finally block still closes the cursor.
		Cursor versionRes = fetchAllRecordsByAppName(appname);
		// Get versionid,appname,versionno,onlineversion and flag

		ContentValues initialValues = new ContentValues();
		try {
			initialValues.put("versionno", versionRes.getString(versionRes.getColumnIndex("onlineversion")));
		} finally {
			versionRes.close();
		}

		// The where clause here uses appname exactly as passed, without the upper-casing applied
		// by the lookup above.
		boolean status = mDb.update(DATABASE_TABLE, initialValues, "appname=?", new String[] { appname }) > 0;

		return status;
	}
	
	/**
	 * For each row in newest-first order, copies its onlineversion into versionno for all rows
	 * sharing its app name. When two rows share a name, the one processed last (lowest _id)
	 * decides the final versionno.
	 */
	public void updateVersionSyncAll() {

		Cursor versionRes = fetchAllRecords();
		// Get versionid,appname,versionno,onlineversion and flag

		versionRes.moveToFirst();
		for (int i = 0; i < versionRes.getCount(); i++) {
			ContentValues initialValues = new ContentValues();
			initialValues.put("versionno", versionRes.getString(versionRes.getColumnIndex("onlineversion")));
			// Update here

			mDb.update(DATABASE_TABLE, initialValues, "appname=?",
					new String[] { String.valueOf(versionRes.getString(versionRes.getColumnIndex("appname"))) });

			versionRes.moveToNext();
		}
		versionRes.close();
	}

}
