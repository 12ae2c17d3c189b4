package bramevel.parenting;

import android.content.Context;

/**
 * Copies NewUpdateDBTracker.db, the last content update date and trigger ids, from the assets on
 * first use.
 */
public class UpdateDBManager extends AssetDBManager {

    UpdateDBManager(Context context) {
        super(context, "NewUpdateDBTracker.db");
    }
}
