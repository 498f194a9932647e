/*
 * Wraps the "profiles" SQLite table, where each row holds an _id, a caption and a payload string,
 * behind insert, update, delete and query methods. open() must be called first: it has the
 * ProfileTable helper create and open the database and keeps the writable handle in db, which
 * every other method uses, while close() leaves closing to the helper.
 */
package ch.papers.policeLight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class ProfileTableAdapter {
	
	public static final String KEY_CAPTION = "caption";
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_ROWID = "_id";
	
	private static final String DB_TABLE = "profiles";
	
	private Context context;
	private SQLiteDatabase db;
	private ProfileTable dbHelper;
	 
	
	public ProfileTableAdapter(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * A failed database creation is turned into an Error rather than an exception; an SQLException
	 * from opening is passed on unchanged.
	 */
	public ProfileTableAdapter open() throws SQLException {
        dbHelper = new ProfileTable(context);
        try {          
            dbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }  
        try {
        	dbHelper.openDataBase();
        } catch(SQLException sqle){
        	throw sqle;
        }
        db = dbHelper.getWritableDatabase();
        return this;
    }

	public void close() {
        dbHelper.close();
    }
	
	 public long createProfile(String caption, String payload) {
        ContentValues initialValues = createContentValues(caption, payload);

        // Returns the new row id, or -1 if the insert fails.
        return db.insert(DB_TABLE, null, initialValues);
    }
	 
	 public boolean updateProfile(long rowId, String caption, String payload) {
	        ContentValues args = createContentValues(caption, payload);

	        // The row id is a long concatenated into the where clause; the result is true only if
	        // at least one row changed, so it is false for an id that no longer exists.
	        return db.update(DB_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	    }

	 public boolean deleteProfile(long rowId) {

	        return db.delete(DB_TABLE, KEY_ROWID + "=" + rowId, null) > 0;

	    }
	 
	 public Cursor fetchAllProfiles() {

	        return db.query(DB_TABLE, new String[] {KEY_ROWID, KEY_CAPTION,
	                KEY_PAYLOAD}, null, null, null, null, null);
	    }
	 
	 public Cursor fetchProfile(long rowId) throws SQLException {

	        Cursor mCursor =

	                db.query(true, DB_TABLE, new String[] {KEY_ROWID,
	                        KEY_CAPTION, KEY_PAYLOAD}, KEY_ROWID + "=" + rowId, null,
	                        null, null, null, null);
	        // Moves the cursor to its first row so callers can read the columns directly; when no
	        // row matches, the cursor has no readable row.
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;

	    }
	 
	 private ContentValues createContentValues(String caption, String payload) {
	        ContentValues values = new ContentValues();
	        values.put(KEY_CAPTION, caption);
	        values.put(KEY_PAYLOAD, payload);
	        return values;
	    }
}
