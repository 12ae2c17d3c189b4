/*
 * Binds a cursor of FAQ categories to rows inflated from faq_cat_list. Each row shows the category
 * name in the title view and keeps the category id in a separate view.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class FAQCatCursorAdapter extends CursorAdapter 
{
	 public FAQCatCursorAdapter(Context context, Cursor cur) 
	 {
	    	super(context, cur);
	 }

	 @Override
	 public View newView(Context context, Cursor cursor, ViewGroup parent) 
	 {
	    	return LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_cat_list, parent, false);
	 }
	 
	 @Override
	 public void bindView(View view, Context context, Cursor cursor) 
	 {
	    	TextView txtcontent = (TextView) view.findViewById(R.id.title);
	    	TextView catid = (TextView) view.findViewById(R.id.catid);
	    	
	    	// Both catname and catid must be non-null in every row, since each is trimmed before
	    	// display. For example, " Sleep " shows as "Sleep".
	    	String content = cursor.getString(cursor.getColumnIndex("catname")).trim();
	    	txtcontent.setText(content);
	    	
	    	String cat_id = cursor.getString(cursor.getColumnIndex("catid")).trim();
	    	catid.setText(cat_id);
	 }
	 
}
