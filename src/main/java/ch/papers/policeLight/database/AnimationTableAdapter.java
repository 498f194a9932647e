package ch.papers.policeLight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * Adapter for the table with the definitions of the animations
 *
 */
public class AnimationTableAdapter {

    /**
     * The fetch methods project these in the order _id, caption, payload, and callers read them by
     * index 0, 1 and 2.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_CAPTION = "caption";
    public static final String KEY_PAYLOAD = "payload";

    private static final String DB_TABLE = "profiles";

    private Context context;

    private SQLiteDatabase db;

    private AnimationTable dbHelper;

    public AnimationTableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds a new helper on every call and returns this, so calls can be chained as new
     * AnimationTableAdapter(context).open(). A failing createDataBase becomes an Error, which
     * catch (Exception) blocks do not catch.
     */
    public AnimationTableAdapter open() throws SQLException {
        dbHelper = new AnimationTable(context);
        try {
            dbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        // All the profile methods use db, so open() must run before any of them.
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper and with it db. A later open() builds a fresh helper, so the adapter can
     * be reused.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Create a new profile if the profile can be
     * successfully created return the new rowId for that profile, otherwise return
     * a -1 to indicate failure.
     *
     * @param caption the title of the profile
     * @param payload the string formatted profile definition
     * @return It returns the ID of the profile
     */
    public long createProfile(String caption, String payload) {
        ContentValues initialValues = createContentValues(caption, payload);

        return db.insert(DB_TABLE, null, initialValues);
    }

    /**
     * Updates the profile by its ID.
     *
     * @param rowId the ID of the profile
     * @param caption the title of the profile
     * @param payload the string formatted profile definition
     * @return true if the profile was successfully updated, otherwise false
     */
    public boolean updateProfile(long rowId, String caption, String payload) {
        ContentValues args = createContentValues(caption, payload);

        // rowId is a long, so the clause holds only digits, e.g. rowId 5 gives "_id=5". Returns
        // true when at least one row changed.
        return db.update(DB_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Deletes the profile by its ID.
     *
     * @param rowId id of profile to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteProfile(long rowId) {

        // True only if a row with that id existed. An unknown id deletes nothing and returns
        // false.
        return db.delete(DB_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Returns all the profiles stored in the DB
     *
     * @return Cursor over all profiles
     */
    public Cursor fetchAllProfiles() {

        return db.query(DB_TABLE, new String[] {KEY_ROWID, KEY_CAPTION, KEY_PAYLOAD}, null, null, null, null, null);
    }

    /**
     * Return a Cursor positioned at the profile that matches the given rowId
     *
     * @param rowId id of profile to retrieve
     * @return Cursor positioned to matching profile, if found
     */
    public Cursor fetchProfile(long rowId) throws SQLException {

        Cursor mCursor =
                db.query(true, DB_TABLE, new String[] {KEY_ROWID, KEY_CAPTION, KEY_PAYLOAD}, KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        // Positioned on the first row so callers can read it at once. With no match the cursor is
        // empty and any read throws.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Packs info into ContentValues object used to insert into DB.
     *
     * @param caption the title of the profile
     * @param payload the string formatted profile definition
     * @return newly instantiated ContentValues object
     */
    private ContentValues createContentValues(String caption, String payload) {
        // Only caption and payload are set: _id is assigned by the database on insert and left
        // unchanged on update.
        ContentValues values = new ContentValues();
        values.put(KEY_CAPTION, caption);
        values.put(KEY_PAYLOAD, payload);
        return values;
    }

}
