/*
 * Shows the articles of one disease-and-condition category, named by the catname and catid extras,
 * as a list inside the inherited content frame. onCreate sets up the drawer toggle and the status
 * bar, fades the action bar background into the section colour, and logs a screen view. It then
 * loads the category's rows from DiseaseConditionDBAdapter into a DiseaseConditionCursorAdapter.
 * Tapping a row opens DiseaseConditionDetails with the row's hidden article id, its title and the
 * category name, but only while a network is connected. The list cursor stays open for the
 * adapter's lifetime and is closed in onDestroy.
 */
package bramevel.parenting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

@SuppressWarnings("deprecation")
public class DiseaseConditionArtNames extends MainActivity{
public static final String TAG = "DiseaseConditionArtNames";	
/**
 * Holds the list and its cursor; onDestroy closes that cursor through this field.
 */
private DiseaseConditionCursorAdapter customAdapter;
/**
 * Category name from the launching intent; the row click listener reads it again, and it stays
 * null when no extras arrive.
 */
private String catname;

/**
 * The action bar background the next transition starts from; it is replaced by the new layered
 * drawable once the fade has started.
 */
private Drawable oldBackground = null;
/**
 * Starts as the colour of the first transition layer and is replaced by the section colour in
 * onCreate.
 */
private int currentColor = 0xFF666666;
/**
 * Bound to the looper of the thread that creates the activity; it runs the frames that the
 * drawable schedules through the callback below.
 */
private final Handler handler = new Handler();
/**
 * Below JELLY_BEAN_MR1 the action bar drawables are driven through this callback instead of being
 * set directly, so each invalidation sets the drawable as the background again and every
 * transition frame shows.
 */
private Drawable.Callback drawableCallback = new Drawable.Callback() {
   
	
	@Override
    public void invalidateDrawable(Drawable who) {
		@SuppressWarnings("deprecation")
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(who);		
        }
    
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The when value is an uptime in milliseconds, the base that postAtTime expects, so the
        // frame runs at the moment the drawable asked for.
        handler.postAtTime(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        handler.removeCallbacks(what);
    }
};	

private ListView listView;
FrameLayout content;
View rootView;
View contentView;

public static DiseaseConditionArtNames newInstance() {
	DiseaseConditionArtNames diseaseConditionArtNames = new DiseaseConditionArtNames();
    return diseaseConditionArtNames;
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	DrawerLayout mDrawerLayout;
	// This lookup comes after super.onCreate, which must already have set a layout holding
	// drawer_layout, or the result is null.
	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	// Replaces the inherited toggle so that opening the drawer calls menuRun; the indicator is
	// then turned off, so the toggle shows no drawer icon.
	mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close){
	@Override
	public void onDrawerOpened(View drawerView) {
		menuRun(1, "DC", false);
		}
	};	   
	mDrawerLayout.setDrawerListener(mDrawerToggle);
	mDrawerToggle.setDrawerIndicatorEnabled(false);
	mDrawerToggle.syncState();
	
