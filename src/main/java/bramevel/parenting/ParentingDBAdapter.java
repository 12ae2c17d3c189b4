/*
 * Wraps the SQLite file parent_art.db and its table Parent_Art_report, whose rows hold a report
 * id, an article type id and a title. Open or ReadOpen must run before any query or change, and
 * close releases the helper afterwards. The helper's onCreate builds nothing, so the table must
 * already exist in the file. Each fetch returns a cursor sorted by title, and the type fetches
 * filter on type ids '1', '2' and '3'. Delete and update match rows on _id through bound
 * arguments.
 */
package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ParentingDBAdapter {
	/* Paramenters constants */

	public static final String PKId1 = "_id";
	public static final String Col_report_id ="report_id";
	public static final String Col_art_typeid ="art_typeid";
	public static final String Col_title ="title";

	private static final String TAG = "ParentingDBAdapter";
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private static final String DATABASE_TABLE1 = "Parent_Art_report";
	private static final String DATABASE_NAME = "parent_art.db";
	private static final int DATABESE_VERSION = 1;
	private final Context mCtx;

	/**
	 * Opens the named file at version 1; it never creates or changes the schema.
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

	public ParentingDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}
	/**
	 * Each call builds a new helper and opens the database writable; it returns this, so it can be
	 * chained after the constructor.
	 */
	public ParentingDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}
	public ParentingDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}
	/**
	 * Closes the helper from the last Open or ReadOpen, so one of them must have run.
	 */
	public void close() {
		mDbhelper.close();
	}
	/* Search all reports */
	public Cursor fetchAllReports() {

		// No selection, so every row is returned; the caller owns the cursor and must close it.
		return mDb.query(DATABASE_TABLE1, new String[] { PKId1,Col_report_id,Col_art_typeid,Col_title },
				null, null, null, null, Col_title, null);

	}

	/* Search all reports of article type 1 */
	public Cursor fetchAllDietDieases() {

		// art_typeid is compared to the quoted text '1', matching the strings stored by
		// insertReport.
		return mDb.query(DATABASE_TABLE1, new String[] { PKId1,Col_report_id,Col_art_typeid,Col_title },
				Col_art_typeid+" ="+"'1'", null, null, null, Col_title, null);

	}
	/* Search all reports of article type 2 */
	public Cursor fetchAllAltMedicines() {

		return mDb.query(DATABASE_TABLE1, new String[] { PKId1,Col_report_id,Col_art_typeid,Col_title },
				Col_art_typeid+" ="+"'2'", null, null, null, Col_title, null);

	}

	/* Search all reports of article type 3 */
	public Cursor fetchAllHomeRemedies() {

		return mDb.query(DATABASE_TABLE1, new String[] { PKId1,Col_report_id,Col_art_typeid,Col_title },
				Col_art_typeid+" ="+"'3'", null, null, null, Col_title, null);

	}
	/*Delete record by specific ID*/
	public boolean deleteReportByID(String vocabId) {
		// True when at least one row with that _id was removed; false when none matched.
		return mDb.delete(DATABASE_TABLE1, PKId1
				+ "=?", new String[] { vocabId }) > 0;
	}
	/*Delete All Record From the Table*/
	public boolean deleteAllReports() {
		// A null where clause removes every row; false when the table was already empty.
		return mDb.delete(DATABASE_TABLE1, null, null) > 0;
	}
	/*Insert record in table*/
	public long insertReport(String report_id, String art_type_id, String title) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_report_id, report_id);
		initialValues.put(Col_art_typeid, art_type_id);
		initialValues.put(Col_title, title);
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return mDb.insert(DATABASE_TABLE1, null, initialValues);
	}
	/*Update spcefiak value*/
	public boolean updateReport(String vocabId, String report_id,String art_type_id, String title) {
		ContentValues args = new ContentValues();
		args.put(Col_report_id, report_id);
		args.put(Col_art_typeid, art_type_id);
		args.put(Col_title, title);
		// Rewrites all three columns of the row with that _id; true only if a row changed.
		return mDb.update(DATABASE_TABLE1, args, PKId1 + "=?",
				new String[] { vocabId }) > 0;
	}

}
