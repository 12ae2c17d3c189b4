/*
 * Runs an hourly background job that syncs in-app notifications and app-version records from
 * remote XML feeds into local databases, then posts Android notifications for the stored active
 * rows. onCreate starts a thread that creates a Timer and queues the first MyTimerTask after 3
 * seconds. Each run ensures the local databases exist, decides from login, skip and settings
 * tables whether alerts are enabled, then downloads, stores and displays. Every run that reaches
 * its end queues the next run on the same Timer one hour later and sets a one-hour RTC_WAKEUP
 * alarm that starts this service again.
 */
package bramevel.parenting;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotificationServiceManager extends Service {

    /**
     * Tag names in the notification feed: each KEY_NOTIFICATION element is one notification, and
     * the other keys name its child fields, read with parser.getValue and stored by insertdata.
     */
    static final String KEY_NOTIFICATION = "noti_element"; 
    static final String KEY_NotiID = "noti_id";
    static final String KEY_noti_header = "noti_header";
    static final String KEY_noti_text = "noti_text";
    static final String KEY_noti_code = "noti_code";
    static final String KEY_noti_image = "noti_image";
    static final String KEY_sec_badge = "sec_badge";
    static final String KEY_noti_badge = "noti_badge";
    static final String KEY_noti_url = "noti_url";
    static final String KEY_noti_button1 = "noti_button1";
    static final String KEY_noti_button2 = "noti_button2";
    static final String KEY_noti_thumb_image = "noti_thumb_image";
    static final String KEY_noti_url_inside = "noti_url_inside";
    
    /**
     * Child tag names inside each Version element of the app-version feed; appname is the key used
     * to match local rows.
     */
    static final String KEY_versionid  = "versionid";
    static final String KEY_appname  = "appname";
    static final String KEY_versionno = "versionno";
    static final String KEY_onlineversion = "onlineversion";
    static final String KEY_status = "status";
    static final String KEY_lastupdatedate = "lastupdatedate"; 
    
    static final String KEY_ARTID  = "ArtID";
    static final String KEY_ARTNAME = "ArtName";
    static final String KEY_ARTIssueMonth = "ArtIssueMonth";
    static final String KEY_ARTIssueYear = "ArtIssueYear";
    static final String KEY_ARTAUTHORS = "ArtAuthors";
    static final String KEY_ARTLINKS = "ArtLinks";
    /**
     * KEY_Version is the element tag the version sync iterates over.
     */
    static final String KEY_Version = "Version";
    static final String KEY_ARTICLE = "Article";
    
    Cursor Childcursor;
    Cursor AppVersionChildcursor;
    /**
     * NotiChildcursor and LastNotiChildcursor are assigned and closed inside a single MyTimerTask
     * run; they are fields only, not state carried between runs.
     */
    Cursor NotiChildcursor;
    Cursor LastNotiChildcursor;
    private AppVersionDBAdapter mDbAppVersionHelper;
    private NotificationsInAppDBAdapter mDbInAppHelper;
    private NotificationsInAppDBAdapter mIDbInAppHelper;
    private NotificationsInAppDBAdapter mDbInAppHelper1;
    private NewLoginDBAdapter mNotiDbHelper;
    //Variable for News Updates URL
    static final String URL = "https://www.kidsclinic.example/android_apps/ParentApp/android/news/";

    //URL for Update notification
    static final String DBUpdateURL = "https://www.kidsclinic.example/android_apps/ParentApp/app_update/App_Version.aspx";
    //URL for notifications 
    static final String NotiURL = "https://www.kidsclinic.example/android_apps/app_notify/android/";

    /**
     * Created on the worker thread in onCreate and reused by every run to queue the next one;
     * onDestroy cancels it.
     */
    private Timer myTimer = null;
    private PendingIntent pendingIntent;
    /**
     * appnotify is set to true by a run that stores at least one new notification row.
     */
    boolean newsnotify = false;
    boolean appnotify = false;

    public void onCreate() {
    	// The Timer gets its own thread, so this thread only creates it and schedules the first
    	// run 3000 ms later.
    	Thread thread = new Thread() {
            public void run() {
            try {
            	super.run();
            	  
            	MyTimerTask myTimerTask1 = new MyTimerTask();

            	myTimer = new Timer();
            	myTimer.schedule(myTimerTask1, 3000);
            }catch (Exception ex) {
            	// A failure while creating or scheduling the Timer is printed, and no run is
            	// queued in that case.
            	System.out.println("EXc="+ex);
            }
           
            }
        };//thread

        thread.start();
   }//onCreate
    
    /**
     * 
     * @return an image from the URL
     */
    public Bitmap getBitmapFromURL(String src) {
        // Downloads src and decodes it into a Bitmap; returns null when an IOException occurs, and
        // BitmapFactory.decodeStream itself returns null when the bytes are not a decodable image,
        // so callers must accept a null result.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                // The finally block closes the stream and disconnects even when decoding fails.
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
           // True only when an active network exists and reports itself connected; a null active
           // network means no connection.
           return activeNetwork != null && activeNetwork.isConnected();
}

	/**
	 * Returns true only when the old login table has at least one row and the new login details
	 * table is empty; any other combination gives false. The result selects between two target
	 * screens for the AD and LG codes.
	 */
	public boolean checkDetails() { 
		boolean val;
		
		NewLoginManager db = new NewLoginManager(this);
			 
				try {
					db.createDataBase();
				} catch (IOException e) {

					// Database creation runs first so the adapters below can open it; failure is
					// rethrown unchecked and ends the caller.
					throw new RuntimeException("Unable to create database");
				} 
				db.close();
		
	LoginDBAdapter logindbhelper = new LoginDBAdapter(this);
	logindbhelper.Open();
	Cursor login = logindbhelper.fetchalllogin();
	if(login.getCount()!=0){
		NewLoginDBAdapter newlogindbhelper = new NewLoginDBAdapter(this);
		newlogindbhelper.Open();
		Cursor login1 = newlogindbhelper.fetchallLoginDetails();
		if(login1.getCount() == 0){
			val = true;
		}else{
			val = false;
		}
		login1.close();
		newlogindbhelper.close();
		}else{ 
			val = false;
		}
		login.close();
		logindbhelper.close();
		return val;
	}

@Override
public IBinder onBind(Intent intent) {
    // Returning null means clients can start this service but cannot bind to it.
    return null;
}

@Override
public void onDestroy() {
    if (myTimer != null) {
        myTimer.cancel();
    }
    super.onDestroy();
}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY lets the system recreate the service after killing it, which runs onCreate
    // again and starts a new timer chain.
    return START_STICKY;
}