	// The status bar is coloured only from LOLLIPOP, where setStatusBarColor exists. The translucent flag is cleared so the colour
	// set here can show.
	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(getResources().getColor(R.color.status_bar_disease_condition));		
				}
	// API 11 and up get an animated change; older releases set the final colour directly in the
	// else branch.
	if (Build.VERSION.SDK_INT >= 11) {
		// First layer: the starting colour under actionbar_bottom; it becomes the start image of
		// the transition.
		ColorDrawable colorDrawable = new ColorDrawable(currentColor);
		Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable ld = new LayerDrawable(new Drawable[] {colorDrawable, bottomDrawable });
		oldBackground = ld;
		
		currentColor = Color.parseColor("#FF8A951E");
		colorDrawable = new ColorDrawable(currentColor);
		bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable ldNew = new LayerDrawable(new Drawable[] {colorDrawable, bottomDrawable });
		
		// Below JELLY_BEAN_MR1 the drawable reaches the action bar only through drawableCallback;
		// from that level on it is set on the bar directly.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			ldNew.setCallback(drawableCallback);
		}else{
			ActionBar actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(ldNew);
		}
		   
		// Cross-fades from the old layers to the new ones, and startTransition(20) runs the fade
		// over 20 milliseconds; on newer releases td replaces ldNew as the bar background.
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {oldBackground, ldNew });
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			td.setCallback(drawableCallback);
		}else{
			ActionBar actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(td);
			}
		td.startTransition(20);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		
		// The finished background becomes the start point for any later fade.
		oldBackground = ldNew;
		
		
		}else{
			ActionBar actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(new ColorDrawable(
			Color.parseColor("#FF8A951E")));
			}
	
	ListView mDrawerListView;
	mDrawerListView = (ListView) findViewById(R.id.left_drawer);
	// Marks drawer entry 1 as the checked one.
	mDrawerListView.setItemChecked(1, true);
	

	   
	// The empty default keeps the query argument non-null when the intent has no extras; catname
	// then stays null, so the screen name ends in "null" and String.valueOf gives the title
	// "null".
	String cat_id = "";
	   Bundle extras = getIntent().getExtras();
	   if (extras != null) {		   
		   catname = extras.getString("catname");
	       cat_id = extras.getString("catid");
	       
	    	}
	   // Records a screen view whose name is the list label followed by the category name.
	   Tracker t = ((AppAnaylitics) getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
	   t.setScreenName(getResources().getString(R.string.Diseases_and_Conditions_List)+catname);
	   t.send(new HitBuilders.AppViewBuilder().build());
	   
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(String.valueOf(catname));
	   
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; it is attached later at index 0 of the content frame, which
		// puts it under any views already there.
		View view = inflater.inflate(R.layout.disease, null, false);
		
	   listView = (ListView) view.findViewById(R.id.art_list);
		listView.setOnItemClickListener(
		           new android.widget.AdapterView.OnItemClickListener(){
		               @Override
		               public void onItemClick(AdapterView<?> parent, android.view.View view,
		                   int position, long duration) {

		                   // A row click opens details only with a connected network; otherwise a
		                   // toast is shown and no activity starts.
		                   if(isNetworkAvailable()==true){
		                       TextView titleTextView = (TextView) view.findViewById(R.id.title);

		                       // Get the texview from the layout of the clicked item

		                       TextView textTextView = (TextView) view.findViewById(R.id.artid);

		                       // Instantiate an Intent to open the article details
		                       
		                       Intent i = new Intent(DiseaseConditionArtNames.this, DiseaseConditionDetails.class);
		                       
		                       // The article id comes from the row's artid view, which the cursor
		                       // adapter fills from the artid column; catname is passed on too.
		                       i.putExtra("artid", textTextView.getText().toString());
		                       i.putExtra("artname", titleTextView.getText().toString());
		                       i.putExtra("catname", catname);

		                  	   startActivity(i);		                       
		                   }else{
		                       // Display a toast when there is no active internet connection

		                       Toast.makeText(DiseaseConditionArtNames.this, 
		                    		   getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
		                   }
		               }

		           }
		);
		// The helper is closed right after the query, while the returned cursor stays with the
		// adapter until onDestroy.
		DiseaseConditionDBAdapter mDbHelper = new DiseaseConditionDBAdapter(view.getContext());
		mDbHelper.Open();
		
		customAdapter = new DiseaseConditionCursorAdapter(view.getContext(), mDbHelper.fetchArticleByCatID(cat_id)); 
		listView.setAdapter(customAdapter);
		mDbHelper.close();
		
		content = (FrameLayout) findViewById(R.id.content);
		
		content.addView(view, 0);
	}

	@Override
	protected void onDestroy() {
		// Closes the adapter's cursor before the superclass teardown; both checks skip the close
		// when onCreate never created the adapter or the cursor is null.
		if (customAdapter != null && customAdapter.getCursor() != null) {
			customAdapter.getCursor().close();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i=null;
	    // Each branch starts at most one activity, and home goes through onBackPressed; the method
	    // returns false for every item.
	    switch (item.getItemId()) {
		case android.R.id.home:
		    onBackPressed();  // Implemented by activity
		    break;
		case R.id.action_settings:
			i = new Intent(DiseaseConditionArtNames.this, Settings.class);
			startActivity(i);
			break;					
		case R.id.action_about:
			i = new Intent(DiseaseConditionArtNames.this, About.class);
			startActivity(i);
			break;
		case R.id.action_send_feedback:    		
    		// Feedback goes through a chooser, so the user picks the sending app; the body text
    		// starts empty.
    		i = new Intent(Intent.ACTION_SEND);
    		i.setType("text/email");
    		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@parenting-app.example" });
    		i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Example Health - Parenting Android App");
    		i.putExtra(Intent.EXTRA_TEXT, "");
    		startActivity(Intent.createChooser(i, "Send Feedback:"));
			break;	
			
		case R.id.action_share:
			i = new Intent(android.content.Intent.ACTION_SEND); 
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
			i.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
			i.setType("text/plain"); 
			startActivity(Intent.createChooser(i, "Share This"));         
			break; 

		case R.id.action_rate:
			// The store link opens only with a connected network; otherwise the same toast as for
			// list rows is shown.
			if(isNetworkAvailable()==true){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.parenting")));
			}else{
				Toast.makeText(DiseaseConditionArtNames.this, 
						getResources().getString(R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}	
	    return false;
	    }

	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
	}
	
	/**
	 * True only when the system reports a connected active network.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
