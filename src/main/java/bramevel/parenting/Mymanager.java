package bramevel.parenting;

import android.content.Context;

/**
 * Copies ped_current_interactives.db, the current poll and interactives (CompleteAdapter), from
 * the assets on first use.
 */
public class Mymanager extends AssetDBManager {

    Mymanager(Context context) {
        super(context, "ped_current_interactives.db");
    }
}
