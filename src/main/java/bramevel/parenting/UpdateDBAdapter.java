/*
 * Reads and writes the update-tracker row through the mDb handle that AssetDBAdapter supplies for
 * the database named here. fetchAllNotes returns every row with all ten columns, insertdata adds a
 * row carrying all nine values, and updateNote rewrites the date and seven trigger ids of the row
 * picked by its _id, leaving SpareTriggerID as it was inserted. Column names must match the asset
 * table exactly, since each query names them.
 */
package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/*
  Database adapter for NewUpdateDBTracker.db: one row holding the date of the last content update
  ("-" before the first) and the trigger ids the update asks the server for changes since. The
  table comes from the asset copied by UpdateDBManager.
*/
public class UpdateDBAdapter extends AssetDBAdapter<UpdateDBAdapter> {

	/**
	 * Primary key: fetchAllNotes sorts by it and updateNote picks its row by it.
	 */
	public static final String ID = "_id";
	public static final String LAST_SYNC_DATE = "Last_sync_Date";
	public static final String DRUG_TRIGGER_ID = "DrugTriggerID";
	public static final String DRUG_ASSIGN_TRIGGER_ID = "DrugAssignTriggerID";
	public static final String INTER_TRIGGER_ID = "InterTriggerID";
	public static final String DISEASE_TRIGGER_ID = "DiseaseTriggerID";
	public static final String CONF_ABSTRACT_TRIGGER_ID = "ConfAbstractTriggerID";
	public static final String DRUG_SYN_TRIGGER_ID = "DrugSynTriggerID";
	public static final String JOURNAL_TRIGGER_ID = "JournalTriggerID";
	/**
	 * The ninth value insertdata takes; callers seed it with "0" and none reads it back.
	 */
	public static final String SPARE_TRIGGER_ID = "SpareTriggerID";

	/**
	 * Must stay equal to the name UpdateDBManager copies from the assets, or the adapter would
	 * open a different file.
	 */
	private static final String DATABASE_NAME = "NewUpdateDBTracker.db";
	private static final String DATABASE_TABLE = "Table_Update";

	public UpdateDBAdapter(Context ctx) {
		super(ctx, DATABASE_NAME);
	}

	/**
	 * Rows come in ascending _id order; the returned cursor is not moved, so the caller positions
	 * it before reading.
	 */
	public Cursor fetchAllNotes() {
		return mDb.query(DATABASE_TABLE, new String[] { ID, LAST_SYNC_DATE, DRUG_TRIGGER_ID,
				DRUG_ASSIGN_TRIGGER_ID, INTER_TRIGGER_ID, DISEASE_TRIGGER_ID,
				CONF_ABSTRACT_TRIGGER_ID, DRUG_SYN_TRIGGER_ID, JOURNAL_TRIGGER_ID, SPARE_TRIGGER_ID },
				null, null, null, null, ID);
	}

	public long insertdata(String lastSyncDate, String drugTriggerID, String drugAssignTriggerID,
			String interTriggerID, String diseaseTriggerID, String confAbstractTriggerID,
			String drugSynTriggerID, String journalTriggerID, String spareTriggerID) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(LAST_SYNC_DATE, lastSyncDate);
		initialValues.put(DRUG_TRIGGER_ID, drugTriggerID);
		initialValues.put(DRUG_ASSIGN_TRIGGER_ID, drugAssignTriggerID);
		initialValues.put(INTER_TRIGGER_ID, interTriggerID);
		initialValues.put(DISEASE_TRIGGER_ID, diseaseTriggerID);
		initialValues.put(CONF_ABSTRACT_TRIGGER_ID, confAbstractTriggerID);
		initialValues.put(DRUG_SYN_TRIGGER_ID, drugSynTriggerID);
		initialValues.put(JOURNAL_TRIGGER_ID, journalTriggerID);
		initialValues.put(SPARE_TRIGGER_ID, spareTriggerID);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean updateNote(String rowId, String lastSyncDate, String drugTriggerID,
			String drugAssignTriggerID, String interTriggerID, String diseaseTriggerID,
			String confAbstractTriggerID, String drugSynTriggerID, String journalTriggerID) {
		ContentValues args = new ContentValues();
		args.put(LAST_SYNC_DATE, lastSyncDate);
		args.put(DRUG_TRIGGER_ID, drugTriggerID);
		args.put(DRUG_ASSIGN_TRIGGER_ID, drugAssignTriggerID);
		args.put(INTER_TRIGGER_ID, interTriggerID);
		args.put(DISEASE_TRIGGER_ID, diseaseTriggerID);
		args.put(CONF_ABSTRACT_TRIGGER_ID, confAbstractTriggerID);
		args.put(DRUG_SYN_TRIGGER_ID, drugSynTriggerID);
		args.put(JOURNAL_TRIGGER_ID, journalTriggerID);
		// rowId is bound as an argument, not built into the SQL; true only when at least one row
		// changed, so an unknown id gives false.
		return mDb.update(DATABASE_TABLE, args, ID + "=?", new String[] { rowId }) > 0;
	}
}
