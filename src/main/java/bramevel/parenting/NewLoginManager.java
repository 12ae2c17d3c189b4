package bramevel.parenting;

import android.content.Context;

/**
 * Copies new_login.db, the login details, skip window and settings, from the assets on first use.
 */
public class NewLoginManager extends AssetDBManager {

    NewLoginManager(Context context) {
        super(context, "new_login.db");
    }
}
