/*
 * Shows a list of recent videos fetched as XML from a remote feed, inside the drawer layout
 * inherited from MainActivity. onCreate records an analytics screen view, marks the "VP"
 * notification entry as read, colors the status bar and action bar, wires up the drawer toggle,
 * inflates the recentvideo layout into the content frame and starts ProgressTask. ProgressTask
 * downloads the XML off the main thread into the xml field, then posts work back to the UI thread.
 * There, loadrecent parses the XML into RecentVideo rows for an ItemAdapter, or an alert is shown
 * when there is no network. Tapping a row opens WatchRecentVideo with that row's text passed as
 * extras.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RecentVideoList extends MainActivity{	
	/**
	 * Tag names looked up in the feed XML: Key_Video names the repeated per-video element, and the
	 * KEY_ constants name child tags read from each one by XMLParser.getValue.
	 */
	static final String Key_Video = "Video";
	static final String KEY_PageID = "PageID";
	static final String KEY_Vid = "Vid";
	static final String KEY_CatName = "CatName";
	static final String KEY_Title = "Title";
	static final String KEY_VideoDesc = "VideoDesc";
	static final String KEY_Author = "Author";
	static final String KEY_InsDate = "InsDate";
	static final String KEY_VideoDate = "VideoDate";
	static final String KEY_Videoimage = "Videoimage";
	static final String KEY_Status = "Status";
	static final String KEY_othercat = "othercat";
	static final String KEY_Onlinefile = "Onlinefile";
	/** Constant specifying the TAG */
	public static final String TAG = PediPoll.class.getSimpleName();	
	String qid;
	private ListView listView;
	private ItemAdapter m_adapter;
    ProgressDialog myDialog;    
    String reason;
    private LoginDBAdapter ChkLogin;     
    FrameLayout content;
    RelativeLayout qofdaylyout;
	RelativeLayout qofdayspinner;
    FrameLayout qofday;
	View rootView;
	String xml;
    private ProfileDBAdapter ChkNewLogin;
    private String uemail; 
    ProgressBar progressBar;
    /**
     * Created while the activity is constructed, so its queue belongs to that thread;
     * drawableCallback posts and removes drawable animation steps through it.
     */
    private final Handler handler = new Handler();	
    boolean parentlogin = false;
    boolean nologin = false;
	
    public static PediPoll newInstance() {
        PediPoll fragment = new PediPoll();
    return fragment;
    }

	/**
	 * Feed address that ProgressTask downloads once each time onCreate runs; the response text is
	 * kept in xml for loadrecent.
	 */
	private String URL = "https://www.parentapp.example/android_apps/App_Update/parent_recentvideo.aspx";
	private Drawable oldBackground = null;
	/**
	 * Starts as opaque gray, which becomes the first layer of the transition in onCreate, and is
	 * then overwritten with the final action bar color.
	 */
	private int currentColor = 0xFF666666;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Google Analytics screen view
		Tracker t = ((AppAnaylitics) getApplication()).getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.Videos));
		t.send(new HitBuilders.AppViewBuilder().build());

		// Marks the "VP" notification menu entry read with the value "1" and closes the adapter
		// right away; the same "VP" key is passed to menuRun when the drawer opens.
		NotificationsInAppDBAdapter NotificationsInAppDBAdapter = new NotificationsInAppDBAdapter(this);
		NotificationsInAppDBAdapter.Open();
		NotificationsInAppDBAdapter.updateNotificationMenuRead("VP","1");
		NotificationsInAppDBAdapter.close();

		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Checks drawer row 8, which is the same position that onDrawerOpened hands to menuRun.
		mDrawerList.setItemChecked(8, true);
		
	    // Applies only on SDK levels above 19: the flags let the window draw the status bar
	    // background itself, so the recent-video color shows instead of a translucent bar.
	    if (Build.VERSION.SDK_INT > 19) {
	        Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.setStatusBarColor(getResources().getColor(R.color.status_bar_recent_video));
	    }	
	    
	    // Builds a gray layer and a colored layer, each topped by actionbar_bottom, and
	    // cross-fades between them over 20 ms. oldBackground then holds the colored layer, so any
	    // later transition built from it starts at this color.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
	        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
	        oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

	        currentColor = Color.parseColor("#FF8A951E");
	        ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
	        Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
	        LayerDrawable ld2 = new LayerDrawable(new Drawable[] { colorDrawable2, bottomDrawable2 });

	        // Below SDK 17 the layers are not set on the action bar directly; drawableCallback
	        // re-applies each drawable whenever it invalidates itself, so every transition frame
	        // still reaches the bar.
	        if (Build.VERSION.SDK_INT < 17) {
	            ld2.setCallback(drawableCallback);
	        } else {
	            getSupportActionBar().setBackgroundDrawable(ld2);
	        }

	        TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld2 });

	        if (Build.VERSION.SDK_INT < 17) {
	            td.setCallback(drawableCallback);
	        } else {
	            getSupportActionBar().setBackgroundDrawable(td);
	        }

	        td.startTransition(20);
	        getSupportActionBar().setDisplayShowTitleEnabled(true);
	        oldBackground = ld2;

	    } else {
	        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8A951E")));
	    }	

		getSupportActionBar().setTitle(getResources().getString(R.string.Videos));
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Swaps the title between the screen name and the app name as the drawer closes and opens,
		// and invalidates the menu so it is rebuilt for the new state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {
			
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(getResources().getString(R.string.Videos));
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
				invalidateOptionsMenu();
				int position = 8;
				String fragment = "VP";
				boolean login = true;
				// Hands this screen's drawer position 8, key "VP" and login=true to the inherited
				// menuRun.
				menuRun(position,fragment, login);
			}
		};
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerToggle.syncState();		

		LayoutInflater inflater = (LayoutInflater) getSystemService(
			    Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent and then added at index 0 of the content frame, so it sits
			// beneath any other children that frame already has.
			rootView = inflater.inflate(R.layout.recentvideo, null, false);
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
		qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
		qofday = (FrameLayout) rootView.findViewById(R.id.qofday);

		new ProgressTask().execute();			
	}

	/**
	 * Its two fields look up the same view ids as the activity fields of the same names. They are
	 * resolved when the task is constructed in onCreate, after rootView has been inflated.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Void>{

		final RelativeLayout qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
		final RelativeLayout qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);		

		/**
		 * Shows the spinner and hides the content area while the download runs.
		 */
		protected void onPreExecute() {
			qofdayspinner.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);

			qofdaylyout.setVisibility(View.GONE);

			super.onPreExecute();
		}
		/**
		 * Hides the spinner, shows the content area and resets qofday to wrap its content, pinned
		 * top-left.
		 */
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			qofdayspinner.setVisibility(View.GONE);			
			qofdaylyout.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
			qofday.setLayoutParams(params);
        
		}

		/**
		 * Stores the downloaded text in the activity's xml field. It then starts a thread whose
		 * only work is to post a runnable to the UI thread, so loading the list or showing the
		 * offline alert happens on the main thread and is not ordered against onPostExecute.
		 */
		protected Void doInBackground(Void... params) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(URL); // getting XML from URL
			
		new Thread(new Runnable() {
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // When offline, it hides the content area and shows an alert whose OK
                            // button only dismisses it; any exception thrown while building the
                            // alert is swallowed.
                            if (isNetworkAvailable()) {
                            	loadrecent(rootView);

                            } else {
                            	try{
                            		RelativeLayout qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
                        			qofdaylyout.setVisibility(View.GONE);
                        			
                            	new AlertDialog.Builder(rootView.getContext())
                                .setTitle(getResources().getString(R.string.Recent_Videos))
                                .setMessage(getResources().getString(R.string.internet_not_available_load_section))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                            	}
                            	catch (Exception e) {
                            	}
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
		return null;

		}

	}
	
	/**
	 * Rebuilds the list from the xml field. Each Video element becomes one RecentVideo with seven
	 * trimmed values in the order Vid, CatName, Title, VideoDesc, Author, Videoimage, Onlinefile.
	 * Two Video elements give two rows, and zero give an empty list.
	 */
	public void  loadrecent(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.video_list);
		try {
			 ArrayList<RecentVideo> vl = new ArrayList<RecentVideo>(); // parsed data that would be stored

			XMLParser parser = new XMLParser();
			
			EditText qlock = (EditText) rootView.findViewById(R.id.txt_query);			
			
			Document doc = parser.getDomElement(xml);

			
			NodeList nl = doc.getElementsByTagName(Key_Video);
			// looping through all video nodes
			for (int i = 0; i < nl.getLength(); i++) {
			    	
				Element e = (Element) nl.item(i);					 
			                vl.add(new RecentVideo(parser.getValue(e, KEY_Vid).toString().trim(),
			              		  parser.getValue(e, KEY_CatName).toString().trim(),
			              		  parser.getValue(e, KEY_Title).toString().trim(),
			                	  parser.getValue(e, KEY_VideoDesc).toString().trim(), 
			                	  parser.getValue(e, KEY_Author).toString().trim(),
			                	  parser.getValue(e, KEY_Videoimage).toString().trim(),
			                	  parser.getValue(e, KEY_Onlinefile).toString().trim()));									
			}  	
			
			// Reads the extras from the tapped row's TextViews rather than from vl, so they carry
			// whatever text ItemAdapter put into those views. Each cast assumes getText returns a
			// plain String.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
						TextView videoname = (TextView) view.findViewById(R.id.title);
						TextView author = (TextView) view.findViewById(R.id.vauthor);
						TextView vid = (TextView) view.findViewById(R.id.vid);
						TextView catname = (TextView) view.findViewById(R.id.vcatname);
						TextView onlinefile = (TextView) view.findViewById(R.id.vonlinefile);
						TextView desc = (TextView) view.findViewById(R.id.vdesc);
						
					// Connectivity is checked again at tap time. When offline, a short toast is
					// shown and no activity is started.
					if (isNetworkAvailable()) {
						Intent i = new Intent(rootView.getContext(), WatchRecentVideo.class);
						// Passing video details to next activity
						i.putExtra("vid", (String) vid.getText());
						i.putExtra("videoname", (String) videoname.getText());
						i.putExtra("catname", (String) catname.getText());
						i.putExtra("author", (String) author.getText());
						i.putExtra("onlinefile", (String) onlinefile.getText());
						i.putExtra("desc", (String) desc.getText());
						
						startActivity(i);
					} else {
						Toast toast = Toast.makeText(rootView.getContext(),
								getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT);
						toast.show();								
					}
				}
			});

	        // The adapter is set only after the loop has finished, so a partly parsed feed never
	        // reaches the list.
	        m_adapter = new ItemAdapter(rootView.getContext(), R.layout.recent_video_list, vl);
	        listView.setAdapter(m_adapter);

		} catch (Exception e) {

			// Any exception inside the try block, whether from parsing, reading values or setting
			// up the list, lands here and shows this alert. In that case no adapter is set by this
			// call.
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.Recent_Videos))
			.setMessage(getResources().getString(R.string.no_internet_access_try_again))
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                }
			})
			.show();    		
		}
	}
    @Override
    public void onBackPressed() {
  	  super.onBackPressed(); 
  	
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
    
    /**
     * Used only below SDK 17: each invalidation pushes the drawable onto the action bar again, and
     * animation steps are posted to or removed from handler at the uptime the drawable asks for.
     */
    @SuppressLint("NewApi")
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
