package bramevel.parenting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the bundled page whose address comes in the "SendURL" extra (about us, contact us or
 * terms), as AboutUs's About menu sends it.
 */
public class secondpage extends Activity {

	public WebView webview;
	String viewURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondpage);

		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient());

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			viewURL = bundle.getString("SendURL");
		}
		webview.loadUrl(viewURL);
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
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
