package bramevel.parenting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of questions (the previous polls): each item's userid holds the question text. It shows a
 * copy of the items, since the caller goes on adding the next page's items from its worker thread.
 */
public class QODAdapter extends ArrayAdapter<HomeCardItems> {

    int layout;

    public QODAdapter(Context context, int resource, ArrayList<HomeCardItems> items) {
        super(context, resource, new ArrayList<HomeCardItems>(items));
        this.layout = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        TextView question = (TextView) convertView.findViewById(R.id.title);
        HomeCardItems item = getItem(position);
        if (item != null) {
            question.setText(item.userid.trim());
        }
        return convertView;
    }
}
