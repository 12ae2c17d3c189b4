/*
 * Provides poll.db by copying a bundled file of that name from the app's assets into the databases
 * directory when none is there yet. Call createDataBase first, then openDataBase, which opens the
 * file by path rather than through the helper. close shuts that opened database and then the
 * helper itself. The path and the opened database are static, so all instances share them.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PollDBManager extends SQLiteOpenHelper{
	/**
	 * Replaced in the constructor with the actual databases directory, so a copy or open must come
	 * after an instance is built.
	 */
	private static String DB_PATH = "/data/data/bramevel.parenting/databases/";
	public static final String TAG = "DatabaseHelper";
	public static final int DB_Version = 1;
	private final Context myContext;
	private static String DB_NAME = "poll.db";
	/**
	 * Static, so close on any instance closes the database opened by any other.
	 */
	private static SQLiteDatabase myDB;
	PollDBManager(Context context)
	{
		super(context, DB_NAME, null, DB_Version );
		this.myContext = context;
		// The trailing slash lets DB_PATH + DB_NAME form the full file path.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version "
				+ oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		onCreate(db);
	}
	/**
	 * Copies only when the file is absent; an existing file is never replaced.
	 */
	public void createDataBase() throws IOException
	{
		boolean dbExist = checkDataBase();
		if (!dbExist){
			this.copyDataBase();
		}
	}
	private boolean checkDataBase()
	{
		// Checks the same file that copyDataBase writes, since DB_PATH comes from getDatabasePath.
		File dkkb = myContext.getDatabasePath(DB_NAME);
		boolean dbExists = dkkb.exists();
		return dbExists;
	}
	private void copyDataBase() throws IOException
	{
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH+DB_NAME;
		// Creates the databases directory on first start, before the output stream opens there.
		new File(DB_PATH).mkdirs();
		OutputStream myOutput = new FileOutputStream(outFileName + ".part");
	
		byte[] buffer = new byte[1024];
		int length;
		// Copies 1024 bytes at a time until read returns -1 at the end of the asset.
		while ((length = myInput.read(buffer))>0)
		{
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
		// Named only once whole, so a copy cut short is made again at the next start.
		new File(outFileName + ".part").renameTo(new File(outFileName));
	}
	/**
	 * Opens the copied file read-write and throws an SQLException when it is missing, so
	 * createDataBase must run first.
	 */
	public SQLiteDatabase openDataBase() throws SQLException{
		String dbPath = DB_PATH + DB_NAME;
		myDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		return myDB;
	}
	@Override
	public synchronized void close(){
		if(myDB != null)
			myDB.close();
		super.close();
	}
	public boolean databaseExist()
	{
		// Same file as checkDataBase, built from the path set in the constructor.
		File database=new File(DB_PATH + DB_NAME);
		if (database.exists())
			return true;
		else
			return false;
	}
}
