package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/*
  Database adapter for pedi.db: the signed-in user's profile (one row, the 21 fields of the
  account service's GetInfo answer), and the profession and education tables that are cleared
  with it. The tables come from the asset copied by ProfileManager.
*/
public class ProfileDBAdapter extends AssetDBAdapter<ProfileDBAdapter> {

	public static final String ID = "_id";
	/**
	 * The profile columns in the order insertDetailData takes them; RepairDB copies an old
	 * profile row by these positions (1 to 21).
	 */
	static final String[] PROFILE_COLUMNS = { "profile_id", "title", "username", "password",
			"email", "mobno", "speciality", "address", "city", "pin", "country", "country_code",
			"mobile_verify", "email_verify", "dob", "profile_image", "parent", "user_table",
			"profession", "state", "doc_reg_no" };

	private static final String DATABASE_NAME = "pedi.db";
	private static final String TABLE_PROFILE = "Table_Profile";
	private static final String TABLE_PROFESSION = "Table_Profession";
	private static final String TABLE_EDUCATION = "Table_Education";

	public ProfileDBAdapter(Context ctx) {
		super(ctx, DATABASE_NAME);
	}

	/**
	 * Every column of the profile table (_id first, then the 21 fields), positioned on the first
	 * row when there is one.
	 */
	public Cursor fetchallProfileDetails() {
		Cursor cursor = mDb.query(TABLE_PROFILE, null, null, null, null, null, ID);
		cursor.moveToFirst();
		return cursor;
	}

	public long insertDetailData(String profileID, String title, String name, String password,
			String email, String mobile, String specialization, String address, String city,
			String pin, String country, String countryCode, String mobileVerify,
			String emailVerify, String dob, String profileImage, String parent, String table,
			String profession, String state, String docRegNo) {
		String[] values = { profileID, title, name, password, email, mobile, specialization,
				address, city, pin, country, countryCode, mobileVerify, emailVerify, dob,
				profileImage, parent, table, profession, state, docRegNo };
		ContentValues initialValues = new ContentValues();
		for (int i = 0; i < values.length; i++) {
			initialValues.put(PROFILE_COLUMNS[i], values[i]);
		}
		return mDb.insert(TABLE_PROFILE, null, initialValues);
	}

	public boolean deleteAllProfile() {
		return mDb.delete(TABLE_PROFILE, null, null) > 0;
	}

	public boolean deleteAllProfessions() {
		return mDb.delete(TABLE_PROFESSION, null, null) > 0;
	}

	public boolean deleteAllEducations() {
		return mDb.delete(TABLE_EDUCATION, null, null) > 0;
	}
}
