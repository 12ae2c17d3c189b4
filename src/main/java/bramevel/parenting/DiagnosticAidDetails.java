/*
 * Shows one web page inside MainActivity's drawer layout. onCreate colours the status bar and sets
 * a drawer toggle whose open event calls menuRun with row 9 and "DD". It fades the action bar from
 * its starting colour to this screen's colour and logs a screen view to the analytics tracker. It
 * then loads the artlink extra into a WebView and inserts that view into the content frame. The
 * WebView opens every followed link inside itself and shows the progress bar while a page loads.
 */
package bramevel.parenting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The Diagnostic Aid results page: DignosticAid builds its address from the symptoms and the font
 * size and passes it as the extra "artlink"; this screen loads it in a WebView with a progress bar.
 */
public class DiagnosticAidDetails extends MainActivity {

	/**
	 * progressBar is reached from the WebViewClient callbacks, so it is a field rather than a
	 * local.
	 */
	FrameLayout content;
	ProgressBar progressBar = null;

	/**
	 * This handler posts the fading drawable's scheduled steps for drawableCallback, which is used
	 * only below API 17.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * This is the fade's starting colour. onCreate replaces it with the screen colour once the
	 * first layer is built.
	 */
	private int currentColor = 0xFF666666;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_alt_med));
		}
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The indicator is disabled below, so the toggle is used only for its open event. The
		// false passed to menuRun differs from DietAndDiseases, which passes true.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View view) {
				menuRun(9, "DD", false);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();

		// Builds two layered backgrounds, each a solid colour under actionbar_bottom, and
		// cross-fades from the old one to the new one over 20 ms. Below API 17 the drawables only
		// get drawableCallback, which sets each invalidated frame as the bar background. From 17
		// on they are set directly, the TransitionDrawable last, so it is the one shown.
		if (Build.VERSION.SDK_INT >= 11) {
			Drawable currentBackground = new ColorDrawable(currentColor);
			Drawable layerBottom = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { currentBackground, layerBottom });
			currentColor = Color.parseColor("#FFAE132A");
			Drawable background = new ColorDrawable(currentColor);
			Drawable layerBottomNew = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable newBackground = new LayerDrawable(new Drawable[] { background, layerBottomNew });
			if (Build.VERSION.SDK_INT < 17) {
				newBackground.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(newBackground);
			}
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, newBackground });
			if (Build.VERSION.SDK_INT < 17) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}
			td.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			oldBackground = newBackground;
		} else {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFAE132A")));
		}

		ListView listview = (ListView) findViewById(R.id.left_drawer);
		listview.setItemChecked(9, true);

		// This stays "" when the intent has no extras. Otherwise whatever is stored under artlink
		// is loaded as is.
		String artlink = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			artlink = extras.getString("artlink");
		}

		// The cast requires the application object to be AppAnaylitics. The screen name is the
		// same string as the bar title.
		Tracker t = ((AppAnaylitics) getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.Diagnostic_Aid));
		t.send(new HitBuilders.AppViewBuilder().build());
		getSupportActionBar().setTitle(getResources().getString(R.string.Diagnostic_Aid));

		LayoutInflater infltr = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = infltr.inflate(R.layout.web_drug_details, null, false);
		WebView view_web = (WebView) contentView.findViewById(R.id.webview);
		view_web.getSettings().setJavaScriptEnabled(true);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
		view_web.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps followed links in this WebView instead
			// of handing them to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		// The client is set before loading starts, so the first page also shows and hides the
		// progress bar, even though the view is attached to content only later.
		view_web.loadUrl(artlink);
		// consume long clicks so no context menu is shown
		view_web.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});
		view_web.setLongClickable(false);

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 draws the page beneath any other children of the content frame.
		content.addView(contentView, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With the drawer indicator disabled, the home arrow acts as Back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This is used only below API 17. Each invalidation of the fading drawable sets it again as
	 * the bar background, and its animation steps run through handler.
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
