package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DiseaseConditionDBAdapter {
	
	public static final String PKId1 = "_id";
	public static final String Col_sub_catid1 = "sub_catid";
	public static final String Col_subcat_title1 = "subcat_title";
	public static final String Col_status1 = "status";
	
	public static final String PKId2 = "_id";
	public static final String Col_sub_catid2 = "sub_catid";
	public static final String Col_artid2 = "artid";
	public static final String Col_title2 = "article_title";	
	
	private static final String DATABASE_NAME = "discond.db";	
	private static final String DATABASE_TABLE1 = "Discond_SubCategory";
	private static final String DATABASE_TABLE2 = "Diseases_Condition_Article";
	private static final int DATABESE_VERSION = 1;
	private static final String TAG = "DisCondDBAdapter";
	
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;	
	private final Context mCtx;
	
	private static class DataBaseHelper extends SQLiteOpenHelper {

		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) { 
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			onCreate(db);
		}
	}
	
	/*
	 * Retrieves the active categories (except category 10) that have articles
	 * */	
	public Cursor fetchAllCategories() {
		return mDb.query(DATABASE_TABLE1, new String[] {PKId1, Col_sub_catid1, Col_subcat_title1, Col_status1},
				Col_status1+"="+"1"+" and "+Col_sub_catid1+"!=10"+" and "+DATABASE_TABLE1+"."+Col_sub_catid1+" in(select "+DATABASE_TABLE2+"."+Col_sub_catid1+" from "+DATABASE_TABLE2+") ",
				null, null, null, Col_subcat_title1, null);
	}
	
	/*
	 * Returns at most one category row, to check the database contents
	 * */
	public Cursor CHKDBfetchAllCategories() {
		return mDb.query(DATABASE_TABLE1, new String[]{PKId1, Col_sub_catid1, Col_subcat_title1, Col_status1},
				Col_status1 + "=" + "1" + " and " + Col_sub_catid1 + "!=10" + " and " + DATABASE_TABLE1 + "." + Col_sub_catid1 + " in(select " + DATABASE_TABLE2 + "." + Col_sub_catid1 + " from " + DATABASE_TABLE2 + ") ",
				null, null, null, Col_subcat_title1, "1");
	}
	
	/*
	 * Returns at most one article row, to check the database contents
	 * */
	public Cursor CHKDBfetchAllArticles() {
		return mDb.query(DATABASE_TABLE2, new String[] {PKId2, Col_artid2, Col_sub_catid2, Col_title2},
				Col_sub_catid2 +"!=10", 
				null, null, null, Col_title2, "1");
	}
	
	/*
	 * This Method is use for retrieve single Category By its Category ID(=)
	 * */
	public Cursor fetchCategoryByID(String catid) throws SQLException{
		Cursor mCursor = 
				mDb.query(true, DATABASE_TABLE1, new String[] {PKId1, Col_sub_catid1, Col_subcat_title1, Col_status1}, 
				Col_sub_catid1 + "=" + catid, 
				null, null, null, Col_subcat_title1, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}	
	
	/*
	 * This Method is use for delete single category By its row ID(=)
	 * */
	
	public boolean deleteCategoryByID(String catid) {
		return mDb.delete(DATABASE_TABLE1, PKId1 + "=" + catid, null) > 0;
	}
	
	/*
	 * This Method is use for delete all category
	 * */
	
	public boolean deleteAllCategories(){
		return mDb.delete(DATABASE_TABLE1, null, null) > 0;
	}
	
	/*
	 * This Method is use for insert new category in database
	 * */
	
	public long insertCategory(String catid, String cat_title, String status) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_sub_catid1, catid);
		initialValues.put(Col_subcat_title1, cat_title);
		initialValues.put(Col_status1, status);
		return mDb.insert(DATABASE_TABLE1, null, initialValues);
	}
	
	/*
	 * This Method is use for update Category By Using its row ID(=)
	 * */
	
	public boolean updateType(String _id, String catid, String cat_title, String status) {
		ContentValues args = new ContentValues();
		args.put(Col_sub_catid1, catid);
		args.put(Col_subcat_title1, cat_title);
		args.put(Col_status1, status);
		return mDb.update(DATABASE_TABLE1, args, PKId1 + "=" + _id, null) > 0;
	}
	
	/*
	 * Retrieves all articles except those of category 10
	 * */			
	public Cursor fetchAllArticles() {
		return mDb.query(DATABASE_TABLE2, new String[] {PKId2, Col_artid2, Col_sub_catid2, Col_title2}, 
				Col_sub_catid2 +"!=10", 
				null, null, null, Col_title2, null);
	}
	
	/*
	 * Retrieves id and title of all articles except those of category 10
	 * */	
	public Cursor fetchAllSearchArticles() {
		return mDb.query(DATABASE_TABLE2, new String[] {PKId2, Col_artid2, Col_title2}, 
				Col_sub_catid2 +"!=10", 
				null, null, null, Col_title2, null);
	}
	
	/*
	 * Retrieves the Vaccination Articles (category 10)
	 * */
	public Cursor fetchVaccinationArticles() {
		return mDb.query(DATABASE_TABLE2, new String[] {PKId2, Col_artid2, Col_sub_catid2, Col_title2}, 
				Col_sub_catid2 +"=10", 
				null, null, null, Col_title2, null);
	}
	
	/*
	 * Retrieves id and title of the Vaccination Articles (category 10)
	 * */
	public Cursor fetchSearchVaccinationArticles() {
		return mDb.query(DATABASE_TABLE2, new String[] {PKId2, Col_artid2, Col_title2}, 
				Col_sub_catid2 +"=10", 
				null, null, null, Col_title2, null);
	}
	
	/*
	 * This Method is use for retrieve Articles By its Category ID(=)
	 * */
	public Cursor fetchArticleByCatID(String catID) throws SQLException {
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE2, new String[] {PKId2, Col_artid2, Col_sub_catid2, Col_title2},
				Col_sub_catid2 +"="+catID+" and "+	Col_sub_catid2 +"!=10", 
				null, null, null, Col_title2, null);		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/*
	 * This Method is use for retrieve Articles By its Article ID(=)
	 * */
	public Cursor fetchArticleByID(String artid) throws SQLException {
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE2, new String[] {PKId2, Col_artid2, Col_sub_catid2, Col_title2},
				Col_artid2 + "=" + artid, 
				null, null, null, Col_title2, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}	
	
	/*
	 * This Method is use for delete single article By its row ID(=)
	 * */
	public boolean deleteArticleByID(String _id) {
		return mDb.delete(DATABASE_TABLE2, PKId2 + "=" + _id, null) > 0;
	}
	
	/*
	 * This Method is use for delete single article By its Article ID(=)
	 * */
	public boolean deleteArticleByArtID(String artId) {
		return mDb.delete(DATABASE_TABLE2, Col_artid2 + "=" + artId, null) > 0;
	}
	
	/*
	 * This Method is use for delete all articles
	 * */
	public boolean deleteAllArticles(){
		return mDb.delete(DATABASE_TABLE2, null, null) > 0;
	}
	
	/*
	 * This Method is use for insert new article in database
	 * */
	
	public long insertArticle(String catid, String artid, String title) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_artid2, artid);
		initialValues.put(Col_sub_catid2, catid);
		initialValues.put(Col_title2, title);
		return mDb.insert(DATABASE_TABLE2, null, initialValues);
	}
	
	public boolean updateArticle(String _id, String catid, String artid, String title) {
		ContentValues args = new ContentValues();
		args.put(Col_sub_catid2, catid);
		args.put(Col_artid2, artid);
		args.put(Col_title2, title);
		return mDb.update(DATABASE_TABLE2, args, PKId2 + "=" + _id, null) > 0;
	}
	
	/*
	 * This Method is use for Update Article By Using Article ID(=)
	 * */
	
	public boolean updateArticleByArtID(String catid, String artid, String title) {
		ContentValues args = new ContentValues();
		args.put(Col_sub_catid2, catid);		
		args.put(Col_title2, title);
		return mDb.update(DATABASE_TABLE2, args, Col_artid2 + "=" + artid, null) > 0;
	}
	
	public DiseaseConditionDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}
	
	public DiseaseConditionDBAdapter Open() throws SQLException {
		
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}
	
public DiseaseConditionDBAdapter ReadOpen() throws SQLException {
		
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}
	
	public void close() {
		mDbhelper.close();
	}
	
	
}
