package bramevel.parenting;

import android.content.Context;

/**
 * Copies Country.db, the country list (SimpleDBAdapter), from the assets on first use.
 */
public class CountryManager extends AssetDBManager {

    CountryManager(Context context) {
        super(context, "Country.db");
    }
}
