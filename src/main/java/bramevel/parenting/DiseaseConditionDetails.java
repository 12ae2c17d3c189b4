/*
 * Shows one disease or condition article inside a WebView, within the navigation-drawer screen set
 * up by MainActivity. onCreate tints the status bar and fades the action bar to this section's
 * colour. It reads the article's name and id from the intent extras, reports a screen view to the
 * analytics tracker, loads the remote article page with the id and the saved font size, and adds
 * the inflated page to the content frame. The options menu routes to rating, feedback, settings,
 * about and sharing, and the home button goes back. Below API 17 the drawableCallback field drives
 * the action bar's background animation.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

public class DiseaseConditionDetails extends MainActivity {
	public static final String TAG = "DiseaseConditionDetails";
	
	
	FrameLayout content;
	View contentView,rootView;
	ProgressBar progressBar=null;
	String catname;
	
	/**
	 * Created on the main thread when the activity is constructed; drawableCallback posts the
	 * drawable's animation frames to it.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starting grey of the fade; onCreate builds the old background from it and then replaces it
	 * with the target colour.
	 */
	private int currentColor = 0xFF666666;

	public static DiseaseConditionDetails newInstance() {
        DiseaseConditionDetails f = new DiseaseConditionDetails();        
        return f;
    }
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from Lollipop, and it takes effect only with system-bar
		// backgrounds drawn and translucent status cleared.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){		
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_disease_condition));
		}
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);		
		// Opening the drawer calls MainActivity's menuRun for this section; the indicator is
		// disabled, so the home button acts as back instead (see onOptionsItemSelected).
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,  R.string.drawer_close ) {
            @Override
            public void onDrawerOpened(View view) {
				menuRun(1,"DC",false);
            }            
        }; 
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();
        
                
        // Builds two layered backgrounds, the grey one and the target colour each stacked over the
        // bottom-edge drawable, and fades between them with a TransitionDrawable.
        if (Build.VERSION.SDK_INT >= 11) {        	
            final Resources res = getResources();
            final Drawable currentBackground = new ColorDrawable(currentColor);
            final Drawable layerBottom = res.getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[] { currentBackground, layerBottom });
            currentColor = Color.parseColor("#FF8A951E");
            final Drawable background = new ColorDrawable(currentColor);
            final Drawable layerBottomNew = res.getDrawable(R.drawable.actionbar_bottom);
            final Drawable[] layers = new Drawable[]{background, layerBottomNew};  
            final LayerDrawable newBackground = new LayerDrawable(layers);          	
            // Below API 17 the action bar does not redraw a changing drawable by itself, so the
            // callback re-sets the background on each invalidate; from 17 the drawable is set
            // directly.
            if (Build.VERSION.SDK_INT < 17) {
            	newBackground.setCallback(drawableCallback);        	
            }else{
            	getSupportActionBar().setBackgroundDrawable(newBackground);
            }         	
        	
        	final TransitionDrawable td = new TransitionDrawable(new Drawable[] {oldBackground, newBackground});     
        	if (Build.VERSION.SDK_INT < 17) {
        		td.setCallback(drawableCallback);
        	}else{
        		getSupportActionBar().setBackgroundDrawable(td);
        	}
        	// Runs the fade over 20 ms.
        	td.startTransition(20);        	
        	getSupportActionBar().setDisplayShowTitleEnabled(true);        
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The new background becomes the old one, so any further transition would start from
            // the colour now shown.
            oldBackground = newBackground;
        }else{
        	Drawable colorDrawable3 = new ColorDrawable(Color.parseColor("#FF8A951E"));
    		getSupportActionBar().setBackgroundDrawable(colorDrawable3);
        }		   
            
	    ListView listview = (ListView) findViewById(R.id.left_drawer);
	    // Marks index 1 of the drawer list as the current section.
	    listview.setItemChecked(1, true);	      
		Bundle extras = getIntent().getExtras();
		String drugname = "",artid="";
		if (extras != null) {
			catname = extras.getString("catname");
			drugname = extras.getString("artname");
			artid = extras.getString("artid");			
		}
		AppAnaylitics application = (AppAnaylitics) getApplication();
		Tracker t = application.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
		// The screen name is the string resource followed directly by the article name, with no
		// separator between them.
		t.setScreenName(getResources().getString(R.string.Diseases_Conditions_Article)+drugname);
		t.send(new HitBuilders.AppViewBuilder().build());				
		getSupportActionBar().setTitle(String.valueOf(drugname));		
		LayoutInflater infltr = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = infltr.inflate(R.layout.web_drug_details, null, false);        
        DiseaseConditionDBAdapter mDBAdapterWebContent = new DiseaseConditionDBAdapter(contentView.getContext());        
		mDBAdapterWebContent.Open();
		// Font size chosen in settings; defaults to "L" when never set, and is passed into the
		// page's query string as stored.
		String fontDtl=loadSavedPreferences("fntsize");
        WebView view_web = (WebView)contentView.findViewById(R.id.webview);                    view_web.getSettings().setJavaScriptEnabled(true);
        view_web.getSettings().setPluginState(WebSettings.PluginState.ON);// load plugins before load url 
        // Uri.encode escapes the article id so characters such as spaces or '&' cannot split the
        // query.
        view_web.loadUrl("https://articles.example/android_apps/parenting_app/App_Articles/DisCon_Article.aspx?artid="+Uri.encode(artid)+"&fntsize="+fontDtl);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progressBar);
        // Links open inside this same WebView; returning true tells the WebView that the app has
        // handled the navigation.
        view_web.setWebViewClient(new WebViewClient() {
   		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
   	           view.loadUrl(url);
   	           return true;
   	               }
   		  // Fires for every resource on the page, so the bar stays visible while loading and is
   		  // hidden only when the page finishes.
   		  public void onLoadResource (WebView view, String url) {        
   			progressBar.setVisibility(View.VISIBLE);
   		  }
				
   		   public void onPageFinished(WebView view, String url) {
   			   progressBar.setVisibility(View.GONE);
   		  }
			  
   		  });
        // consume long clicks so no context menu is shown
        view_web.setOnLongClickListener(new View.OnLongClickListener(){
        	public boolean onLongClick(View v) {        	      
        	      return true;
        	}        	
        });
        view_web.setLongClickable(false);
        mDBAdapterWebContent.close();
             
        // Index 0 places the article beneath any views the frame already holds.
        content = (FrameLayout) findViewById(R.id.content);
        content.addView(contentView, 0);		
	}
	

	@Override	
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// The home button behaves like the back key and closes this screen.
		if (i == android.R.id.home) { 
			super.onBackPressed();
		}else if(i == R.id.action_rate){
            // The store page is opened only with an active network; otherwise a short toast is
            // shown instead.
            if (isNetworkAvailable()) {
				Intent intent= new Intent(android.content.Intent.ACTION_VIEW, 
                        Uri.parse("market://details?id=bramevel.parenting"));
			        startActivity(intent);
            } else {
                Toast.makeText(this,
                        getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
            }
        }else if(i == R.id.action_send_feedback){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/email");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@app.example"});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback to Child Health Guide - Parenting Android App");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "Send Feedback:"));
        }else if(i == R.id.action_settings){
            Intent intent = new Intent(DiseaseConditionDetails.this, Settings.class);
				startActivity(intent);
        }else if(i == R.id.action_about){
            Intent intent = new Intent(DiseaseConditionDetails.this, About.class);
				startActivity(intent);
        }else if(i == R.id.action_share){
            Intent intent1 = new Intent(Intent.ACTION_SEND);
            intent1.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
            intent1.putExtra(Intent.EXTRA_TEXT,getString(R.string.Share_Mail_Text));
            intent1.setType("text/plain");
            startActivity(Intent.createChooser(intent1, "Share This"));
        }
		// Returns false for every item, including the ones handled above.
		return false;
	}
	
	
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so it is checked
        // before isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
	private String loadSavedPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns "L" when the key has never been saved.
        String str = sharedPreferences.getString(key, "L");
        return str;        
    }
	
	@Override
	public void onBackPressed() {	
		super.onBackPressed();	
	}
	
/**
 * Used only below API 17: invalidateDrawable re-applies the drawable as the action bar background
 * so each frame of the transition is shown, and scheduling is forwarded to the main-thread
 * handler.
 */
private Drawable.Callback drawableCallback = new Drawable.Callback() {
        
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }
        
        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The time given is in uptime milliseconds, the same clock postAtTime uses.
            handler.postAtTime(what, when);
        }
        
        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
        
	};
}
