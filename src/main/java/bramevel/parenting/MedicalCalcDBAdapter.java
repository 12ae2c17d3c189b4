package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;

/*
  Database adapter for medical_calc.db, read-only data for the calculators: the growth reference
  (Table_Growth: type HT height/length cm, WT weight kg, HD head circumference cm; sex "m"/"f";
  age in months; the centiles p3 to p97 as text) and the antibody table RepairDB probes. The
  tables come from the asset copied by MedicalCalcDBManager.
*/
public class MedicalCalcDBAdapter extends AssetDBAdapter<MedicalCalcDBAdapter> {

	public static final String ID = "_id";
	public static final String TYPE = "type";
	public static final String SEX = "sex";
	public static final String AGE = "age";
	private static final String[] CENTILES = { "p3", "p5", "p10", "p25", "p50", "p75", "p90",
			"p95", "p97" };

	private static final String DATABASE_NAME = "medical_calc.db";
	private static final String TABLE_GROWTH = "Table_Growth";
	private static final String TABLE_ANTIBODIES = "Table_Antibodies";

	public MedicalCalcDBAdapter(Context ctx) {
		super(ctx, DATABASE_NAME);
	}

	public Cursor fetchAllAntibodies() {
		return mDb.query(TABLE_ANTIBODIES, null, null, null, null, null, ID);
	}

	/**
	 * The youngest and oldest age (months) the reference covers for a growth type, as columns 0
	 * and 1 of a cursor positioned on its row.
	 */
	public Cursor fetchgrowthMinMAx(String type) {
		Cursor cursor = mDb.rawQuery("select min(" + AGE + "), max(" + AGE + ") from " + TABLE_GROWTH
				+ " where " + TYPE + "=?", new String[] { type });
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * The centiles at exactly this age (months, e.g. "240.0"), positioned on the row.
	 */
	public Cursor fetchgrowth1(String type, String age, String sex) {
		Cursor cursor = mDb.query(TABLE_GROWTH, CENTILES,
				TYPE + "=? and " + AGE + "=? and " + SEX + "=?", new String[] { type, age, sex },
				null, null, AGE);
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * The centiles of the youngest age from ageFrom to ageTo (months, both included), positioned
	 * on that row.
	 */
	public Cursor fetchgrowth(String type, String ageFrom, String ageTo, String sex) {
		Cursor cursor = mDb.query(TABLE_GROWTH, CENTILES,
				TYPE + "=? and " + AGE + " between ? and ? and " + SEX + "=?",
				new String[] { type, ageFrom, ageTo, sex }, null, null, AGE);
		cursor.moveToFirst();
		return cursor;
	}
}
