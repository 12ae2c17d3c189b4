/*
 * Shows the FAQ answers for one category in a WebView placed inside MainActivity's content frame.
 * onCreate sets up the drawer toggle, status bar and action bar fade, then reads the catname,
 * catid and faqfrm extras. It loads a remote FAQ page whose query carries those values and the
 * saved font size. The WebViewClient keeps every link inside the same WebView and shows a progress
 * bar while a page loads, and back steps through that history before leaving. The options menu
 * opens About or Settings, shares a text, opens the store page when a network is connected, or
 * starts a feedback email.
 */
package bramevel.parenting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FAQDetails extends MainActivity 
{
	public static final String TAG = "FAQDetails";
	
	static final String KEY_Qno = "Qno";
	static final String KEY_Question = "Question";
	static final String KEY_Subdate = "Subdate";
	static final String Key_QElement = "QODElement";
	String xml;
	
	String reason;
	
	
	WebView WebDrug;
	FrameLayout content;
	View contentView;
	View rootView;
	ProgressDialog myDialog;
	
	/**
	 * Builds an instance with the no-argument constructor and sets nothing on it.
	 */
	public static FAQDetails newInstance() 
	{
      FAQDetails fragment = new FAQDetails();
      return fragment;
    }
	
	String qid;
	/**
	 * Runs the frames that drawableCallback schedules for the action bar fade.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	/**
	 * Stays null until onCreate finds it in the inflated detail view. The WebViewClient callbacks
	 * use it.
	 */
	ProgressBar progressBar=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Assigns the inherited mDrawerToggle field, so that opening the drawer calls menuRun with
		// item 3.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) 
			{
				int itemid=3;
				menuRun(itemid,"AD",false);
			} 
		};
		drawerLayout.setDrawerListener(mDrawerToggle);
		// Hides the drawer indicator. syncState is called after the listener is registered.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		
		// Only on API 21 and above. The system-bar flag must be set, and translucent status
		// cleared, for setStatusBarColor to take effect.
		if (Build.VERSION.SDK_INT > 19) 
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_ask_doc));
		}
		
        if(Build.VERSION.SDK_INT>=11)
		{
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);

			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			currentColor = Color.parseColor("#FFD24726");
			colorDrawable = new ColorDrawable(currentColor);
			bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			// Below API 17, ld only gets drawableCallback, which installs it as the background
			// when it redraws.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				ld.setCallback(drawableCallback);
			else
			getSupportActionBar().setBackgroundDrawable(ld);

			TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground,ld });

			// before API 17 the action bar background is updated through drawableCallback
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				td.setCallback(drawableCallback);
			else
			getSupportActionBar().setBackgroundDrawable(td);

			// Runs the fade from gray to the target color over 20 ms.
			td.startTransition(20);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			oldBackground = ld;
		}
		else
		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD24726")));
		}
        
        ListView listView = (ListView) findViewById(R.id.left_drawer);
		// Marks drawer row 3 as checked, the same index that onDrawerOpened passes to menuRun.
		listView.setItemChecked(3, true);
		
	    
		Bundle extras = getIntent().getExtras(); 
        // Without extras, all three stay empty. If extras exist but lack a key, getString returns
        // null, which setTitle's String.valueOf and the URL concatenation write as "null".
        String catname = "",str_catid="",FAQFrm="";
        if(extras != null)
        {
        	catname = extras.getString("catname"); 
        	str_catid = extras.getString("catid");
        	FAQFrm = extras.getString("faqfrm"); 
        }
        
        Tracker t = ((AppAnaylitics) getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
	    	// The screen name is the FAQ_Details string followed directly by the category name.
	    	t.setScreenName(getResources().getString(R.string.FAQ_Details) + catname);
	    t.send(new HitBuilders.AppViewBuilder().build());	
	    	
	    getSupportActionBar().setTitle(String.valueOf(catname));
        
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View detailView = mInflater.inflate(R.layout.web_drug_details, null, false);
        
        DiseaseConditionDBAdapter DbHelper = new DiseaseConditionDBAdapter(detailView.getContext());
		DbHelper.Open(); 
		
		progressBar = (ProgressBar)detailView.findViewById(R.id.progressBar);
		
		// Falls back to "L" when no font size has been saved.
		String fntsize = loadSavedPreferences("fntsize");
		WebDrug = (WebView) detailView.findViewById(R.id.webview);
		WebDrug.getSettings().setJavaScriptEnabled(true);
		WebDrug.getSettings().setPluginState(WebSettings.PluginState.ON);
		// The values are appended as given. For example, catid "5", faqfrm "A" and no saved size
		// give a query of catid=5&faqfrm=A&fntsize=L.
		WebDrug.loadUrl("https://www.childcare-portal.example/android_apps/faq_portal/App_Articles/FAQ.aspx?catid="+ str_catid+"&faqfrm="+FAQFrm+"&fntsize="+fntsize);

        WebDrug.setWebViewClient(new WebViewClient() 
		{
		     @Override
		     public boolean shouldOverrideUrlLoading(WebView view, String url) 
		     {
		    	 // Loads every link in this WebView and returns true, so each followed link adds
		    	 // to the history that onBackPressed walks.
		    	 view.loadUrl(url);
		         return true;
		     }
		     
		     @Override
		     public void onLoadResource(WebView view, String url) 
		     {
		     }
		     
		     @Override
		     public void onPageFinished(WebView view, String url) 
		     {
		    	 // The bar is shown in onPageStarted and hidden here, so it is visible only while
		    	 // a page is loading.
		    	 progressBar.setVisibility(View.GONE);
		    	
		     }
		     
		     @Override
		     public void onPageStarted(WebView view, String url, Bitmap favicon) 
		     {
		    	 super.onPageStarted(view, url, favicon);
		    	 progressBar.setVisibility(View.VISIBLE);
		    	
		     }
		});
        
        // swallow long clicks so no selection menu appears
        WebDrug.setOnLongClickListener(new View.OnLongClickListener() 
        {
        	   @Override
        	   public boolean onLongClick(View v) 
        	   {
        		   return true;
        	   }
        	});

    	// Together with the listener that always returns true, this stops long presses from
    	// starting text selection.
    	WebDrug.setLongClickable(false);
        
        DbHelper.close();
        
        content = (FrameLayout)findViewById( R.id.content );
		// Index 0 puts the detail view beneath any views already in the content frame.
		content.addView(detailView, 0);
			
			
	}
	
	/**
	 * Reads a string from the default shared preferences, returning "L" when the key is absent.
	 */
	private String loadSavedPreferences(String strPreference) 
	{
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    String pref_key = strPreference;
	    String strReturn = sharedPreferences.getString(pref_key, "L");
	    return strReturn;
	}
	
	/**
	 * Returns false for every item, including the ones it handles.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		switch(menuitem.getItemId())
		{
			case android.R.id.home:
				// Calls the parent's back handling directly, which skips this class's WebView
				// history step.
				super.onBackPressed();
				break;
				
			case R.id.action_about:
				Intent ii = new Intent( this, About.class);
				startActivity(ii);
				break;
			
			case R.id.action_settings:
				Intent intnt = new Intent( this, Settings.class);
				startActivity(intnt);
				break;
			
			case R.id.action_share:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
				intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.Share_Mail_Text));
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, "Share This"));
				break;
			
			case R.id.action_rate:	
			    // The store is opened only when an active network is connected. Otherwise a toast
			    // is shown.
			    if( isNetworkAvailable())
			    {
			    	// Opens the store page for this package through the market: scheme.
			    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"bramevel.parenting")));
			    }
			    else
			    {
			    	Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
			    }
			    
				break;
			
			case R.id.action_send_feedback:
				// Sends a feedback email with a fixed recipient and subject and an empty body,
				// through a chooser.
				Intent in = new Intent (Intent.ACTION_SEND);
		        in.setType("text/email");
		        in.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@childcare-portal.example"});
		        in.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Childcare Portal - Parenting Android App");
		        in.putExtra(Intent.EXTRA_TEXT, "");
		        startActivity(Intent.createChooser(in, "Send Feedback:"));
				
				break;	
	    }
		return false;
	}
	
	private boolean isNetworkAvailable() 
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no active network, so that case counts
	    // as unavailable.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Steps back through pages loaded in the WebView first. The activity's back handling runs
		// only when no history is left.
		if (WebDrug.canGoBack()) 
		{
			WebDrug.goBack();
		} 
		else 
		{
		    super.onBackPressed();
		    return;
		}
	}
	
	/**
	 * Works like the callback in EditCountryList, but drives the support action bar: each
	 * invalidate re-installs the drawable, and frame scheduling runs on this activity's Handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() 
	{
	    @Override
	    public void invalidateDrawable(Drawable who) 
	    {
	        getSupportActionBar().setBackgroundDrawable(who);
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
