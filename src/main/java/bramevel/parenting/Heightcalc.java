/*
 * Runs a child height calculator screen inside the shared drawer activity. On creation it logs a
 * screen view, marks a notification menu entry read, recolours the status and action bars, wires
 * the drawer toggle and inflates the calculator form into the content frame. The Calculate button
 * checks the age and height text, converts the age to months and reads one growth row for "HT" and
 * the chosen sex from MedicalCalcDBAdapter. It then writes the p3 to p97 range and the centile
 * band the height falls in. The options menu covers back, settings, about, share, rate and
 * feedback, and a drawable callback animates the action bar background through the shared handler
 * on API levels below 17.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer list, drawer layout, content frame, mDrawerToggle, menuSearch and menuRun are not
 * declared here, so they come from MainActivity.
 */
public class Heightcalc extends MainActivity  {
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity;
	 * drawableCallback posts and removes animation frames on it.
	 */
	private final Handler handler = new Handler();
	/**
	 * Holds the background the next action bar transition fades from; onCreate replaces it with
	 * the new layered background once the fade starts.
	 */
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	View rootView;
	FrameLayout content;
	private Spinner spinner1, spinner2;
	 /**
	  * Builds a bare instance and configures nothing else on it.
	  */
	 public static Heightcalc newInstance() {
	    	Heightcalc heightcalc  = new Heightcalc() ;
	        return heightcalc;
	    }
	 public static final String TAG = "Heightcalc";

	
	/**
	 * super.onCreate must run first because the drawer list, drawer layout and content frame are
	 * looked up by id later in this method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get tracker.
	    Tracker t = ((AppAnaylitics) getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
	    // Set screen name.
	    t.setScreenName(getResources().getString(R.string.Height_Calculator));
	    // Send a screen view.
	    t.send(new HitBuilders.AppViewBuilder().build());
	    // Open must come before updateNotificationMenuRead and close after it; the row keyed "C1"
	    // is set to "1".
	    NotificationsInAppDBAdapter dba =new NotificationsInAppDBAdapter(Heightcalc.this);
		dba.Open();
		dba.updateNotificationMenuRead("C1", "1");
		dba.close();
		ListView lView = (ListView) findViewById(R.id.left_drawer);
		// Index 2 is the same drawer position passed to menuRun when the drawer opens, so the list
		// highlights this screen.
		lView.setItemChecked(2, true);

		// updating status bar backgroud color
		if (Build.VERSION.SDK_INT > 19) {
			// setStatusBarColor only takes effect when the window draws system bar backgrounds and
			// the translucent status flag is cleared, hence the two flag calls before it.
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
		}
		if (Build.VERSION.SDK_INT >= 11) { 	
			// The old layer uses the initial currentColor; currentColor is reassigned below, so
			// only the new layer gets the parsed colour.
			final ColorDrawable cd = new ColorDrawable(
					currentColor); 
			final Drawable bottom = getResources().getDrawable(
					R.drawable.actionbar_bottom); 
			oldBackground = new LayerDrawable(new Drawable[] { cd, bottom });
			currentColor=Color.parseColor( "#FF097679");
			final ColorDrawable ced = new ColorDrawable(currentColor);
			final Drawable bottoms = getResources().getDrawable(
					R.drawable.actionbar_bottom); 
			final LayerDrawable newBackground = new LayerDrawable(new Drawable[] {
					ced, bottoms});
			// Below API 17 the background is not set directly; the callback's invalidateDrawable
			// sets it on each redraw instead.
			if (Build.VERSION.SDK_INT < 17) {
				newBackground.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(newBackground);
			}
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					oldBackground, newBackground });
			if (Build.VERSION.SDK_INT < 17) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}
			// Cross-fades from the old layer stack to the new one over 20 ms.
			td.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			// Keeps the new stack so any later transition starts from the colour now shown.
			oldBackground = newBackground;

		} else {
			// API levels below 11 get the plain colour with no layered drawable or fade.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor( "#FF097679")));
		}	
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The anonymous toggle only adds a drawer-open hook; the inherited menuRun receives this
		// screen's drawer index 2 and "MC".
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {

				menuRun(2, "MC", false);
			}
		};

		drawerLayout.setDrawerListener(mDrawerToggle);
		// With the drawer icon turned off, the home button shows as an up arrow, and its press
		// reaches onOptionsItemSelected as android.R.id.home.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		getSupportActionBar().setTitle(
				String.valueOf(getResources().getString(
						R.string.Height_Calculator)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
								
		LayoutInflater inflater = (LayoutInflater) Heightcalc.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root layout params from the XML; the view is
		// attached to the content frame only at the end of onCreate.
		rootView =  inflater.inflate(R.layout.heightcalc, null, false);
		 final EditText txt_ageinyrmon = (EditText) rootView.findViewById(R.id.txt_ageinyrmon);
	     final EditText txt_heightincm = (EditText) rootView.findViewById(R.id.txt_heightincm);
	     
	     final TextView heightresult=(TextView)  rootView.findViewById(R.id.heightresult);
	     ScrollView mainscroll = (ScrollView)rootView. findViewById(R.id.bodyscroll);
	     // Tapping the scroll area hides the keyboard. The height field's window token is shared
	     // by every view in the window, so this works whichever field has focus, and any exception
	     // is swallowed.
	     mainscroll.setOnClickListener(new View.OnClickListener() {
	      	   
	      	 @Override
	      	 public void onClick(View v) {
	      		 try{
	      			 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	                    imm.hideSoftInputFromWindow(txt_heightincm.getWindowToken(),0);
	      		 }catch(Exception e){}
	      		
	      	 }
	      	});
		 // Fills the unit spinner with two fixed labels through a simple ArrayAdapter; spinner2
		 // below gets two labels the same way.
		 spinner1 = (Spinner)rootView. findViewById(R.id.spinner1);
	     
	     // Spinner Drop down elements
	     List<String> ageinunit = new ArrayList<String>();
	     ageinunit.add("Month");
	     ageinunit.add("Years");
	     // Creating adapter for spinner
	     ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ageinunit);
	     
	     // Drop down layout style - list view with radio button
	     dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     
	     // attaching data adapter to spinner
	     spinner1.setAdapter(dataAdapter);
	     
	     spinner2= (Spinner)rootView. findViewById(R.id.spinner2);
	     
	     // Spinner Drop down elements
	     List<String> months = new ArrayList<String>();
	     months.add("Boy");
	     months.add("Girl");
	   
	     // Creating adapter for spinner
	     ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,months);
	     
	     // Drop down layout style - list view with radio button
	     dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     
	     // attaching data adapter to spinner
	     spinner2.setAdapter(dataAdapter2);
	     // The calculation reads these four radio buttons for unit and sex.
	     final RadioButton  radioMonth = (RadioButton)rootView. findViewById(R.id.radioMonth);
	     final RadioButton  radioYear = (RadioButton)rootView. findViewById(R.id.radioYear);
	     final RadioButton  radioMale = (RadioButton)rootView. findViewById(R.id.radioMale);
	     final RadioButton  radioFemale = (RadioButton)rootView. findViewById(R.id.radioFemale);
	     Button b = (Button) rootView.findViewById(R.id.btnenter);
	     Button rebutton_l=(Button) rootView.findViewById(R.id.btnreset);
	     // Reset clears both inputs and the result and restores the defaults of months and male.
	     // Both buttons of each pair are set explicitly so neither pair is left with two checked.
	     rebutton_l.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View  v) {
	    			txt_ageinyrmon.setText("");
	    			txt_heightincm.setText("");
	    			heightresult.setText("");
	    			radioMonth.setChecked(true);
	    			radioYear.setChecked(false);
	    			radioMale.setChecked(true);
	    			radioFemale.setChecked(false);
	    			
	    		}
	    		
	    });
	     // exception stays true only if every age check passes. Each failed check sets it false
	     // and shows one centred toast, and the height checks run only when it is still true.
	     b.setOnClickListener(new View.OnClickListener() {
			@Override
	    	 public void onClick(View v) {
				Boolean exception=true;
	   	    	// matches("") is true only for an empty string; whitespace alone goes on to the
	   	    	// numeric check and fails there.
	   	    	if(!txt_ageinyrmon.getText().toString().matches("")){
	   	    		// The pattern accepts "12", "12.", "12.5" and ".5" but not "-1", "1e3" or "
	   	    		// 12". Text that passes therefore always parses as a double and is never
	   	    		// negative, so the >= 0 tests below always hold.
	   	    		if(txt_ageinyrmon.getText().toString().matches("([0-9]+\\.?[0-9]*|\\.[0-9]+)")){
	   	    			// With years selected the limit is 0 to 20; with months it is 0 to 240,
	   	    			// the same span in months.
	   	    			if(!radioMonth.isChecked()){
	   	    				if((Double.parseDouble(txt_ageinyrmon.getText().toString())>=0)&&(Double.parseDouble(txt_ageinyrmon.getText().toString())<=20)){
	   	    					exception=true;
		    				}else{
		    					exception =false;
			   	    			Toast toast=Toast.makeText(Heightcalc.this,getResources().getString(R.string.Enter_Age_Between_0_20_Years), Toast.LENGTH_SHORT);
				   	    		toast.setGravity(Gravity.CENTER, 0, 0);
				   	    		toast.show();
		    				}
			   	    	}else{
			   	    		if((Double.parseDouble(txt_ageinyrmon.getText().toString())>=0)&&(Double.parseDouble(txt_ageinyrmon.getText().toString())<=240)){
			   	    			exception=true;
		    				}else{
		    					exception =false;
			   	    			Toast toast=Toast.makeText(Heightcalc.this,getResources().getString(R.string.Enter_Age_Between_0_240_Months), Toast.LENGTH_SHORT);
				   	    		toast.setGravity(Gravity.CENTER, 0, 0);
				   	    		toast.show();
		    				}
			   	    	}
	   	    		}else{
	   	    			exception =false;
	   	    			Toast toast=Toast.makeText(Heightcalc.this,getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
		   	    		toast.setGravity(Gravity.CENTER, 0, 0);
		   	    		toast.show();
	   	    		}
	   	    	}else{
	   	    		exception =false;
	   	    		Toast toast=Toast.makeText(Heightcalc.this,getResources().getString(R.string.Please_Enter_Age), Toast.LENGTH_SHORT);
	   	    		toast.setGravity(Gravity.CENTER, 0, 0);
	   	    		toast.show();
	   	    	}
	   	    	
	   	    	
	    		if(exception==true){
	    			if(!txt_heightincm.getText().toString().matches("")){
	    				// The height uses the same numeric pattern as the age and is then limited
	    				// to 0 to 200 cm.
	    				if(txt_heightincm.getText().toString().matches("([0-9]+\\.?[0-9]*|\\.[0-9]+)")){
	    					
	    				if((Double.parseDouble(txt_heightincm.getText().toString())>=0)&&(Double.parseDouble(txt_heightincm.getText().toString())<=200))
	    				{
	    				// The keyboard is hidden only once both inputs are valid, so the result
	    				// text is not covered.
	    				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	   				    imm.hideSoftInputFromWindow(txt_heightincm.getWindowToken(),0);
	    				String sex="";
	    				// The lookup's sex code is "m" when male is checked and "f" otherwise.
	    				if(radioMale.isChecked()){
		    				sex="m"; 
		    			}else{
		    				sex="f"; 
		    			}
	    				MedicalCalcDBAdapter medical_cals =new MedicalCalcDBAdapter(Heightcalc.this);
	    				medical_cals.Open();
	    				// Columns 0 and 1 of this row are read as the minimum and maximum ages for
	    				// "HT" and compared with the age in months below.
	    				Cursor cagemm=medical_cals.fetchgrowthMinMAx("HT");
	    				Double min = cagemm.getDouble(0);
	    				Double max = cagemm.getDouble(1);
	    				
	    				
	    				
	    				final Double age=Double.parseDouble(txt_ageinyrmon.getText().toString());
		   	    		
	    				Double age1=0.0;
	    				Cursor c=null;
	    				if(radioMonth.isChecked()){
	    					
	    					age1=Double.parseDouble(txt_ageinyrmon.getText().toString());
		   	    			
	    				}else{
	    					
	    					// Years become months; for example, 1.5 years gives age1 = 18.0.
	    					age1=(age*12.0);
		   	    			
	    				}
	    				// Double.equals compares exact values. An age matching the stored minimum
	    				// or maximum is looked up as a single age; any other age is looked up over
	    				// the window age1 to age1 + 1. For example, 18 months passes "18.0" and
	    				// "19.0".
	    				if(age1.equals(min)||age1.equals(max)){
	    					c=medical_cals.fetchgrowth1("HT", String.valueOf(age1),sex);
	    				}else{
	    					// 240.0 that did not equal max is moved to 239.5, so the window passed
	    					// is 239.5 to 240.5.
	    					if(age1==240.0){
	    						age1=239.5;
	    					}
	    					c=medical_cals.fetchgrowth("HT", String.valueOf(age1), String.valueOf(age1+1.0),sex);
	    				}
		   	    		
	    				final double a = Double.parseDouble(txt_heightincm.getText().toString());
		   	    		
	    				// A height strictly below p3 or strictly above p97 gets the less-than or
	    				// higher-than message. A height equal to p3 or p97 is not caught here and
	    				// goes to the band checks.
	    				if((Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())>a)||(Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())<a)){
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())>a){
			   	    			heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_less_than_normal));
			   	    		}
			   	    		else{
			   	    			heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_higher_than_normal));
			   	    		}
			   	    		
		   	    		}else{
		   	    			// Each band runs from its centile up to, not including, the next, so at
		   	    			// most one of these messages is set. Every message repeats p3 to p97
		   	    			// as the normal range.
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())<=a && Double.parseDouble(c.getString(c.getColumnIndex("p5")).trim())>a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_3rd_centile));			   						}
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p5")).trim())<=a && Double.parseDouble(c.getString(c.getColumnIndex("p10")).trim())>a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_5th_centile));			
		   	    				}
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p10")).trim())<=a && Double.parseDouble(c.getString(c.getColumnIndex("p25")).trim())>a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_10th_centile));			
		   	    				}
		   	    			// Worked example: with p25 = 82, p50 = 86 and a = 84, only this test
		   	    			// holds, so the 25th centile message is shown.
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p25")).trim())<=a && Double.parseDouble(c.getString(c.getColumnIndex("p50")).trim())>a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_25th_centile));		
		   	    				}
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p50")).trim())<=a && Double.parseDouble(c.getString(c.getColumnIndex("p75")).trim())>a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_50th_centile));			
		   	    				}
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p75")).trim())<=a && Double.parseDouble(c.getString(c.getColumnIndex("p90")).trim())>a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_75th_centile));			
		   	    				}
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p90")).trim())<=a && Double.parseDouble(c.getString(c.getColumnIndex("p95")).trim())>a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_90th_centile));			
		   	    				}
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p95")).trim())<=a && Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())>a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_95th_centile));			
		   	    				}
		   	    			// The outer test already rules out a > p97, so only a height exactly
		   	    			// equal to p97 reaches this message.
		   	    			if(Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())<=a){
		   	    				heightresult.setText(getResources().getString(R.string.The_normal_Height_is_between)+Double.parseDouble(c.getString(c.getColumnIndex("p3")).trim())+getResources().getString(R.string.and)+Double.parseDouble(c.getString(c.getColumnIndex("p97")).trim())+ getResources().getString(R.string.The_given_Height_is_in_97th_centile));			
		   	    				}
		   	    		}
		   	    		// Both cursors are closed before the adapter that produced them; this
		   	    		// happens only on the path that produced a result.
		   	    		c.close();
		   	    		cagemm.close();
		   	    		medical_cals.close();
	    				}
	    			else{
	    				// Shown when the height is numeric but outside 0 to 200 cm.
	    				Toast toast=Toast.makeText(Heightcalc.this,getResources().getString(R.string.Enter_Height_Between_0_200_cms), Toast.LENGTH_SHORT);
	    	    		toast.setGravity(Gravity.CENTER, 0, 0);
	    	    		toast.show();
	    			}	
	    		}else{
	    			Toast toast=Toast.makeText(Heightcalc.this,getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
		    		toast.setGravity(Gravity.CENTER, 0, 0);
		    		toast.show();
	    		}
	    	}else{
	    		Toast toast=Toast.makeText(Heightcalc.this,getResources().getString(R.string.Please_Enter_Height), Toast.LENGTH_SHORT);
	    		toast.setGravity(Gravity.CENTER, 0, 0);
	    		toast.show();
	    	}
	    			
	    		}
	    		
	   	    	
	    	 }
	     });
	     content = (FrameLayout) findViewById(R.id.content);
	     content.addView(rootView, 0);
	      
	}
	/**
	 * super builds the menu; the search item is then hidden when the launching Intent carries
	 * "frmsrch" equal to "y". Returning true lets the menu show.
	 */
	@Override

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String status =extras.getString("frmsrch");
			if (status!=null && status.equals("y")){
				menuSearch.setVisible(false);
			}

		}
		// Building the options menu
		return true;
	}
	/**
	 * Every path returns false, including the items handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu Item
		switch (item.getItemId()) {

		// The up arrow behaves like the back key.
		case android.R.id.home:
			super.onBackPressed();
			return false;
			
		case R.id.action_settings:
			Intent settings = new Intent(this, Settings.class);
			startActivity(settings);
			return false;
		case R.id.action_about:
			Intent about = new Intent(this, About.class);
			startActivity(about);
			return false;
		case R.id.action_share:
			// Plain-text share; the chooser lets the user pick the target app.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.ShareMailSubject));
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.Share_Mail_Text));
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Share This"));
			break;
		case R.id.action_rate:
			// The store page is opened only when a connected active network exists; otherwise a
			// short toast is shown.
			if (isNetworkAvailable()) {
				Intent appinstall = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=bramevel.parenting"));
				startActivity(appinstall);
			} else
				Toast.makeText(this,
						getResources().getString(R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.action_send_feedback:
			// Construct data
			final String txtDescription="";
			// Feedback opens an email chooser with a fixed recipient and subject and an empty
			// body.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/email");
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@childcare.example" });
			intent.putExtra(Intent.EXTRA_SUBJECT,
					"Feedback to Example Health - Parenting Android App");
			intent.putExtra(Intent.EXTRA_TEXT, txtDescription);
			startActivity(Intent.createChooser(intent,
					"Send Feedback:"));

			break;
		}

		return false;
	}
	/**
	 * getActiveNetworkInfo returns null when there is no default network, which gives false before
	 * isConnected is called.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager mgrConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only checks that the active network is connected.
		return mgrConn.getActiveNetworkInfo() != null && mgrConn.getActiveNetworkInfo().isConnected();
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		return;
	}
	/**
	 * Scales by 10^size, rounds to the nearest whole number and scales back. For example,
	 * roundnum(2.345, 1) gives 23.45, then 23, then 2.3.
	 */
	public double roundnum(double num,int size) {
		double input_amount=num;
		double final_result;
		final_result=(double) (Math.round(input_amount*(Math.pow(10,size)))/Math.pow(10,size));
		return 	final_result;
	}
	/**
	 * Used only below API 17. invalidateDrawable re-sets the background so each transition frame
	 * is drawn, and the schedule and unschedule calls are passed to the shared handler.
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
