package bramevel.parenting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows MediHome's list of sections and calculator entries. Section rows show their title and are
 * disabled, so a tap only ever reaches an EntryItem; entry rows show the title and the icon
 * drawimg.
 */
public class EntryAdapter extends ArrayAdapter<Item> {

	private static final int TYPE_SECTION = 0;
	private static final int TYPE_ENTRY = 1;

	private final ArrayList<Item> items;
	private final LayoutInflater inflater;

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).isSection() ? TYPE_SECTION : TYPE_ENTRY;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	// Section rows are headings: the list neither selects nor clicks them.
	@Override
	public boolean isEnabled(int position) {
		return !items.get(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = items.get(position);
		View v = convertView;
		if (item.isSection()) {
			if (v == null) {
				v = inflater.inflate(R.layout.medi_list_section, parent, false);
			}
			v.setOnClickListener(null);
			v.setOnLongClickListener(null);
			v.setLongClickable(false);
			TextView sectionView = (TextView) v.findViewById(R.id.section_title);
			sectionView.setText(((SectionItem) item).getTitle());
		} else {
			if (v == null) {
				v = inflater.inflate(R.layout.medi_list_entry, parent, false);
			}
			EntryItem entry = (EntryItem) item;
			TextView title = (TextView) v.findViewById(R.id.entry_title);
			ImageView icon = (ImageView) v.findViewById(R.id.entry_icon);
			title.setText(entry.title);
			icon.setImageResource(entry.drawimg);
		}
		return v;
	}
}
