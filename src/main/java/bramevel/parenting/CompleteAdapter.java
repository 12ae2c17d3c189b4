/*
 * Keeps one SQLite database file with five tables behind methods that take and return plain
 * strings and Cursors. A caller first calls Open or ReadOpen, which builds a DataBaseHelper and
 * stores its handle in mDb. Every insert, update, delete and fetch then runs on that shared handle
 * until close releases it. Each table gets the same four operations: insert one row, update all
 * rows, delete all rows, and query all columns, in some cases filtered by a single id column. The
 * public column constants let callers read Cursor columns by the same names the adapter writes.
 */
package bramevel.parenting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Each instance owns its own helper and handle, so two adapters built on the same Context open
 * separate helper objects.
 */
public class CompleteAdapter 
{

		// Database fields
		
		
	    public static final String ID= "_id";
	    /**
	     * Column names of the poll table. The option id and caption pairs map to five fixed
	     * columns, so one row holds at most five options.
	     */
	    public static final String POLLID="Pollid";
	    public static final String POLLQUESTION="Pollquestion";
	    public static final String POLLOPTIONID1="Optionid1";
	    public static final String POLLCAPTION1="Caption1";
	    public static final String POLLOPTIONID2="Optionid2";
	    public static final String POLLCAPTION2="Caption2";
	    public static final String POLLOPTIONID3="Optionid3";
	    public static final String POLLCAPTION3="Caption3";
	    public static final String POLLOPTIONID4="Optionid4";
	    public static final String POLLCAPTION4="Caption4";
	    public static final String POLLOPTIONID5="Optionid5";
	    public static final String POLLCAPTION5="Caption5";
	    public static final String POLLDATE="poll_date";
	    
	    /**
	     * Column names of the QOD table. The strings "subdate" and "GetAnswer" recur in other
	     * tables; each constant is only used with its own table, so the shared names never clash.
	     */
	    public static final String QODQNO="Qno";
	    public static final String QODQUESTION="Question";
	    public static final String QODSUBDATE="subdate";
	    public static final String QODGETANSWER="GetAnswer";
	    
	    /**
	     * Column names of the image gallery table, written and read by the image gallery methods
	     * only.
	     */
	    public static final String IMAGEGALLERYQID="Qid";
	    public static final String IMAGEGALLERYPATH="ImagePath";
	    public static final String IMAGEGALLERYQUESTION="question";
	    public static final String IMAGEGALLERYCLINICALPROBLEM="clinical_problem";
	    public static final String IMAGEGALLERYSUBDATE="subdate";
	    public static final String IMAGEGALLERYGETANSWER="GetAnswer";
	    public static final String IMAGEGALLERYCORRECTANSWER="CorrectAns";
	    public static final String IMAGEGALLERYAUTHOR="imageauthor";
	    public static final String IMAGEGALLERYAUTHORDETAILS="imageauthordetails";
	    
	    /**
	     * Column names of the teaching files table. Each value is used literally in inserts,
	     * updates and projections, so it must match the stored column name exactly, including
	     * "DiagnosisButtoText".
	     */
	    public static final String TEACHINGFILESTITLE="Title";
	    public static final String TEACHINGFILESQID="qid";
	    public static final String TEACHINGFILESAUTHOR="Author";
	    public static final String TEACHINGFILESAUTHORDETAILS="AuthorDetails";
	    public static final String TEACHINGFILESQUESTION="Question";
	    public static final String TEACHINGFILESDISCUSSION="Discussion";
	    public static final String TEACHINGFILESCASEIMAGE="CaseImage";
	    public static final String TEACHINGFILESTABLEIMAGE="TableImage";
	    public static final String TEACHINGFILESDIAGNOSISBUTTONTEXT="DiagnosisButtoText";
	    public static final String TEACHINGFILESGETANSWER="GetAnswer";
	    public static final String TEACHINGFILESSUBDATE="subdate";

