/*
 * Checks the app's local SQLite databases and rebuilds any that fail. Each repair step opens a DB
 * adapter and runs one or more fetch queries only to see whether they succeed. Any Exception
 * counts as a broken database: the step deletes the file with Context.deleteDatabase and calls the
 * matching manager's createDataBase, closing each adapter and manager after use. CreateDB calls
 * createDataBase on every manager without checking first. TransferProfileDB moves the first stored
 * profile row from the previous-profile database into the current one. RepairALLDB ends by seeding
 * or rewriting the update-tracking row and caching its trigger IDs in this object's fields.
 */
package bramevel.parenting;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;

public class RepairDB {
	/**
	 * Context passed to every adapter, manager and deleteDatabase call; it is set once in the
	 * constructor.
	 */
	private final Context myContext;
	/**
	 * Trigger IDs filled in only at the end of RepairALLDB, either as "0" or from the stored
	 * update row; until that method runs they are null. They are package-private, so other classes
	 * in this package can read them afterwards.
	 */
	String drugtriggerid,assigndrugtriggerid,intertriggerid,diseasetriggerid,conftriggerid,drugsyntriggerid,journaltoctriggerid;
	
	RepairDB(Context context){
		this.myContext=context;
	}
	/**
	 * Calls createDataBase on each manager in turn and closes it before creating the next one. The
	 * steps run one after another on the calling thread. An IOException from any manager stops the
	 * sequence at once, so managers later in the list are not touched.
	 */
	public void CreateDB(){
		DiseaseConditionDBManager diseasemanager=new DiseaseConditionDBManager(myContext);
		try{
			diseasemanager.createDataBase();
		}catch(IOException ioe){
			// The IOException becomes an unchecked Error. Errors are not caught by the
			// catch(Exception) blocks elsewhere in this class, so this one reaches the caller.
			throw new Error("Unable to create database");
		}
		diseasemanager.close();
		
		MedicalCalcDBManager medicalmanager=new MedicalCalcDBManager(myContext);
		try{
			medicalmanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		medicalmanager.close();

		ParentArtDBManager parentartmanager=new ParentArtDBManager(myContext);
		try{
			parentartmanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		parentartmanager.close();

		PollDBManager poolmanager=new PollDBManager(myContext);
		try{
			poolmanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		poolmanager.close();
		
		PromoDBManager promomanager=new PromoDBManager(myContext);
		try{
			promomanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		promomanager.close();
		// These two log lines wrap only the profile manager step, so the gap between them in the
		// log covers just that database.
		Log.d("profile_repair", "start");
		ProfileManager profilemanager=new ProfileManager(myContext);
		try{
			profilemanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		profilemanager.close();
		Log.d("profile_repair", "end");
		ProfileImageManager profileimagemanager=new ProfileImageManager(myContext);
		try{
			profileimagemanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		profileimagemanager.close();
		
		QueryCatDBManager querymanager=new QueryCatDBManager(myContext);
		try{
			querymanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		querymanager.close();
		
		CountryManager countrymanager=new CountryManager(myContext);
		try{
			countrymanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		countrymanager.close();
		
		UpdateDBManager newupdatemanager=new UpdateDBManager(myContext);
		try{
			newupdatemanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		newupdatemanager.close();
		
		AppVersionDBManager appversionmanager=new AppVersionDBManager(myContext);
		try{
			appversionmanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		appversionmanager.close();
		
		NotificationsInAppDBManager notificationsmanager=new NotificationsInAppDBManager(myContext);
		try{
			notificationsmanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		notificationsmanager.close();
	}
	/**
	 * Makes sure both profile databases exist, checks each one and rebuilds whichever fails, then
	 * moves the stored profile across. The checks must run before the copy: a broken database
	 * would make the copy throw, and that throw is swallowed below.
	 */
	public void TransferProfileDB(){
		
		
		ProfilePreviousManager previousprofilemanager=new ProfilePreviousManager(myContext);
		try{
			previousprofilemanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		previousprofilemanager.close();
		
		ProfileManager profilemanager=new ProfileManager(myContext);
		try{
			profilemanager.createDataBase();
		}catch(IOException ioe){
			throw new Error("Unable to create database");
		}
		profilemanager.close();
	

		
		// Set to true only when the check query throws; an empty result still counts as a working
		// database.
		boolean previousprofile=false;
		ProfilePreviousDBAdapter previousprofileentry=new ProfilePreviousDBAdapter(myContext);
		previousprofileentry.Open();
		try
		{
		// The returned value is discarded; the call only tests whether the query can run.
		previousprofileentry.fetchallProfileDetails();
		}
		catch(Exception error)
		{
			previousprofile=true;
		}
		finally{ previousprofileentry.close();}
		
		if(previousprofile){
			Log.d("profile_repair_delete", "start");
			
			try{
			// Any failure of this delete is ignored, so ProfilePreviousManager still recreates the
			// database below.
			myContext.deleteDatabase("my_profile.db");
			}catch(Exception e){}
			Log.d("profile_repair_delete", "end");
			
			ProfilePreviousManager oldprofilemanager=new ProfilePreviousManager(myContext);
			try{
				oldprofilemanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			oldprofilemanager.close();
		}
	
		
		boolean newprofile=false;
		ProfileDBAdapter newprofileentry=new ProfileDBAdapter(myContext);
		newprofileentry.Open();
		try
		{
			newprofileentry.fetchallProfileDetails();
		}
		catch(Exception error)
		{
			newprofile=true;
		}
		finally{ newprofileentry.close();}
		
		if(newprofile){
			Log.d("profile_repair_delete", "start");
			
			try{
				// Each delete has its own try, so a failure removing "profile.db" does not skip
				// removing "pedi.db" before ProfileManager recreates it.
				myContext.deleteDatabase("profile.db");
			}catch(Exception e){}
			try{
				myContext.deleteDatabase("pedi.db");
			}catch(Exception e){}
			Log.d("profile_repair_delete", "end");
			
			
			ProfileManager newprofilemanager=new ProfileManager(myContext);
			try{
				newprofilemanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			newprofilemanager.close();
		}
	
		
		// Copy step: reads every previous profile row, but only the first row is moved.
		ProfilePreviousDBAdapter myprofileentry=new ProfilePreviousDBAdapter(myContext);
		myprofileentry.Open();
		
		Cursor profile=null;
		try{
			profile=myprofileentry.fetchallProfileDetails();
			// A null or empty cursor means nothing is copied, and the current profile table is
			// left as it was.
			if(profile!=null && profile.getCount()!=0)
			{
				profile.moveToFirst();
				ProfileDBAdapter newprofileentry1=new ProfileDBAdapter(myContext);
				newprofileentry1.Open();
				// The current table is emptied first, so after the insert it holds exactly one
				// row. Columns 1 through 21 of the previous row are passed in order, for 21
				// values; column 0 is not copied.
				newprofileentry1.deleteAllProfile();
				newprofileentry1.insertDetailData(profile.getString(1), profile.getString(2), profile.getString(3),profile.getString(4), profile.getString(5), profile.getString(6), profile.getString(7), profile.getString(8), profile.getString(9), profile.getString(10), profile.getString(11), profile.getString(12), profile.getString(13), profile.getString(14), profile.getString(15), profile.getString(16), profile.getString(17), profile.getString(18), profile.getString(19), profile.getString(20), profile.getString(21));
				newprofileentry1.close();
				// Previous rows are cleared only after the insert returns. If any earlier call
				// throws, the empty catch skips this line and the previous data stays in place.
				myprofileentry.deleteAllProfile();
			}
		}
		catch(Exception e)
		{
			
		}
		finally{
			// Closes the cursor and the previous-profile adapter whether or not the copy
			// succeeded.
			if(profile!=null) profile.close();
			myprofileentry.close();
		}
	
	}
	
	/**
	 * Checks the login, new-login and profile databases in that order and rebuilds each failed one
	 * on its own. A failed check does not stop the checks that follow. Only a failed
	 * createDataBase ends the method, by throwing Error.
	 */
	public void RepairLoginDB(){
		boolean login=false;
		LoginDBAdapter loginentry=new LoginDBAdapter(myContext);
		loginentry.Open();
		try
		{
			loginentry.fetchalllogin();
		}
		catch(Exception error)
		{
			login=true;
		}
		finally{ loginentry.close();}
		
		if(login){
			try{
				// The delete error is ignored so LoginManager can still create a fresh copy.
				myContext.deleteDatabase("login.db");
			}catch(Exception e){}
			LoginManager oldloginmanager=new LoginManager(myContext);
			try{
				oldloginmanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			oldloginmanager.close();
		}
		
		boolean newlogin=false;
		NewLoginDBAdapter loginentry1=new NewLoginDBAdapter(myContext);
		loginentry1.Open();
		try
		{
			loginentry1.fetchallLoginDetails();
		}
		catch(Exception error)
		{
			newlogin=true;
		}
		finally{ loginentry1.close();}
		
		if(newlogin){
			try{
				// The same pattern for the new-login database: delete the file, then
				// NewLoginManager recreates it.
				myContext.deleteDatabase("new_login.db");
			}catch(Exception e){}
			
			NewLoginManager newloginmanager=new NewLoginManager(myContext);
			try{
				newloginmanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			newloginmanager.close();
		}
		
		boolean newprof=false;
		ProfileDBAdapter newprofile=new ProfileDBAdapter(myContext);
		newprofile.Open();
		try
		{
			newprofile.fetchallProfileDetails();
			
		}
		catch(Exception error)
		{
			newprof=true;
		}
		finally{ newprofile.close();}
		
		// Unlike the profile repair in TransferProfileDB and RepairALLDB, only "pedi.db" is
		// deleted here before ProfileManager recreates the database.
		if(newprof){
			try{
				myContext.deleteDatabase("pedi.db");
			}catch(Exception e){}
			
			ProfileManager profilemanager=new ProfileManager(myContext);
			try{
				profilemanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			profilemanager.close();
		}
		
		
	}
	
	/**
	 * Runs the check, delete and recreate pattern for each content database in turn. Each check
	 * has its own flag and its own adapter, closed in finally, so one rebuild does not affect the
	 * others. The last block reads or seeds the update-tracking row and fills the trigger fields.
	 */
	public void RepairALLDB(){
		
		DiseaseConditionDBAdapter disconddbadapter=new DiseaseConditionDBAdapter(myContext);
		disconddbadapter.Open();
		boolean disconderror=false;
		
		try{
			// Both queries must succeed; if either throws, the flag is set.
			disconddbadapter.CHKDBfetchAllCategories();
			disconddbadapter.CHKDBfetchAllArticles();
			
		}
		catch(Exception e)
		{
			disconderror=true;
		}
		finally
		{
			disconddbadapter.close();
		}
		
		if(disconderror){
			try{
				myContext.deleteDatabase("discond.db");
			}catch(Exception e){}
			
			DiseaseConditionDBManager diseasemanager=new DiseaseConditionDBManager(myContext);
			try{
				diseasemanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			diseasemanager.close();
		}
		

		ProfileImageDBAdapter profileimageentry=new ProfileImageDBAdapter(myContext);
		profileimageentry.Open();
		// No initial value is given; the try assigns false and the catch assigns true, which meets
		// Java's definite-assignment rule before the if below.
		boolean profileimage;
		
		try
		{
		profileimageentry.fetchallProfileDetails();
		profileimage=false;
		}
		catch(Exception error)
		{
			profileimage=true;
		}
		finally{ profileimageentry.close();}
		
		if(profileimage){
			try{
				myContext.deleteDatabase("profile_image.db");
			}catch(Exception e){}
			
			ProfileImageManager profileimagemanager=new ProfileImageManager(myContext);
			try{
				profileimagemanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			profileimagemanager.close();
		}
		boolean newprofile=false;
		ProfileDBAdapter newprofileentry=new ProfileDBAdapter(myContext);
		newprofileentry.Open();
		try
		{
		newprofileentry.fetchallProfileDetails();
		}
		catch(Exception error)
		{
			newprofile=true;
		}
		finally {newprofileentry.close();}
		
		// Three files are deleted here, each in its own try, before ProfileManager recreates the
		// database.
		if(newprofile){
			Log.d("profile_repair_delete", "start");
			
			try{
				myContext.deleteDatabase("profile.db");
			}catch(Exception e){}
		
		
			try{
				myContext.deleteDatabase("my_ped_profile.db");
			}catch(Exception e){}
			try{
				myContext.deleteDatabase("pedi.db");
			}catch(Exception e){}
			Log.d("profile_repair_delete", "end");
			
			
			ProfileManager newprofilemanager=new ProfileManager(myContext);
			try{
				newprofilemanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			newprofilemanager.close();
		}
		
		MedicalCalcDBAdapter medicalcalcdbentry=new MedicalCalcDBAdapter(myContext);
		medicalcalcdbentry.Open();
		boolean medical=false;
		try
		{
			// Only one query is used as the check for this database.
			medicalcalcdbentry.fetchAllAntibodies();
		}
		catch(Exception error)
		{
			medical=true;
		}
		finally{ medicalcalcdbentry.close();}
		
		if(medical){
			try{
				myContext.deleteDatabase("medical_calc.db");
			}catch(Exception e){}
			
			MedicalCalcDBManager medicalmanager=new MedicalCalcDBManager(myContext);
			try{
				medicalmanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			medicalmanager.close();
		}
		
		PollDBAdapter polldbadapter=new PollDBAdapter(myContext);
		polldbadapter.Open();
		boolean pollerror=false;
		
		try{
			polldbadapter.fetchAllRecords();
			
		}
		catch(Exception e)
		{
			pollerror=true;
		}
		finally
		{
			polldbadapter.close();
		}
	
		if(pollerror){
			try{
				myContext.deleteDatabase("poll.db");
			}catch(Exception e){}
		
			PollDBManager pollmanager=new PollDBManager(myContext);
			try{
				pollmanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			pollmanager.close();
		}
		
		PromoDBAdapter promodbadapter=new PromoDBAdapter(myContext);
		promodbadapter.Open();
		boolean promoerror=false;
		
		try{
			promodbadapter.fetchAllPromos();
			
		}
		catch(Exception e)
		{
			promoerror=true;
		}
		finally
		{
			promodbadapter.close();
		}
	
		if(promoerror){
			try{
				myContext.deleteDatabase("promo.db");
			}catch(Exception e){}
		
			PromoDBManager promomanager=new PromoDBManager(myContext);
			try{
				promomanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			promomanager.close();
		}
		
		QueryCatDBAdapter categoryDbAdapter=new QueryCatDBAdapter(myContext);
		categoryDbAdapter.Open();
		boolean queryerror=false;
		
		try{
			// All three category queries must run; a failure in any of them marks the database for
			// rebuild.
			categoryDbAdapter.fetchAllCategories();
			categoryDbAdapter.fetchAllParentCategories();
			categoryDbAdapter.fetchAllFAQCategories();
		}
		catch(Exception e)
		{
			queryerror=true;
		}
		finally
		{
			categoryDbAdapter.close();
		}
	
		if(queryerror){
			try{
				myContext.deleteDatabase("query_category.db");
			}catch(Exception e){}
			// Both query category files are removed, each in its own try, before QueryCatDBManager
			// recreates the database.
			try{
				myContext.deleteDatabase("query_category_oct18.db");
			}catch(Exception e){}
			
			QueryCatDBManager manager=new QueryCatDBManager(myContext);
			try{
				manager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			manager.close();
		}
		
		SimpleDBAdapter simpleDbAdapter=new SimpleDBAdapter(myContext);
		simpleDbAdapter.Open();
		boolean countryerror=false;
		
		try{
			// The SimpleDBAdapter query decides whether "Country.db" is rebuilt through
			// CountryManager.
			simpleDbAdapter.fetchallCountries();
			
		}
		catch(Exception e)
		{
			countryerror=true;
		}
		finally
		{
			simpleDbAdapter.close();
		}
	
		if(countryerror){
			try{
				myContext.deleteDatabase("Country.db");
			}catch(Exception e){}
		
			CountryManager countrymanager=new CountryManager(myContext);
			try{
				countrymanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			countrymanager.close();
		}
		
		UpdateDBAdapter entry1=new UpdateDBAdapter(myContext);
		entry1.Open();
		boolean updateadapter=false;
		
		try{
			// This check runs before the final block, so the seeding below reads a table that
			// either passed or was just recreated.
			entry1.fetchAllNotes();
			
		}
		catch(Exception e)
		{
			updateadapter=true;
		}
		finally
		{
			entry1.close();
		}
	
		if(updateadapter){
			try{
				myContext.deleteDatabase("NewUpdateDBTracker.db");
			}catch(Exception e){}
		
			UpdateDBManager newupdatemanager=new UpdateDBManager(myContext);
			try{
				newupdatemanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			newupdatemanager.close();
		}
		
		ParentingDBAdapter parentdbadapter=new ParentingDBAdapter(myContext);
		parentdbadapter.Open();
		boolean parenterror=false;
		
		try{
			// The ParentingDBAdapter query decides whether "parent_art.db" is rebuilt through
			// ParentArtDBManager.
			parentdbadapter.fetchAllAltMedicines();
			
		}
		catch(Exception e)
		{
			parenterror=true;
		}
		finally
		{
			parentdbadapter.close();
		}
	
		if(parenterror){
			try{
			myContext.deleteDatabase("parent_art.db");
			}catch(Exception e){}
		
			ParentArtDBManager parentartmanager=new ParentArtDBManager(myContext);
			try{
				parentartmanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			parentartmanager.close();
		}
		
		AppVersionDBAdapter newappversiondbentry=new AppVersionDBAdapter(myContext);
		newappversiondbentry.Open();
		boolean appversionerror=false;
		
		try{
			newappversiondbentry.fetchAllRecords();
			
		}
		catch(Exception e)
		{
			appversionerror=true;
		}
		finally
		{
			newappversiondbentry.close();
		}
	
		if(appversionerror){
			try{
				// The file name is used exactly as AppVersionDBManager's recreate step follows it.
				myContext.deleteDatabase("appvesrsion.db");
			}catch(Exception e){}
			
			AppVersionDBManager appversionmanager=new AppVersionDBManager(myContext);
			try{
				appversionmanager.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
			appversionmanager.close();
		}
		
		boolean messageerror=false;
		NotificationsInAppDBAdapter newmessagesdbentry=new NotificationsInAppDBAdapter(myContext);
		newmessagesdbentry.Open();
		try
		{
			newmessagesdbentry.fetchAllNotifications();
		}
		catch(Exception e)
		{
			messageerror=true;
		}
		finally
		{
			newmessagesdbentry.close();
		}
		
		if(messageerror){
			try{
				myContext.deleteDatabase("notify.db");
			}catch(Exception e){}
		
		
			// Recreated only when fetchAllNotifications threw above.
			NotificationsInAppDBManager newmessagesdbmananger=new NotificationsInAppDBManager(myContext);
			try{
				newmessagesdbmananger.createDataBase();
			}catch(IOException ioe){
				throw new Error("Unable to create database");
			}
		
			newmessagesdbmananger.close();
		}
		// A fresh adapter reads the update table after the rebuilds above. There is no catch here,
		// so an exception from these calls reaches the caller once finally has closed the cursor
		// and adapter.
		UpdateDBAdapter entry=new UpdateDBAdapter(myContext);
		entry.Open();
		Cursor cursor=null;
		try{
		cursor=entry.fetchAllNotes();
		// Empty table: insert one seed row and set every cached trigger ID to "0".
		if(cursor.getCount()==0)
		{
			// The trigger fields below are set directly to "0"; they are not read back from this
			// inserted row.
			entry.insertdata("-", "1938", "290","4134","0","0","0","0","0");
			drugtriggerid="0";
			assigndrugtriggerid="0";
			intertriggerid="0";
			diseasetriggerid="0";
			conftriggerid="0";
			drugsyntriggerid="0";
			journaltoctriggerid="0";
		}
		else
		{
			// Only the first row is read, even if there are several. Columns are looked up by
			// name, so their order in the table does not matter.
			cursor.moveToFirst();
			String syncdate=cursor.getString(cursor.getColumnIndex("Last_sync_Date"));
			drugtriggerid=cursor.getString(cursor.getColumnIndex("DrugTriggerID"));
			assigndrugtriggerid=cursor.getString(cursor.getColumnIndex("DrugAssignTriggerID"));
			intertriggerid=cursor.getString(cursor.getColumnIndex("InterTriggerID"));
			diseasetriggerid=cursor.getString(cursor.getColumnIndex("DiseaseTriggerID"));
			conftriggerid=cursor.getString(cursor.getColumnIndex("ConfAbstractTriggerID"));
			drugsyntriggerid=cursor.getString(cursor.getColumnIndex("DrugSynTriggerID"));
			journaltoctriggerid=cursor.getString(cursor.getColumnIndex("JournalTriggerID"));
			String rowId = cursor.getString(cursor.getColumnIndex("_id"));

			// The values read above are written back unchanged to the same _id. For example, a
			// stored DrugTriggerID of "12" stays "12" in the row, and drugtriggerid becomes "12".
			entry.updateNote(rowId, syncdate.toString(),drugtriggerid,assigndrugtriggerid,intertriggerid,diseasetriggerid,conftriggerid,drugsyntriggerid,journaltoctriggerid);

		}
		}
		finally{
			// The cursor is closed before the adapter, on both the empty and the non-empty path.
			if(cursor!=null) cursor.close();
			entry.close();
		}
	}
}
