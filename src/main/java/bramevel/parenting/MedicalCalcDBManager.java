/*
 * Copies a prebuilt SQLite file from the app's assets into the database folder the first time it
 * is needed, then opens it directly by path. Callers run createDataBase before openDataBase. The
 * helper's create and upgrade hooks add no tables, so the schema is only what the asset file
 * holds.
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

public class MedicalCalcDBManager extends SQLiteOpenHelper{
 
    //The app's database folder; the constructor sets it from getDatabasePath.
    private static String DB_PATH = "/data/data/bramevel.parenting/databases/";
 
    private static String DB_NAME = "medical_calc.db";    
    public static final String TAG = "DatabaseHelper";     
    public static final int DB_Version = 1;
    
    /**
     * Static, so every instance shares the last database opened by openDataBase, and close on any
     * instance closes it.
     */
    private static SQLiteDatabase myDB;
 
    private final Context myContext;
 

    MedicalCalcDBManager(Context context) 
    {   
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
        // Overwrites the static DB_PATH for all instances. copyDataBase, openDataBase and
        // databaseExist read it, so they use the path from the most recent constructor.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * onCreate has an empty body, so an upgrade only logs and the file on disk keeps its contents.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        onCreate(db);

    }   
    
    public void createDataBase() throws IOException
    {               
            //If database not exists copy it from the assets
 
            boolean mDataBaseExist = checkDataBase();
            if(!mDataBaseExist)
            {               
                copyDataBase();
            }             
       
    }

    private boolean checkDataBase() 
    {   
        // Checks getDatabasePath, the folder DB_PATH is taken from, so the check and the copy and
        // open steps name the same file.
        File database=myContext.getDatabasePath(DB_NAME);

        if (database.exists()) {
            return true;
        } else {
            return false;

        }
    }

    private void copyDataBase() throws IOException 
    {                               
        // Reads the asset of the same name and writes it under a temporary name in 1024-byte
        // chunks; read returns -1 at end of stream, which ends the loop.
        InputStream mInputStream = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        // mkdirs creates the databases folder, which may not exist yet on a fresh install.
        new File(DB_PATH).mkdirs();
        OutputStream mOutputStream = new FileOutputStream(outFileName + ".part");

        byte[] buffer = new byte[1024];
        int length;

        while ((length = mInputStream.read(buffer)) > 0)
        {
            mOutputStream.write(buffer, 0, length);
        }

        //Close the streams
        mOutputStream.flush();
        mOutputStream.close();
        mInputStream.close();
        // Named only once whole, so a copy cut short is made again at the next start.
        new File(outFileName + ".part").renameTo(new File(outFileName));

    }

    public SQLiteDatabase openDataBase() throws SQLException
    { 
        //Open the database
        String mPath = DB_PATH + DB_NAME;

        // Opened by full path for reading and writing, not through the helper's
        // getWritableDatabase.
        myDB = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    /**
     * Closes the shared handle from openDataBase before the helper's own; synchronized, so two
     * threads cannot close them at the same time.
     */
    synchronized public void close() 
    {           
            if(myDB != null)
                    myDB.close();      
            super.close();          
    }
    
    public boolean databaseExist() 
	    {   
	    	// Builds the path from DB_PATH, while checkDataBase asks getDatabasePath; once a
	    	// constructor has run, both name the same file.
	    	File database=new File(DB_PATH+DB_NAME);
	     
	    	if (database.exists()) {
	    	return true;
	    	}
	    
	    	else {
	    			return false;
	    	     }
	  		     
	    }

}
