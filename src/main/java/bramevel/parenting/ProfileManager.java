package bramevel.parenting;

import android.content.Context;

/**
 * Copies pedi.db, the user's profile, from the assets on first use.
 */
public class ProfileManager extends AssetDBManager {

    ProfileManager(Context context) {
        super(context, "pedi.db");
    }
}
