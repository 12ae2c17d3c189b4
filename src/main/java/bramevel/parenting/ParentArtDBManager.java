package bramevel.parenting;

import android.content.Context;

/**
 * Copies parent_art.db, the parenting article list (ParentingDBAdapter), from the assets on first
 * use.
 */
public class ParentArtDBManager extends AssetDBManager {

    ParentArtDBManager(Context context) {
        super(context, "parent_art.db");
    }
}
