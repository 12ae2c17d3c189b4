package bramevel.parenting;

import android.content.Context;

/**
 * Copies profile_image.db, the profile picture, from the assets on first use.
 */
public class ProfileImageManager extends AssetDBManager {

    ProfileImageManager(Context context) {
        super(context, "profile_image.db");
    }
}