	    /**
	     * Column names of the diagnosis table, used with DATABASE_TABLE1.
	     */
	    public static final String DIAGNOSISQUESTIONID="Questionid";
	    public static final String DIAGNOSISTITLE="Title";
	    public static final String DIAGNOSISQUESTION="Question";
	    public static final String DIAGNOSISFILENAME="Filename";
	    public static final String DIAGNOSISQUESTIONBY="Questionby";
	    public static final String DIAGNOSISBUTTONCAPTION="Buttoncaption";
	    public static final String DIAGNOSISSUBDATE="subdate";
	    public static final String DIAGNOSISGETANSWER="GetAnswer";
	    public static final String DIAGNOSISIMAGE="Image";
	   
	    
	    
	    /**
	     * Log tag used by the helper's upgrade message.
	     */
	    private static final String TAG = "CompleteAdapter";
	    /**
	     * Both fields stay null until Open or ReadOpen runs; every data method dereferences mDb,
	     * so calling one before opening throws NullPointerException.
	     */
	    private DataBaseHelper mDbhelper;
	    private SQLiteDatabase mDb;

	    /**
	     * Each data method targets one of these tables; for example, all poll methods use
	     * DATABASE_TABLE3 and all QOD methods use DATABASE_TABLE4.
	     */
	    private static final String DATABASE_TABLE1 = "Diagnosis_Dilemma";
	    private static final String DATABASE_TABLE2= "Image_Gallery";
	    private static final String DATABASE_TABLE3= "Poll";
	    private static final String DATABASE_TABLE4= "QOD";
	    private static final String DATABASE_TABLE5= "Teaching_Files";
	    
	    /**
	     * The helper resolves this name to a file in the application's database directory.
	     */
	    private static final String DATABASE_NAME = "ped_current_interactives.db";
	    /**
	     * Passed to the helper, which compares it with the version stored in the file when the
	     * database is opened.
	     */
	    private static final int DATABASE_VERSION = 1;

	    /**
	     * Kept so that every Open or ReadOpen call can build a new helper on the same Context.
	     */
	    private final Context mCtx; 



	    /**
	     * Static nested class, so it holds no reference to the adapter and reaches only the static
	     * constants.
	     */
	    private static class DataBaseHelper extends SQLiteOpenHelper 
	    {
	    	
	        DataBaseHelper(Context context) 
	        {
	            // The helper does not touch the file here; opening happens on the first
	            // getWritableDatabase or getReadableDatabase call.
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) 
	        {  
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	        {
	            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
	                    + newVersion + ", which will destroy all old data");
	            onCreate(db);
	        }
	    }    

	    /**
	     * Constructor - takes the context to allow the database to be
	     * opened/created
	     * 
	     * @param ctx the Context within which to work
	     */
	    public CompleteAdapter(Context ctx) 
	    {
	        this.mCtx = ctx;
	    }

	    /**
	     * Open the database. If it cannot be opened, try to create a new
	     * instance of the database. If it cannot be created, throw an exception to
	     * signal the failure
	     * 
	     * @return this (self reference, allowing this to be chained in an
	     *         initialization call)
	     * @throws SQLException if the database could be neither opened or created
	     */
	    public CompleteAdapter Open() throws SQLException 
	    {

	        // A fresh helper is built on every call, and getWritableDatabase opens or creates the
	        // file, throwing if it cannot. Returning this allows chaining such as new
	        // CompleteAdapter(ctx).Open().
	        mDbhelper = new DataBaseHelper(mCtx);
	        mDb = mDbhelper.getWritableDatabase();

	        return this;
	    }
	    public CompleteAdapter ReadOpen() throws SQLException 
	    {

	        mDbhelper = new DataBaseHelper(mCtx);
	        // getReadableDatabase normally returns the same writable handle and only falls back to
	        // read-only when opening for write fails, so writes after ReadOpen usually work but
	        // are not guaranteed to.
	        mDb = mDbhelper.getReadableDatabase();

	        return this;
	    }

	    public void close() 
	    {
	        // Closes the database held by the most recent helper; mDb still points at it, so later
	        // data calls fail. Calling close before any Open throws NullPointerException because
	        // mDbhelper is null. Read any Cursor from the fetch methods before closing.
	        mDbhelper.close();
	    }

	   
	    
	    
	    
	    
	    
