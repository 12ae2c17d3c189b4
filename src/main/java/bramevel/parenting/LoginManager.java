/*
 * Makes sure a prebuilt login database file exists in the app's database folder, then opens it
 * directly by path. createDataBase copies the asset of the same name into place when the file is
 * missing. openDataBase should follow it, since it opens the file by path without creating it. The
 * opened database is held in a static field, which close shuts along with the helper's own
 * connection.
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

/*
 * Copies the prebuilt login database from the assets into the app's
 * database folder on first use.
 */
public class LoginManager extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHelper";
    /**
     * Version passed to SQLiteOpenHelper. onUpgrade only logs, since onCreate is empty and the
     * tables come from the copied file.
     */
    public static final int DB_Version = 1;
    /**
     * Database folder. The constructor sets it from getDatabasePath, which checkDataBase also
     * uses, so the check and the copy name the same file.
     */
    private static String DB_PATH = "/data/data/bramevel.parenting/databases/";
    private static String DB_NAME = "login.db";
    private static SQLiteDatabase myDB;
    private final Context myContext;

    LoginManager(Context context) {
            super(context, DB_NAME, null, DB_Version);
            this.myContext = context;
            // DB_PATH is static, so each construction resets it for every instance. It becomes the
            // folder that getDatabasePath returns, plus a trailing slash.
            DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            onCreate(db);
    }

    public void createDataBase() throws IOException {
            // The copy runs only when no file exists, so an existing database is kept whatever its
            // contents.
            boolean dbExist = checkDataBase();
            if (!dbExist) {
                    copyDataBase();
            }
    }

    private boolean checkDataBase() {
            return myContext.getDatabasePath(DB_NAME).exists();
    }

    private void copyDataBase() throws IOException {
            InputStream myInput = myContext.getAssets().open(DB_NAME);
            String outFileName = DB_PATH + DB_NAME;
            // The database folder may not exist before anything has been opened, and the output
            // stream below needs it.
            new File(DB_PATH).mkdirs();
            OutputStream myOutput = new FileOutputStream(outFileName + ".part");
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
            while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
            // Named only once whole, so a copy cut short is made again at the next start.
            new File(outFileName + ".part").renameTo(new File(outFileName));
    }

    /**
     * Opens by path rather than through getWritableDatabase, so createDataBase must have run
     * first. The handle goes into the static myDB, which all instances share.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
            String myPath = DB_PATH + DB_NAME;
            myDB = SQLiteDatabase.openDatabase(myPath, null,
                            SQLiteDatabase.OPEN_READWRITE);
            return myDB;
    }

    @Override
    public synchronized void close() {
            // Closes the directly opened database first, then whatever the helper itself opened.
            if (myDB != null)
                    myDB.close();
            super.close();
    }

    /**
     * Unlike createDataBase, only reports whether the file is there and copies nothing.
     */
    public boolean databaseExist() {
            File dbFile = new File(DB_PATH + DB_NAME);
            return dbFile.exists();
    }
}
