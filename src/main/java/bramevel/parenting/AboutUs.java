/*
 * Shows a bundled HTML page in a WebView under a tappable banner that matches the screen
 * orientation. A progress dialog, held in dialog1, is shown before loading, closed by the
 * WebViewClient when a page finishes, and shown again when a later load requests resources. The
 * options menu is built from titles only, so onOptionsItemSelected picks each action by comparing
 * the item title with the same string resources. The About entry opens a list dialog that starts
 * secondpage with a SendURL extra, or starts About. The Back key walks the WebView history before
 * closing the activity.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class AboutUs extends Activity {

	public WebView webview;
	/**
	 * Non-null while a loading dialog is showing; onPageFinished sets it back to null so
	 * onLoadResource knows to show a new one.
	 */
	ProgressDialog dialog1 = null;
	Thread welcomeThread;
	String viewURL;

	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondpage);

    	// Locate webview by id
    	webview = (WebView) findViewById(R.id.webview);
	        
	    webview.setHorizontalScrollBarEnabled(false);
	    webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

    		// Enable Javascript
    		WebSettings webSettings = webview.getSettings();
    		webSettings.setJavaScriptEnabled(true);

    		// Indeterminate dialog shown before the first load starts.
    		dialog1 = ProgressDialog.show(AboutUs.this, (CharSequence)(getResources().getString(R.string.PLEASE_WAIT)),  (CharSequence) (getResources().getString(R.string.LOADING_CONTENTS)), true);
    		webview.setWebViewClient(new WebViewClient() {
    		    
    		    // Called for each resource. After a page has finished, the first resource of the
    		    // next load, such as a reload or a followed link, brings the dialog back.
    		    @Override
    		    public void onLoadResource(WebView view,java.lang.String url) {
                     // Show ProgressDialog if it is not already showing
    			 if(dialog1==null)
    			 {
    				dialog1 = ProgressDialog.show(AboutUs.this, (CharSequence)(getResources().getString(R.string.PLEASE_WAIT)),  (CharSequence) (getResources().getString(R.string.LOADING_CONTENTS)), true);
    			 }
    		    }
    		    
    		    @Override
    		    public void onPageFinished(WebView view, String url) {
    		    	// Any exception here, including one caused by a null dialog1, is caught and
    		    	// ignored.
    		    	try
    		    	{
    		    	dialog1.dismiss();
    		    	dialog1 = null;
    		    	}
    		    	catch(Exception ex)
    		    	{
    		    		
    		    	}
    		    }
    		});
  	     
    		    // Get the Bundle Object from the previous Activity/Class
    		    Bundle bundle = this.getIntent().getExtras();
    		    
    		    // Fetch the Value associated with the key
    		    if (bundle != null) {
    		    	
    		    	viewURL = bundle.getString("SendURL");
    		    
    		    }
    		  
    				webview.loadUrl("file:///android_asset/Calculator_Home.html");
	    
    	ImageView banner = (ImageView) findViewById(R.id.banner);
        // Picks the landscape or portrait banner for the orientation at creation;
        // onConfigurationChanged repeats this choice when the orientation changes without the
        // activity being recreated.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	banner.setBackgroundResource(R.drawable.landscape_banner);
        }
        else
        {
        	banner.setBackgroundResource(R.drawable.banner);
        }
        
        // Tapping the banner hands a web address to any browsable app that handles ACTION_VIEW.
        banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent browserIntent = new Intent();
				browserIntent.setAction (Intent.ACTION_VIEW);
				browserIntent.addCategory (Intent.CATEGORY_BROWSABLE);
				browserIntent.setData(Uri.parse("http://www.examplepublisher.example/conference/upcoming"));
				AboutUs.this.startActivity(browserIntent);
			
			}
		});
        
        
}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImageView banner = (ImageView) findViewById(R.id.banner);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	banner.setBackgroundResource(R.drawable.landscape_banner);
        }
        else
        {
        	banner.setBackgroundResource(R.drawable.banner); 
        }
        
        
  }

	
	
	
	/**
	 * Items are added with titles and icons but no ids, which is why selection works by title.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(getResources().getString(R.string.Home)).setIcon(R.drawable.menu_home);
		menu.add(getResources().getString(R.string.Refresh)).setIcon(R.drawable.menu_refresh);
		menu.add(getResources().getString(R.string.Share)).setIcon(R.drawable.menu_share);
		menu.add(getResources().getString(R.string.About)).setIcon(R.drawable.menu_aboutus);
		
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Titles are compared with the same string resources used to build the menu. Refresh, and
		// any item that matches none of them, falls through to reloading the page.
		if(item.getTitle().toString().equals(getResources().getString(R.string.Home)))
		{
			Intent i=new Intent(AboutUs.this,HomeFragment.class);
			startActivity(i);
		}
		
		
		else if(item.getTitle().toString().equals(getResources().getString(R.string.Share)))
		{
			// The share chooser offers any app that accepts plain text, with the subject and body
			// taken from string resources.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);	
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
    		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
    		
    			sendIntent.setType("text/plain"); 
    			
    		startActivity(Intent.createChooser(sendIntent, "Share This"));

		}	
		else if(item.getTitle().toString().equals(getResources().getString(R.string.About)))
		{
			// The dialog's click handler receives only a position, so it reads the label at that
			// position and compares it with each string to choose the destination.
			final CharSequence[] items = {getResources().getString(R.string.About_Us),getResources().getString(R.string.Contact_Us),getResources().getString(R.string.Terms_and_Conditions),getResources().getString(R.string.About_App)};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.About));
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			        if(items[item].toString().equals(getResources().getString(R.string.About_Us)))
			        {
			        	Intent secondIntent = new Intent(AboutUs.this, secondpage.class);
			        	secondIntent.putExtra("SendURL","file:///android_asset/about_us.html");
			        	startActivity(secondIntent);			        	
			        
			        }
			        else if(items[item].toString().equals(getResources().getString(R.string.Contact_Us)))
			        {
			        	Intent secondIntent = new Intent(AboutUs.this, secondpage.class);
			        	secondIntent.putExtra("SendURL","file:///android_asset/Contact_Us.html");
			        	startActivity(secondIntent);
			        }
			        else if(items[item].toString().equals(getResources().getString(R.string.Terms_and_Conditions)))
			        {
			        	Intent secondIntent = new Intent(AboutUs.this, secondpage.class);
			        	secondIntent.putExtra("SendURL","file:///android_asset/Terms.html");
			        	startActivity(secondIntent);
			        }
			        else if(items[item].toString().equals(getResources().getString(R.string.About_App)))
			        {
			        	Intent i=new Intent(AboutUs.this,About.class);
			    		startActivity(i);
			        }
			    	
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		else
		{
			webview.reload();
		}
		
        return true;
    }
	
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // On Back, go back in the web history if possible, otherwise close the activity
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
	            if (webview.canGoBack()) {
	            	webview.goBack();
	            } else {
	               finish();
	            }
	            // Returning true consumes the Back press, so the default handling does not also
	            // finish the activity.
	            return true;
	        }
	        // Any other key falls back to the default system behavior
	        return super.onKeyDown(keyCode, event);
	    }
	 
}
