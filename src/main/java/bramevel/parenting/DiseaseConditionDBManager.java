/*
 * Copies a prebuilt SQLite database file bundled in the app's assets into the app's database
 * directory when it is not there yet, then opens it read-write. createDataBase has to run before
 * openDataBase, because opening with OPEN_READWRITE does not create a missing file. DB_PATH is
 * static and is reset from the context in the constructor, so a manager must be built before the
 * path is used. myDB is also static, so close() on any instance closes the database that was
 * opened last. The helper's own create and upgrade hooks create no tables.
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

public class DiseaseConditionDBManager extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHelper";
    private static String DB_PATH = "/data/data/bramevel.parenting/databases/";
    private static String DB_NAME = "discond.db";
    private static SQLiteDatabase myDB;
    private final Context myContext;
    public static final int DB_Version = 1;

    DiseaseConditionDBManager(Context context) {
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
        // Replaces the hard-coded directory with the one the context reports for this database
        // name; the trailing slash is needed because DB_NAME is appended directly.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        onCreate(db);
    }

    // Copies the bundled database from the assets when it is not present yet
    public void createDataBase() throws IOException {
        // Checks the same file that copyDataBase writes, since getDatabasePath and DB_PATH +
        // DB_NAME resolve to one location.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            copyDataBase();
        }
    }

    private boolean checkDataBase() {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        try {
            String outFileName = DB_PATH + DB_NAME;
            // On a fresh install the databases directory may not exist yet, and the
            // FileOutputStream below would then fail.
            new File(DB_PATH).mkdirs();
            OutputStream myOutput = new FileOutputStream(outFileName + ".part");
            try {
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            } finally {
                myOutput.close();
            }
            // Named only once whole, so a copy cut short is made again at the next start.
            new File(outFileName + ".part").renameTo(new File(outFileName));
        } finally {
            myInput.close();
        }
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        // Throws if the file is absent, so createDataBase must have completed first.
        myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    @Override
    public synchronized void close() {
        // Guards the case where close runs before openDataBase ever set the static field.
        if (myDB != null) {
            myDB.close();
        }
        super.close();
    }

    public boolean databaseExist() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }
}
