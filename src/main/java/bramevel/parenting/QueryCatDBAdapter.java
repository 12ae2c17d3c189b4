package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/*
  Database adapter for the Ask a Doctor categories: the doctors' problem areas, the parents'
  problem areas and the FAQ categories, each a table of (_id, catid, catname) refilled by the
  content update. The tables come from the asset copied by QueryCatDBManager.
*/
public class QueryCatDBAdapter extends AssetDBAdapter<QueryCatDBAdapter> {

	public static final String ID = "_id";
	public static final String CATID = "catid";
	public static final String CATNAME = "catname";

	private static final String DATABASE_NAME = "query_category_oct18.db";
	private static final String TABLE_CATEGORY = "Table_Category";
	private static final String TABLE_PARENT_CATEGORY = "Table_Parent_Category";
	private static final String TABLE_FAQ_CATEGORY = "Table_FAQ_Category";

	public QueryCatDBAdapter(Context ctx) {
		super(ctx, DATABASE_NAME);
	}

	// Each fetch gives _id, catid, catname (the name in column 2), in the order the update stored
	// them.
	private Cursor fetchAll(String table) {
		return mDb.query(table, new String[] { ID, CATID, CATNAME }, null, null, null, null, ID);
	}

	private Cursor fetchByName(String table, String catname) {
		Cursor cursor = mDb.query(table, new String[] { ID, CATID, CATNAME }, CATNAME + "=?",
				new String[] { catname }, null, null, ID);
		cursor.moveToFirst();
		return cursor;
	}

	private long insert(String table, String catid, String catname) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(CATID, catid);
		initialValues.put(CATNAME, catname);
		return mDb.insert(table, null, initialValues);
	}

	public Cursor fetchAllCategories() {
		return fetchAll(TABLE_CATEGORY);
	}

	public Cursor fetchAllParentCategories() {
		return fetchAll(TABLE_PARENT_CATEGORY);
	}

	public Cursor fetchAllFAQCategories() {
		return fetchAll(TABLE_FAQ_CATEGORY);
	}

	public Cursor fetchCategoryByName(String catname) {
		return fetchByName(TABLE_CATEGORY, catname);
	}

	public Cursor fetchParentCategoryByName(String catname) {
		return fetchByName(TABLE_PARENT_CATEGORY, catname);
	}

	public long insertCategory(String catid, String catname) {
		return insert(TABLE_CATEGORY, catid, catname);
	}

	public long insertParentCategory(String catid, String catname) {
		return insert(TABLE_PARENT_CATEGORY, catid, catname);
	}

	public long insertFAQCategory(String catid, String catname) {
		return insert(TABLE_FAQ_CATEGORY, catid, catname);
	}

	public boolean deleteAllCategories() {
		return mDb.delete(TABLE_CATEGORY, null, null) > 0;
	}

	public boolean deleteAllParentCategories() {
		return mDb.delete(TABLE_PARENT_CATEGORY, null, null) > 0;
	}

	public boolean deleteAllFAQCategories() {
		return mDb.delete(TABLE_FAQ_CATEGORY, null, null) > 0;
	}
}