	    /**
	     * Insert a new poll row. Returns the new rowId, or -1 to indicate
	     * failure.
	     * 
	     * @return rowId or -1 if failed
	     */
	    public long insertpoll(String entryid,String pollid, String pollquestion,String optionid1, String caption1,String optionid2,String caption2,String optionid3,
	            String caption3,String optionid4,String caption4,String optionid5,String caption5,String poll_date) 
	    {
	        // Each parameter goes into its matching column; a null argument is stored as SQL NULL,
	        // not as text.
	        ContentValues initialValues = new ContentValues();

	        initialValues.put(ID, entryid);
	        initialValues.put(POLLID, pollid);
	        initialValues.put(POLLQUESTION, pollquestion);
	        initialValues.put(POLLOPTIONID1,optionid1);
	        initialValues.put(POLLCAPTION1, caption1);
	        initialValues.put(POLLOPTIONID2, optionid2);
	        initialValues.put(POLLCAPTION2, caption2);
	        initialValues.put(POLLOPTIONID3, optionid3);
	        initialValues.put(POLLCAPTION3, caption3);
	        initialValues.put(POLLOPTIONID4, optionid4);
	        initialValues.put(POLLCAPTION4, caption4);
	        initialValues.put(POLLOPTIONID5, optionid5);
	        initialValues.put(POLLCAPTION5, caption5);
	        initialValues.put(POLLDATE, poll_date);
	        
	        // SQLiteDatabase.insert returns the new row id, or -1 when SQLite rejects the row (for
	        // example on a constraint), instead of throwing.
	        return mDb.insert(DATABASE_TABLE3, null, initialValues);
	    }
	    	    
	    /**
	     * Same pattern as insertpoll for the QOD table: five strings, one per column, with -1
	     * returned on a rejected row.
	     */
	    public long insertqod(String entryid, String qno, String question,String subdate, String getanswer) 
	    {
	        ContentValues initialValues = new ContentValues();

	        initialValues.put(ID, entryid);
	        initialValues.put(QODQNO, qno);
	        initialValues.put(QODQUESTION, question);
	        initialValues.put(QODSUBDATE,subdate);
	        initialValues.put(QODGETANSWER, getanswer);
     
	        return mDb.insert(DATABASE_TABLE4, null, initialValues);
	    }
	    
	    /**
	     * The parameter order differs from the constant declaration order: clinical problem is
	     * second, image path third, correct answer fourth and qid fifth. Callers must follow the
	     * parameter list.
	     */
	    public long insertimagegalleryquestion(String entryid,String clinical_problem, String imagepath,String correctans, String qid,String getanswer,String question,String subdate,String imageauthor,String imageauthdetailsr) 
	    {
	        ContentValues initialValues = new ContentValues();

	        initialValues.put(ID, entryid);
	        initialValues.put(IMAGEGALLERYCLINICALPROBLEM, clinical_problem);
	        initialValues.put(IMAGEGALLERYPATH, imagepath);
	        initialValues.put(IMAGEGALLERYCORRECTANSWER,correctans);
	        initialValues.put(IMAGEGALLERYQID, qid);
	        initialValues.put(IMAGEGALLERYGETANSWER, getanswer);
	        initialValues.put(IMAGEGALLERYQUESTION, question);
	        
	        initialValues.put(IMAGEGALLERYSUBDATE, subdate);
	        initialValues.put(IMAGEGALLERYAUTHOR, imageauthor);
	        initialValues.put(IMAGEGALLERYAUTHORDETAILS, imageauthdetailsr);
	       
	        return mDb.insert(DATABASE_TABLE2, null, initialValues);
	    }
	    
