package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Binds Parent_Art_report rows (diet and diseases, alternative medicines, home remedies): the
 * title, and the report id in a hidden TextView that the list's click handler reads back as the
 * article id.
 */
public class ParentCursorAdapter extends CursorAdapter{

	public ParentCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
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

	    String Title = cursor.getString(cursor.getColumnIndex("title")).trim();
	    tvTitle.setText(Title);

	    TextView tvArtId = (TextView) view.findViewById(R.id.artid);

	    String ArtId = cursor.getString(cursor.getColumnIndex("report_id")).trim();
	    tvArtId.setText(ArtId);
	   }

}
