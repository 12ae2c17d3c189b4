/*
 * Wraps Table_promo in promo.db, where each row holds a promo key plus start and till dates stored
 * as MM/dd/yyyy text. Open or ReadOpen must be called before any query, since they set mDb, and
 * close releases the helper. Every cursor-returning method except fetchAllPromos moves its cursor
 * to the first row before returning it. ValidPromoAccount and ValidPromoAccountDetails share one
 * query that rebuilds till_date as year-month-day text so it can be compared with today's date.
 */
package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PromoDBAdapter {

    public static final String PKId = "_id";
    public static final String Col_promo_key = "promo_key";
    public static final String Col_Start_Date = "Start_date";
    public static final String Col_Till_date = "Till_date";

    private static final String TAG = "PromoDBAdapter";

    private DataBaseHelper mDbhelper;
    private SQLiteDatabase mDb;

    private final Context mCtx;

    private static final String DATABASE_NAME = "promo.db";
    private static final String DATABASE_TABLE = "Table_promo";
    private static final int DATABESE_VERSION = 1;

    /**
     * The helper creates no tables, so the table must already exist in the file copied from assets
     * by PromoDBManager; onUpgrade only logs and calls the empty onCreate.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper{
        DataBaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }

        public void onCreate(SQLiteDatabase db){

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version "+oldVersion + " to "+newVersion + ", which will destroy all old data");
            onCreate(db);

        }

    }

    public PromoDBAdapter (Context ctx){
        this.mCtx = ctx;
    }


    /**
     * Returns this so a call can be chained or reassigned, as in mDbAdapter = mDbAdapter.Open().
     */
    public PromoDBAdapter Open()throws SQLException{
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return  this;

    }

    public PromoDBAdapter ReadOpen()throws SQLException{
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getReadableDatabase();
        return  this;

    }

    public void close (){
        mDbhelper.close();
    }

    /**
     * Rows come back sorted by the till_date text ascending, and the cursor is left before the
     * first row.
     */
    public Cursor fetchAllPromos() {
        return mDb.query(DATABASE_TABLE, new String[] {PKId,
                        Col_promo_key, Col_Start_Date, Col_Till_date}, null, null, null,
                null, Col_Till_date, null);
    }

    /**
     * Return a Cursor positioned at the promo with the given row id
     */
    public Cursor fetchPromoByID(String RowID) throws SQLException {

        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[] {PKId, Col_promo_key, Col_Start_Date, Col_Till_date},
                        PKId + "=" + RowID, null,
                        null, null, Col_Start_Date, null);
        // On an empty result moveToFirst leaves the cursor unpositioned, so callers check getCount
        // before reading, as Promo does.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Return a Cursor positioned at the promo with the given key
     */
    public Cursor fetchPromoByKey(String promo_key) throws SQLException {

        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[] {PKId, Col_promo_key, Col_Start_Date, Col_Till_date},
                        Col_promo_key + "=?", new String[] {String.valueOf(promo_key)},
                        null, null, Col_Start_Date, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Delete the promo with the given rowId
     */
    public boolean deletePromoByID(String RowID) {
        // True only when at least one row was deleted.
        return mDb.delete(DATABASE_TABLE, PKId + "=" + RowID, null) > 0;
    }

    /**
     * Delete all promos
     */
    public boolean deleteAllPromo() {

        return mDb.delete(DATABASE_TABLE, null, null) > 0;
    }

    /**
     * Create a new promo using the key and dates provided. If the promo is
     * successfully created return the new rowId, otherwise return
     * a -1 to indicate failure.
     */
    public long insertPromo(String promo_key, String Start_date,
                                 String Till_date) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_promo_key, promo_key);
        initialValues.put(Col_Start_Date, Start_date);
        initialValues.put(Col_Till_date, Till_date);

        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Update the promo using the details provided. The promo to be updated is
     * specified using the rowId, and it is altered to use the key and dates
     * passed in
     */
    public boolean updatePromo(String rowId, String promo_key, String Start_date, String Till_date) {
        ContentValues args = new ContentValues();
        args.put(Col_promo_key, promo_key);
        args.put(Col_Start_Date, Start_date);
        args.put(Col_Till_date, Till_date);

        return mDb.update(DATABASE_TABLE, args, PKId + "=" + rowId, null) > 0;
    }

    public boolean ValidPromoAccount() {

        // substr takes characters 7 to 10 as the year, 1 to 2 as the month and 4 to 5 as the day,
        // joining them with dashes so the text compares correctly with strftime's year-month-day;
        // the stored value must therefore use two-digit months and days. datetime('now') is UTC,
        // and a till date equal to today still counts as valid.
        Cursor mCursor = mDb.rawQuery("select _id, promo_key, start_date, till_date  from table_promo where substr(till_date, 7, 4) || '-' || substr(till_date, 1, 2) || '-' || substr(till_date, 4, 2) >=  strftime('%Y-%m-%d', datetime('now')) order by till_date desc", new String[]{});
        if (mCursor != null) {
            mCursor.moveToFirst();
            if (mCursor.getCount() > 0) {
                return true;
            }
            else {
                return false;

            }
        }
        else {
            return false;
        }
    }

    /**
     * Runs the same query as ValidPromoAccount but returns the cursor at its first row; the caller
     * must close it.
     */
    public Cursor ValidPromoAccountDetails() {

        Cursor mCursor = mDb.rawQuery("select _id, promo_key, start_date, till_date  from table_promo where substr(till_date, 7, 4) || '-' || substr(till_date, 1, 2) || '-' || substr(till_date, 4, 2) >=  strftime('%Y-%m-%d', datetime('now')) order by till_date desc", new String[]{});

        if (mCursor != null) {
            mCursor.moveToFirst();
            return mCursor;
        }
        else {
            return null;
        }
    }

}