	    /**
	     * The entry id comes first, then qid and then title, matching the projection order used by
	     * fetchAllteachingfile.
	     */
	    public long insertteachingfile(String entryid, String qid, String title,String author, String authorDetails,String question,String discussion,String caseimage,String tableimage,String diagnosisbuttontext,String getanswer,String subdate) 
	    {
	        ContentValues initialValues = new ContentValues();

	        initialValues.put(ID, entryid);
	        initialValues.put(TEACHINGFILESQID, qid);
	        initialValues.put(TEACHINGFILESTITLE, title);
	        initialValues.put(TEACHINGFILESAUTHOR,author);
	        initialValues.put(TEACHINGFILESAUTHORDETAILS, authorDetails);
	        initialValues.put(TEACHINGFILESQUESTION, question);
	        initialValues.put(TEACHINGFILESDISCUSSION, discussion);
	        
	        initialValues.put(TEACHINGFILESCASEIMAGE, caseimage);
	        initialValues.put(TEACHINGFILESTABLEIMAGE, tableimage);
	        initialValues.put(TEACHINGFILESDIAGNOSISBUTTONTEXT,diagnosisbuttontext);
	        initialValues.put(TEACHINGFILESGETANSWER, getanswer);
	        initialValues.put(TEACHINGFILESSUBDATE, subdate);
	        
	        return mDb.insert(DATABASE_TABLE5, null, initialValues);
	    }

	    
	    /**
	     * Image is the fifth argument, placed before filename, which is the same position it takes
	     * in the fetch projections.
	     */
	    public long insertDiagnosisDilemmaquestion(String entryid,String questionid, String title,String question, String image,String filename,String questionby, String buttoncapton,String getanswer,String subdate) 
	    {
	        ContentValues initialValues = new ContentValues();

	        initialValues.put(ID, entryid);
	        initialValues.put(DIAGNOSISQUESTIONID, questionid);
	        initialValues.put(DIAGNOSISTITLE, title);
	        initialValues.put(DIAGNOSISQUESTION,question);
	        initialValues.put(DIAGNOSISIMAGE, image);
	        initialValues.put(DIAGNOSISFILENAME, filename);
	        initialValues.put(DIAGNOSISQUESTIONBY, questionby);
	        
	        initialValues.put(DIAGNOSISBUTTONCAPTION, buttoncapton);
	        initialValues.put(DIAGNOSISGETANSWER, getanswer);
	        initialValues.put(DIAGNOSISSUBDATE, subdate);
	       
	        return mDb.insert(DATABASE_TABLE1, null, initialValues);
	    }
	    
	    /**
	     * Takes the same arguments as insertpoll. Because the where clause and its arguments are
	     * null, the values are written to every row of the poll table. Example: with three rows,
	     * update returns 3 and the method gives true; with an empty table it returns 0, gives
	     * false and writes nothing.
	     */
	    public Boolean updatepoll(String entryid,String pollid, String pollquestion,String optionid1, String caption1,String optionid2,String caption2,String optionid3,
	            String caption3,String optionid4,String caption4,String optionid5,String caption5,String poll_date) 
	    {
	        ContentValues args = new ContentValues();
	        args.put(ID, entryid);
	        args.put(POLLID, pollid);
	        args.put(POLLQUESTION, pollquestion);
	        args.put(POLLOPTIONID1,optionid1);
	        args.put(POLLCAPTION1, caption1);
	        args.put(POLLOPTIONID2, optionid2);
	        args.put(POLLCAPTION2, caption2);
	        args.put(POLLOPTIONID3, optionid3);
	        args.put(POLLCAPTION3, caption3);
	        args.put(POLLOPTIONID4, optionid4);
	        args.put(POLLCAPTION4, caption4);
	        args.put(POLLOPTIONID5, optionid5);
	        args.put(POLLCAPTION5, caption5);
	        args.put(POLLDATE, poll_date);
	        // The int count is compared with zero and boxed into a Boolean.
	        return mDb.update(DATABASE_TABLE3, args, null, null) > 0;
	    }
	    
	    public Boolean updateqod(String entryid, String qno, String question,String subdate, String getanswer) 
	    {
	        ContentValues args = new ContentValues();

	        args.put(ID, entryid);
	        args.put(QODQNO, qno);
	        args.put(QODQUESTION, question);
	        args.put(QODSUBDATE,subdate);
	        args.put(QODGETANSWER, getanswer);
     
	        // Same all-rows update as updatepoll, applied to the QOD table; an empty table yields
	        // false.
	        return mDb.update(DATABASE_TABLE4, args, null, null) > 0;
	    }
	    
