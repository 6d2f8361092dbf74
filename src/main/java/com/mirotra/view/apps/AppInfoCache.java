/*
 * Memoizes app labels, ApplicationInfo lookups and icons from PackageManager in three static
 * HashMaps keyed by package name, reached through a lazily created singleton. Each getter checks
 * its map first and asks PackageManager only on a miss, then stores the answer. No code here
 * removes entries, so a cached value stays for the life of the process.
 */
package com.mirotra.view.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class AppInfoCache
{
    private static AppInfoCache instance;
    /**
     * Static, so every caller shares the same entries; only getInstance is synchronized.
     */
    private static HashMap iconCache = new HashMap();
    private static HashMap appInfoCache = new HashMap();
    private static HashMap labelCache = new HashMap();

    public static synchronized AppInfoCache getInstance()
    {
        if (instance == null) {
            instance = new AppInfoCache();
        }
        return instance;
    }
    
    String getAppLabel(PackageManager packageManager, ApplicationInfo appInfo, String appLabel)
    {
        // When appInfo or its package name is missing, the caller's appLabel is returned unchanged
        // as the fallback, and nothing is cached.
        if (appInfo != null
                && appInfo.packageName != null
                && appInfo.packageName.length() != 0) {
            appLabel = (String) labelCache.get(appInfo.packageName);
            if (appLabel == null) {
                appLabel = packageManager.getApplicationLabel(appInfo).toString();
                labelCache.put(appInfo.packageName, appLabel);
            }
        }
        return appLabel;
    }

    ApplicationInfo findApplicationInfo(PackageManager packageManager, String packageName)
    {
        if (packageName == null || packageName.length() == 0)
            return null;
        ApplicationInfo applicationInfo =
                (ApplicationInfo) appInfoCache.get(packageName);
        if (applicationInfo == null) {
            try {
                applicationInfo =
                        packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
                e.printStackTrace();
            }
            // A package that was not found is stored as null, which reads back as a miss, so its
            // lookup is repeated on every call rather than remembered.
            appInfoCache.put(packageName, applicationInfo);
        }
        return applicationInfo;
    }

    Drawable getAppIcon(PackageManager packageManager, ApplicationInfo appInfo)
    {
        if (appInfo == null) {
            return null;
        }
        // The key is null for an ApplicationInfo without a package name; HashMap accepts a null
        // key, so all such icons share one slot.
        Drawable icon = (Drawable) iconCache.get(appInfo.packageName);
        if (icon == null) {
            icon = appInfo.loadIcon(packageManager);
            iconCache.put(appInfo.packageName, icon);
        }
        return icon;
    }
}
