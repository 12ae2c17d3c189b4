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
 * Helper for the same notify.db file, able to seed it from the prebuilt copy in assets.
 */
public class NotificationsInAppDBManager extends SQLiteOpenHelper {

    public static final String TAG = "DatabaseHelper";
    private static String DB_PATH = "/data/data/bramevel.parenting/databases/";
    public static final int DB_Version = 1;
    /**
     * The name of the local database.
     */
    private static String DB_NAME = "notify.db";
    /**
     * The local database
     */
    private static SQLiteDatabase myDB;
    private final Context myContext;

    NotificationsInAppDBManager(Context context) {
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        Log.w(TAG, "Upgrading database from version " + oldversion + " to " + newversion + ", which will destroy all old data");

        onCreate(db);
    }

    /**
     * Copies the bundled database from the assets if it does not exist yet.
     */
    public void createDataBase() throws IOException {
        // Copies only when no file exists yet. An existing database is never overwritten, so a
        // changed asset does not reach an installed copy.
        if (!checkDataBase()) {
            this.copyDataBase();
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time
     * you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Uses getDatabasePath, the folder that DB_PATH (used by copy, open and databaseExist) is
        // taken from in the constructor, so all of them name the same file.
        return myContext.getDatabasePath(DB_NAME).exists();
    }

    /**
     * Copies the database from the assets folder into the databases folder
     * by transferring the byte stream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Path of the target db file
        String outFileName = DB_PATH + DB_NAME;
        //Open the target db as the output stream
        new File(DB_PATH).mkdirs();
        OutputStream myOutput = new FileOutputStream(outFileName + ".part");
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream. The file is copied in chunks of up to 1024 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        // Named only once whole, so a copy cut short is made again at the next start.
        new File(outFileName + ".part").renameTo(new File(outFileName));
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Stored in the static myDB, so all instances share the last opened handle.
        myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    @Override
    public synchronized void close() {
        // super.close closes only the helper's own database, so the one from openDataBase is
        // closed here as well.
        if (myDB != null)
            myDB.close();
        super.close();
    }

    public boolean databaseExist() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }


}