	    public Boolean updateimagegalleryquestion(String entryid,String clinical_problem, String imagepath,String correctans, String qid,String getanswer,String question,String subdate,String imageauthor,String imageauthdetailsr) 
	    {
	        ContentValues args = new ContentValues();

	        args.put(ID, entryid);
	        args.put(IMAGEGALLERYCLINICALPROBLEM, clinical_problem);
	        args.put(IMAGEGALLERYPATH, imagepath);
	        args.put(IMAGEGALLERYCORRECTANSWER,correctans);
	        args.put(IMAGEGALLERYQID, qid);
	        args.put(IMAGEGALLERYGETANSWER, getanswer);
	        args.put(IMAGEGALLERYQUESTION, question);
	        
	        args.put(IMAGEGALLERYSUBDATE, subdate);
	        args.put(IMAGEGALLERYAUTHOR, imageauthor);
	        args.put(IMAGEGALLERYAUTHORDETAILS, imageauthdetailsr);
	       
	        // Writes these values to every image gallery row; true only when at least one row was
	        // changed.
	        return mDb.update(DATABASE_TABLE2, args, null, null) > 0;	       
	    }
	    
	    public Boolean updateteachingfile(String entryid, String qid, String title,String author, String authorDetails,String question,String discussion,String caseimage,String tableimage,String diagnosisbuttontext,String getanswer,String subdate) 
	    {
	        ContentValues args = new ContentValues();

	        args.put(ID, entryid);
	        args.put(TEACHINGFILESQID, qid);
	        args.put(TEACHINGFILESTITLE, title);
	        args.put(TEACHINGFILESAUTHOR,author);
	        args.put(TEACHINGFILESAUTHORDETAILS, authorDetails);
	        args.put(TEACHINGFILESQUESTION, question);
	        args.put(TEACHINGFILESDISCUSSION, discussion);
	        
	        args.put(TEACHINGFILESCASEIMAGE, caseimage);
	        args.put(TEACHINGFILESTABLEIMAGE, tableimage);
	        args.put(TEACHINGFILESDIAGNOSISBUTTONTEXT,diagnosisbuttontext);
	        args.put(TEACHINGFILESGETANSWER, getanswer);
	        args.put(TEACHINGFILESSUBDATE, subdate);
	        
	        // Writes to every teaching files row; the argument order matches insertteachingfile.
	        return mDb.update(DATABASE_TABLE5, args, null, null) > 0;	       
	    }
	    
	    public Boolean updateDiagnosisDilemmaquestion(String entryid,String questionid, String title,String question, String image,String filename,String questionby, String buttoncapton,String getanswer,String subdate) 
	    {
	        ContentValues args = new ContentValues();

	        args.put(ID, entryid);
	        args.put(DIAGNOSISQUESTIONID, questionid);
	        args.put(DIAGNOSISTITLE, title);
	        args.put(DIAGNOSISQUESTION,question);
	        args.put(DIAGNOSISIMAGE, image);
	        args.put(DIAGNOSISFILENAME, filename);
	        args.put(DIAGNOSISQUESTIONBY, questionby);
	        
	        args.put(DIAGNOSISBUTTONCAPTION, buttoncapton);
	        args.put(DIAGNOSISGETANSWER, getanswer);
	        args.put(DIAGNOSISSUBDATE, subdate);
	       
	        // Writes to every diagnosis row; false when the table is empty.
	        return mDb.update(DATABASE_TABLE1, args, null, null) > 0;	 
	    }
	    
	    
	    /**
	     * Delete all rows of the poll table
	     * 
	     * @return true if any row was deleted, false otherwise
	     */
	    public boolean deletepoll() 
	    {
	
	        // A null where clause makes delete remove every row and return the count. An empty
	        // table therefore yields false even though the call succeeded.
	        return mDb.delete(DATABASE_TABLE3, null, null) > 0;
	    }
	    
	    /**
	     * Clears the QOD table; true only if at least one row existed.
	     */
	    public boolean deleteqod()
	    {
	    	return mDb.delete(DATABASE_TABLE4, null, null)>0;
	    }
	    
