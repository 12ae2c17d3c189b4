/*
 * Shows the countries stored in the local database as a list and returns the chosen country to
 * EditProfile. onCreate logs a screen view, fades the action bar from gray to a fixed color and
 * reads all countries through SimpleDBAdapter into MyAdapter. MyAdapter fills each row with the
 * country name, a flag image and the flag file name, and keeps a list of trimmed names so
 * QuickScroll can show each row's first letter. Tapping a row sends that row's name and flag file
 * name to EditProfile. Back sends an empty name and "default" instead. In both cases the Uname,
 * Mobile and FromForm extras are passed on when the launching intent carried extras.
 */
package bramevel.parenting;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.andraskindler.quickscroll.Scrollable;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class EditCountryList extends ListActivity 
{
	
	/**
	 * Serves both the ListView and QuickScroll, which asks it for indicator letters and scroll
	 * positions through Scrollable.
	 */
	MyAdapter mAdapter;
	
	private SimpleDBAdapter mDbHelper;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;

	/**
	 * Starts as the gray of the first fade layer and is then overwritten with the target color in
	 * onCreate.
	 */
	private int currentColor = 0xFF666666;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        Tracker t = ((AppAnaylitics) getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.Edit_Country_List));
        t.send(new HitBuilders.AppViewBuilder().build());	
        
        getActionBar().setTitle(String.valueOf(getResources().getString(R.string.Select_Your_Country) ));
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setIcon(R.drawable.ic_launcher);

		// Builds a two-layer background twice, gray first and the target color second, and
		// cross-fades between them.
		if(Build.VERSION.SDK_INT>=11)
		{
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);

			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			currentColor = Color.parseColor("#FFAE132A");
			colorDrawable = new ColorDrawable(currentColor);
			bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			// Below API 17, ld is only attached to drawableCallback, whose invalidateDrawable
			// installs it as the background when it redraws.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				ld.setCallback(drawableCallback);
			else
				getActionBar().setBackgroundDrawable(ld);

			TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground,ld });

			// before API 17 the action bar background is updated through drawableCallback
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				td.setCallback(drawableCallback);
			else
				getActionBar().setBackgroundDrawable(td);

			// Runs the gray-to-color fade over 20 ms.
			td.startTransition(20);

			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);

			oldBackground = ld;
		}
		else
		{
			getActionBar().setBackgroundDrawable( new ColorDrawable( Color.parseColor("#FFAE132A") ));
		}
        
        setContentView(R.layout.country);
        
        mDbHelper = new SimpleDBAdapter(this);
        // The database is opened before the fetch and closed only at the end of onCreate, after
        // the MyAdapter constructor has read every row into mTitles.
        mDbHelper.Open(); 
        
        Cursor cur = mDbHelper.fetchallCountries();
        // Ties the cursor's lifecycle to this activity.
        startManagingCursor(cur);
        
        mAdapter = new MyAdapter(EditCountryList.this, cur );
        
        setListAdapter(mAdapter);
        QuickScroll quickscroll = (QuickScroll) findViewById(R.id.quickscroll);
        // mAdapter is passed as the Scrollable that supplies the letter and position for each row.
        quickscroll.init(3, getListView(), mAdapter, 1);
        quickscroll.setFixedSize(1);
        
        quickscroll.setPadding(0, 0, 0, 0);
        quickscroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
        
        mDbHelper.close();
	}
	
	
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) 
	{
        
		super.onListItemClick(l, v, position, id);
		
		// Reads the values back from the tapped row's views, which bindView filled, rather than
		// from the cursor.
		TextView txtCountyName = (TextView) v.findViewById(R.id.counname);
		TextView txtCountyID = (TextView) v.findViewById(R.id.counid);
		
		Bundle extras = getIntent().getExtras(); 
        // With launch extras, the user details travel on with the country. Without them, only the
        // country and flag name are sent.
        if(extras != null)
        {	
        	String Uname = extras.getString("Uname");
        	String Mbln = extras.getString("Mobile");
        	String FromForm = extras.getString("FromForm");
        	
        	
        	Intent i = new Intent( this, EditProfile.class);
            i.putExtra("CountryName", txtCountyName.getText().toString());
            i.putExtra("ImageName", txtCountyID.getText().toString());
            
            i.putExtra("Uname", Uname);
            i.putExtra("Mobile", Mbln);
	    	i.putExtra("CountryName", txtCountyName.getText().toString());
	    	i.putExtra("ImageName", txtCountyID.getText().toString());
	    	i.putExtra("FromForm", FromForm);
	    	startActivity(i);
	    	
        }
        else
        {
        	Intent i = new Intent( this, EditProfile.class);
            i.putExtra("CountryName", txtCountyName.getText().toString());
            i.putExtra("ImageName", txtCountyID.getText().toString());
            
	    	startActivity(i);
        }
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Only the ACTION_DOWN of the back key is handled. Returning true consumes it, so the
	    // default back handling does not run. Every other key goes to super.
	    if (event.getAction() == KeyEvent.ACTION_DOWN)
	    {
	        switch (keyCode)
	        {
	            case KeyEvent.KEYCODE_BACK:
	            	
	            	Bundle extras = getIntent().getExtras(); 
	            	if(extras != null)
	            	{	
	            		String Uname = extras.getString("Uname");
	                	String Mbln = extras.getString("Mobile");
	                	String FromForm = extras.getString("FromForm");
	                	
	                	Intent i = new Intent(this, EditProfile.class);
	            	    // Back sends an empty country name and the flag name "default" to
	            	    // EditProfile.
	            	    i.putExtra("CountryName", "");
	            	    i.putExtra("ImageName", "default");
	            	    
	            	    i.putExtra("Uname", Uname);
	            	    i.putExtra("Mobile", Mbln);
	            	    i.putExtra("FromForm", FromForm);
	            	    startActivity(i);	
	            	}
	            	else
	            	{
	            		Intent i = new Intent(this, EditProfile.class);
	            	    i.putExtra("CountryName", "");
	            	    i.putExtra("ImageName", "default");
	            	    startActivity(i);
	            	}
	    	    	return true;
	            	
	        }
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inflates rows from countrylist and, as a Scrollable, maps list positions one-to-one onto its
	 * title list.
	 */
	private class MyAdapter extends ResourceCursorAdapter implements Scrollable
	{
		/**
		 * Index i holds the trimmed name of cursor row i. It is filled once, in the constructor.
		 */
		private final List<String> mTitles = new ArrayList<String>();
		
		
		public MyAdapter(Context context, Cursor cur)
		{
			super(context, R.layout.countrylist, cur);
			
			// Walks every row of the cursor. For an empty cursor, getCount is 0 and the list stays
			// empty.
			cur.moveToFirst();
	    	for (int i = 0; i < cur.getCount(); i++) 
	    	{
	    		// Trimming keeps leading spaces out of the letter that getIndicatorForPosition
	    		// returns.
	    		mTitles.add( cur.getString(cur.getColumnIndex("coun_name")).trim() );
	    		cur.moveToNext();
	        }
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) 
		{
		    LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    return li.inflate(R.layout.countrylist, parent, false);
		}


		@Override
		public void bindView(View view, Context context, Cursor cursor) 
		{
			TextView txtCountyName = (TextView) view.findViewById(R.id.counname);
			TextView txtCountyID = (TextView) view.findViewById(R.id.counid);
			ImageView transImage = (ImageView) view.findViewById(R.id.vaccine_image);
			
			txtCountyName.setText(cursor.getString(cursor.getColumnIndex("coun_name")));
			// The hidden counid view holds the flag file name, which onListItemClick forwards as
			// ImageName.
			txtCountyID.setText(cursor.getString(cursor.getColumnIndex("flag_Name")));
			
			String strImage = cursor.getString(cursor.getColumnIndex("flag_Name")); 
			// Strips ".png" and looks the rest up as a drawable name. For example, "abc.png" is
			// looked up as drawable "abc". getIdentifier returns 0 when no drawable of that name
			// exists.
			transImage.setImageResource(context.getResources().getIdentifier(strImage.replace(".png", ""), "drawable",context.getPackageName()));  
			
		}

		@Override
		public String getIndicatorForPosition(int childposition, int groupposition) 
		{
			// Returns the first character of the trimmed name, so "Brazil" gives "B".
			// groupposition is ignored because the list is flat.
			return Character.toString(mTitles.get(childposition).charAt(0));
		}


		@Override
		public int getScrollPosition(int childposition, int groupposition) 
		{
			return childposition;
		}
	}
	
	/**
	 * Lets a drawable animate the action bar below API 17. Each invalidate re-installs the
	 * drawable as the background, and frame scheduling runs on this activity's Handler with
	 * uptime-based times, as Drawable.Callback supplies them.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() 
	{
	    @Override
	    public void invalidateDrawable(Drawable who) 
	    {
	        getActionBar().setBackgroundDrawable(who);
	    }
	 
	    @Override
	    public void scheduleDrawable(Drawable who, Runnable what, long when) 
	    {
	        handler.postAtTime(what, when);
	    }
	 
	    @Override
	    public void unscheduleDrawable(Drawable who, Runnable what) 
	    {
	        handler.removeCallbacks(what);
	    }
	};
}
