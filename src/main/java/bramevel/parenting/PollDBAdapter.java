/*
 * Records which user submitted which poll in table poll_submit of poll.db, the same file name that
 * PollDBManager copies from assets. Open or ReadOpen must run first and close afterwards. Its
 * helper builds no schema, so the table must already be in the file. checkPoll looks up one poll
 * and user pair, and the other methods list, insert, update or delete rows by _id.
 */
package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PollDBAdapter {
	/* Paramenters constants */

	public static final String PKId ="_id";
	public static final String Col_pollid ="pollid";
	public static final String Col_userid ="userid";


	private static final String TAG = "ADRISDBAdapter";
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private static final String DATABASE_TABLE = "poll_submit";
	private static final String DATABASE_NAME = "poll.db";
	private static final int DATABESE_VERSION = 1;
	private final Context mCtx;

	/**
	 * Opens poll.db at version 1 without creating or changing any table.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper {
		DataBaseHelper(Context context) {
			super(context,DATABASE_NAME, null,
					DATABESE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
			// Only logs; onCreate is empty, so the schema is left as it was.
			Log.w(TAG, "Upgrading database from version " + oldversion + " to "
					+ newversion + ", which will destroy all old data");
			
			onCreate(db);
		}
	}

	public PollDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}
	/**
	 * A new helper and writable database per call; returns this for chaining.
	 */
	public PollDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}
	public PollDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}
	/**
	 * Requires an earlier Open or ReadOpen, because it closes that helper.
	 */
	public void close() {
		mDbhelper.close();
	}
	/* Search all poll records */
	public Cursor fetchAllRecords() {

		// Every row, ordered by poll id; the caller closes the cursor.
		return mDb.query(DATABASE_TABLE, new String[] { PKId,Col_pollid,Col_userid},
				null, null, null, null, Col_pollid, null);

	}

	/* Search the record of a poll submitted by a user */
	public Cursor checkPoll(String PollId,String UserId) throws SQLException {

		// DISTINCT query on the bound poll id and user id; a non-empty cursor means that user
		// already submitted that poll.
		Cursor cursor =
				mDb.query(true, DATABASE_TABLE, new String[] { PKId,Col_pollid,Col_userid},
						Col_pollid+"=?"+" and "+Col_userid+"=?",
						new String[] { String.valueOf(PollId), String.valueOf(UserId) },
						null, null, Col_pollid, null);
		// The cursor is already on its first row, so callers can read it at once; on no match
		// moveToFirst fails and getCount is 0.
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;

	}
	/*Delete record by specific ID*/
	public boolean deleteRecordByID(String vocabId) {
		// True when at least one row with that _id was deleted.
		return mDb.delete(DATABASE_TABLE,PKId
				+ "=?", new String[] { vocabId }) > 0;
	}
	/*Delete All Record From the Table*/
	public boolean deleteAllRecords() {
		// Removes every row; false when the table was already empty.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}
	/*Insert record in table*/
	public long insertRecord(String Pollid,String Userid) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(Col_pollid,Pollid);
		initialValues.put(Col_userid,Userid);

		// Returns the new row id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}
	/*Update spcefiak value*/
	public boolean updatePoll(String vocabId,String Pollid,String Userid) {
		ContentValues args = new ContentValues();
		args.put(Col_pollid,Pollid);
		args.put(Col_userid,Userid);

		// Replaces both columns of the row with that _id; true only when a row changed.
		return mDb.update(DATABASE_TABLE, args, PKId + "=?",
				new String[] { vocabId }) > 0;
	}

}
