/*
 * Runs a body surface area calculator screen inside the inherited drawer layout. onCreate logs a
 * screen view, marks a menu notification as read and colours the status bar and action bar. It
 * then inflates the calculator layout, wires the reset and calculate buttons, and only at the end
 * adds that layout to the content frame. The calculate handler checks the height and weight text,
 * turns inches and pounds into centimetres and kilograms according to the radio buttons, applies
 * the Du Bois formula and rounds the result with roundnum. The options menu and drawableCallback
 * handle toolbar actions and, below API 17, the animated action bar background.
 */
package bramevel.parenting;

import android.app.Activity;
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
 * mDrawerToggle and menuSearch are not declared in this class, so they come from MainActivity.
 */
public class BodySurfaceArea extends MainActivity{
	/**
	 * Runs the animation frames that drawableCallback schedules; it is created with the instance,
	 * so it posts to the looper of the thread that built the activity.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Colour of the first background layer; onCreate replaces it with the calculator colour on API
	 * 11 and up.
	 */
	private int currentColor = 0xFF666666;
	private Spinner spinner1, spinner2;
	View rootView;
	FrameLayout content;
	public static final String TAG = "BodySurfaceArea";

	/**
	 * Builds a plain instance through the no-argument constructor, with no extras or setup.
	 */
	public static BodySurfaceArea newInstance() {
		BodySurfaceArea fragment = new BodySurfaceArea();
		return fragment;
	}

   @Override
   public void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
	   // The cast requires the application object to be an AppAnaylitics, or it throws
	   // ClassCastException.
	   Tracker t = ((AppAnaylitics) getApplication()).getTracker(
			   AppAnaylitics.TrackerName.APP_TRACKER);
	   t.setScreenName(getResources().getString(R.string.Body_Surface_Area_Calculator));
	   t.send(new HitBuilders.AppViewBuilder().build());

	   /* Triggering Notification IN APP DB  MENU MAIN -- START*/
	   NotificationsInAppDBAdapter notificationInAppDBAdapter = new NotificationsInAppDBAdapter(this);
	   // Opened just before the update and closed right after, so the database handle lives only
	   // for this one call.
	   notificationInAppDBAdapter.Open();
	   notificationInAppDBAdapter.updateNotificationMenuRead("C6", "1");
	   notificationInAppDBAdapter.close();
	   ListView lstOptions = (ListView) findViewById(R.id.left_drawer);
	   // Marks the third drawer row, position 2, as checked.
	   lstOptions.setItemChecked(2, true);
	   /* Triggering Notification IN APP DB  MENU MAIN -- END*/

