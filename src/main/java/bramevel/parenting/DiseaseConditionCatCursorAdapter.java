/*
 * Binds each category row of the cursor to the disease_cat_list layout. The trimmed subcat_title
 * goes to the visible title, and the trimmed sub_catid goes to the catid view, where the category
 * click listener reads it back to open that category's article list.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class DiseaseConditionCatCursorAdapter extends CursorAdapter{

	public DiseaseConditionCatCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    return LayoutInflater.from(parent.getContext())
	            .inflate(R.layout.disease_cat_list, parent, false);
	    }

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	    // Find fields to populate in inflated template
	    TextView tvTitle = (TextView) view.findViewById(R.id.title);
	    
	    String Title = cursor.getString(cursor.getColumnIndex("subcat_title")).trim();
	    tvTitle.setText(Title);
	    
	    TextView tvCatId = (TextView) view.findViewById(R.id.catid);
	    
	    String CatId = cursor.getString(cursor.getColumnIndex("sub_catid")).trim();
	    tvCatId.setText(CatId);
	   }

}