	    /**
	     * Clears the image gallery table; returns false on an already empty table.
	     */
	    public boolean deleteAllimagegalleryquestion()
	    {
	    	return mDb.delete(DATABASE_TABLE2,null, null)>0;
	    }
	    
	    /**
	     * Clears the teaching files table with the same true-if-any-removed result.
	     */
	    public boolean deleteteachingfile()
	    {
	    	return mDb.delete(DATABASE_TABLE5, null, null)>0;
	    }
	    
	    /**
	     * Clears the diagnosis table with the same true-if-any-removed result.
	     */
	    public boolean deleteAllDiagnosisDilemmaquestion()
	    {
	    	return mDb.delete(DATABASE_TABLE1, null, null)>0;
	    }
	    
	    
	    /**
	     * Return a Cursor over the list of all poll in the database
	     * 
	     * @return Cursor over all polls
	     */
	    public Cursor fetchAllpoll() {

	        // The projection fixes the cursor indices: _id is 0, Pollid 1, Pollquestion 2,
	        // Optionid1 3, Caption1 4, and so on up to poll_date at 13. There is no ordering
	        // clause, so row order is whatever SQLite returns. The caller must close the Cursor.
	        return mDb.query(DATABASE_TABLE3, new String[] {ID,POLLID,POLLQUESTION,POLLOPTIONID1,POLLCAPTION1,POLLOPTIONID2,POLLCAPTION2,POLLOPTIONID3,POLLCAPTION3,POLLOPTIONID4,POLLCAPTION4,POLLOPTIONID5,POLLCAPTION5,POLLDATE}, 
	                null, null, null, null, null, null);
	    }
	    
	    public Cursor fetchAllqodbyqno(String qno) 
	    {
	    	// The literal matches the value of QODQNO and must change with it. Binding qno as an
	    	// argument keeps quote characters in it from being parsed as SQL.
	    	String query="Qno=?";
	        // String.valueOf on a null String gives the text "null", which then matches only rows
	        // whose Qno holds that text.
	        return mDb.query(DATABASE_TABLE4, new String[] {ID,QODQNO,QODQUESTION,QODSUBDATE,QODGETANSWER}, 
	                query, new String[] {String.valueOf(qno)}, null, null, null, null);
	    }
	    
	    /**
	     * Unfiltered query over all QOD rows, with the same five-column projection as
	     * fetchAllqodbyqno.
	     */
	    public Cursor fetchAllqod() 
	    {
	        return mDb.query(DATABASE_TABLE4, new String[] {ID,QODQNO,QODQUESTION,QODSUBDATE,QODGETANSWER}, 
	                null, null, null, null, null, null);
	    }
	    
	    public Cursor fetchAllimagegalleryquestion() 
	    {
	        // Projection order: _id 0, clinical_problem 1, ImagePath 2, CorrectAns 3, Qid 4,
	        // GetAnswer 5, question 6, subdate 7, imageauthor 8, imageauthordetails 9. This is the
	        // same order as the insert and update parameters.
	        return mDb.query(DATABASE_TABLE2, new String[] {ID,IMAGEGALLERYCLINICALPROBLEM,IMAGEGALLERYPATH,IMAGEGALLERYCORRECTANSWER,IMAGEGALLERYQID,IMAGEGALLERYGETANSWER,IMAGEGALLERYQUESTION,IMAGEGALLERYSUBDATE,IMAGEGALLERYAUTHOR,IMAGEGALLERYAUTHORDETAILS}, 
	                null, null, null, null, null, null);
	    }
	    
	    public Cursor fetchAllimagegallerybyquestionid(String id) 
	    {
	    	// Must stay in step with IMAGEGALLERYQID; the id is bound as an argument rather than
	    	// concatenated into the SQL.
	    	String query="Qid=?";
	        return mDb.query(DATABASE_TABLE2, new String[] {ID,IMAGEGALLERYCLINICALPROBLEM,IMAGEGALLERYPATH,IMAGEGALLERYCORRECTANSWER,IMAGEGALLERYQID,IMAGEGALLERYGETANSWER,IMAGEGALLERYQUESTION,IMAGEGALLERYSUBDATE,IMAGEGALLERYAUTHOR,IMAGEGALLERYAUTHORDETAILS}, 
	                query, new String[] {String.valueOf(id)}, null, null, null, null);
	    }
	    