	   DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Replaces the inherited toggle with one that also reacts when the drawer opens.
		mDrawerToggle = new ActionBarDrawerToggle( this,mDrawerLayout, R.string.drawer_open,R.string.drawer_close){
           public void onDrawerOpened(View drawerView){
               menuRun(2,"MC",false);
           }
           };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // With the drawer indicator off, the home button shows as up, and onOptionsItemSelected
        // handles it as back.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Called after the listener is attached so that the toggle matches the drawer's current
        // state.
        mDrawerToggle.syncState();

        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Body_Surface_Area)));
	   	getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       LayoutInflater inflater = (LayoutInflater) this
       	.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
       // Inflated with no parent and not attached; it joins the content frame only at the end of
       // onCreate.
       rootView = inflater.inflate(R.layout.bodysurfacearea, null, false);

        // Setting the system-bar flag and clearing translucency must happen first, or
        // setStatusBarColor has no visible effect.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
        }

	 // Builds a fade from the starting colour to the calculator colour, each layered over
	 // actionbar_bottom.
	 if (Build.VERSION.SDK_INT >= 11) {
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
			oldBackground = ld;

			currentColor = Color.parseColor("#FF097679");
			colorDrawable = new ColorDrawable(currentColor);
			bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld1 = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			// Below API 17 the layer is not set directly; drawableCallback puts it on the action
			// bar each time it invalidates.
			if (Build.VERSION.SDK_INT < 17) {
				ld1.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(ld1);
			}

			TransitionDrawable td=new TransitionDrawable(new Drawable[] { oldBackground, ld1 });

			if (Build.VERSION.SDK_INT < 17) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}
			// A 20 ms transition, so the fade ends almost at once.
			td.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			oldBackground = ld1;
	 }else{
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FF097679"));
	 getSupportActionBar().setBackgroundDrawable(colorDrawable);
	 }

   // The spinners only list unit names; the calculation reads the radio buttons, and reset puts
   // the spinners back to index 0, which is cm and kg.
   spinner1 = (Spinner)rootView.findViewById(R.id.spinner1);
   // Spinner Drop down elements
   List<String> categories = new ArrayList<String>();
   categories.add("cm");
   categories.add("in");

   // Creating adapter for spinner
   ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
	   R.layout.spinner_item, categories);

   // Drop down layout style - list view with radio button
   dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

   // attaching data adapter to spinner
   spinner1.setAdapter(dataAdapter);

   spinner2 = (Spinner)rootView.findViewById(R.id.spinner2);
   // Spinner Drop down elements
   List<String> categories2 = new ArrayList<String>();
   categories2.add("kg");
   categories2.add("lb");

   // Creating adapter for spinner
   ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
	   R.layout.spinner_item, categories2);

   // Drop down layout style - list view with radio button
   dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

   // attaching data adapter to spinner
   spinner2.setAdapter(dataAdapter2);

   final EditText txt_query = (EditText)rootView.findViewById(R.id.txt_query);
   final EditText txt_wquery = (EditText)rootView.findViewById(R.id.txt_wquery);
   final TextView txtbsa = (TextView)rootView.findViewById(R.id.bsa);

   Button resetbtn = (Button)rootView.findViewById(R.id.btnreset);
   final RadioButton r1 = (RadioButton)rootView.findViewById(R.id.radioCM);
   final RadioButton r2 = (RadioButton)rootView.findViewById(R.id.radioIN);
   final RadioButton r3 = (RadioButton)rootView.findViewById(R.id.radioKG);
   final RadioButton r4 = (RadioButton)rootView.findViewById(R.id.radioLB);

   // Reset clears the result and both inputs and makes cm and kg the checked units again.
   resetbtn.setOnClickListener(new View.OnClickListener() {
	   public void onClick(View v) {
		   txtbsa.setText("");
		   txt_query.setText("");
		   txt_wquery.setText("");
		   spinner1.setSelection(0);
		   spinner2.setSelection(0);
		   r1.setChecked(true); // cm
		   r2.setChecked(false);// in
		   r3.setChecked(true); // kg
		   r4.setChecked(false);// lb
	   }

   });

   Button calcbtn = (Button)rootView.findViewById(R.id.btcalculate);
   calcbtn.setOnClickListener(new View.OnClickListener() {


	     public void onClick(View v) {
	    	 // Empty height is checked first, then empty weight, and each has its own toast; the
	    	 // outermost else handles missing height.
	    	 if (!txt_query.getText().toString().matches("")) {
	    	       if (!txt_wquery.getText().toString().matches("")){

	    	    	   // Accepts digits with an optional point and fraction, such as 12, 12. or
	    	    	   // 12.5, or a leading point, such as .5. Signs, spaces, commas and exponents
	    	    	   // fail. Both fields must pass.
	    	    	   Boolean iNum = (txt_query.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+") && txt_wquery.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+"));

	    	    		if (iNum){

	    	    			// The regex check above means parseDouble cannot throw here; "12."
	    	    			// parses as 12.0.
	    	    			double weight = Double.parseDouble(txt_wquery.getText().toString());
	    	    			double height = Double.parseDouble(txt_query.getText().toString());

	    	    			// rangeInt gates every later step, and the first failing range check
	    	    			// stops the calculation.
	    	    			Boolean rangeInt = true;
	    	    			double roundedHeight=0;

	    	    			    	    			// Only a checked cm button selects centimetres; any
	    	    			    	    			// other state is treated as inches.
	    	    			    	    			if(r1.isChecked()){

	    	    			    	    				// The valid range is above 0 and at most 200, so "0"
	    	    			    	    				// passes the regex but fails here.
	    	    			    	    				if(Double.parseDouble(txt_query.getText().toString())>0 && Double.parseDouble(txt_query.getText().toString())<=200){
	    	    			    	    					// Rounds to two decimals, so parts of a
	    	    			    	    					// centimetre stay: 172.606 gives 17261 / 100.0 =
	    	    			    	    					// 172.61.
	    	    			    	    					roundedHeight=Math.round(height*100.0)/100.0;
	    	    			    	    					height = roundedHeight; rangeInt = true;
	    	    			    	    				}else {
	    			                                             Toast toast = Toast.makeText(BodySurfaceArea.this, getResources().getString(R.string.Enter_Valid_Height_Upto_200cm), Toast.LENGTH_SHORT);
	    			                                             toast.setGravity(Gravity.CENTER, 0, 0);
	    			                                             toast.show();
	    			                                             rangeInt = false;
	    	    			    	    				}

	    	    			    	    			}
	    	    			    	    			else {

	    	    			    	    				// The 79 inch limit matches the centimetre one: 79 ×
	    	    			    	    				// 2.54 = 200.66 cm.
	    	    			    	    				if(Double.parseDouble(txt_query.getText().toString())>0 && Double.parseDouble(txt_query.getText().toString())<=79){
	    	    			    	    					// Inches become centimetres: 68 in × 2.54 =
	    	    			    	    					// 172.72, rounded to 17272, then 17272 / 100.0 = 172.72.
	    	    			    	    					roundedHeight=Math.round(height*2.54*100.0)/100.0;
	    	    			    	    					height = roundedHeight; rangeInt = true;
	    	    			    	    				}else {
	    			                                              Toast toast = Toast.makeText(BodySurfaceArea.this, getResources().getString(R.string.Enter_Valid_Height_Upto_79_inch), Toast.LENGTH_SHORT);
	    			                                              toast.setGravity(Gravity.CENTER, 0, 0);
	    			                                              toast.show();
	    			                                              rangeInt = false;
	    	    			    	    			      }
	    	    			    	    			}

	    	    			    	    			// Weight is checked only after height passes, so one
	    	    			    	    			// click shows at most one range toast.
	    	    			    	    			if(rangeInt==true){
	    	    			    	    				double roundedWeight=0;
	    	    			    	    			if(r3.isChecked()){
	    	    			    	    				// Kilograms must be above 0 and at most 700; valid
	    	    			    	    				// weight is rounded to two decimals, like height.
	    	    			    	    				if(Double.parseDouble(txt_wquery.getText().toString())>0 && Double.parseDouble(txt_wquery.getText().toString())<=700){
			    	    	    	    					roundedWeight=Math.round(weight*100.0)/100.0; weight = roundedWeight; rangeInt = true;
	    	    			    	    				}else {
	    		                                              Toast toast = Toast.makeText(BodySurfaceArea.this, getResources().getString(R.string.Enter_Weight_Upto_700kg), Toast.LENGTH_SHORT);
	    		                                              toast.setGravity(Gravity.CENTER, 0, 0);
	    		                                              toast.show();
			    	    	    	    					rangeInt = false;
	    	    			    	    			      }
	    	    			    	    			}
	    	    			    	    			else {
	    	    			    	    				// The pound limit matches the kilogram one: 1543 /
	    	    			    	    				// 2.2046 ≈ 699.9 kg.
	    	    			    	    				if(Double.parseDouble(txt_wquery.getText().toString())>0 && Double.parseDouble(txt_wquery.getText().toString())<=1543){
		    	    			    	    					// Pounds become kilograms: 150 / 2.2046 =
		    	    			    	    					// 68.04, rounded to 6804, then 6804 / 100.0 = 68.04.
		    	    			    	    					roundedWeight=Math.round(weight/2.2046*100.0)/100.0;  weight = roundedWeight; rangeInt = true;
	    	    			    	    				}else {
	    		                                              Toast toast = Toast.makeText(BodySurfaceArea.this, getResources().getString(R.string.Enter_Weight_Upto_1543lb), Toast.LENGTH_SHORT);
	    		                                              toast.setGravity(Gravity.CENTER, 0, 0);
	    		                                              toast.show();
		    	    			    	    					rangeInt = false;
		    	    			    	    			}
	    	    			    	    			}

	    	    			    	    			// The keyboard is hidden only when both values are
	    	    			    	    			// in range, so it stays up while the user corrects
	    	    			    	    			// input.
	    	    			    	    			if(rangeInt==true){
	    	    	    								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	    	    								imm.hideSoftInputFromWindow(txt_query.getWindowToken(), 0);

	    	    	    							     double denominator = 0.007184;

	    	    	    								// Du Bois formula with weight in kg and height in
	    	    	    								// cm: 70 kg and 170 cm give about 6.084 × 41.41 ×
	    	    	    								// 0.007184 ≈ 1.8098.
	    	    	    								double newnum = (Math.pow(weight, 0.425)) * (Math.pow(height, 0.725)) * denominator;

	    	    	    								// Rounds to three decimals, so 1.8098 becomes 1.81.
	    	    	    								double roundnum = roundnum(newnum,3);

	    	    	    			   		// The result is the string resource, then the number,
	    	    	    			   		// then " m2", so 1.81 shows as its prefix followed by
	    	    	    			   		// "1.81 m2".
	    	    	    			   		txtbsa.setText( getResources().getString(R.string.Your_Body_Surface_Area_is)  +String.valueOf(roundnum)+" m2");
	    	    			    	    				}
	    	    			    	    			}
	    	    	   }else {
	    	    		   Toast toast = Toast.makeText(BodySurfaceArea.this, getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
	                        toast.setGravity(Gravity.CENTER, 0, 0);
	                        toast.show();
	                   }

    	       }else{
                     Toast toast = Toast.makeText(BodySurfaceArea.this, getResources().getString(R.string.Please_Enter_Weight), Toast.LENGTH_SHORT);
                     toast.setGravity(Gravity.CENTER, 0, 0);
                     toast.show();
               }	    		   
    	 } else{
                Toast toast = Toast.makeText(BodySurfaceArea.this, getResources().getString(R.string.Please_Enter_Height), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
         }
   });
	   // Added at index 0, beneath any views the content frame already holds.
	   content = (FrameLayout) findViewById(R.id.content);
	   content.addView(rootView, 0);
}

	/**
	 * Scales by 10^dp, rounds half up with Math.round and scales back: 1.80978 with dp 3 gives
	 * 1809.78, then 1810, then 1.81. Trailing zeros are not kept in the double.
	 */
	public double roundnum(double d,int dp) {
		double p = (double) Math.round(d*(Math.pow(10, dp)));
		p=p/(Math.pow(10, dp));
		return p;
	}

	   @Override
	   public boolean onCreateOptionsMenu(Menu menu) {
	      super.onCreateOptionsMenu(menu);
	      // If the screen was opened with extra frmsrch set to "y", the search item is hidden. A
	      // missing extra or any other value leaves it visible.
	      Bundle extra = getIntent().getExtras();
	      if (extra!= null) {
		      String frmsrch = extra.getString("frmsrch");
		      if (frmsrch != null) {
			      if (frmsrch.equals("y")) {
				      menuSearch.setVisible(false);
			      }
		      }
	      }
	      // Returning true lets the menu be shown.
	      return true;
	   }
	   
	   
	   @Override
	   public boolean onOptionsItemSelected(MenuItem item) {
		   Intent i;
	      int id = item.getItemId();

	      // Home, feedback, share and rate are handled here; about and settings are handled by the
	      // ifs below.
	      switch(id){
	          case android.R.id.home:
	              // Uses the superclass back handling directly, so up acts like the back key.
	              super.onBackPressed();
	              break;
	          case R.id.action_send_feedback:
					 // Opens a chooser for a send intent with a fixed recipient and subject and an
					 // empty body.
					 Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					 intent.setType("text/email");
					 intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
					 intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Example Health - Parenting Android App");
					 intent.putExtra(Intent.EXTRA_TEXT,"");
					 startActivity(Intent.createChooser(intent, "Send Feedback:"));
					 break;
				  case R.id.action_share:
					  Intent share = new Intent(android.content.Intent.ACTION_SEND);
					  share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
					  share.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
					  share.setType("text/plain");
					  startActivity(Intent.createChooser(share, "Share This"));
					  break;
				  case R.id.action_rate:
					  // The store page opens only when isNetworkAvailable reports a connected
					  // network; otherwise a toast appears and nothing starts.
					  if(isNetworkAvailable()){
						  Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.parenting"));
							 startActivity(intent1);
						 }else{
							 Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
						 }	
					 break;
	      	  }



	      // The about and settings ids are not switch cases, so each item starts at most one
	      // action.
	      if (id==R.id.action_about) {
	         i = new Intent(this, About.class);
	         startActivity(i);
	      }

		  if (id==R.id.action_settings) {
		   i = new Intent(this, Settings.class);
		   startActivity(i);
	      }

	      // Returns false for every item, including the ones handled above.
	      return false;
	   }

	
	  
	  
	      private boolean isNetworkAvailable(){
		   ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		   // Only an active network that is connected counts as available.
		   return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	      }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Below API 17 this callback links the background drawables to the action bar and the handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			// Each invalidation sets the drawable on the action bar again, so the bar shows the
			// transition's current frame.
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// The drawable's "when" is passed straight to postAtTime, which expects an
			// uptime-based time.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			// Removes pending frames when the drawable cancels its animation.
			handler.removeCallbacks(what);
		}
	};
}
