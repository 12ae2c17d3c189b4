/*
 * Shows an About screen that reports a screen view to the app's analytics tracker, fades the
 * action bar from grey to orange, and opens a local HTML page or a store search from each of four
 * rows. onCreate does all the setup. The three page rows start WebPage with title, weburl and
 * hdcolor extras, while the directory row first checks connectivity through isNetworkAvailable. On
 * releases below JELLY_BEAN_MR1 the action bar background is not set directly; drawableCallback
 * applies it and passes redraws and scheduling to the shared handler.
 */
package bramevel.parenting;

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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class About extends AppCompatActivity{
	
	public static final String TAG = "About";
	private Drawable oldBackground = null;
	/**
	 * Starts as opaque grey for the first layer of the fade and is replaced by the orange colour
	 * in onCreate.
	 */
	private int currentColor = 0xFF666666;
	/**
	 * Runs the animation steps that the drawables schedule through drawableCallback.
	 */
	private final Handler handler = new Handler();
	boolean openlogin=false;

	public static About newInstance() {
		return new About();

	}


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Assumes the application object is an AppAnaylitics; the screen view hit is named after
		// the About_Us string.
		Tracker t = ((AppAnaylitics) getApplication()).getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.About_Us));
		t.send(new HitBuilders.AppViewBuilder().build());

		getSupportActionBar().setTitle(getResources().getString(R.string.About_Us) + "");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		super.setContentView(R.layout.about);


		// From SDK 20 upward the status bar stops being translucent and is painted with the
		// status_bar colour.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}




		// Builds two colour layers over the actionbar_bottom drawable, grey then orange, and
		// cross-fades them with a TransitionDrawable over 20 ms.
		if (Build.VERSION.SDK_INT >= 11) {
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
			oldBackground = ld;

			currentColor = Color.parseColor("#fffa5b02");
			colorDrawable = new ColorDrawable(currentColor);
			bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld2 = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

			// Below JELLY_BEAN_MR1 the drawable only gets a callback, and its first invalidation
			// makes the callback install it as the action bar background.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				ld2.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(ld2);
			}

			TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld2});

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}

			td.startTransition(20);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			oldBackground = ld2;

		}
		else{

			// Below SDK 11 the orange colour is set directly, without a fade.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fffa5b02")));

		}

		RelativeLayout aboutus=(RelativeLayout)findViewById(R.id.LayoutAppAboutUs);
		aboutus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view){
				Intent aboutus = new Intent(About.this, WebPage.class);
				aboutus.putExtra("title", "About Us");
				aboutus.putExtra("weburl", "file:///android_asset/about_us.html");
				aboutus.putExtra("hdcolor","#fffa5b02");
				startActivity(aboutus);
			}
		});

		RelativeLayout cu=(RelativeLayout)findViewById(R.id.LayoutAppContactUs);
		cu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view){
				Intent contactus = new Intent(About.this, WebPage.class);
				contactus.putExtra("title", "Contact Us");
				contactus.putExtra("weburl", "file:///android_asset/Contact_Us.html");
				contactus.putExtra("hdcolor","#fffa5b02");
				startActivity(contactus);
			}
		});


		RelativeLayout termsandcn=(RelativeLayout)findViewById(R.id.LayoutAppTerms);
		termsandcn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view){
				Intent termscondition = new Intent(About.this, WebPage.class);
				termscondition.putExtra("title","Terms and Conditions");
				termscondition.putExtra("weburl", "file:///android_asset/Terms.html");
				termscondition.putExtra("hdcolor","#fffa5b02");
				startActivity(termscondition);
			}
		});


		RelativeLayout directory=(RelativeLayout)findViewById(R.id.LayoutAppDirectory);
		directory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view){

				// The store search opens only when a network is connected; otherwise a short toast
				// reports that connectivity is unavailable.
				if(isNetworkAvailable() == true) {
					Intent browserIntent = new Intent();
					browserIntent.setAction(Intent.ACTION_VIEW);
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					browserIntent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
					About.this.startActivity(browserIntent);
				}
				else{
					Toast.makeText(About.this,getResources().getString(R.string.Connectivity_unavailable),Toast.LENGTH_SHORT).show();
				}

			}
		});

	}



	/**
	 * Returns true only when the active network is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow acts as Back; false is returned for every item, including home.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * invalidateDrawable re-applies the drawable as the action bar background so each fade step is
	 * redrawn, and scheduling is forwarded to handler using the uptime given by the drawable.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

}
