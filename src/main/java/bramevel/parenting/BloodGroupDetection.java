/*
 * Shows a screen that estimates a child's possible ABO blood groups and Rh factor from the
 * mother's and father's groups, inside the drawer layout of MainActivity. onCreate marks a
 * notification entry read, sets up the drawer and action bar and animates the action bar colour.
 * It then inflates the form, fills four spinners and wires the reset and calculate buttons before
 * adding the form to the content frame. The calculate handler reads the spinner selections into
 * string fields and writes one result line into a TextView. The menu handlers open settings,
 * share, rating, about and feedback screens, and rating is allowed only while a connected network
 * exists.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class BloodGroupDetection extends MainActivity{ 

	private Spinner spinner1,spinner2,spinner3,spinner4;
	String mgrp,fgrp,mgrp1,fgrp1,mainrh,ans,rhm,rhf,strHtml;
	public static final String TAG = "BloodGroupDetection";
	
	/**
	 * Builds the activity with its no-argument constructor and sets no arguments or extras on it.
	 */
	public static BloodGroupDetection newInstance(){
		BloodGroupDetection fragment = new BloodGroupDetection();
		return fragment;
	}	
	
	FrameLayout content;
	View rootView;
	/**
	 * Created on the main thread, so drawable animation steps posted through drawableCallback run
	 * on that thread.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starts as the grey of the old action bar background and is replaced by the teal colour once
	 * the colour transition is built.
	 */
	private int currentColor = 0xFF666666;
	/**
	 * Used only below API 17, where a drawable is given this callback instead of being set on the
	 * action bar directly; each invalidation re-sets the drawable as the background so every
	 * transition frame appears.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback()
	    {
	        @Override
	        public void invalidateDrawable(Drawable who)
	        {
	            getSupportActionBar().setBackgroundDrawable(who); 
	        }

	        @Override
	        public void scheduleDrawable(Drawable who, Runnable what,  long when)
	        {
	        	 handler.postAtTime(what, when);
	            }

	        @Override
	        public void unscheduleDrawable(Drawable who, Runnable what)
	        {
	        	 handler.removeCallbacks(what);
	        }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
        // Sends one screen-view hit per creation of this activity, named by the calculator string
        // resource.
        Tracker t = ((AppAnaylitics) this.getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);        
        t.setScreenName(getResources().getString(R.string.Blood_Group_Detection_Calculator));
        t.send(new HitBuilders.AppViewBuilder().build());
        // The adapter is opened before the update and closed right after; the key "C24" is stored
        // with the value "1".
        NotificationsInAppDBAdapter ninappdb = new NotificationsInAppDBAdapter(this);        	        
        ninappdb.Open();   
        ninappdb.updateNotificationMenuRead("C24","1");
        ninappdb.close();
        
        ListView drawer = (ListView) findViewById(R.id.left_drawer);
    	// Marks drawer row 2, the same index passed to menuRun when the drawer opens.
    	drawer.setItemChecked(2, true);
        
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        
		// ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(
                this,  /* host Activity */
                drawerLayout, /* DrawerLayout object */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close /* "close drawer" description for accessibility */
        	) {
            @Override
            public void onDrawerOpened(View drawerView) {
            	// Opening the drawer hands control to the parent's menuRun with row 2 and "MC"
            	// instead of any default drawer handling.
            	menuRun(2, "MC", false);
            }
        };
        drawerLayout.setDrawerListener(mDrawerToggle);  
        // With the drawer indicator off, the home button shows as an up arrow, and its press
        // reaches onOptionsItemSelected, which treats it as back.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();
        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Blood_Group_Detection)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        LayoutInflater inflater = (LayoutInflater) this.getSystemService
        	      (Context.LAYOUT_INFLATER_SERVICE);
        	    // Inflated with no parent so it can be attached by hand to the content frame at
        	    // the end of onCreate.
        	    rootView = inflater.inflate(R.layout.bloodgroupdetection,null, false);
        
        // setStatusBarColor exists only from API 21 (LOLLIPOP).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // Use only if SDK >= 11.
            // The old background stacks the grey colour under the actionbar_bottom drawable, so
            // the fade changes only the colour layer.
            ColorDrawable colorDrawable = new ColorDrawable(currentColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

            currentColor = Color.parseColor("#FF097679");
                      
            ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
            Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable newBackground = new LayerDrawable(new Drawable[]{colorDrawable2, bottomDrawable2});

            // Below API 17 the new background gets the callback and is not set directly; from API
            // 17 it is set on the action bar.
            if (Build.VERSION.SDK_INT < 17) {
                newBackground.setCallback(drawableCallback);
            }
            else{
                  getSupportActionBar().setBackgroundDrawable(newBackground);
            }

            // Fades from the grey layers to the teal layers; startTransition(20) makes the fade
            // last 20 milliseconds.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});
            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            }
            else{
                  getSupportActionBar().setBackgroundDrawable(td);

            }
            td.startTransition(20);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // Keeps the teal background as the starting point for any later transition.
            oldBackground = newBackground;
        } else {
            // Without the layered transition, older devices get the plain teal colour with no
            // bottom drawable.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679"))); // For pre-HONEYCOMB devices.
        }
        // initialise spinner one
        spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
     // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Index 0 ("A") is what the reset button restores, so putting a different group first
        // changes the reset default.
        categories.add("A");
        categories.add("B");
        categories.add("AB");
        categories.add("O");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
        												R.layout.spinner_item1, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        spinner1.setAdapter(dataAdapter);     
        
        // initialise spinner two
        spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
        // Spinner Drop down elements
           List<String> categories2 = new ArrayList<String>();
           // "+ve" sits at index 0, so a reset selects a positive Rh factor.
           categories2.add("+ve");
           categories2.add("-ve");

           // Creating adapter for spinner
           ArrayAdapter<String> Adapter2 = new ArrayAdapter<String>(this, 
           												R.layout.spinner_item1, categories2);

           // Drop down layout style
           Adapter2.setDropDownViewResource(R.layout.spinner_item);

           // attaching data adapter to spinner
           spinner2.setAdapter(Adapter2);    
           
           // initialise spinner three
           spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
           // Spinner Drop down elements
           List<String> categories3 = new ArrayList<String>();
           categories3.add("A");
           categories3.add("B");
           categories3.add("AB");
           categories3.add("O");

              // Creating adapter for spinner
              ArrayAdapter<String> Adapter3 = new ArrayAdapter<String>(this, 
              												R.layout.spinner_item1, categories3);
              Adapter3.setDropDownViewResource(R.layout.spinner_item);
              // attaching data adapter to spinner
              spinner3.setAdapter(Adapter3);      
              
              // initialise spinner four
              spinner4 = (Spinner) rootView.findViewById(R.id.spinner4);
              // Spinner Drop down elements
              List<String> categories4 = new ArrayList<String>();
              categories4.add("+ve");
              categories4.add("-ve");

                 // Creating adapter for spinner
                 ArrayAdapter<String> Adapter4 = new ArrayAdapter<String>(this, 
                 												R.layout.spinner_item1, categories4);
                 Adapter4.setDropDownViewResource(R.layout.spinner_item);
                 // attaching data adapter to spinner
                 spinner4.setAdapter(Adapter4);                  
              
        // other controls
           final TextView bloodgrpres=(TextView) rootView.findViewById(R.id.bloodgrpres);

           final Button calcbtn=(Button) rootView.findViewById(R.id.btncalctemp);
           final Button btnreset=(Button) rootView.findViewById(R.id.btnreset);     
           
        //Listener for reset button
           btnreset.setOnClickListener(new View.OnClickListener() {
			        
			 			@Override
         				public void onClick(View v) {
         					// Returns all four spinners to their first entries (group A, +ve) and
         					// clears the last result.
         					spinner1.setSelection(0);
         					spinner2.setSelection(0);
         					spinner3.setSelection(0);
         					spinner4.setSelection(0);
         					bloodgrpres.setText("");
         				}
			        });
		    
           calcbtn.setOnClickListener(new View.OnClickListener() {
			        
			 			@Override
         				public void onClick(View v) {
         						// Any selection other than "+ve" is taken as "-ve", so rhm and rhf
         						// always hold one of the two strings.
         						mgrp1=spinner2.getSelectedItem().toString(); // rh factor for mother
         						if(mgrp1.equals("+ve"))
         							rhm="+ve";
         						else
         							rhm="-ve";
         						fgrp1=spinner4.getSelectedItem().toString(); //rh factor for father
         						if(fgrp1.equals("+ve"))
         							rhf="+ve";
         						else
         							rhf="-ve";
         						// Only two negative parents give "-ve"; any "+ve" parent gives
         						// "+ve Or -ve", for example mother -ve and father +ve.
         						if(rhm.equals("-ve")&&rhf.equals("-ve"))
         							{mainrh="-ve";}
         						else
         							{mainrh="+ve Or -ve";}

         						mgrp=spinner1.getSelectedItem().toString(); //blood group of mother
         						fgrp=spinner3.getSelectedItem().toString(); //blood group of father
         						
         						// These checks are separate ifs, not else-ifs; together they cover
         						// all ten unordered pairs of A, B, AB and O, each pair matches
         						// exactly one check, and so ans is always set and their order does
         						// not change the result.
         						if ((mgrp.equals("A") && fgrp.equals("B")) ||(fgrp.equals("A") && mgrp.equals("B")))
         							{ans="A or AB or B or O";}
         						if ((mgrp.equals("A") && fgrp.equals("O")) ||(fgrp.equals("A") && mgrp.equals("O")))
         							{ans="A or O";}
         						if ((mgrp.equals("A") && fgrp.equals("AB")) ||(fgrp.equals("A") && mgrp.equals("AB")))
         							{ans="A or AB or B";}
         						if ((mgrp.equals("B") && fgrp.equals("AB")) ||(fgrp.equals("B") && mgrp.equals("AB")))
         							{ans="A or B or AB";}
         						if ((mgrp.equals("B") && fgrp.equals("O")) ||(fgrp.equals("B") && mgrp.equals("O")))
         							{ans="B or O";}
         						// Example: mother O and father AB (or the reverse) give "A or B".
         						if ((mgrp.equals("O") && fgrp.equals("AB")) ||(fgrp.equals("O") && mgrp.equals("AB")))
         							{ans="A or B";}
         						// The two sides of a same-group check are identical, so either one
         						// alone decides the match.
         						if ((mgrp.equals("A") && fgrp.equals("A")) ||(fgrp.equals("A") && mgrp.equals("A")))
         							{ans="A or O";}         				
         						if ((mgrp.equals("AB") && fgrp.equals("AB")) ||(fgrp.equals("AB") && mgrp.equals("AB")))
         							{ans="A or AB or B";}
         						if ((mgrp.equals("B") && fgrp.equals("B")) ||(fgrp.equals("B") && mgrp.equals("B")))
         							{ans="B or O";}
         						if ((mgrp.equals("O") && fgrp.equals("O")) ||(fgrp.equals("O") && mgrp.equals("O")))
         							{ans="O";}

         						// The result is the prefix string resource, then the groups, then
         						// " Rh:" and the Rh text; for O and O with two -ve parents the
         						// tail is "O Rh:-ve".
         						strHtml=getResources().getString(R.string.Your_Child_Blood_Group_Can_Be);
   			        			strHtml=(strHtml+ ans+" Rh:"+mainrh+ "");   		
   			        			bloodgrpres.setText(strHtml);
         					
         					
         				}

			        });
       	     	
        content = (FrameLayout)findViewById(R.id.content);
        // Index 0 puts the form beneath any views already inside the content frame.
        content.addView(rootView, 0); 
         
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Runs first so that the parent creates the menu and sets menuSearch before it is hidden
        // here.
        super.onCreateOptionsMenu(menu);
        
        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null)
        {
     
         String strfrmsrch = myBundle.getString("frmsrch");
         // The search item is hidden only when the launch extras carry "frmsrch" equal to "y";
         // with no extras or any other value it stays visible.
         if (strfrmsrch != null && strfrmsrch.equals("y")) // from srch
         {
        	 menuSearch.setVisible(false);
         }
        }        
        return true;
    } 
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {     
        // The up arrow acts as the back button and closes this screen.
        case android.R.id.home:
        	super.onBackPressed();
            return false;
	        case R.id.action_settings:
	        	 Intent i = new Intent(this, Settings.class);
	        	 startActivity(i);	            
	            return false;
	        case R.id.action_share:
	        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	            shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.ShareMailSubject));	            
	            shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.Share_Mail_Text));
	            shareIntent.setType("text/plain");
	            startActivity(Intent.createChooser(shareIntent, "Share This"));
	            return false;	
        case R.id.action_rate:
        	// The store page opens only while a connected network exists; otherwise a short toast
        	// is shown and nothing opens.
        	if(isNetworkAvailable()){
	            	Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.parenting"));
	            	startActivity(rateIntent);
            	} else{
            		Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable),Toast.LENGTH_SHORT).show();
            	}

            return false;
        case R.id.action_about:
        	 Intent intentAbout = new Intent(this, About.class);
        	 startActivity(intentAbout);	            
            return false;
        case R.id.action_send_feedback:
        	// Offers a chooser for a plain feedback message with a fixed recipient and subject and
        	// an empty body.
        	Intent sendFeedback = new Intent(Intent.ACTION_SEND);
        	sendFeedback.setType("text/email");
        	sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
        	sendFeedback.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Sample Clinic - Android App");
        	sendFeedback.putExtra(Intent.EXTRA_TEXT, "");
        	startActivity(Intent.createChooser(sendFeedback, "Send Feedback:"));
        	return false;
        default:
            break;          
        }
        return false;
    } 
    /**
     * Only an active network that is connected counts as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which the null check
        // treats as unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

	@Override
	public void onBackPressed() {
		// Hands back presses straight to the parent with no extra steps.
		super.onBackPressed();
	}
	/**
	* helper method to round doubles from calculations
	* @param num value to round
	* @param round number of decimal places
	* @return value rounded to the given number of decimal places
	*/
	public double roundnum( double num, int round)
	{
	// Scales by 10^round, rounds to the nearest whole number and scales back; for example 2.345
	// with round 2 gives 234.5, then 235, then 2.35.
	return (double) (Math.round(num * Math.pow(10.0, round))/Math.pow(10.0, round));
	}    
}
