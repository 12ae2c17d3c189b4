/*
 * Builds one page of the disease-and-condition section, chosen by the position stored in its
 * arguments. Page 0 lists every article A to Z with a letter scroller, page 1 lists categories,
 * and any other value shows a blank layout. It must be created through newInstance, because
 * onCreate reads the position back from the arguments. Both list pages read rows from
 * DiseaseConditionDBAdapter into cursor adapters; the cursors are kept in fields and closed in
 * onDestroyView. Tapping an article opens DiseaseConditionA_Z_Details, and tapping a category
 * opens DiseaseConditionArtNames with that category's id and name.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.andraskindler.quickscroll.QuickScroll;

import java.io.IOException;

public class DiseaseConditionCardFragment extends Fragment{
	/**
	 * Argument key under which newInstance stores the page index.
	 */
	private static final String ARG_POSITION = "position";
	private int position;
	private DiseaseConditionCursorAdapter disCondAdapter;
	private DiseaseConditionCatCursorAdapter customAdapter;
	private ListView azListView;
	private ListView catListView;
	/**
	 * Cursors behind the two lists, kept so that onDestroyView can close them.
	 */
	private Cursor azCursor;
	private Cursor catCursor;
	View rootView;
public static DiseaseConditionCardFragment newInstance(int position) {
	    DiseaseConditionCardFragment f = new DiseaseConditionCardFragment();
	    Bundle b = new Bundle();
	    b.putInt(ARG_POSITION, position);
	    f.setArguments(b);
	    return f;
}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Throws if the fragment was built without newInstance, since getArguments is then null.
		position = getArguments().getInt(ARG_POSITION);     
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);

		switch(position){
	        case 0:
	        	rootView = inflater.inflate(R.layout.disease_a_z,container, false);	
	        	// The helper is closed once the cursor exists; the cursor itself stays open for
	        	// the adapter until onDestroyView.
	        	DiseaseConditionDBAdapter mDbHelper = new DiseaseConditionDBAdapter(rootView.getContext());
	    		mDbHelper.Open();			
	    		
	    		azListView = (ListView) rootView.findViewById(R.id.art_list);
				azListView.setOnItemClickListener(
				           new android.widget.AdapterView.OnItemClickListener(){
				               @Override
				               public void onItemClick(AdapterView<?> parent, android.view.View view,
				                   int position, long duration) {

				                   // Details open only with a connected network; frmsection "1" is
				                   // sent along with the id and title read from the clicked row's
				                   // hidden views.
				                   if(isNetworkAvailable() == true){
				                       TextView titleTextView = (TextView) view.findViewById(R.id.title);

				                       // Get the texview from the layout of the clicked item

				                       TextView textTextView = (TextView) view.findViewById(R.id.artid);

				                       // Instantiate an Intent to open the article details
				                       
				                       Intent i = new Intent(rootView.getContext(), DiseaseConditionA_Z_Details.class);
				                       
				                       i.putExtra("artid", textTextView.getText().toString());
				                       i.putExtra("artname", titleTextView.getText().toString());
				                       i.putExtra("frmsection", "1");
				                  	   startActivity(i);		                       
				                   }else{
				                       // Display a toast when there is no active internet connection

				                       Toast.makeText(rootView.getContext(), 
				                    		   getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
				                   }
				               }

				           }
				);

				azCursor = mDbHelper.fetchAllArticles();
				disCondAdapter = new DiseaseConditionCursorAdapter(rootView.getContext(), azCursor);
				azListView.setAdapter(disCondAdapter);
				// The adapter also serves as the Scrollable that gives the letter shown for each
				// row position.
				QuickScroll quickscroll = (QuickScroll) rootView.findViewById(R.id.quickscroll);  
					quickscroll.init(3, azListView, disCondAdapter, 1);
					quickscroll.setFixedSize(1);     
					quickscroll.setPadding(0, 0, 0, 0);
					quickscroll.setTextSize(1, 48); 
					
				mDbHelper.close();

	            break;
	        case 1:
	        	rootView = inflater.inflate(R.layout.disease_cat,container, false);
	        	
	        	// The category page first makes sure the database exists; an IOException becomes
	        	// an Error, which propagates out of onCreateView.
	        	DiseaseConditionDBManager dbManager = new DiseaseConditionDBManager(rootView.getContext());
	    		 
	    	    try {
	    			dbManager.createDataBase();
	    		} catch (IOException e) {
	    			throw new Error("Unable to create database");
	    		}
	    	    dbManager.close();
	    	    
	    	    DiseaseConditionDBAdapter mDbHelper1 = new DiseaseConditionDBAdapter(rootView.getContext());
	    		mDbHelper1.Open();			

	    		catListView = (ListView) rootView.findViewById(R.id.cat_list);		    		
	    		catListView.setOnItemClickListener(
	    		           new android.widget.AdapterView.OnItemClickListener(){
	    		               @Override
	    		               public void onItemClick(AdapterView<?> parent, android.view.View view,
	    		                   int position, long duration) {
	    		                   // Unlike the article list, a category click needs no network;
	    		                   // the catid and title views filled by
	    		                   // DiseaseConditionCatCursorAdapter supply the extras that
	    		                   // DiseaseConditionArtNames reads.
	    		                   TextView titleTextView = (TextView) view.findViewById(R.id.title);

	    		                   // Get the texview from the layout of the clicked item

	    		                   TextView textTextView = (TextView) view.findViewById(R.id.catid);

	    		                   // Instantiate an Intent to open the articles of the category
	    		                   Intent i = new Intent(rootView.getContext(), DiseaseConditionArtNames.class);
	    		                   i.putExtra("catid", textTextView.getText().toString());
	    		                   i.putExtra("catname", titleTextView.getText().toString());
	    		                   
	    		              	   startActivity(i);		                       
	    		               }

	    		           }
	    		);
	    		   
	    		catCursor = mDbHelper1.fetchAllCategories();
	    		customAdapter = new DiseaseConditionCatCursorAdapter(rootView.getContext(), catCursor); 
	    		catListView.setAdapter(customAdapter);
	    		mDbHelper1.close();
	    		
	            break;
			default:
				rootView = inflater.inflate(R.layout.blank,container, false);
				break;
		}
		return rootView;	
        }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each field is cleared after closing, so a later call skips it and the next view creation
		// starts fresh.
		if (azCursor != null) {
			azCursor.close();
			azCursor = null;
		}
		if (catCursor != null) {
			catCursor.close();
			catCursor = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled.
		return true;
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}

}
