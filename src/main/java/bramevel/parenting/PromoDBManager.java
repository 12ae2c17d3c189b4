/*
 * Installs the prebuilt promo.db from the app's assets into its database directory, so
 * PromoDBAdapter finds Table_promo already present. createDataBase copies only when no file exists
 * yet, so an existing database is never replaced. openDataBase and close manage a static
 * connection shared by every instance.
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

public class PromoDBManager extends SQLiteOpenHelper {
    public static final int DB_Version = 1;
    private static SQLiteDatabase myDB;
    public static final String TAG = "DatabaseHelper";
    private static String DB_NAME = "promo.db";
    private static String DB_PATH = "/data/data/bramevel.parenting/databases/";
    private final Context myContext;

    PromoDBManager(Context context) {
        super(context, DB_NAME, null, 1);
        myContext = context;
        // DB_PATH is static and reset by each constructor to the real database directory plus a
        // slash, replacing the hard-coded default.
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
    /**
     * Must run before anything opens promo.db; after that, any file at the path counts as
     * installed.
     */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
        } else {
            this.copyDataBase();
        }
    }
    private boolean checkDataBase() {

        File check = myContext.getDatabasePath(DB_NAME);
        return check.exists();

    }
    private void copyDataBase() throws IOException {

        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        // Creates the database directory on a fresh install, where no database has been opened
        // yet.
        new File(DB_PATH).mkdirs();

        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, ending the loop; data is copied 1024 bytes at a
        // time.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }
    public SQLiteDatabase openDataBase() throws SQLException {

        String mPath = DB_PATH + DB_NAME;
        myDB = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    @Override
    public synchronized void close() {

        // myDB is static, so this closes whichever connection openDataBase last opened from any
        // instance.
        if (myDB != null)
            myDB.close();
        super.close();
    }

    public boolean databaseExist() {

        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();

    }
}
