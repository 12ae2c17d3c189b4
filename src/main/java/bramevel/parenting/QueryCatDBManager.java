package bramevel.parenting;

import android.content.Context;

/**
 * Copies query_category_oct18.db, the Ask a Doctor, parent and FAQ categories, from the assets on
 * first use.
 */
public class QueryCatDBManager extends AssetDBManager {

    QueryCatDBManager(Context context) {
        super(context, "query_category_oct18.db");
    }
}
