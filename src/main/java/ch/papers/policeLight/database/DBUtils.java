/*
 * Copies the app's animationProfiles database file to a file of the same name in the root of
 * external storage. It does this only when that storage is writable and the database file exists.
 * Any exception is caught and dropped, so callers get no sign of failure.
 */
package ch.papers.policeLight.database;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DBUtils {
	
	public static void exportDB(Context context){
		Log.d("Backup","start");
        try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			Log.d("Write",Boolean.toString(sd.canWrite()));
			if (sd.canWrite()) {
				// The database the app opens, e.g. /data/data/<package>/databases/animationProfiles.
				String currentDBPath = context.getDatabasePath("animationProfiles").getPath();
				Log.d("DBPath",currentDBPath);
				Log.d("datapath", data.getAbsolutePath());
				String backupDBPath = "animationProfiles";
				File currentDB = new File(currentDBPath);
				File backupDB = new File(sd, backupDBPath);
				Log.d("Write",Boolean.toString(currentDB.exists()));
				if (currentDB.exists()) {
					try (FileChannel src = new FileInputStream(currentDB).getChannel();
							FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
						// Copies src.size() bytes into the destination, starting at position 0.
						// The try-with-resources closes both channels even if the copy throws.
						dst.transferFrom(src, 0, src.size());
					}
	            }
	        }
	    } 
		catch (Exception e) {
			// do nothing
	    }
	}
}
