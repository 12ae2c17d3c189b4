package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
  Database adapter class works with the  login Table with the fields - Email_Id.
 
*/
public class LoginDBAdapter {

	// Database fields - login
	public static final String Email_Id = "Email_Id";
	/**
	 * Row key column; insertdata sets it from the caller's user id instead of letting the database
	 * assign it.
	 */
	public static final String ID ="_Id";
	
	private static final String DATABASE_TABLE = "Table_Login";
	private final Context mCtx;

	private static final String TAG = "LoginDBAdapter";
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	/**
	 * Opens the database using the name and version specified in this class.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper {
		/**
		 * Uses login.db version 1. onCreate creates no table, so Table_Login must already exist in
		 * the file.
		 */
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
			// No tables are dropped here because onCreate is empty; existing rows remain after an
			// upgrade.
			onCreate(db);
		}
	}

	private static final String DATABASE_NAME = "login.db";
	private static final int DATABESE_VERSION = 1;

	public LoginDBAdapter(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * Open the database.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database cannot be opened

	 opens the database Write
	 
	 */
	public LoginDBAdapter Open() throws SQLException {
		// Open or ReadOpen must run before any query method, because mDb is null until then. Each
		// call makes a new helper.
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public LoginDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}

	/**
	 * close return type: void
	 
	 */
	public void close() {
		// Only valid after Open or ReadOpen has set mDbhelper.
		mDbhelper.close();
	}

	/**
	 * Return all DATA ,which is in the Table
	 * 
	 * @return Cursor over the results  
	 */
	public Cursor fetchalllogin() {
		Cursor curPerson = mDb.query(DATABASE_TABLE, new String[] { ID,
				Email_Id }, null, null, null, null, null

		);
		// Positioned on the first row. With no rows moveToFirst returns false and the cursor stays
		// before the first row, so callers should check the count.
		if (curPerson != null) {
			curPerson.moveToFirst();

		}
		return curPerson;
	}

	
	/**
	 *  Create a new data using the data provided. If the data is
	 * successfully created return the new rowId for that insertion back
	 */
	public long insertdata(String EmailId,int userid) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Email_Id,EmailId);
		initialValues.put(ID, userid);
		// Returns the new row id, or -1 if the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}


	/**
	 * update  existing data using the data provided. The row to be updated is
	 * specified using the rowId, 
	 * return true when suceess or false when fail
	 */
	public boolean updateLogin(long dataId,String EmailId) {
		ContentValues args = new ContentValues();
		args.put(Email_Id,EmailId);
		// dataId is a long, so it is appended straight into the where clause. This returns false
		// when no row has that id.
		return mDb.update(DATABASE_TABLE, args, ID + "=" + dataId, null) > 0;
	}

	
	public boolean deleteAllLogin() {
		// Returns false when the table was already empty.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

}
