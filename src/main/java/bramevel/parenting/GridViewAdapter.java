package bramevel.parenting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	private Activity activity;

	private ArrayList<String> listCountry;
	private ArrayList<Integer> listFlag;

	// constructor
	public GridViewAdapter(Activity activity, ArrayList<String> listCountry,ArrayList<Integer> listFlag) {
	
		this.listCountry = listCountry;
		this.listFlag = listFlag;
		this.activity = activity;
	}

	public int getCount() {
		return listCountry.size();
	}

	public String getItem(int position) {
		return listCountry.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a row view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {

		// declare a view object named rowView
		View rowView;

		// create LayoutInflater
		LayoutInflater inflater = activity.getLayoutInflater();

		ViewHolder viewHolder = null;

		if (convertView == null) {

			// create ViewHolder object
			viewHolder = new ViewHolder();

			// inflate gridview_row.xml file
			rowView = inflater.inflate(R.layout.gridview_row, null);

			// get RelativeLayout object from gridview_row.xml
			viewHolder.relativeLayout=(RelativeLayout)rowView.findViewById(R.id.relativeLayout1);
			
			// get TextView object from gridview_row.xml
			viewHolder.txtViewTitle = (TextView) rowView
					.findViewById(R.id.textView1);

			// get ImageView object from gridview_row.xml
			viewHolder.imgViewFlag = (ImageView) rowView
					.findViewById(R.id.imageView1);


			// store the holder with the view.
			rowView.setTag(viewHolder);

		} else {
			rowView = (View) convertView;

			// get the holder from the view.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(position==0){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_green);
		}else if(position==1){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_pecock);
		}else if(position==2){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_orange);
		}else if(position==3){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_yellow_orange);
		}else if(position==4){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_red);
		}else if(position==5){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_purple);
		}else if(position==6){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_orange);
		}else if(position==7){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_green);
		}else if(position==8){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_red);
		}else if(position==9){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_yellow_orange);
		}else if(position==10){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_purple);
		}else if(position==11){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.blank_pecock);
		}
		
		// set value into textview
		viewHolder.txtViewTitle.setText(listCountry.get(position));

		// set value into imageview
		viewHolder.imgViewFlag.setImageResource(listFlag.get(position));

		return rowView;
	}

	// holds the row's views so findViewById isn't called every time.
	public static class ViewHolder {
		public RelativeLayout relativeLayout;
		public TextView txtViewTitle;
		public ImageView imgViewFlag;
	}

}
