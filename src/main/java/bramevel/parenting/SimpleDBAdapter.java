/*
 * Opens the Country.db SQLite database through a helper and returns every row of its country
 * table. Open or ReadOpen must run before fetchallCountries, since they set the mDb handle the
 * query uses. close releases the helper.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SimpleDBAdapter {
	//Country
	public static final String ID = "_id";
	public static final String COUNNAME = "coun_name";
	public static final String COUNCODE = "coun_code";
	public static final String FLAGNAME = "flag_Name";
	public static final String ACTIVEFLAG = "active_flag";

	//DB Name
	private static final String DATABASE_NAME = "Country.db";
	//DB Version
	private static final int DATABESE_VERSION = 1;

	private static final String DATABASE_TABLE = "Table_Countries";

	private static final String TAG="SimpleDBAdapter";

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	/**
	 * onCreate creates no tables, so the query works only if Table_Countries already exists in the
	 * database file.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper
	{
		DataBaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		public void onCreate(SQLiteDatabase db)
		{
		}

		/**
		 * On a version change it logs and calls onCreate, which does nothing, so the schema stays
		 * as it is.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.w(TAG,"Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			onCreate(db);
		}
	}

	public SimpleDBAdapter(Context ctx)
	{
		this.mCtx=ctx;
	}

	/**
	 * Each call builds a new helper and replaces the previous one.
	 */
	public SimpleDBAdapter Open() throws SQLException
	{
		mDbhelper=new DataBaseHelper(mCtx);
		mDb= mDbhelper.getWritableDatabase();
		return this;
	}

	public SimpleDBAdapter ReadOpen() throws SQLException
	{
		mDbhelper=new DataBaseHelper(mCtx);
		mDb= mDbhelper.getReadableDatabase();
		return this;
	}

	public void close()
	{
		mDbhelper.close();
	}

	public Cursor fetchallCountries()
	{
		// Returns the five listed columns for all rows, with no filter or ordering; the caller
		// must close the cursor.
		Cursor cursor=mDb.query(DATABASE_TABLE, new String[] {ID, COUNNAME, COUNCODE,FLAGNAME,ACTIVEFLAG},null,null,null, null, null);
		return cursor;
	}
}
