/*
 * Builds the absolute path of a NotificationFilter folder under the external storage root; the
 * folder is not created here.
 */
package support.files.storage.paths;

import android.os.Environment;

import java.io.File;

/**
 * Where backups are kept on external storage.
 */
public class StoragePath {

    public static String getDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "NotificationFilter").getAbsolutePath();
    }
}
