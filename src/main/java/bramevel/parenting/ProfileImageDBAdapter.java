package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;

/*
  Database adapter for profile_image.db: the user's profile picture as a blob (image_data). The
  table comes from the asset copied by ProfileImageManager.
*/
public class ProfileImageDBAdapter extends AssetDBAdapter<ProfileImageDBAdapter> {

	public static final String ID = "_id";
	public static final String IMAGE_DATA = "image_data";

	private static final String DATABASE_NAME = "profile_image.db";
	private static final String DATABASE_TABLE = "Table_Profile_Image";

	public ProfileImageDBAdapter(Context ctx) {
		super(ctx, DATABASE_NAME);
	}

	public Cursor fetchallProfileDetails() {
		return mDb.query(DATABASE_TABLE, new String[] { ID, IMAGE_DATA }, null, null, null, null, ID);
	}
}
