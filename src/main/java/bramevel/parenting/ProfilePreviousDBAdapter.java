package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;

/*
  Database adapter for my_profile.db, the profile store of earlier versions. Its profile table has
  the same 22 columns as pedi.db's; RepairDB.TransferProfileDB copies its row into pedi.db and then
  empties it. The table comes from the asset copied by ProfilePreviousManager.
*/
public class ProfilePreviousDBAdapter extends AssetDBAdapter<ProfilePreviousDBAdapter> {

	public static final String ID = "_id";

	private static final String DATABASE_NAME = "my_profile.db";
	private static final String TABLE_PROFILE = "Table_Profile";

	public ProfilePreviousDBAdapter(Context ctx) {
		super(ctx, DATABASE_NAME);
	}

	/**
	 * Every column of the old profile table: _id, then the 21 fields in insertDetailData's order.
	 */
	public Cursor fetchallProfileDetails() {
		return mDb.query(TABLE_PROFILE, null, null, null, null, null, ID);
	}

	public boolean deleteAllProfile() {
		return mDb.delete(TABLE_PROFILE, null, null) > 0;
	}
}
