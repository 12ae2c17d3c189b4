/*
 * Reads and writes notification records in the noti table of the notify.db SQLite file. Open or
 * ReadOpen must run before any other method, since they create the helper and set mDb, which every
 * query and update uses; close releases both. The helper creates no schema, so the table must
 * already be in the file, as when NotificationsInAppDBManager copies notify.db from assets under
 * the same name. Rows are looked up by one of three keys, _id, noti_id or noti_code, depending on
 * the method.
 */
package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NotificationsInAppDBAdapter {
    private static final String TAG = "NotifiInAppDBAdapter";


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DATABESE_VERSION = 1;

    private static final String DATABASE_NAME = "notify.db";
    private static final String DATABASE_TABLE = "noti";

    public static final String ARTID = "artid";
    public static final String SECBADGE = "sec_badge";
    public static final String NOTIBADGE = "noti_badge";

    public static final String NOTIID = "noti_id";
    public static final String NOTIHEADER = "noti_header";
    public static final String NOTITEXT = "noti_text";
    public static final String NOTICODE = "noti_code";
    public static final String READ = "read";
    /**
     * Row key used by updateNotificationNotify and updateNotificationReadID and for the
     * newest-first ordering of the fetch methods.
     */
    public static final String _id = "_id";
    public static final String NOTIIMAGE = "noti_image";
    public static final String NOTIURL = "noti_url";
    public static final String NOTIURLINSIDE = "noti_url_inside";
    public static final String NOTIBUTTON1 = "noti_button1";
    public static final String NOTIBUTTON2 = "noti_button2";
    public static final String NOTITHUMBIMAGE = "noti_thumb_image";

    public static final String NOTIFY = "notify";
    private final Context mCtx;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbhelper;

    public NotificationsInAppDBAdapter(Context context) {

        this.mCtx = context;

    }

    public NotificationsInAppDBAdapter Open() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();

        return this;
    }

    /**
     * For query-only callers; getReadableDatabase can hand back a read-only database when a
     * writable one cannot be opened.
     */
    public NotificationsInAppDBAdapter ReadOpen() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getReadableDatabase();

        return this;
    }

    /**
     * mDbhelper is null until Open or ReadOpen has run, so close must come after one of them;
     * closing the helper also closes mDb.
     */
    public void close() {
        mDbhelper.close();
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {


        DataBaseHelper(Context context) {

            super(context, DATABASE_NAME, null, DATABESE_VERSION);

        }

        /**
         * Runs no SQL, so a fresh notify.db created by this helper has no noti table.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

        }

        /**
         * Only logs; the onCreate it calls runs no statements, so stored rows are kept.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
            Log.w(TAG, "Upgrading database from version " + oldversion + " to " + newversion + ", which will destroy all old data");
            onCreate(db);
        }

    }

    /**
     * Every value is stored as text and _id is not set here; returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public long insertdata(String notiid, String noti_head, String noti_text, String noti_catid, String noti_image, String sec_badge, String noti_badge, String artid, String notify, String read, String url, String urlinside, String button1, String button2, String thumbimage) {
        ContentValues intialValues = new ContentValues();
        intialValues.put(NOTIID, notiid);
        intialValues.put(NOTIHEADER, noti_head);
        intialValues.put(NOTITEXT, noti_text);
        intialValues.put(NOTICODE, noti_catid);
        intialValues.put(NOTIIMAGE, noti_image);
        intialValues.put(SECBADGE, sec_badge);
        intialValues.put(NOTIBADGE, noti_badge);
        intialValues.put(ARTID, artid);
        intialValues.put(NOTIFY, notify);
        intialValues.put(READ, read);
        intialValues.put(NOTIURL, url);
        intialValues.put(NOTIURLINSIDE, urlinside);
        intialValues.put(NOTIBUTTON1, button1);
        intialValues.put(NOTIBUTTON2, button2);
        intialValues.put(NOTITHUMBIMAGE, thumbimage);


        return mDb.insert(DATABASE_TABLE, null, intialValues);
    }


    public Cursor fetchAllNotifications() {
        return mDb.query(DATABASE_TABLE, new String[]{_id, NOTIID, NOTIHEADER, NOTITEXT, NOTICODE, NOTIIMAGE, SECBADGE, NOTIBADGE,
                ARTID, NOTIFY, READ, NOTIURL, NOTIURLINSIDE, NOTIBUTTON1, NOTIBUTTON2, NOTITHUMBIMAGE}, null, null, null, null, _id + " DESC");
    }

    /**
     * Same columns and order as fetchAllNotifications, limited to the row with the highest _id, so
     * the cursor holds at most one row.
     */
    public Cursor CHKDBfetchAllNotifications() {
        return mDb.query(DATABASE_TABLE, new String[]{_id, NOTIID, NOTIHEADER, NOTITEXT, NOTICODE, NOTIIMAGE, SECBADGE, NOTIBADGE,
                ARTID, NOTIFY, READ, NOTIURL, NOTIURLINSIDE, NOTIBUTTON1, NOTIBUTTON2, NOTITHUMBIMAGE}, null, null, null, null, _id + " DESC", "1");
    }


    /**
     * Rows whose notify column is '0', newest _id first. The cursor is moved to its first row
     * before return; on an empty result moveToFirst fails and the cursor has no current row, so
     * callers must check getCount before reading.
     */
    public Cursor fetchActiveNotifications() {

        String selectquery = "SELECT _id, noti_id, noti_header, noti_text, noti_code, noti_image, sec_badge, noti_badge, artid, notify, read, noti_url, noti_url_inside, noti_button1, noti_button2, noti_thumb_image from noti where notify='0' order by _id DESC";

        Cursor c = mDb.rawQuery(selectquery, new String[]{});
        if (c != null) {
            c.moveToFirst();

        }
        return c;
    }

    /**
     * Same as fetchActiveNotifications but filtered on read='0', the rows not yet marked read.
     */
    public Cursor fetchActiveDisplays() {

        String selectquery = "SELECT _id, noti_id, noti_header, noti_text, noti_code, noti_image, sec_badge, noti_badge, artid, notify, read, noti_url, noti_url_inside, noti_button1, noti_button2, noti_thumb_image from noti where read='0' order by _id DESC";

        Cursor c = mDb.rawQuery(selectquery, new String[]{});
        if (c != null) {
            c.moveToFirst();

        }
        return c;
    }


    /**
     * rowId is matched against noti_id as a bound parameter, so every row sharing that noti_id is
     * returned.
     */
    public Cursor fetchNotifications(String rowId) throws SQLException {
        String selectquery = "SELECT _id, noti_id, noti_header, noti_text, noti_code, noti_image, sec_badge, noti_badge, artid, notify, read, noti_url, noti_url_inside, noti_button1, noti_button2, noti_thumb_image from noti where " + NOTIID + "=?";

        Cursor c = mDb.rawQuery(selectquery, new String[]{String.valueOf(rowId)});
        if (c != null) {
            c.moveToFirst();

        }
        return c;

    }

    public Cursor fetchMaxNotifications() throws SQLException {
        // Yields exactly one row even on an empty table: max over no rows is NULL, which ifnull
        // turns into '0'.
        String selectquery = "select ifnull(max(noti_id),'0') as noti_id from noti";

        Cursor c = mDb.rawQuery(selectquery, new String[]{});
        if (c != null) {
            c.moveToFirst();

        }
        return c;

    }

    public boolean deleteAllNotification() {

        int doneDelete = 0;
        // A null where clause removes every row; true only when at least one row was deleted, so
        // an empty table gives false.
        doneDelete = mDb.delete(DATABASE_TABLE, null, null);
        return doneDelete > 0;

    }

    /**
     * Finds rows by noti_id and overwrites all other columns; noti_id and _id stay unchanged. True
     * when one or more rows matched.
     */
    public boolean updateNotification(String notiid, String noti_head, String noti_text, String noti_catid, String noti_image, String sec_badge, String noti_badge, String artid, String notify, String read, String url, String urlinside, String button1, String button2, String thumbimage) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(NOTIHEADER, noti_head);
        updateValues.put(NOTITEXT, noti_text);
        updateValues.put(NOTICODE, noti_catid);
        updateValues.put(NOTIIMAGE, noti_image);
        updateValues.put(SECBADGE, sec_badge);
        updateValues.put(NOTIBADGE, noti_badge);
        updateValues.put(ARTID, artid);
        updateValues.put(NOTIFY, notify);
        updateValues.put(READ, read);
        updateValues.put(NOTIURL, url);
        updateValues.put(NOTIURLINSIDE, urlinside);
        updateValues.put(NOTIBUTTON1, button1);
        updateValues.put(NOTIBUTTON2, button2);
        updateValues.put(NOTITHUMBIMAGE, thumbimage);

        return mDb.update(DATABASE_TABLE, updateValues, NOTIID + "=?", new String[]{String.valueOf(notiid)}) > 0;

    }

    public boolean updateNotificationNotify(String notiid, String notify) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(NOTIFY, notify);

        // The notiid argument is compared with _id here, and only the notify column changes.
        return mDb.update(DATABASE_TABLE, updateValues, _id + "=?", new String[]{String.valueOf(notiid)}) > 0;

    }

    public boolean updateNotificationRead(String notiid, String read) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(READ, read);

        // Keyed by noti_id, unlike updateNotificationReadID, which uses _id; both set only the
        // read column.
        return mDb.update(DATABASE_TABLE, updateValues, NOTIID + "=?", new String[]{String.valueOf(notiid)}) > 0;

    }

    public boolean updateNotificationReadID(String notiid, String read) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(READ, read);

        return mDb.update(DATABASE_TABLE, updateValues, _id + "=?", new String[]{String.valueOf(notiid)}) > 0;

    }

    public boolean updateNotificationMenuRead(String notiid, String read) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(READ, read);

        // Keyed by noti_code, so one call sets read on every notification with that code.
        return mDb.update(DATABASE_TABLE, updateValues, NOTICODE + "=?", new String[]{String.valueOf(notiid)}) > 0;

    }

}
