package bramevel.parenting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one prebuilt database from the assets into the app's database folder on first use, as
 * LoginManager and the other managers do. The schema comes only from that copy, so onCreate is
 * empty. The managers written after them (profile, query categories, countries, ...) each name
 * their file and inherit this.
 */
class AssetDBManager extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHelper";
    public static final int DB_Version = 1;
    private final String DB_NAME;
    private final String DB_PATH;
    private final Context myContext;

    AssetDBManager(Context context, String dbName) {
        super(context, dbName, null, DB_Version);
        this.myContext = context;
        this.DB_NAME = dbName;
        this.DB_PATH = context.getDatabasePath(dbName).getParent() + "/";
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
     * Copies the asset only when the file is absent; an existing file is never replaced.
     */
    public void createDataBase() throws IOException {
        if (!myContext.getDatabasePath(DB_NAME).exists()) {
            copyDataBase();
        }
    }

    private void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        new File(DB_PATH).mkdirs();
        OutputStream myOutput = new FileOutputStream(DB_PATH + DB_NAME + ".part");
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        // Named only once whole, so a copy cut short is made again at the next start.
        new File(DB_PATH + DB_NAME + ".part").renameTo(new File(DB_PATH + DB_NAME));
    }
}