	    public Cursor fetchAllpollpollid(String pollid) 
	    {
	    	// Filters on the Pollid column; the projection and indices are the same as in
	    	// fetchAllpoll.
	    	String query="Pollid=?";
	        return mDb.query(DATABASE_TABLE3, new String[] {ID,POLLID,POLLQUESTION,POLLOPTIONID1,POLLCAPTION1,POLLOPTIONID2,POLLCAPTION2,POLLOPTIONID3,POLLCAPTION3,POLLOPTIONID4,POLLCAPTION4,POLLOPTIONID5,POLLCAPTION5,POLLDATE}, 
	                query, new String[] {String.valueOf(pollid)}, null, null, null, null);
	    }
	    
	    public Cursor fetchAllteachingfilebyqid(String qid) 
	    {
	    	// Written in lowercase to match TEACHINGFILESQID; SQLite column names are
	    	// case-insensitive in any case.
	    	String query="qid=?";
	        return mDb.query(DATABASE_TABLE5, new String[] {ID,TEACHINGFILESQID,TEACHINGFILESTITLE,TEACHINGFILESAUTHOR,TEACHINGFILESAUTHORDETAILS,TEACHINGFILESQUESTION,TEACHINGFILESDISCUSSION,TEACHINGFILESCASEIMAGE,TEACHINGFILESTABLEIMAGE,TEACHINGFILESDIAGNOSISBUTTONTEXT,TEACHINGFILESGETANSWER,TEACHINGFILESSUBDATE}, 
	                query, new String[] {String.valueOf(qid)}, null, null, null, null); 
	    }
	    
	    public Cursor fetchAllteachingfile() 
	    {
	        // Cursor indices run from _id at 0 and qid at 1 through GetAnswer at 10 and subdate at
	        // 11, following the insert parameter order.
	        return mDb.query(DATABASE_TABLE5, new String[] {ID,TEACHINGFILESQID,TEACHINGFILESTITLE,TEACHINGFILESAUTHOR,TEACHINGFILESAUTHORDETAILS,TEACHINGFILESQUESTION,TEACHINGFILESDISCUSSION,TEACHINGFILESCASEIMAGE,TEACHINGFILESTABLEIMAGE,TEACHINGFILESDIAGNOSISBUTTONTEXT,TEACHINGFILESGETANSWER,TEACHINGFILESSUBDATE}, 
	                null, null, null, null, null, null);
	    }
	    
	    public Cursor fetchAllDiagnosisDilemmaquestion() 
	    {
	        // Indices: _id 0, Questionid 1, Title 2, Question 3, Image 4, Filename 5, Questionby
	        // 6, Buttoncaption 7, GetAnswer 8, subdate 9.
	        return mDb.query(DATABASE_TABLE1, new String[] {ID,DIAGNOSISQUESTIONID,DIAGNOSISTITLE,DIAGNOSISQUESTION,DIAGNOSISIMAGE,DIAGNOSISFILENAME,DIAGNOSISQUESTIONBY,DIAGNOSISBUTTONCAPTION,DIAGNOSISGETANSWER,DIAGNOSISSUBDATE}, 
	                null, null, null, null, null, null);
	    }
	    
	    
	    public Cursor fetchAllDiagnosisDilemmabyquestionid(String id) 
	    {
	    	// Matches the value of DIAGNOSISQUESTIONID. An id with no matching rows returns an
	    	// empty Cursor, not null.
	    	String query="Questionid=?";
	        return mDb.query(DATABASE_TABLE1, new String[] {ID,DIAGNOSISQUESTIONID,DIAGNOSISTITLE,DIAGNOSISQUESTION,DIAGNOSISIMAGE,DIAGNOSISFILENAME,DIAGNOSISQUESTIONBY,DIAGNOSISBUTTONCAPTION,DIAGNOSISGETANSWER,DIAGNOSISSUBDATE}, 
	                query, new String[] {String.valueOf(id)}, null, null, null, null);
	    }
	}
