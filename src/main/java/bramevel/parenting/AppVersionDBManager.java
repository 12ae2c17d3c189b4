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

/**
 * Serves a database file bundled in the app assets: createDataBase copies it into place once, then
 * openDataBase opens that copy read-write.
 */
public class AppVersionDBManager extends SQLiteOpenHelper{

    private static String DB_PATH = "/data/data/bramevel.parenting/databases/";

    /**
     * Static, so all instances share the handle last returned by openDataBase, and close() on any
     * instance closes it.
     */
    private static SQLiteDatabase myDB;
    private final Context myContext;
    public static final String TAG = "DatabaseHelper";
    private static String DB_NAME="appvesrsion.db";
    public static final int DB_Version = 1;

    /**
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    AppVersionDBManager(Context context)
    {
        super(context,DB_NAME,null,DB_Version);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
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

    /**
     * Copies the bundled database from the assets if it is not present yet.
     * */
    public void createDataBase() throws IOException{

        boolean dbExist = checkDataBase();

        // Only a missing file triggers a copy; an existing file is never replaced, even when the
        // bundled asset differs.
        if(!dbExist){
            copyDataBase();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    /**
     * Copies the database from the local assets-folder to the system folder, from where it can be
     * accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase() throws IOException{
        //Open local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        try {
            String outFileName = DB_PATH + DB_NAME;
            //Open the target db file as the output stream
            new File(DB_PATH).mkdirs();
            OutputStream myOutput = new FileOutputStream(outFileName + ".part");
            try {
                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
                // actually read.
                while ((length = myInput.read(buffer))>0){
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } finally {
                //Close the streams
                myOutput.close();
            }
            // Named only once whole, so a copy cut short is made again at the next start.
            new File(outFileName + ".part").renameTo(new File(outFileName));
        } finally {
            myInput.close();
        }
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Without a create flag this throws if the file is absent, so createDataBase has to run
        // first.
        myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    @Override
    public synchronized void close() {
        if(myDB != null)
            myDB.close();
        // The static handle from openDataBase is closed first, then any database the helper opened
        // itself.
        super.close();
    }
    public boolean databaseExist(){
        File file = new File(DB_PATH + DB_NAME);
        return file.exists();
    }
}
