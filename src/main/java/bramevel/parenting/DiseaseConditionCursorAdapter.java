/*
 * Feeds article rows to a list and to the QuickScroll letter scroller. The constructor walks the
 * cursor once and caches every trimmed article_title, so the scroller can ask for the first letter
 * at any position without moving the cursor. bindView fills the title and the hidden artid view
 * for each row.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;

import java.util.ArrayList;
import java.util.List;

public class DiseaseConditionCursorAdapter extends CursorAdapter 
						implements Scrollable{
	
	/**
	 * Holds one entry per cursor row in the same order and is filled only in the constructor, so
	 * index i matches list position i.
	 */
	private final List<String> mTitles = new ArrayList<String>();

    @Override
    public String getIndicatorForPosition(int childposition, int groupposition) {
        // Needs a non-empty title at that position; a title such as "Asthma" gives the indicator
        // "A".
        return Character.toString(mTitles.get(childposition).charAt(0));
    }

    @Override
    public int getScrollPosition(int childposition, int groupposition) {
        // Rows are flat, so the scroll target is the row itself and the group index is ignored.
        return childposition;
    }
    
	public DiseaseConditionCursorAdapter(Context context, Cursor c){
		super(context, c);
        // The loop leaves the cursor after the last row; CursorAdapter moves it to each position
        // itself before bindView, so binding is not affected.
        c.moveToFirst();  
        for (int i = 0; i < c.getCount(); i++) {  
            mTitles.add(c.getString(c.getColumnIndex("article_title")).trim());  
            c.moveToNext();  
            };
        }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.disease_list, parent, false);
        }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        
        String Title = cursor.getString(cursor.getColumnIndex("article_title")).trim();
        tvTitle.setText(Title);
        
        TextView tvArtId = (TextView) view.findViewById(R.id.artid);
        
        String ArtId = cursor.getString(cursor.getColumnIndex("artid")).trim();
        tvArtId.setText(ArtId);
    }
    
    // Capitalizes the first letter of each word and lowercases the rest
    public String MakeCaps(String Title){
		// Splitting on single spaces keeps extra spaces: "hELLO  wORLD" splits into "hELLO", ""
		// and "wORLD" and becomes "Hello  World". If the first piece is empty, as with a leading
		// space, nothing is appended and an empty string comes back; on any exception the input is
		// appended unchanged.
		StringBuilder mTitle = new StringBuilder();
		try{
			String[] series = Title.split(" ");
				 if(series[0].length()>0){	 				 
					 if(series[0].length()==1){
						 mTitle.append(Character.toUpperCase(series[0].charAt(0)));
					 }else{
						 mTitle.append(Character.toUpperCase(series[0].charAt(0)) + series[0].subSequence(1, series[0].length()).toString().toLowerCase());	 
					 }
					 for (int i = 1; i< series.length; i++) {
						 mTitle.append(" ");
						 if(series[i].length()==0){
							 continue;
						 }else if(series[i].length()==1){
							 mTitle.append(Character.toUpperCase(series[i].charAt(0)));
						 }else{
							 mTitle.append(Character.toUpperCase(series[i].charAt(0)) + series[i].subSequence(1, series[i].length()).toString().toLowerCase());	 
						 }
					 }
				 
			 }
		 }catch (Exception e){
			 mTitle.append(Title);
		 }        
     return mTitle.toString();
     }

}