@Override
public void onStart(Intent intent, int startId) {
}

/**
 * This is a Timer class used to display Notification in Schedule manner
 */
class MyTimerTask extends TimerTask {
	
	/**
	 * Runs on the Timer thread: ensures the databases exist, resolves notificationsDatabase and
	 * alertFlag, then either syncs and displays or only reschedules. Each of the three final
	 * branches reschedules itself for one hour.
	 */
	public void run() {
		
		//Updating Version Database
		AppVersionDBManager dbVersionManager = new AppVersionDBManager(NotificationServiceManager.this);
		try {
            
			dbVersionManager.createDataBase();
		} catch (IOException e) {

			// Each createDataBase must succeed before the adapters below open their tables; a
			// thrown Error leaves run before the rescheduling at its end, so this run queues no
			// next run.
			throw new Error("Unable to create database");
		} 
		dbVersionManager.close();
		//Updating Notifications Database
		NotificationsInAppDBManager dbInAppManager = new NotificationsInAppDBManager(NotificationServiceManager.this);
		try {
            
			dbInAppManager.createDataBase();
		} catch (IOException e) {

			throw new Error("Unable to create database");
		} 
		dbInAppManager.close();
		
		LoginManager db = new LoginManager(NotificationServiceManager.this);

		try {
			db.createDataBase();
		} catch (IOException e) {

			throw new Error("Unable to create database");
		} 
		db.close();
		
		NewLoginManager db1 = new NewLoginManager(NotificationServiceManager.this);

		try {
			db1.createDataBase();
		} catch (IOException e) {

			throw new Error("Unable to create database");
		} 
		db1.close();
		//whether a login or skip record exists
		boolean notificationsDatabase = false;
		//check if notifications alert is set in app settings to notify or not.
		boolean alertFlag = true;
		try {
		LoginDBAdapter logindbhelper = new LoginDBAdapter(NotificationServiceManager.this);
		logindbhelper.Open();
		Cursor login = logindbhelper.fetchalllogin();
		// notificationsDatabase becomes true when a login row exists, or, if none does, when a
		// skip record exists; with neither, nothing is displayed later even if new notifications
		// are stored.
		if (login.getCount()==0){
			NewLoginDBAdapter newlogindbhelper = new NewLoginDBAdapter(NotificationServiceManager.this);
			newlogindbhelper.Open();
			Cursor login1 = newlogindbhelper.fetchallSkipDetails();
			if (login1.getCount()==0){
				notificationsDatabase = false;
				alertFlag = false;
			}
			else{
				notificationsDatabase = true;
				
			}
			login1.close();
			newlogindbhelper.close();
			
		}else{
			notificationsDatabase = true;
			
		}
		login.close();
		//from here on the opt-out setting decides
		alertFlag = true;
		logindbhelper.close();
		//Notification in App opt-out
		try {
		// The settings row enables alerts only when its noti column is exactly the string True,
		// case-sensitive; an empty settings table or any other value disables the whole network
		// step.
		mNotiDbHelper = new NewLoginDBAdapter(NotificationServiceManager.this);
		mNotiDbHelper.Open();
		Cursor opt_out = mNotiDbHelper.fetchallSettingsDetails();
		if(opt_out.getCount()==0){
			alertFlag = false;
		}else{
			if(opt_out.getString(opt_out.getColumnIndex("noti")).equals("True")){
				alertFlag = true;				
			}else{
				alertFlag = false;
			}	
		}
		opt_out.close();
		mNotiDbHelper.close();
		} catch (Exception exp) {
			//keep the current flag when the settings can't be read
		}
		} catch (Exception exp) {
			
			// Any failure while reading the login tables turns alerts off for this run, so only
			// the rescheduling runs.
			alertFlag = false;
		}
		
		
		if(alertFlag){
			boolean check_internet = isNetworkAvailable();
			if (check_internet){
				String email_id  = "";
				
				LoginDBAdapter logindbhelper1 = new LoginDBAdapter(NotificationServiceManager.this);
				logindbhelper1.Open();
				Cursor login1 = logindbhelper1.fetchalllogin();
				// Without a login row the email stays empty and is still sent, URL-encoded, in the
				// request.
				if (login1.getCount()!=0){
					email_id = login1.getString(login1.getColumnIndex("Email_Id"));
				}
				login1.close();
				logindbhelper1.close();
				
				try{
					mDbInAppHelper = new NotificationsInAppDBAdapter(NotificationServiceManager.this);
					mIDbInAppHelper = new NotificationsInAppDBAdapter(NotificationServiceManager.this);
					// iMaxID starts at 0 so an empty local table requests everything; for example,
					// a stored highest noti_id of 57 gives a request ending in &tid=57.
					String iMaxID = "0";
					mIDbInAppHelper.Open();
					LastNotiChildcursor  = mIDbInAppHelper.fetchMaxNotifications();
					if (LastNotiChildcursor.getCount()!=0){
						LastNotiChildcursor.moveToFirst();
						iMaxID = LastNotiChildcursor.getString(LastNotiChildcursor.getColumnIndex("noti_id"));
					}
					LastNotiChildcursor.close();
					mIDbInAppHelper.close();
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(NotiURL+"?appname=Parent&code=&email="+URLEncoder.encode(String.valueOf(email_id), "UTF-8")+"&tid="+iMaxID); // getting XML
					Document doc = parser.getDomElement(xml);
					
					mDbInAppHelper.Open();
					NodeList nl = doc.getElementsByTagName(KEY_NOTIFICATION);
					// looping through all nodes <---
					for (int i = 0; i < nl.getLength(); i++) {
					
					Element e = (Element) nl.item(i);
					// A notification is inserted only if its noti_id is not already stored, so
					// repeated feed entries do not create duplicate rows.
					NotiChildcursor = mDbInAppHelper.fetchNotifications(parser.getValue(e, KEY_NotiID));
					if (NotiChildcursor.getCount()==0){
						
						appnotify = true;
						
						// New rows get the three literal "0" values between noti_badge and
						// noti_url; feed fields are stored as parsed, without trimming.
						mDbInAppHelper.insertdata(parser.getValue(e, KEY_NotiID),parser.getValue(e, KEY_noti_header),parser.getValue(e, KEY_noti_text),parser.getValue(e, KEY_noti_code),parser.getValue(e, KEY_noti_image),parser.getValue(e, KEY_sec_badge),parser.getValue(e, KEY_noti_badge),"0","0","0",parser.getValue(e, KEY_noti_url),parser.getValue(e, KEY_noti_url_inside),parser.getValue(e, KEY_noti_button1),parser.getValue(e, KEY_noti_button2),parser.getValue(e, KEY_noti_thumb_image));

					}
						NotiChildcursor.close();
					}
					
					mDbInAppHelper.close();
					
				}catch(Exception exp){
					// A download, parse or insert failure is printed and the run continues with
					// the version sync.
					exp.printStackTrace();
				}
				
				try
				{
					
					mDbAppVersionHelper = new AppVersionDBAdapter(NotificationServiceManager.this);
					
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(DBUpdateURL); // getting XML
					Document doc = parser.getDomElement(xml);
					
					 mDbAppVersionHelper.Open();
					 NodeList nl = doc.getElementsByTagName(KEY_Version);
					// looping through all nodes <---
					for (int i = 0; i < nl.getLength(); i++) {
					
					Element e = (Element) nl.item(i);
					// App names are upper-cased and trimmed before matching; for example, " parent
					// " is looked up as PARENT.
					String  srtAppName =  parser.getValue(e, KEY_appname).toUpperCase().trim();
					Cursor appVersionCursor = mDbAppVersionHelper.fetchAllRecordsByAppName(srtAppName);
					// An existing row has only its version number updated; a new row stores
					// versionid, appname, versionno and onlineversion upper-cased and trimmed,
					// with status only trimmed.
					if (appVersionCursor.getCount()>0){
						mDbAppVersionHelper.updateRecordByAppName(parser.getValue(e, KEY_appname).toUpperCase().trim(), parser.getValue(e, KEY_versionno).toUpperCase().trim());     
					}else{
						mDbAppVersionHelper.insertdata(parser.getValue(e, KEY_versionid).toUpperCase().trim(),parser.getValue(e, KEY_appname).toUpperCase().trim(),parser.getValue(e, KEY_versionno).toUpperCase().trim(),parser.getValue(e, KEY_onlineversion).toUpperCase().trim(),parser.getValue(e, KEY_status).trim());	
					}
					appVersionCursor.close();
					}
					 mDbAppVersionHelper.close();
				
				} catch (Exception e) {
				
				}
				
				// Display uses whatever active rows are stored locally, including rows from
				// earlier runs, not only those fetched just now.
				if (notificationsDatabase) {
					try
					{
				
						mDbInAppHelper1 = new NotificationsInAppDBAdapter(NotificationServiceManager.this);
						
						mDbInAppHelper1.Open();
						Cursor cNotiCursor = mDbInAppHelper1.fetchActiveNotifications();
						// The cursor is moved to the first row before counting; the loop below
						// advances it once per iteration with moveToNext.
						cNotiCursor.moveToFirst();
						if (cNotiCursor.getCount()!=0){
						
							cNotiCursor.moveToFirst();
							
							for (int k = 0; k < cNotiCursor.getCount(); k++) {
							
								// Title and detail default to string resources, and are replaced
								// by the row's header and text when those reads succeed.
								String notebookTitle = getResources().getString(R.string.Parenting_Pediatric_Oncall);
								String notebookDetail = getResources().getString(R.string.ped_news_alert_received);
								//fields not read because of an error keep these defaults
								String nH="",nICode="HM",nBu1="",nBu2="",nI="",nID="0",nHURL="",nHIURL="True";
								
								try
								{
									// nH and notebookTitle both take noti_header; nH keeps an
									// empty default so the title is set only when a header was
									// read.
									nH = cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_header"));
									notebookTitle = cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_header"));
									notebookDetail = cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_text"));
									nICode = cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_code"));
									// The reads share one try, so the first failing read stops
									// there and it and every later field keep their defaults; for
									// example, if noti_code cannot be read, nICode stays HM and
									// the tap opens HomeFragment.
									cNotiCursor.getString(cNotiCursor.getColumnIndex("artid"));
									nID = cNotiCursor.getString(cNotiCursor.getColumnIndex("_id"));
									nHURL= cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_url"));
									nHIURL= cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_url_inside"));
									nBu1 = cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_button1"));
									nBu2 = cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_button2"));
									nI = cNotiCursor.getString(cNotiCursor.getColumnIndex("noti_image"));
								}
								catch(Exception exp){}
								try {
								// The row is marked with notify "1" before the notification is
								// built, so a later failure in this try does not post it again on
								// the next run.
								mDbInAppHelper1.updateNotificationNotify(cNotiCursor.getString(cNotiCursor.getColumnIndex("_id")),"1");
									// The row's _id is also the Android notification id; a
									// non-numeric _id throws here and the row is skipped by the
									// catch below.
									int mId = Integer.parseInt(cNotiCursor.getString(cNotiCursor.getColumnIndex("_id")));
									
									Intent notificationIntent = null;
									
									// The code is upper-cased and trimmed before comparison, so "
									// c1 " selects Heightcalc; any code not listed falls through
									// to HomeFragment.
									if (nICode.toUpperCase().trim().equals("C1")){
										notificationIntent = new Intent(NotificationServiceManager.this, Heightcalc.class);
									}
									else if (nICode.toUpperCase().trim().equals("C2")){
										notificationIntent = new Intent(NotificationServiceManager.this, Weightcalc.class);
									}
									else if (nICode.toUpperCase().trim().equals("C3")){
										notificationIntent = new Intent(NotificationServiceManager.this, HeadCalc.class);
									}
									else if (nICode.toUpperCase().trim().equals("C4")){
										notificationIntent = new Intent(NotificationServiceManager.this, PredictHeight.class);
									}
									else if (nICode.toUpperCase().trim().equals("C5")){
										notificationIntent = new Intent(NotificationServiceManager.this, MidParentalHeight.class);
									}
									else if (nICode.toUpperCase().trim().equals("C6")){
										notificationIntent = new Intent(NotificationServiceManager.this, BodySurfaceArea.class);
									}
									else if (nICode.toUpperCase().trim().equals("C7")){
										notificationIntent = new Intent(NotificationServiceManager.this, BodyMassIndex.class);
									}
									else if (nICode.toUpperCase().trim().equals("C8")){
										notificationIntent = new Intent(NotificationServiceManager.this, BaselEnergyExpenditure.class);
									}
									else if (nICode.toUpperCase().trim().equals("C9")){
										notificationIntent = new Intent(NotificationServiceManager.this, Temperature.class);
									}
									else if (nICode.toUpperCase().trim().equals("C10")){
										notificationIntent = new Intent(NotificationServiceManager.this, WeightConversion.class);
									}
									else if (nICode.toUpperCase().trim().equals("C11")){
										notificationIntent = new Intent(NotificationServiceManager.this, LengthConversion.class);
									}
									else if (nICode.toUpperCase().trim().equals("C19")){
										notificationIntent = new Intent(NotificationServiceManager.this, Apgar.class);
									}
									else if (nICode.toUpperCase().trim().equals("C20")){
										notificationIntent = new Intent(NotificationServiceManager.this, OvulationDate.class);
									}
									else if (nICode.toUpperCase().trim().equals("C21")){
										notificationIntent = new Intent(NotificationServiceManager.this, PregDueCal.class);
									}
									else if (nICode.toUpperCase().trim().equals("C22")){
										notificationIntent = new Intent(NotificationServiceManager.this, ConceptionDate.class);
									}
									else if (nICode.toUpperCase().trim().equals("C24")){
										notificationIntent = new Intent(NotificationServiceManager.this, BloodGroupDetection.class);
									}
									else if (nICode.toUpperCase().trim().equals("HM")){
										notificationIntent = new Intent(NotificationServiceManager.this, HomeFragment.class);
									}
									else if (nICode.toUpperCase().trim().equals("DC")){
										notificationIntent = new Intent(NotificationServiceManager.this, DiseaseConditionTabStripFragment.class);
									}
									else if (nICode.toUpperCase().trim().equals("MC")){
										notificationIntent = new Intent(NotificationServiceManager.this, MediHome.class);
									}
									else if (nICode.toUpperCase().trim().equals("DS")){
										notificationIntent = new Intent(NotificationServiceManager.this, DietAndDiseases.class);
									}
									else if (nICode.toUpperCase().trim().equals("AM")){
										notificationIntent = new Intent(NotificationServiceManager.this, AlterMedicineTabStripFragment.class);
									}
									else if (nICode.toUpperCase().trim().equals("AD")){
										// AD and LG pick their target from checkDetails, which
										// reopens the login tables on every call.
										boolean val = checkDetails();
										if(val){     
											notificationIntent = new Intent(NotificationServiceManager.this, GetInfo.class);
											notificationIntent.putExtra("frmPage", "AD");
										}else{
											notificationIntent = new Intent(NotificationServiceManager.this, AskDoctorTabStripFragment.class);
										}
									}
									else if (nICode.toUpperCase().trim().equals("DA")){
										notificationIntent = new Intent(NotificationServiceManager.this, DignosticAid.class);
									}
									else if (nICode.toUpperCase().trim().equals("SH")){
										notificationIntent = new Intent(NotificationServiceManager.this, SearchHospitals.class);
									}
									else if (nICode.toUpperCase().trim().equals("SN")){
										notificationIntent = new Intent(NotificationServiceManager.this, SearchNGOs.class);
									}
									else if (nICode.toUpperCase().trim().equals("SS")){
										notificationIntent = new Intent(NotificationServiceManager.this, SearchSchools.class);
									}
									else if (nICode.toUpperCase().trim().equals("IZ")){
										notificationIntent = new Intent(NotificationServiceManager.this, VaccinationTabStripFragment.class);
									}
									else if (nICode.toUpperCase().trim().equals("PL")){
										notificationIntent = new Intent(NotificationServiceManager.this, PediPoll.class);
									}
									else if (nICode.toUpperCase().trim().equals("VP")){
										notificationIntent = new Intent(NotificationServiceManager.this,VideoTabStripFragment.class);
									}
									else if (nICode.toUpperCase().trim().equals("ST")){
										notificationIntent = new Intent(NotificationServiceManager.this, Settings.class);
									}
									else if (nICode.toUpperCase().trim().equals("UD")){
										notificationIntent = new Intent(NotificationServiceManager.this, SyncActivity.class);
									}
									else if (nICode.toUpperCase().trim().equals("NT")){
										notificationIntent = new Intent(NotificationServiceManager.this, InAppNotificationPage.class);
									}
									else if (nICode.toUpperCase().trim().equals("LG")){
										boolean val = checkDetails();
										if(val){       
											notificationIntent = new Intent(NotificationServiceManager.this, login.class);
										}else{
											notificationIntent = new Intent(NotificationServiceManager.this, MyAccount.class);
										}
									} else if (nICode.toUpperCase().trim().equals("WP")) {

										// For either value of nHIURL, NotiWebPage receives the
										// title, the web URL, a header colour and the notification
										// id as extras.
										if (nHIURL.equals("True")) {
											notificationIntent = new Intent(NotificationServiceManager.this, NotiWebPage.class);
											notificationIntent
													.putExtra("title", notebookTitle);
											notificationIntent
													.putExtra("weburl", nHURL);
											notificationIntent
													.putExtra("hdcolor", "#FF097679");
											notificationIntent.putExtra("notiid", nID);
										} else {
											notificationIntent = new Intent(NotificationServiceManager.this, NotiWebPage.class);
											notificationIntent
													.putExtra("title", notebookTitle);
											notificationIntent
													.putExtra("weburl", nHURL);
											notificationIntent
													.putExtra("hdcolor", "#FF097679");
											notificationIntent.putExtra("notiid", nID);
										}
									}else{
										notificationIntent = new Intent(NotificationServiceManager.this, HomeFragment.class);
									}

									// Every target receives the numeric notification id and the
									// detail text, whichever screen was chosen.
									notificationIntent.putExtra("NotifID", mId);
									notificationIntent.putExtra("Notes", notebookDetail);
									
									notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									// A time-based action makes each Intent differ under
									// Intent.filterEquals, so request code 0 with
									// FLAG_UPDATE_CURRENT yields a separate PendingIntent instead
									// of overwriting the extras of an earlier notification.
									notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

									PendingIntent contentIntent = PendingIntent.getActivity(NotificationServiceManager.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

									NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

									Context context = getApplicationContext();
									NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
									builder.setContentIntent(contentIntent);
									//Notification title and icon
									if(!nH.trim().equals(""))
									   builder.setContentTitle(nH.trim());
									// A small icon is required for the notification to be posted;
									// auto-cancel removes it when tapped.
									builder.setSmallIcon(R.drawable.ic_launcher);
									builder.setAutoCancel(true);
									
									//Action Elem. ###########
									
									Intent actionIntent1 = new Intent(NotificationServiceManager.this, NotificationActivity.class);
									
									// The second action opens NotificationActivity with only
									// NOTIFICATION_ID and a unique action, for the same reason as
									// the content intent.
									actionIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									actionIntent1.putExtra("NOTIFICATION_ID", mId);
									actionIntent1.setAction(Long.toString(System.currentTimeMillis()));
									PendingIntent contentIntent1 = PendingIntent.getActivity(NotificationServiceManager.this, 0,
											actionIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
									
									//button1
									if(!nBu1.trim().equals(""))		
									    builder.addAction(0, nBu1.trim(), contentIntent);
									//button2
									if(!nBu2.trim().equals(""))
										builder.addAction(0, nBu2.trim(), contentIntent1);
									//Notification Elem. Big Image or text
									if (!nI.trim().trim().equals("")){
										builder.setSubText(notebookDetail.trim());
										builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(getBitmapFromURL(nI.trim())));
									}else{
										builder.setContentText(notebookDetail.trim());
										builder.setStyle(new NotificationCompat.BigTextStyle()
										.bigText(notebookDetail.trim()));
									}
									// Posting under the row's _id replaces any notification
									// already shown with the same id.
									nm.notify(mId, builder.build());
								} catch (Exception ex) {
									ex.printStackTrace();
								}
																
							 // moveToNext sits outside the try, so a failing row still advances
							 // the cursor and the next row is processed.
							 cNotiCursor.moveToNext();
							}
							}

						cNotiCursor.close();
					mDbInAppHelper1.close();
				
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
				
				// 3600000 ms is 60 × 60 × 1000, one hour; the alarm below also fires 60 minutes
				// later and restarts the service if its process is gone.
				myTimer.schedule(new MyTimerTask(), 3600000);
			    Intent intent = new Intent(NotificationServiceManager.this, NotificationServiceManager.class);
			    // Request code 0 and flags 0 return the same PendingIntent on each run, so
			    // alarmManager.set replaces the previous alarm instead of adding another.
			    pendingIntent = PendingIntent.getService(NotificationServiceManager.this, 0, intent, 0);

			    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

			    Calendar calendar = Calendar.getInstance();
			    calendar.setTimeInMillis(System.currentTimeMillis());

			    calendar.add(Calendar.MINUTE,60);

			    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
			      
			}else{
				// Without a network connection nothing is fetched or displayed; the run only
				// queues the next hourly timer and alarm.
				myTimer.schedule(new MyTimerTask(), 3600000);
				
				Intent intent = new Intent(NotificationServiceManager.this, NotificationServiceManager.class);
			    pendingIntent = PendingIntent.getService(NotificationServiceManager.this, 0, intent, 0);

			    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

			    Calendar calendar = Calendar.getInstance();
			    calendar.setTimeInMillis(System.currentTimeMillis());
			    
			    calendar.add(Calendar.MINUTE,60);

			    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
						
			}
		}else{
			// With alerts disabled or the login check failing, the run skips all network work and
			// only reschedules.
			myTimer.schedule(new MyTimerTask(), 3600000);
			Intent intent = new Intent(NotificationServiceManager.this, NotificationServiceManager.class);
		    pendingIntent = PendingIntent.getService(NotificationServiceManager.this, 0, intent, 0);

		    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

		    Calendar calendar = Calendar.getInstance();
		    calendar.setTimeInMillis(System.currentTimeMillis());

		    calendar.add(Calendar.MINUTE,60);

		    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
	}
}



	public class LocalBinder extends Binder {
		
		/**
		 * Gives a binder holder the running service instance itself.
		 */
		NotificationServiceManager getService() {
			return NotificationServiceManager.this;
	    }
	}

}
