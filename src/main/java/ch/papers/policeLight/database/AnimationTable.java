/*
 * Opens the SQLite database "animationProfiles", version 1. createDataBase reads the asset into
 * defaultProfiles and then opens the database. SQLiteOpenHelper then calls onCreate, which makes
 * the "profiles" table and inserts one row per JSON object: its caption plus the whole object as
 * payload. On a fresh install createDataBase must run before openDataBase, because onCreate relies
 * on defaultProfiles being set.
 */
package ch.papers.policeLight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The "animationProfiles" database with its "profiles" table. A new database is filled with the
 * default profiles of the asset DEFAULT_PROFILES, a JSON array of animations.
 */
public class AnimationTable extends SQLiteOpenHelper {
	public static final String DB_NAME = "animationProfiles";
	public static final String DEFAULT_PROFILES = "profiles.json";

	private Context context;
	private String defaultProfiles;

	public AnimationTable(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Makes the database, with its default profiles, when it does not exist yet.
	 */
	public void createDataBase() throws IOException {
		// When the file already exists the asset is not read, and SQLiteOpenHelper will not call
		// onCreate.
		if (!context.getDatabasePath(DB_NAME).exists()) {
			InputStream in = context.getAssets().open(DEFAULT_PROFILES);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies 1 KB at a time until read returns -1 at the end of the asset.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			defaultProfiles = out.toString("UTF-8");
			// This open triggers onCreate on a new database, so defaultProfiles must already be
			// set on the line above.
			getWritableDatabase();
		}
	}

	public void openDataBase() throws SQLException {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, caption TEXT NOT NULL, payload TEXT NOT NULL)");
		try {
			JSONArray profiles = new JSONArray(defaultProfiles);
			for (int i = 0; i < profiles.length(); i++) {
				JSONObject profile = profiles.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("caption", profile.getString("caption"));
				// The payload holds the whole profile object, its caption included, as JSON text.
				values.put("payload", profile.toString());
				db.insert("profiles", null, values);
			}
		} catch (JSONException e) {
			// An unchecked exception aborts onCreate; SQLiteOpenHelper does not commit the
			// transaction it runs onCreate in, so the database is not marked as created.
			throw new SQLException("Bad default profiles", e);
		}
	}

	/**
	 * Only version 1 exists, so there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
