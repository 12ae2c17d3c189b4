package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/*
  Database adapter for new_login.db: the logged-in user's details (uname, country, mobileno), the
  skip record that opens the trial window (Till_Date, "yyyy/MM/dd HH:mm:ss") and the settings row
  (noti, "True"/"False"). The tables come from the asset copied by NewLoginManager.
*/
public class NewLoginDBAdapter extends AssetDBAdapter<NewLoginDBAdapter> {

	public static final String ID = "_id";
	public static final String UNAME = "uname";
	public static final String COUNTRY = "country";
	public static final String MOBILENO = "mobileno";
	public static final String TILL_DATE = "Till_Date";
	public static final String NOTI = "noti";

	private static final String DATABASE_NAME = "new_login.db";
	private static final String TABLE_LOGIN = "Table_Login_Details";
	private static final String TABLE_SKIP = "Table_Skip";
	private static final String TABLE_SETTINGS = "Table_Settings";

	public NewLoginDBAdapter(Context ctx) {
		super(ctx, DATABASE_NAME);
	}

	/**
	 * The login details row, positioned on its first row when there is one.
	 */
	public Cursor fetchallLoginDetails() {
		Cursor cursor = mDb.query(TABLE_LOGIN, new String[] { ID, UNAME, COUNTRY, MOBILENO },
				null, null, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	public long insertLoginData(String uname, String country, String mobileno) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(UNAME, uname);
		initialValues.put(COUNTRY, country);
		initialValues.put(MOBILENO, mobileno);
		return mDb.insert(TABLE_LOGIN, null, initialValues);
	}

	/**
	 * The skip records in the order they were made, positioned on the first: the first skip's
	 * Till_Date is the one the trial window is read from.
	 */
	public Cursor fetchallSkipDetails() {
		Cursor cursor = mDb.query(TABLE_SKIP, new String[] { ID, TILL_DATE },
				null, null, null, null, ID);
		cursor.moveToFirst();
		return cursor;
	}

	public long insertSkipData(String tillDate) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TILL_DATE, tillDate);
		return mDb.insert(TABLE_SKIP, null, initialValues);
	}

	/**
	 * The settings row, positioned on its first row when there is one.
	 */
	public Cursor fetchallSettingsDetails() {
		Cursor cursor = mDb.query(TABLE_SETTINGS, new String[] { ID, NOTI },
				null, null, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Writes settings row id; Settings inserts when it opened with no row, so a second switch on
	 * the same visit writes the row again.
	 */
	public long insertSettingsData(String noti, int id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ID, id);
		initialValues.put(NOTI, noti);
		return mDb.insertWithOnConflict(TABLE_SETTINGS, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public boolean updateSettingsDetails(String noti, int id) {
		ContentValues args = new ContentValues();
		args.put(NOTI, noti);
		return mDb.update(TABLE_SETTINGS, args, ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}
}
