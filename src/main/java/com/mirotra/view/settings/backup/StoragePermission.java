/*
 * Checks whether the activity holds WRITE_EXTERNAL_STORAGE and, if not, asks the user for it with
 * request code 6601.
 */
package com.mirotra.view.settings.backup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class StoragePermission {

    private final Activity activity;

    /**
     * Static, so all instances share it. It holds only the last check, not the user's later
     * answer.
     */
    private static boolean permissionGranted = false;

    public StoragePermission(Activity activity) {
        this.activity = activity;
    }

    public boolean requestPermission() {
        permissionGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if(!permissionGranted){
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6601);
        }

        // Returns false while a request is pending, even if the user then grants it.
        return  permissionGranted;
    }
}
