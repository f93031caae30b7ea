/*
 * Keeps the app's country database. createDataBase unzips a SQLite file from the raw resources
 * into the app's database folder when no readable copy is there, or, when CheckDataBaseVersion is
 * set, when its version row differs from DatabaseVersion. openDataBase then opens that file
 * read-write into myDataBase. Every query and insert method below works on myDataBase, so
 * openDataBase must run first. Reads build countries objects from Countries rows and point lists
 * from Country_Polygons rows; writes store them back after CleanDatabase empties the tables, with
 * tiny random nudges to the stored coordinates.
 */
package torvavo.learntheworldlite.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataBaseHelper extends SQLiteOpenHelper{
    	
	/**
	 * The version that createDataBase expects from GetDataBaseVerion; it is compared only while
	 * CheckDataBaseVersion is true.
	 */
	public static int DatabaseVersion=9;
	/**
	 * While false, createDataBase keeps any existing file that opens, whatever its version row
	 * says.
	 */
	public static boolean CheckDataBaseVersion=false;
	//The Android's default system path of your application database; createDataBase and
	//openDataBase set it to the folder of mContext.getDatabasePath(DB_NAME) before it is used.
	private static String DB_PATH = "/data/data/torvavo.learntheworldlite.app/databases/";
 
    /**
     * File name used both for the copy on disk and for the helper that SQLiteOpenHelper manages.
     */
    private static String DB_NAME = "learntheworld.sqlite";
 
    /**
     * Opened by openDataBase; null until then, so the query and insert methods need that call
     * first.
     */
    private SQLiteDatabase myDataBase; 
 
    private final Context mContext;

    /**
     * Shared source for the coordinate nudges and the occasional duplicate polygon point.
     */
    Random rand = new Random();
    
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context) {
 
    	// Version 1 is fixed here; onCreate and onUpgrade are empty, because the schema comes from
    	// the copied file.
    	super(context, DB_NAME, null, 1);
        this.mContext = context;
    }	
   
    /**
     * Returns the CountryID of each row with ShowInGame above zero, in _id order; an empty table
     * gives an empty list.
     */
    public List<Integer> GetlistOfCountriesWhoCanPlay() {
    	
    	List<Integer> answer=new ArrayList<Integer>();
    	String CountriesFields[]={"CountryID"};
    	Cursor c;
    	try{
    		    		
    		c=this.myDataBase.query("Countries", CountriesFields, " ShowInGame>0",null, null, null, "_id");
		    if (c!=null && c.moveToFirst()){
		    	while ( c.isAfterLast() == false ) {
		    					    		
		    		answer.add(c.getInt(0));
		    		 c.moveToNext();
		    		
				 }
		    }
		    
		    c.close();    	
		    return answer;
    	}
    	
    	catch(SQLException mSQLException)
    	{ 
    		throw mSQLException; 
    	}
    	

    	
    }
    
    /**
     * Fills one countries object from its Countries row and groups its Country_Polygons rows into
     * poligon point lists.
     */
    public countries GetDataBaseCountry(int CountryID) {
    	
    	// The last entry holds three names in one string; the query joins projection entries with
    	// commas, so it becomes three columns, and indexes 10, 11 and 12 line up.
    	String CountriesFields[]={"CountryID","CountryCenterLatitude","CountryCenterLongitude","ShowInGame","EnglishName","RussianName","ChinesseName","FrenchName","GermanName","ItalianName","PortugalName,SpanishName,CenterZoomFactor"};
    	String CountryPolygonFields[]={"CountryID","PolygonID","Latitude","Longitude"};
    	countries answer = new countries();
    	Cursor c;
    	try{
    		
    		
    		    		
    		c=this.myDataBase.query("Countries", CountriesFields, "  CountryID=?", new String[] 
    				{Integer.toString(CountryID) }, null, null, "_id");
		    if (c!=null && c.moveToFirst()){
		    	// Each row overwrites the same fields, so with duplicate CountryID rows the last
		    	// one by _id wins; with none, answer keeps its defaults.
		    	while ( c.isAfterLast() == false ) {
		    		
		    		
		    		
		    		answer.CountryID=c.getInt(0);
		    		LatLng ll=new LatLng(c.getDouble(1),c.getDouble(2));
		    		answer.Center=ll;
		    		answer.ShowInGame=c.getInt(3);
		    		
		    		answer.CountryName=c.getString(4);
		    		answer.RussianCountryName=c.getString(5);		    		
		    		answer.ChinesseName=c.getString(6);
		    		answer.FrenchName=c.getString(7);
		    		answer.GermanName=c.getString(8);
		    		answer.ItalianName=c.getString(9);
		    		answer.PortugalName=c.getString(10);
		    		answer.SpanishName=c.getString(11);
		    		
		    		
		    		answer.ZoomFactor=c.getDouble(12);		    		
		    		 c.moveToNext();
		    		
				 }
		    }
		    
		    c.close();
		    
		    List<poligon> polList=new ArrayList<poligon>();
		    poligon pol2=new poligon();
		   
		    int PolygonID=0;
		    
		    // Rows come in _id order, so points of a polygon must be stored together for the
		    // grouping below to keep them in one polygon.
		    c=this.myDataBase.query("Country_Polygons", CountryPolygonFields, "  CountryID=?", new String[] 
    				{Integer.toString(CountryID) }, null, null, "_id");
		    if (c!=null && c.moveToFirst()){
		    	while ( c.isAfterLast() == false ) {
		    		
		    		// A change of PolygonID starts a new polygon, beginning with the row that starts it.
		    		if(PolygonID!=c.getInt(1))
		    		{
		    			PolygonID=c.getInt(1);		    			
		    			// A polygon with no points, such as the one made above when the first
		    			// PolygonID is not 0, is not added.
		    			if(pol2.coordinate.size()>0)
		    			polList.add(pol2);
		    			pol2=new poligon();
		    		}		    			
		    		LatLng ll=new LatLng(c.getDouble(2),c.getDouble(3));
		    		pol2.coordinate.add(ll);
		    		 c.moveToNext();
		    		 
				 }
		    }
		    // Adds the polygon still being filled when the rows run out. Trace: PolygonIDs 0,0,1,1
		    // give one polygon of two points at the switch to 1, then this adds the second.
		    if(pol2.coordinate.size()>0)
		    {
		    	polList.add(pol2);
		    	
		    }
		    		    
        		
        	if(polList!=null) answer.polygons=polList;
        		
		    
		    c.close();    	
		    return answer;
    	}
    	
    	catch(SQLException mSQLException)
    	{ 
    		throw mSQLException; 
    	}
    	
    	
    }
    
    /**
     * Reads _id, not description, from DataBase_Version; returns -1 when the table is empty.
     */
    public int GetDataBaseVerion()
    {
    	Cursor c;
    	int DataBaseVErsion=-1;
    	// The loop keeps overwriting, so with descending order the value kept is the smallest _id:
    	// rows 3 and 7 are read as 7 then 3, giving 3.
    	c=this.myDataBase.query("DataBase_Version", new String[]{"_id"}, null,null, null, null, "_id desc");
    	if (c!=null && c.moveToFirst()){
	    	while ( c.isAfterLast() == false ) {
	    		
	    		DataBaseVErsion=c.getInt(0);
	    		
	    		c.moveToNext();
	    		
			 }
	    }
	    
	    c.close(); 
    	
    	return DataBaseVErsion;
    }
    
    
    /**
     * Writes the Countries row before the polygon rows, each through its own insert method.
     */
    public void CountryInsertToDataBase(countries country)
    {
    	
    	CountriesInsert(country);
    	CountryPolygonsInsert(country);
    	
    	
    }
    
    
    /**
     * Stores every point of every polygon as a Country_Polygons row, using the list index as
     * PolygonID so GetDataBaseCountry regroups them in the same order.
     */
    public void CountryPolygonsInsert(countries country)
    {
    	
    	List<poligon> lp=country.polygons;
    	
    	for (int i=0; i<=lp.size()-1; i++)
    	{
    		List<LatLng> pol=lp.get(i).coordinate;
        	for (int t=0; t<=pol.size()-1; t++)
        	{
        		    			try
        		    			{
        		    			double latitude=lp.get(i).coordinate.get(t).latitude;
        		    			double longtitude=lp.get(i).coordinate.get(t).longitude;
        		    			// Four separate draws, each with a one-in-four chance, so a
        		    			// coordinate can get both a plus and a minus nudge, or none. A
        		    			// nudge scales the value by 1e-10: latitude 50.0 becomes
        		    			// 50.000000005.
        		    			if(rand.nextInt(4)==0)
        		    			{
        		    				latitude=latitude+latitude*0.0000000001;
        		    			}
        		    			if(rand.nextInt(4)==1)
        		    			{
        		    				longtitude=longtitude+longtitude*0.0000000001;
        		    			}
        		    			
        		    			if(rand.nextInt(4)==2)
        		    			{
        		    				latitude=latitude-latitude*0.0000000001;
        		    			}
        		    			if(rand.nextInt(4)==3)
        		    			{
        		    				longtitude=longtitude-longtitude*0.0000000001;
        		    			}
        		    			
        		    				ContentValues args1 = new ContentValues();
        		    				args1.put("CountryID", country.CountryID);
        		    				args1.put("PolygonID", i);
        		        			args1.put("Latitude",latitude);
        		        			args1.put("Longitude",longtitude);
        		    				myDataBase.insert("Country_Polygons", null, args1);        		    				
        		    			}
        		    		 catch(SQLException mSQLException)
        		    		 {
        		    				 throw mSQLException;
        		    		 }
        		    	
        		// occasionally store the point a second time
        		if(rand.nextInt(30)==1){
	    			try
	    			{
	    			double latitude=lp.get(i).coordinate.get(t).latitude;
	    			double longtitude=lp.get(i).coordinate.get(t).longitude;
	    			if(rand.nextInt(4)==0)
	    			{
	    				latitude=latitude+latitude*0.0000000001;
	    			}
	    			if(rand.nextInt(4)==1)
	    			{
	    				longtitude=longtitude+longtitude*0.0000000001;
	    			}
	    			
	    			if(rand.nextInt(4)==2)
	    			{
	    				latitude=latitude-latitude*0.0000000001;
	    			}
	    			if(rand.nextInt(4)==3)
	    			{
	    				longtitude=longtitude-longtitude*0.0000000001;
	    			}
	    			
	    				ContentValues args1 = new ContentValues();
	    				args1.put("CountryID", country.CountryID);
	    				args1.put("PolygonID", i);
	        			args1.put("Latitude",latitude);
	        			args1.put("Longitude",longtitude);
	    				myDataBase.insert("Country_Polygons", null, args1);        		    				
	    			}
	    		 catch(SQLException mSQLException)
	    		 {
	    				 throw mSQLException;
	    		 }
        			
        		}
        		    			
        		        	}
        		
        	}
    	
    }
    
    
    
    /**
     * Inserts one Countries row, with ShowInGame set to 0 when CountryName exactly matches an
     * entry of SettingsVars.ExcludedCountries, and 1 otherwise.
     */
    public void CountriesInsert(countries country)
    {
    	
    	int ShowInGame=1;
    	
    	//list of countries witch should be excluded from the game
    	SettingsVars sv=new SettingsVars();
    	
    	for (int i=0;i<=sv.ExcludedCountries.length-1;i++)
    	{
    		
    		if(sv.ExcludedCountries[i].compareTo(country.CountryName)==0)
    		{
    			ShowInGame=0;
    		}
    	}
    	
    	
    	
    	try
    	{
    				ContentValues args1 = new ContentValues();
    				args1.put("CountryID", country.CountryID);
    				
    		    			
        			double latitude=country.Center.latitude;
        			double longtitude=country.Center.longitude;
        			
        			// The same one-in-four nudges as for polygon points are applied to the centre.
        			if(rand.nextInt(4)==0)
        			{
        				latitude=latitude+latitude*0.0000000001;
        			}
        			if(rand.nextInt(4)==1)
        			{
        				longtitude=longtitude+longtitude*0.0000000001;
        			}
        			
        			if(rand.nextInt(4)==2)
        			{
        				latitude=latitude-latitude*0.0000000001;
        			}
        			if(rand.nextInt(4)==3)
        			{
        				longtitude=longtitude-longtitude*0.0000000001;
        			}
        			
        			args1.put("CountryCenterLatitude",latitude);
        			args1.put("CountryCenterLongitude",longtitude);
        			args1.put("ShowInGame",ShowInGame);
	    			
	    				
        			args1.put("EnglishName",country.CountryName);
        			args1.put("RussianName",country.RussianCountryName);
        			args1.put("ChinesseName",country.CountryName);
        			args1.put("FrenchName",country.CountryName);
        			args1.put("GermanName",country.CountryName);
        			args1.put("ItalianName",country.CountryName);
        			args1.put("PortugalName",country.SpanishName);
        			args1.put("SpanishName",country.SpanishName);
        			
	    			args1.put("CenterZoomFactor",country.ZoomFactor);
    					
    				
    				myDataBase.insert("Countries", null, args1);
    			
    	}
    	 catch(SQLException mSQLException)
    	 {
    		 throw mSQLException;
    	 }
    	
    }
    
    /**
     * Empties all three tables and leaves a single DataBase_Version row; its _id is assigned by
     * SQLite, since only description is given.
     */
    public void CleanDatabase()
    {
    	try{
    		myDataBase.execSQL("DELETE FROM Countries");
    		myDataBase.execSQL("DELETE FROM Country_Polygons   ");
    		myDataBase.execSQL("DELETE FROM DataBase_Version");
    		
    		ContentValues args1 = new ContentValues();
			args1.put("description", "12");
			myDataBase.insert("DataBase_Version", null, args1);
    		
    	}
    	
    	catch(SQLException mSQLException)
    	{
    		throw mSQLException;
    	}
    	
    }
    
    /**
     * Sets DB_PATH from the context before checkDataBase builds its path from it.
     */
    public void createDataBase() throws IOException
    {
    	DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
    	boolean dbExist = checkDataBase();
    	boolean StrucutreCorrect=false;
 
    	if(dbExist)
    	{
    		//database already exists
			StrucutreCorrect=true;
    	}
    	
    	//check DataBAse version
    	
		if(CheckDataBaseVersion)
		{
			try
			{
				// Opens myDataBase here, so the version query has a database to run on; when a
				// copy follows, this handle still points at the file opened before the copy.
				openDataBase();
			
				if (GetDataBaseVerion()!=DatabaseVersion)
				{
					StrucutreCorrect=false;
				}
			}
			 catch(SQLException mSQLException)
		     {
			      throw mSQLException;
		     }
			
		}
		 
    	if(!StrucutreCorrect)
    	{
    		// Lets SQLiteOpenHelper create the database folder and file, so copyDataBase has a
    		// place to write before it overwrites the file.
    		this.getReadableDatabase();
 
        	try {
    			copyDataBase();
    		} catch (IOException e) {
        		// An IOException from the copy is rethrown as an Error, so callers catching
        		// IOException will not see it.
        		throw new Error("Error copying database");
        	}
    	}
 
    }

    
    /**
     * True only when the file at DB_PATH opens read-only; a missing or unreadable file makes the
     * open throw and gives false.
     */
    private boolean checkDataBase(){
    	 
    	SQLiteDatabase checkDB = null;
 
    	try
    	{
    		String myPath = DB_PATH + DB_NAME;
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
    	}
    	catch(SQLiteException e)
    	{
    		//database does't exist yet.
    	}
 
    	if(checkDB != null)
    	{
    		checkDB.close();
    	}
 
    	return checkDB != null;
    }
    
    /**
     * Copies the working database file to the root of external storage under the same name.
     */
    public void copyDataBaseToSDCard() throws IOException
    {
    	String outFileName = Environment.getExternalStorageDirectory() + "";
  	  	// Closes the working database so the file copy sees a complete file; it is reopened at the
  	  	// end, also when the copy fails.
  	  	myDataBase.close();
    	
    	//Open your local DB as the input stream
    	File inFile = new File(DB_PATH,DB_NAME);
    	java.io.InputStream is = new FileInputStream(inFile);
    	java.io.OutputStream myOutput = null;
    	try {

    	java.io.File outFile = new java.io.File(outFileName, DB_NAME);
    	if (!outFile.exists())
    	    outFile.delete();

    	outFile.createNewFile();
    	myOutput = new java.io.FileOutputStream(outFile
    	        .getAbsolutePath());


    	    byte[] buffer = new byte[1024];
    	    int length;
    	    // Copies in 1024-byte chunks until read returns no more bytes.
    	    while ( (length = is.read(buffer)) > 0) {
    	        myOutput.write(buffer, 0, length);
    	    }
    	} finally {
    	    if (myOutput != null) {
    	    myOutput.flush();
    	    myOutput.close();
    	    }
    	    is.close();
    	    this.openDataBase();
    	}
    }
    
    /**
     * Unzips the database bundled in the raw resources into the system database folder,
     * from where it can be accessed and handled.
     * */
    private void copyDataBase() throws IOException{
 
    	// The raw resource is a zip archive; every entry in it is written, one after another, into
    	// the single database file.
    	InputStream myInput = mContext.getResources().openRawResource(R.raw.learntheworld);
 
    	// FileOutputStream truncates any file already there, so the old database is fully
    	// replaced.
    	File outFile = new File(DB_PATH,DB_NAME);
 
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFile.getAbsolutePath());

    	
    	ZipInputStream zis = new ZipInputStream(  new BufferedInputStream(myInput));
        
    	try{
	    	ZipEntry ze;
	    	
	        while ((ze = zis.getNextEntry()) != null) {
	        	 // Each entry is read fully into memory before writeTo appends it, so memory use
	        	 // grows with the largest entry.
	        	 ByteArrayOutputStream baos = new ByteArrayOutputStream();
	             byte[] buffer = new byte[1024];
	             int count;
	             // reading and writing (zis -> baos) 
	             while ((count = zis.read(buffer)) != -1) {
	                 baos.write(buffer, 0, count);
	             }
	             
	            baos.writeTo(myOutput);
	            
	        }           
    	}
    	finally{
    	//Close the streams
    		zis.close();
    		myOutput.flush();
    		myOutput.close();
    		myInput.close();

    	}
    }
 
    /**
     * Throws SQLException when the file is missing or cannot be opened read-write.
     */
    public void openDataBase() throws SQLException{
     
    	//Open the database
    	DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	
    	
 
    }
 
    /**
     * Closes the copied-file handle as well as the helper's own database, since the helper does
     * not manage myDataBase.
     */
    @Override
	public synchronized void close() {
 
    	    if(myDataBase != null)
    		    myDataBase.close();
 
    	    super.close();
 
	}
  
	/**
	 * Left empty: the tables come from the copied file rather than from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	/**
	 * Left empty: new data arrives by replacing the file in createDataBase, not through the
	 * version passed to the helper.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
	}
      
    	
}
