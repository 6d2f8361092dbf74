/*
 * Pairs a display label with an app's ApplicationInfo, both fixed at construction, so a rule row
 * can show the title and fetch the icon without another package lookup.
 */
package com.mirotra.view.apps;

import android.content.pm.ApplicationInfo;

public class AppEntry
{
    // Displayed title
    private final String label;

    private final ApplicationInfo appInfo;

    public AppEntry(String label, ApplicationInfo appInfo)
    {
        this.label = label;
        this.appInfo = appInfo;
    }

    public ApplicationInfo getAppInfo()
    {
        return appInfo;
    }

    public String getLabel()
    {
        return label;
    }
}
