/*
 * Builds one page of the vaccination pager, chosen by the position argument. Position 0 shows a
 * bundled HTML page in a WebView, position 1 lists vaccination articles from a local database, and
 * any other value inflates a blank layout. onCreate runs first: it stores the position and reads
 * login state from the login and profile tables into uemail, parentlogin and nologin. onCreateView
 * then builds the view for that position, and onDestroyView releases the list cursor.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;

public class VaccinationCardFragment extends Fragment {
	/**
	 * Bundle key shared by newInstance and onCreate; getArguments() is null unless the fragment
	 * was made through newInstance.
	 */
	private static final String ARG_POSITION = "position";
	private int position;
	private WebView webview;
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	private String uemail;
	boolean parentlogin = false, nologin = false;
	ProgressBar progressBar = null;
	private DiseaseConditionCursorAdapter disCondAdapter;
	private ListView listView1;

	/**
	 * The arguments Bundle is kept when the fragment is recreated, so position is restored after a
	 * configuration change.
	 */
	public static VaccinationCardFragment newInstance(int position) {
		VaccinationCardFragment f = new VaccinationCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		position = getArguments().getInt(ARG_POSITION);

		ChkLogin = new LoginDBAdapter(getActivity());
		ChkNewLogin = new ProfileDBAdapter(getActivity());

		ChkLogin.Open();

		Cursor cursor = ChkLogin.fetchalllogin();
		getActivity().startManagingCursor(cursor);

		// Any nonzero row count counts as logged in, and the email is read from the current row of
		// the returned cursor.
		if (cursor.getCount() != 0) {
			uemail = cursor.getString(cursor.getColumnIndex("Email_Id"));

			ChkNewLogin.Open();

			Cursor cursor1 = ChkNewLogin.fetchallProfileDetails();
			getActivity().startManagingCursor(cursor1);

			// parentlogin becomes true only for the exact string True in the parent column, and it
			// stays false when the profile table is empty.
			if (cursor1.getCount() != 0) {
				String p = cursor1.getString(cursor1.getColumnIndex("parent"));
				if (p.equals("True"))
					parentlogin = true;
			}

		} else {
			// With no login row, only nologin is set; uemail stays null and parentlogin stays
			// false.
			nologin = true;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setHasOptionsMenu(true);

		View rootView = null;

		switch (position) {
		case 0:
			rootView = inflater.inflate(R.layout.vaccine_reminder, container, false);

			webview = (WebView) rootView.findViewById(R.id.webview);
			webview.setHorizontalScrollBarEnabled(false);
			webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webview.getSettings().setPluginState(WebSettings.PluginState.ON);
			webview.getSettings().setJavaScriptEnabled(true);

			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links whose URL contains /android_apps/ load in this WebView. Any other link
					// is handed to the system as an ACTION_VIEW Intent and is not loaded here, so
					// an ordinary external link opens in another app.
					if (url != null && !url.contains("/android_apps/")) {

						// open outside the app
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {

					super.onPageStarted(view, url, favicon);

					// The bar is shown for each page load and hidden again in onPageFinished.
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					progressBar.setVisibility(View.GONE);
				}

				public void onLoadResource(WebView view, String url) {

				}
			});

			webview.loadUrl("file:///android_asset/vac_reminder.html");

			webview.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// The back key first walks the WebView history; only when there is none does
					// it return false, so the press reaches the activity.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
						webview.goBack();
						return true;
					}
					return false;
				}
			});

			// Returning true consumes every long click, so the WebView's own long-press handling
			// never runs.
			webview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

			webview.setLongClickable(false);
			break;
		case 1:
			rootView = inflater.inflate(R.layout.immunization_artlist, container, false);
			DiseaseConditionDBManager dbManager = new DiseaseConditionDBManager(rootView.getContext());
			// createDataBase must finish before the adapter opens the database; an IOException
			// becomes an Error that is not caught here.
			try {
				dbManager.createDataBase();

			} catch (IOException ioException) {

				throw new Error("Unable to create database");
			}
			// The manager is closed right after setup; the adapter below opens its own connection.
			dbManager.close();

			DiseaseConditionDBAdapter diseaseAdapter = new DiseaseConditionDBAdapter(rootView.getContext());
			diseaseAdapter.Open();

			final View listRoot = rootView;
			listView1 = (ListView) rootView.findViewById(R.id.art_list);
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long l) {

					// The details screen needs the network, so the click is refused with a toast
					// when offline.
					if (isNetworkAvailable()) {
						TextView txtTitle = (TextView) itemView.findViewById(R.id.title);
						TextView txtartid = (TextView) itemView.findViewById(R.id.artid);
						Intent next = new Intent(listRoot.getContext(), DiseaseConditionA_Z_Details.class);

						// The id and title come from the tapped row's TextViews, not from the
						// cursor; frmsection is fixed at 2 for this list.
						next.putExtra("artid", txtartid.getText().toString());
						next.putExtra("artname", txtTitle.getText().toString());
						next.putExtra("frmsection", "2");
						startActivity(next);
					} else {

						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			// The CursorAdapter keeps the cursor from fetchVaccinationArticles after
			// diseaseAdapter is closed, and the cursor is released in onDestroyView.
			disCondAdapter = new DiseaseConditionCursorAdapter(rootView.getContext(),
					diseaseAdapter.fetchVaccinationArticles());
			listView1.setAdapter(disCondAdapter);
			diseaseAdapter.close();
			break;
		default:
			rootView = inflater.inflate(R.layout.blank, container, false);
			break;
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// changeCursor(null) closes the old cursor; only position 1 creates an adapter, so the
		// null check covers the other pages.
		if (disCondAdapter != null) {
			disCondAdapter.changeCursor(null);
			disCondAdapter = null;
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Reports every menu item as handled by this fragment.
		return true;

	}

}
