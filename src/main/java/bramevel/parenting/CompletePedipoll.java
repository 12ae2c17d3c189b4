/*
 * Shows the results of a finished poll: onCreate reads the question, comma-separated option
 * captions and vote counts from the launching intent and shows each option with its share of the
 * votes in up to seven text views. It also tints the status bar and action bar and wires the
 * navigation drawer. A button opens View_poll_All_Answer for the same poll id. GrabURL loads poll
 * comments one page at a time from an XML feed. It parses them off the UI thread, then on the UI
 * thread appends them to section_list and rebinds the list, using GetAge to turn each comment date
 * into an "N units ago" label.
 */
package bramevel.parenting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Relies on the view hierarchy present after super.onCreate, which must contain drawer_layout,
 * left_drawer and the content frame this screen fills.
 */
public class CompletePedipoll extends MainActivity {

	public static final String TAG = "CompletePedipoll";
	View rootView;
	FrameLayout content;
	View footer;
	/**
	 * Created on the thread that builds the activity; drawableCallback uses it to run and cancel
	 * drawable animation frames below API 17.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starting gray of the action bar fade; onCreate builds the old background from it before
	 * replacing it with the target color.
	 */
	private int currentColor = 0xFF666666;
	ProgressDialog myDialog;
	String teach_id = "";
	/**
	 * Every comment loaded so far, across pages; its size is sent as start_from in the next
	 * request, so it also acts as the paging offset.
	 */
	private ArrayList<HomeCardItems> section_list = new ArrayList<HomeCardItems>();
	int pageCount = 1;
	boolean first_list_load = false;
	/**
	 * Set from the LastPage element; nothing here resets it to false once it is true.
	 */
	boolean is_last = false;
	int totalpages = 1;
	TextView txt_no_answer;
	View_Poll_Answer_Adapter view_poll_answer_adapter;
	private String strDay = "";
	RelativeLayout listrel;
	boolean teaachcancel = false;
	boolean teaachtblcancel = false;
	ListView teachinglistview;
	TextView cancel_text;
	/**
	 * Placeholder thumbnail for loading, empty and failed images; RGB_565 uses 2 bytes per pixel
	 * instead of ARGB_8888's 4.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pedi_thumbnail)
			.showImageForEmptyUri(R.drawable.pedi_thumbnail)
			.showImageOnFail(R.drawable.pedi_thumbnail)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Records one screen view under the "Pedi Poll" screen name.
		Tracker t = ((AppAnaylitics) getApplication()).getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName("Pedi Poll");
		t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.AppViewBuilder().build());

		// setStatusBarColor only takes effect when system bar backgrounds are drawn and the
		// translucent status flag is cleared, so both flags are set first.
		if (android.os.Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_pedi_poll));
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Old background: the gray color with the actionbar_bottom drawable layered on top,
			// the same stack used for the new color below.
			ColorDrawable previous = new ColorDrawable(currentColor);
			Drawable p = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { previous, p });

			currentColor = Color.parseColor("#FFD24726");
			ColorDrawable colorObtained = new ColorDrawable(currentColor);

			Drawable n = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable colorDraw= new LayerDrawable(new Drawable[] { colorObtained, n });



			// Below API 17 the drawable is not set on the action bar here; drawableCallback
			// re-sets it as the background each time it invalidates.
			if (Build.VERSION.SDK_INT < 17) {
				colorDraw.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(colorDraw);
			}

			TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { oldBackground, colorDraw });

			if (Build.VERSION.SDK_INT < 17) {
				transitionDrawable.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(transitionDrawable);
			}

			// Fades from the gray stack to the new color stack over 20 ms.
			transitionDrawable.startTransition(20);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			// Keeps the new stack so any further fade would start from the current color.
			oldBackground = colorDraw;

		} else {
			ColorDrawable colorObtained = new ColorDrawable(Color.parseColor("#FFD24726"));
			getSupportActionBar().setBackgroundDrawable(colorObtained);
		}// end check for background fade code

		// init universalimageloader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Swaps the action bar title between the screen name and the app name as the drawer closes
		// and opens, and rebuilds the options menu each time.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle("Pedi Poll");
				invalidateOptionsMenu();

			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle("Pediatric Oncall");
				invalidateOptionsMenu();
				menuRun(9, "TF", true);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		ListView ll = (ListView) findViewById(R.id.left_drawer);
		// Marks the row at index 8, the ninth drawer entry, as checked.
		ll.setItemChecked(8, true);


		getSupportActionBar().setTitle("Pedi Poll");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and added at index 0, so it is the first child of the content
		// frame.
		rootView = inflater.inflate(R.layout.descriptionpedipoll, null, false);

		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);


		// The intent must carry extras with id, question, caption, voting and optionid; missing
		// extras or missing caption or voting values make the calls below throw.
		Bundle extras = getIntent().getExtras();
		teach_id = extras.getString("id");
		String teach_date = extras.getString("date");
		String teach_question = extras.getString("question");
		String teach_option = extras.getString("option");
		String teach_option_id = extras.getString("optionid");
		String teach_option_caption = extras.getString("caption");
		String teach_voting = extras.getString("voting");
		Log.d("adapter_options",teach_option_id+":"+teach_option_caption+":"+teach_voting);
		TextView frm_txt1 = (TextView) rootView.findViewById(R.id.optiontxt1);
		TextView frm_txt2 = (TextView) rootView.findViewById(R.id.optiontxt2);
		TextView frm_txt3 = (TextView) rootView.findViewById(R.id.optiontxt3);
		TextView frm_txt4 = (TextView) rootView.findViewById(R.id.optiontxt4);
		TextView frm_txt5 = (TextView) rootView.findViewById(R.id.optiontxt5);
		TextView frm_txt6 = (TextView) rootView.findViewById(R.id.optiontxt6);
		TextView frm_txt7 = (TextView) rootView.findViewById(R.id.optiontxt7);

		TextView pollcommentscount = (TextView) rootView.findViewById(R.id.comments_count);

		// "[,]" is a character class matching one comma, so "3,1" splits into {"3","1"}.
		String[] votes = teach_voting.split("[,]");

		String[] optionIds = teach_option_id.split("[,]");

		String[] captions = teach_option_caption.split("[,]");

		Log.d("votes",String.valueOf(votes.length));

		int sum = 0;

		// Each vote entry must be a plain integer with no spaces; Integer.parseInt throws on
		// anything else, including " 1".
		for(int m=0;m<votes.length;m++) {

			sum += Integer.parseInt(votes[m].toString());
		}

		Log.d("sum",String.valueOf(sum));


		DecimalFormat d = new DecimalFormat("##.00");
		// A poll with no votes divides by 1, so every option shows ".00%" instead of a division by
		// zero.
		if (sum == 0) sum = 1;
		
		// Example: votes "3,1" give sum 4, so option 1 shows (3/4)*100 = "75.00%" and option 2
		// shows "25.00%"; a share below 1% prints without a leading zero, e.g. ".50". Only indices
		// 0 to 6 have a view, so an eighth vote still counts in the sum but is not shown; captions
		// must have at least as many entries as votes.
		for(int n=0;n<votes.length;n++) {

			if(n==0) {
				frm_txt1.setText(captions[n].toString().trim()+" ("+d.format((Double.parseDouble(votes[n].toString())/sum)*100)+"%)");
				frm_txt1.setVisibility(View.VISIBLE);
			}if(n==1) {
				frm_txt2.setText(captions[n].toString().trim()+" ("+d.format((Double.parseDouble(votes[n].toString())/sum)*100)+"%)");
				frm_txt2.setVisibility(View.VISIBLE);
			}if(n==2) {
				frm_txt3.setText(captions[n].toString().trim()+" ("+d.format((Double.parseDouble(votes[n].toString())/sum)*100)+"%)");
				frm_txt3.setVisibility(View.VISIBLE);
			}if(n==3) {
				frm_txt4.setText(captions[n].toString().trim()+" ("+d.format((Double.parseDouble(votes[n].toString())/sum)*100)+"%)");
				frm_txt4.setVisibility(View.VISIBLE);
			}if(n==4) {
				frm_txt5.setText(captions[n].toString().trim()+" ("+d.format((Double.parseDouble(votes[n].toString())/sum)*100)+"%)");
				frm_txt5.setVisibility(View.VISIBLE);
			}if(n==5) {
				frm_txt6.setText(captions[n].toString().trim()+" ("+d.format((Double.parseDouble(votes[n].toString())/sum)*100)+"%)");
				frm_txt6.setVisibility(View.VISIBLE);
			}if(n==6) {
				frm_txt7.setText(captions[n].toString().trim()+" ("+d.format((Double.parseDouble(votes[n].toString())/sum)*100)+"%)");
				frm_txt7.setVisibility(View.VISIBLE);
			}

		}

		Log.d("sum",String.valueOf(sum));

		TextView cmtFrom = (TextView) rootView.findViewById(R.id.txt_pollquestion);

		cmtFrom.setText(teach_question);

		cancel_text = (TextView) rootView.findViewById(R.id.cancel_text);

		// Closes the listrel panel; onBackPressed does the same when it is visible.
		cancel_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				listrel = (RelativeLayout) rootView.findViewById(R.id.listrel);
				listrel.setVisibility(View.GONE);

			}
		});

		Button viewanswer = (Button) rootView.findViewById(R.id.viewanswer);

		viewanswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				/*call the activity of view poll answer to view all comments of the poll*/
				Intent callintent=new Intent(CompletePedipoll.this,View_poll_All_Answer.class);
				Bundle bundle = new Bundle();
		        bundle.putString("question_id",teach_id);
		        callintent.putExtras(bundle);
		    	startActivity(callintent);

			}
		});

	}// end on create

	// Growing Background after action bar
	// //////////////////////////////////////////////////////////////////////////////////
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// Drawables schedule with SystemClock.uptimeMillis times, which is the clock
			// postAtTime expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	// //////////////////////////////////////////////////////////////////////////////////

	private Date ConvertToDate(String strDate) {
		Date createdDate = null;
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		String new_date = strDate.trim().replace('T', ' ');

		try {
			createdDate = dateformat.parse(new_date);
			System.out.println(createdDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return createdDate;
	}// end convert

	/**
	 * totalItems and visibleItems are copied onto the task before execute so the UI-thread step
	 * can restore the scroll position.
	 */
	public void grabURL(String url, int totalItems, int visibleItems) {
		Log.d("Android SPINNER", url);
		GrabURL grabURL = new GrabURL();
		grabURL.totalItems = totalItems;
		grabURL.visibleItems = visibleItems;
		grabURL.execute(url);
	}// end grab url

	/**
	 * Fetches one page of poll comments on a background thread; parsed items reach section_list
	 * and the list view only through runOnUiThread.
	 */
	private class GrabURL extends AsyncTask<String, Void, String> {

		private static final int REGISTRATION_TIMEOUT = 3 * 1000;
		private static final int WAIT_TIMEOUT = 30 * 1000;
		private String content = null;
		private boolean error = false;
		public int totalItems = 0;
		public int visibleItems = 0;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onCancelled() {

			// A failed fetch ends here instead of in onPostExecute, so the overlay is hidden and an
			// empty list gets its text here too.
			rootView.findViewById(R.id.progressrel).setVisibility(View.GONE);
			txt_no_answer = (TextView) rootView.findViewById(R.id.txt_comments);
			if (((ListView) rootView.findViewById(R.id.teachinglistview)).getCount() == 0) {
				txt_no_answer.setText("There is no answer for this question.");
				txt_no_answer.setVisibility(View.VISIBLE);
			}
			Toast toast = Toast.makeText(CompletePedipoll.this,
					"Error connecting to Server", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			try {

				String murl = urls[0];

				String xml = "";

				XMLParser parser = new XMLParser();

				Log.d("questionid",teach_id);

				// Requests the page that starts after the items already loaded, e.g. start_from=20
				// once 20 comments are in section_list.
				xml = parser.getXmlFromUrl(murl + "?start_from="
						+ section_list.size() + "&pollid=" + teach_id); // getting
																		// XML
																		// from
																		// URL
				Log.d("xml_url",murl + "?start_from="
						+ section_list.size() + "&pollid=" + teach_id);

				Document doc = parser.getDomElement(xml);

				final NodeList nl = doc.getElementsByTagName("PollCommentList");
				Log.d("nl_length", nl.getLength() + "");

				// No PollCommentList element means no new page; only the footer is removed and
				// section_list is left unchanged.
				if (nl.getLength() == 0) {

					runOnUiThread(new Runnable() {

						public void run() {

							teachinglistview = (ListView) rootView.findViewById(R.id.teachinglistview);
							teachinglistview.removeFooterView(footer);

						}
					});

				} else {

					NodeList Firstnl = doc.getElementsByTagName("PollCommentList");
					if (Firstnl.getLength() != 0) {
						Element e = (Element) Firstnl.item(0);
						String TotalPages = parser.getValue(e, "PageCount");
						String IsLastPage = parser.getValue(e, "LastPage");

						// PageCount must be an integer; any other value throws into the catch
						// below, which cancels the task.
						totalpages = Integer.parseInt(TotalPages);

						if (IsLastPage.trim().toLowerCase().equals("true")) {
							is_last = true;
						}

					}

					final NodeList nlnested = doc.getElementsByTagName("PollComment");

					Log.d("nl_start_lenght", nlnested.getLength() + "");

					Calendar cal = Calendar.getInstance();
					// Items are gathered in a local list and added to section_list on the UI
					// thread, so the adapter's list only changes on that thread.
					final ArrayList<HomeCardItems> page_items = new ArrayList<HomeCardItems>();

					if (nlnested.getLength() != 0) {

						for (int i = 0; i < nlnested.getLength(); i++) {
							Element e = (Element) nlnested.item(i);

							String remark_id = parser.getValue(e, "remarks_id");

							String remarks = parser.getValue(e, "remarks");

							String remarks_date = parser.getValue(e, "remarks_date");

							Log.d("dateofpost", remarks_date);

							Calendar c1 = Calendar.getInstance();
							// If the date cannot be parsed, ConvertToDate returns null and setTime
							// throws, ending the whole page in the catch below.
							c1.setTime(ConvertToDate(remarks_date));

							strDay = GetAge(c1.getTime()) + " ago";
							Log.d("strDay", strDay);

							HomeCardItems _HomeCardItems = new HomeCardItems();

							// remarks_id must parse as an integer, or the page fails the same way.
							_HomeCardItems.question_id = Integer
									.parseInt(remark_id);

							_HomeCardItems.doctor_name = remarks;
							_HomeCardItems.teach_date = strDay;

							page_items.add(_HomeCardItems);

							Log.d("size", String.valueOf(section_list.size()));

						}// end outer for

						Log.d("size1", String.valueOf(section_list.size()));

					}// field +nl not null

					runOnUiThread(new Runnable() {

						public void run() {
							section_list.addAll(page_items);
							teachinglistview = (ListView) rootView.findViewById(R.id.teachinglistview);
							Log.d("list_size_shown",String.valueOf(section_list.size()));
							// A new adapter is built over the whole list on each page, and
							// setAdapter resets the scroll position.
							view_poll_answer_adapter = new View_Poll_Answer_Adapter(
									CompletePedipoll.this,
									R.id.txt_comments, section_list,
									rootView);

							Log.d("adapter_count",String.valueOf(view_poll_answer_adapter.getCount()));

							view_poll_answer_adapter.notifyDataSetChanged();
							teachinglistview.setAdapter(view_poll_answer_adapter);

							Log.d("listview_count",String.valueOf(teachinglistview.getCount()));

							Log.d("totalItems", String.valueOf(totalItems));

							// Restores the position after rebinding: with totalItems 10 it selects
							// row 9, the last row loaded before this page.
							if (totalItems != 0) {

								teachinglistview.setSelection(totalItems - 1);

							}

							Log.e("first_list_load", "true");

							first_list_load = true;

							// Any exception from removing the footer is swallowed so the rest of
							// the UI update is unaffected.
							try {
								teachinglistview.removeFooterView(footer);

							} catch (Exception e) {

							}

						}
					});

					Log.d("list_size", String.valueOf(section_list.size()));

				}

			} // end try
			catch (Exception e) {
				Log.w("HTTP3:", e);
				content = e.getMessage();
				error = true;
				// A cancelled task goes to onCancelled, which hides the overlay and shows the
				// generic server error toast, instead of onPostExecute.
				cancel(true);
			} // end catch ()
			return content;

		} // end protected Void doInBackground()

		@Override
		protected void onPostExecute(String content) {

			RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.progressrel);
			// 8 is View.GONE; this hides the loading overlay.
			rl.setVisibility(8);

			txt_no_answer = (TextView) rootView.findViewById(R.id.txt_comments);

			teachinglistview = (ListView) rootView.findViewById(R.id.teachinglistview);

			// The empty-state text is shown only when the list has no rows after this page.
			if (teachinglistview.getCount() == 0) {
				txt_no_answer.setText("There is no answer for this question.");
				txt_no_answer.setVisibility(View.VISIBLE);
			} else {
				txt_no_answer.setVisibility(View.GONE);
			}

			if (error) {
				Toast toast = Toast.makeText(CompletePedipoll.this, content,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP, 25, 400);
				toast.show();

			} // end if (error)
		} // end protected void onPostExecute()

	}// end grab url

	/**
	 * Returns the time from date until now as one coarse unit, without "ago", which the caller
	 * appends.
	 */
	private String GetAge(Date date) {

		Calendar a = Calendar.getInstance();
		Calendar b = Calendar.getInstance();

		b.setTime(date);

		long milis1 = a.getTime().getTime();
		long milis2 = b.getTime().getTime();

		long diff = milis1 - milis2;

		// The difference is split into whole days, then the remainders into hours, minutes and
		// seconds; e.g. 90 minutes gives 0 days, 1 hour, 30 minutes.
		long diffDays = diff / (24 * 60 * 60 * 1000);

		diff = diff % (24 * 60 * 60 * 1000);

		long diffHours = diff / (60 * 60 * 1000);

		diff = diff % (60 * 60 * 1000);

		long diffMinutes = diff / (60 * 1000);

		diff = diff % (60 * 1000);

		long diffSeconds = diff / 1000;

		String result = "";

		// Under 31 days: with 0 days it uses hours when they are 1 to 23, else minutes when they
		// are 1 to 59, else seconds; so 90 minutes gives "1 Hour", 45 seconds gives "45 Seconds",
		// and 3 days gives "3 Days".
		if (diffDays < 31) {
			if (diffDays == 0) {
				if (diffHours < 24 && diffHours > 0) {
					if (diffHours == 1) {
						result = "1 Hour";
					} else {
						result = diffHours + " Hours";
					}
				} else {
					if (diffMinutes < 60 && diffMinutes > 0) {
						if (diffMinutes == 1) {
							result = "1 Minute";
						} else {
							result = diffMinutes + " Minutes";
						}
					} else {
						if (diffSeconds < 60) {
							if (diffSeconds == 1) {
								result = "1 Second";
							} else {
								// A date up to a minute ahead of now gives negative seconds; e.g.
								// -5000 ms gives -5, shown as 60 - 5 = "55 Seconds".
								if (diffSeconds < 0) {
									result = 60 - (diffSeconds * -1)
											+ " Seconds";
								} else {
									result = diffSeconds + " Seconds";
								}
							}

						} else {
							result = "Few hours";
						}

					}
				}
			} else {
				if (diffDays == 1) {
					result = "1 Day";
				} else {
					result = diffDays + " Days";
				}
			}
		} else {
			// From 31 days on, 365 or more days gives whole years (800 days is "2 Years"), and
			// shorter spans give 30-day months (45 days is "1 Month").
			if (diffDays >= 365) {
				int years = (int) (diffDays / 365);
				if (years == 1) {
					result = "1 Year";
				} else {
					result = years + " Years";
				}
			} else {
				int months = (int) (diffDays / 30);
				if (months == 1) {
					result = "1 Month";
				} else {
					result = months + " Months";
				}
			}
		}

		return result;

	}

	@Override
	public void onBackPressed() {

		// Back first closes the listrel panel if it is open; only a second press leaves the
		// screen.
		listrel = (RelativeLayout) rootView.findViewById(R.id.listrel);

		if (listrel.getVisibility() == View.VISIBLE) {

			listrel.setVisibility(View.GONE);
			Log.d("back", "temp1");
		} else {
			super.onBackPressed();
			Log.d("back", "temp2");
		}

	}// end on back pressed

}
