package bramevel.parenting;

import android.content.Context;

/**
 * Copies my_profile.db, the profile store of earlier versions, which RepairDB moves into pedi.db,
 * from the assets on first use.
 */
public class ProfilePreviousManager extends AssetDBManager {

    ProfilePreviousManager(Context context) {
        super(context, "my_profile.db");
    }
}
