/*
 * Shows one page of a banner slideshow, chosen by the "current_page" argument (0 to 3). With a
 * connected network, a background thread downloads an XML feed and copies up to four Slide
 * elements into per-slot fields. It then posts to the UI thread to set the image, caption and
 * click handler for the slot that matches the page index. Without a network, each index gets a
 * fixed drawable, caption and click target. A click on a downloaded slide first goes through
 * openDirectSection, which handles DEEP* codes; only when that returns false is the link opened in
 * WebPage or in a browser, as the slide's Open value says.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyFragment extends Fragment {
	/**
	 * Page index, read from the arguments in onCreate, that selects which slide slot this fragment
	 * shows. An index outside 0 to 3 matches no branch, so the page keeps only its inflated
	 * layout.
	 */
	int mCurrentPage;
	/**
	 * Root view kept in a field so that runnables posted to the UI thread can still find image1
	 * and tv after onCreateView has returned.
	 */
	View v;
	/**
	 * Per-slot feed values, filled by index: slot N takes the Slide element at index N-1, and
	 * elements after the fourth are ignored. A slot with no matching element stays null.
	 */
	String url1, url2, url3, url4;
	String link1, link2, link3, link4;
	/**
	 * An Open value of exactly "In" shows the link inside WebPage; any other value sends it to a
	 * browsable ACTION_VIEW intent.
	 */
	String open1, open2, open3, open4;
	String text1, text2, text3, text4;
	private String SlideURL = "https://www.portal.example/android_apps/App/App_update/Parenting_Android_Slideshow.aspx";
	/**
	 * Records which source filled the page: set false after a feed with at least one Slide has
	 * been parsed, and true on the no-network path.
	 */
	boolean offline = true;
	/**
	 * onCreateView builds the page only while this is false; otherwise it returns the freshly
	 * inflated layout as is.
	 */
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing key gives page 0. The arguments Bundle itself must have been set before the
		// fragment is created, since getArguments() is dereferenced directly.
		mCurrentPage = getArguments().getInt("current_page", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		v = inflater.inflate(R.layout.myfragment_layout, container, false);
		if (!loaded) {
			// Connectivity is checked once, when the view is built, and decides between the
			// downloaded feed and the built-in pages for the life of this view.
			if (isNetworkAvailable()) {
				// Load the slides from the server off the UI thread
				new Thread() {
					public void run() {
						super.run();
						String XML = "";
						try {
							XMLParser parser = new XMLParser();
							// getXmlFromUrl blocks on the network, which is why this runs on a
							// worker thread. Any exception from fetching, parsing or reading a
							// value lands in the catch below, which shows the default banner.
							XML = parser.getXmlFromUrl(SlideURL);
							Document doc = parser.getDomElement(XML);
							// Slide elements come back in document order, and loop index i fills
							// slot i+1. For example, the third Slide (i = 2) fills url3, text3,
							// link3 and open3.
							NodeList nl = doc.getElementsByTagName("Slide");
							// A feed with no Slide elements raises no exception, so nothing is
							// drawn and the inflated layout is left empty.
							if (nl.getLength() != 0) {
								for (int i = 0; i < nl.getLength(); i++) {
									Element e = (Element) nl.item(i);
									if (i == 0) {
										// trim() strips whitespace around the element text, so
										// padded XML still matches "In" and the exact,
										// case-sensitive DEEP* codes.
										url1 = parser.getValue(e, "SlideImage")
												.toString().trim();
										text1 = parser
												.getValue(e,
														"SlideText")
												.toString().trim();
										link1 = parser.getValue(e, "SlideURL")
												.toString().trim();
										open1 = parser.getValue(e, "Open")
												.toString().trim();
									} else if (i == 1) {
										url2 = parser.getValue(e, "SlideImage")
												.toString().trim();
										text2 = parser
												.getValue(e,
														"SlideText")
												.toString().trim();
										link2 = parser.getValue(e, "SlideURL")
												.toString().trim();
										open2 = parser.getValue(e, "Open")
												.toString().trim();
									} else if (i == 2) {
										url3 = parser.getValue(e, "SlideImage")
												.toString().trim();
										text3 = parser
												.getValue(e,
														"SlideText")
												.toString().trim();
										link3 = parser.getValue(e, "SlideURL")
												.toString().trim();
										open3 = parser.getValue(e, "Open")
												.toString().trim();
									} else if (i == 3) {
										url4 = parser.getValue(e, "SlideImage")
												.toString().trim();
										text4 = parser
												.getValue(e,
														"SlideText")
												.toString().trim();
										link4 = parser.getValue(e, "SlideURL")
												.toString().trim();
										open4 = parser.getValue(e, "Open")
												.toString().trim();
									}
								}
								offline = false;
								// One placeholder drawable covers loading, an empty URL and a
								// failed download, so a slide with a missing or broken image still
								// shows the banner. RGB_565 stores two bytes per pixel and no
								// alpha, half the memory of ARGB_8888.
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.pedi_banner) // resource
																					// or
																					// drawable
										.showImageForEmptyUri(
												R.drawable.pedi_banner) // resource
																		// or
																		// drawable
										.showImageOnFail(R.drawable.pedi_banner) // resource
																					// or
																					// drawable
										.cacheInMemory(true)
										.cacheOnDisc(true)
										.considerExifParams(true)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build();

								// ImageLoader is a process-wide singleton; it is given the default
								// configuration here before displayImage is called.
								final ImageLoader imageLoader = ImageLoader
										.getInstance();
								imageLoader
										.init(ImageLoaderConfiguration
												.createDefault(getActivity()));
								// Only the slot that matches this page is drawn. The view work is
								// posted with runOnUiThread because views may only be touched on
								// the UI thread, and this code runs on the worker thread.
								if (mCurrentPage == 0) {
									getActivity().runOnUiThread(
											new Runnable() {
										public void run() {
											// This v is the fragment's root-view field. Inside
											// onClick below, the parameter also named v shadows
											// it, so there v is the clicked view.
											ImageView	view1 = (ImageView) v
													.findViewById(R.id.image1);
											String url = url1;
											imageLoader
													.displayImage(url,
															view1, options);
											TextView tv1 = (TextView) v
													.findViewById(R.id.tv);
											tv1.setText(text1);
											view1.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(
														View v) {
													// DEEP* codes are tried first. Only when
													// openDirectSection returns false is link1 treated
													// as a URL, so a code string is never passed to
													// Uri.parse.
													boolean ret = openDirectSection(
															link1);
													if (!ret) {
														// Connectivity is checked again at click time
														// because the network may have dropped after the
														// feed was loaded.
														if (isNetworkAvailable()) {
															// For example, open1 "In" starts WebPage with title
															// text1, weburl link1 and the hdcolor extra; any
															// other value hands link1 to the system's browsable
															// ACTION_VIEW handler.
															if (open1
																	.equals("In")) {
																Intent conf = new Intent(
																		getActivity(),
																		WebPage.class);
																conf.putExtra(
																		"title",
																		text1);
																conf.putExtra(
																		"weburl",
																		link1);
																conf.putExtra("hdcolor", "#ffae132a");
																startActivity(conf);
															} else {
																Intent goToNextActivity = new Intent();
																goToNextActivity
																		.setAction(Intent.ACTION_VIEW);
																goToNextActivity
																		.addCategory(Intent.CATEGORY_BROWSABLE);
																goToNextActivity
																		.setData(Uri
																				.parse(link1));
																startActivity(goToNextActivity);
															}
														} else
															Toast.makeText(
																	getActivity(),
																	getResources().getString(
																			R.string.Connectivity_unavailable),
																	Toast.LENGTH_SHORT)
																	.show();
													}
												}
											});
										}
									});
								} else if (mCurrentPage == 1) {
									// Page 1 shows the second Slide. The steps match page 0, using
									// url2, text2, link2 and open2.
									getActivity().runOnUiThread(
											new Runnable() {
										public void run() {
											ImageView	view1 = (ImageView) v
													.findViewById(R.id.image1);
											String url = url2;
											imageLoader
													.displayImage(url,
															view1, options);
											TextView tv1 = (TextView) v
													.findViewById(R.id.tv);
											tv1.setText(text2);
											view1.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(
														View v) {
													boolean ret = openDirectSection(
															link2);
													if (!ret) {
														if (isNetworkAvailable()) {
															if (open2
																	.equals("In")) {
																Intent conf = new Intent(
																		getActivity(),
																		WebPage.class);
																conf.putExtra(
																		"title",
																		text2);
																conf.putExtra(
																		"weburl",
																		link2);
																conf.putExtra(
																		"hdcolor",
																		"#ffae132a");
																startActivity(conf);
															} else {
																Intent goToNextActivity = new Intent();
																goToNextActivity
																		.setAction(Intent.ACTION_VIEW);
																goToNextActivity
																		.addCategory(Intent.CATEGORY_BROWSABLE);
																goToNextActivity
																		.setData(Uri
																				.parse(link2));
																startActivity(goToNextActivity);
															}
														} else
															Toast.makeText(
																	getActivity(),
																	getResources().getString(
																			R.string.Connectivity_unavailable),
																	Toast.LENGTH_SHORT)
																	.show();
													}
												}
											});
										}
									});
								} else if (mCurrentPage == 2) {
									// Page 2 shows the third Slide with the same steps, using
									// url3, text3, link3 and open3.
									getActivity().runOnUiThread(
											new Runnable() {
										public void run() {
											ImageView	view1 = (ImageView) v
													.findViewById(R.id.image1);
											String url = url3;
											imageLoader
													.displayImage(url,
															view1, options);
											TextView tv1 = (TextView) v
													.findViewById(R.id.tv);
											tv1.setText(text3);
											view1.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(
														View v) {
													boolean ret = openDirectSection(
															link3);
													if (!ret) {
														if (isNetworkAvailable()) {
															if (open3
																	.equals("In")) {
																Intent conf = new Intent(
																		getActivity(),
																		WebPage.class);
																conf.putExtra(
																		"title",
																		text3);
																conf.putExtra(
																		"weburl",
																		link3);
																conf.putExtra(
																		"hdcolor",
																		"#ffae132a");
																startActivity(conf);
															} else {
																Intent goToNextActivity = new Intent();
																goToNextActivity
																		.setAction(Intent.ACTION_VIEW);
																goToNextActivity
																		.addCategory(Intent.CATEGORY_BROWSABLE);
																goToNextActivity
																		.setData(Uri
																				.parse(link3));
																startActivity(goToNextActivity);
															}
														} else
															Toast.makeText(
																	getActivity(),
																	getResources().getString(
																			R.string.Connectivity_unavailable),
																	Toast.LENGTH_SHORT)
																	.show();
													}
												}
											});
										}
									});
								} else if (mCurrentPage == 3) {
									// Page 3 shows the fourth Slide with the same steps, using
									// url4, text4, link4 and open4.
									getActivity().runOnUiThread(
											new Runnable() {
										public void run() {
											ImageView	view1 = (ImageView) v
													.findViewById(R.id.image1);
											String url = url4;
											imageLoader
													.displayImage(url,
															view1, options);
											TextView tv1 = (TextView) v
													.findViewById(R.id.tv);
											tv1.setText(text4);
											view1.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(
														View v) {
													boolean ret = openDirectSection(
															link4);
													if (!ret) {
														if (isNetworkAvailable()) {
															if (open4
																	.equals("In")) {
																Intent conf = new Intent(
																		getActivity(),
																		WebPage.class);
																conf.putExtra(
																		"title",
																		text4);
																conf.putExtra(
																		"weburl",
																		link4);
																conf.putExtra("hdcolor", "#ffae132a");
																startActivity(conf);
															} else {
																Intent goToNextActivity = new Intent();
																goToNextActivity
																		.setAction(Intent.ACTION_VIEW);
																goToNextActivity
																		.addCategory(Intent.CATEGORY_BROWSABLE);
																goToNextActivity
																		.setData(Uri
																				.parse(link4));
																startActivity(goToNextActivity);
															}
														} else
															Toast.makeText(
																	getActivity(),
																	getResources().getString(
																			R.string.Connectivity_unavailable),
																	Toast.LENGTH_SHORT)
																	.show();
													}
												}
											});
										}
									});
								}
							}
						} catch (Exception ex) {
							// A failure at any point is logged and the page falls back to the
							// default banner image. Its caption and click listener stay unset.
							Log.e("MyFragment", "Slide feed could not be loaded", ex);
							// The activity is read once and null-checked because the fragment may
							// have been detached while the thread was running.
							final android.app.Activity act = getActivity();
							if (act != null) {
								act.runOnUiThread(new Runnable() {
									public void run() {
										ImageView view1 = (ImageView) v
												.findViewById(R.id.image1);
										view1.setImageResource(R.drawable.pedi_banner);
									}
								});
							}
						}
					}
				}.start();
			} else {
				// The offline path runs directly on the UI thread inside onCreateView, so views
				// are set without posting.
				offline = true;
				final ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(getActivity()));
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.pedi_banner) // resource
																	// or
																	// drawable
						.showImageForEmptyUri(R.drawable.pedi_banner) // resource
																		// or
																		// drawable
						.showImageOnFail(R.drawable.pedi_banner) // resource or
																	// drawable
						.cacheInMemory(true).cacheOnDisc(true)
						.considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				// On the built-in pages, 0 and 2 open in-app screens without a network check.
				// Pages 1 and 3 open fixed web pages, so they check connectivity at click time and
				// show a toast when it is missing.
				if (mCurrentPage == 0) {
					ImageView view1 = (ImageView) v.findViewById(R.id.image1);
					view1.setImageResource(R.drawable.diseasesconditions);
					TextView tv1 = (TextView) v.findViewById(R.id.tv);
					tv1.setText(getResources().getString(
							R.string.Diseases_and_Conditions));
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent goToNextActivity = new Intent(getActivity(),
									DiseaseConditionTabStripFragment.class);
							startActivity(goToNextActivity);
						}
					});
				} else if (mCurrentPage == 1) {
					ImageView view1 = (ImageView) v.findViewById(R.id.image1);
					view1.setImageResource(R.drawable.upcomingconferences);
					TextView tv1 = (TextView) v.findViewById(R.id.tv);
					tv1.setText(getResources().getString(R.string.Upcoming_Events));
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isNetworkAvailable()) {
								Intent goToNextActivity = new Intent();
								goToNextActivity.setAction(Intent.ACTION_VIEW);
								goToNextActivity
										.addCategory(Intent.CATEGORY_BROWSABLE);
								goToNextActivity
										.setData(Uri
												.parse("https://www.portal.example/conference/upcoming"));
								startActivity(goToNextActivity);
							} else
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.Connectivity_unavailable),
										Toast.LENGTH_SHORT).show();
						}
					});
				} else if (mCurrentPage == 2) {
					ImageView view1 = (ImageView) v.findViewById(R.id.image1);
					view1.setImageResource(R.drawable.immunization);
					TextView tv1 = (TextView) v.findViewById(R.id.tv);
					tv1.setText(getResources().getString(
							R.string.Vaccination_Center));
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent goToNextActivity = new Intent(getActivity(),
									VaccinationTabStripFragment.class);
							startActivity(goToNextActivity);
						}
					});
				} else if (mCurrentPage == 3) {
					ImageView view1 = (ImageView) v.findViewById(R.id.image1);
					view1.setImageResource(R.drawable.journal);
					TextView tv1 = (TextView) v.findViewById(R.id.tv);
					tv1.setText(getResources().getString(
							R.string.Pediatric_Oncall_Journal));
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isNetworkAvailable()) {
								Intent goToNextActivity = new Intent();
								goToNextActivity.setAction(Intent.ACTION_VIEW);
								goToNextActivity
										.addCategory(Intent.CATEGORY_BROWSABLE);
								goToNextActivity
										.setData(Uri
												.parse("https://www.portal.example/pediatric-journal"));
								startActivity(goToNextActivity);
							} else
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.Connectivity_unavailable),
										Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}

		return v;
	}

	/**
	 * Only a connected active network counts as available. getActiveNetworkInfo returns null when
	 * there is no default network.
	 */
	private boolean isNetworkAvailable() {
		// getActivity() is dereferenced, so this may only be called while the fragment is
		// attached.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Maps a DEEP* code to an in-app screen or fixed web page. It returns true for every
	 * recognised code, even when only the connectivity toast was shown, so the caller never opens
	 * that code as a URL. It returns false for anything else. Matching is exact and
	 * case-sensitive; a null value (a page with no slide) is ignored.
	 */
	private boolean openDirectSection(String value) {
		if (value == null) return true;
		// The 18 codes fall into three groups. DEEPDC, DEEPIZ, DEEPVP, DEEPMC, DEEPDS and DEEPAM
		// open in-app screens with no network check. DEEPPL, DEEPDD, DEEPSD and DEEPAD open in-app
		// screens only when connected. DEEPUP, DEEPCI, DEEPIG, DEEPDP, DEEPMQ, DEEPDI, DEEPQD and
		// DEEPTF open fixed web pages through a browsable ACTION_VIEW intent when connected.
		if (value.equals("DEEPDC")) {
			Intent cnference = new Intent(getActivity(),
					DiseaseConditionTabStripFragment.class);
			startActivity(cnference);
			return true;
		} else if (value.equals("DEEPIZ")) {
			Intent cnference = new Intent(getActivity(),
					VaccinationTabStripFragment.class);
			startActivity(cnference);
			return true;
		} else if (value.equals("DEEPPL")) {
			// When offline, the toast replaces navigation, and the method still returns true so
			// that the caller does not fall through to opening "DEEPPL" as a URL.
			if (isNetworkAvailable()) {
				Intent cnference = new Intent(getActivity(), PediPoll.class);
				startActivity(cnference);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPUP")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent();
				goToNextActivity.setAction(Intent.ACTION_VIEW);
				goToNextActivity.addCategory(Intent.CATEGORY_BROWSABLE);
				goToNextActivity
						.setData(Uri
								.parse("https://www.portal.example/conference/upcoming"));
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPCI")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent();
				goToNextActivity.setAction(Intent.ACTION_VIEW);
				goToNextActivity.addCategory(Intent.CATEGORY_BROWSABLE);
				goToNextActivity
						.setData(Uri
								.parse("https://www.portal.example/journal"));
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPDD")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent(getActivity(),
						DignosticAid.class);
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPIG")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent();
				goToNextActivity.setAction(Intent.ACTION_VIEW);
				goToNextActivity.addCategory(Intent.CATEGORY_BROWSABLE);
				goToNextActivity
						.setData(Uri
								.parse("https://www.portal.example/spot-diagnosis"));
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPVP")) {
			Intent goToNextActivity = new Intent(getActivity(),
					RecentVideoList.class);
			startActivity(goToNextActivity);
			return true;
		} else if (value.equals("DEEPMC")) {
			Intent goToNextActivity = new Intent(getActivity(), MediHome.class);
			startActivity(goToNextActivity);
			return true;
		} else if (value.equals("DEEPDP")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent();
				goToNextActivity.setAction(Intent.ACTION_VIEW);
				goToNextActivity.addCategory(Intent.CATEGORY_BROWSABLE);
				goToNextActivity
						.setData(Uri
								.parse("https://www.portal.example/drugs/category"));
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPMQ")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent();
				goToNextActivity.setAction(Intent.ACTION_VIEW);
				goToNextActivity.addCategory(Intent.CATEGORY_BROWSABLE);
				goToNextActivity
						.setData(Uri
								.parse("https://www.portal.example/quiz"));
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPAD")) {
			if (isNetworkAvailable()) {
				// checkDetails is true only for a logged-in user with no profile row. That user is
				// sent to GetInfo with frmPage "AD" first; a user who is not logged in, or who has
				// a profile, goes straight to AskDoctorTabStripFragment.
				boolean login = checkDetails();
				if (login == true) {
					Intent doctor = new Intent(getActivity(), GetInfo.class);
					doctor.putExtra("frmPage", "AD");
					startActivity(doctor);
				} else {
					Intent doctor = new Intent(getActivity(),
							AskDoctorTabStripFragment.class);
					startActivity(doctor);
				}
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPDI")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent();
				goToNextActivity.setAction(Intent.ACTION_VIEW);
				goToNextActivity.addCategory(Intent.CATEGORY_BROWSABLE);
				goToNextActivity
						.setData(Uri
								.parse("https://www.portal.example/calculators/drugs-interaction-calculator"));
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPSD")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent(getActivity(),
						SearchDirectoryTabStripFragment.class);
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPQD")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent();
				goToNextActivity.setAction(Intent.ACTION_VIEW);
				goToNextActivity.addCategory(Intent.CATEGORY_BROWSABLE);
				goToNextActivity
						.setData(Uri
								.parse("https://www.portal.example/question-of-the-day"));
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPTF")) {
			if (isNetworkAvailable()) {
				Intent goToNextActivity = new Intent();
				goToNextActivity.setAction(Intent.ACTION_VIEW);
				goToNextActivity.addCategory(Intent.CATEGORY_BROWSABLE);
				goToNextActivity
						.setData(Uri
								.parse("https://www.portal.example/grand-round"));
				startActivity(goToNextActivity);
			} else
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		} else if (value.equals("DEEPDS")) {
			Intent foodList = new Intent(getActivity(), DietAndDiseases.class);
			startActivity(foodList);
			return true;
		}
		else if (value.equals("DEEPAM")) {
			Intent goToNextActivity = new Intent(getActivity(), AlterMedicineTabStripFragment.class);
			startActivity(goToNextActivity);
			return true;
		}
		// Any unrecognised value, including an ordinary web address, returns false so that the
		// caller opens it as a link.
		return false;
	}

	/**
	 * Returns true only when the login table has at least one row and the profile table has none.
	 * createDataBase runs first so that the tables exist before they are read; an IOException from
	 * it is rethrown as an Error, which ends the caller's flow.
	 */
	public boolean checkDetails() {
		boolean ret = false;
		NewLoginManager login = new NewLoginManager(getActivity());
		try {
			login.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		// The login manager is closed once the database exists, and the reads below go through
		// separate adapters that each open and close their own connection.
		login.close();
		LoginDBAdapter adlogin = new LoginDBAdapter(getActivity());
		adlogin.Open();
		Cursor clogin = adlogin.fetchalllogin();
		// Only a logged-in user without profile details needs to fill them in
		if (clogin.getCount() != 0) {
			ProfileDBAdapter adpro = new ProfileDBAdapter(getActivity());
			adpro.Open();
			Cursor cpro = adpro.fetchallProfileDetails();
			// For example, 1 login row and 0 profile rows gives true, and 1 login row with 1
			// profile row gives false. With 0 login rows, the profile table is never opened and
			// the result stays false.
			if (cpro.getCount() == 0) {
				ret = true;
			}
			// Each cursor is closed before its adapter, and the inner profile pair is closed
			// before the outer login pair.
			cpro.close();
			adpro.close();
		}
		clogin.close();
		adlogin.close();
		return ret;
	}
}
