/*
 * Orders ApplicationInfo objects by package name with case-sensitive String.compareTo; equal names
 * compare as 0, which lets a TreeSet drop duplicates.
 */
package com.mirotra.view.apps;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;

class PackageNameComparator  implements Comparator
{
    PackageNameComparator(AppInfoProvider provider) {}

    @Override
    public int compare(Object a1, Object a2) {
        ApplicationInfo applicationInfo1 = (ApplicationInfo) a1;
        ApplicationInfo applicationInfo2 = (ApplicationInfo) a2;
        return applicationInfo1.packageName.compareTo(applicationInfo2.packageName);
    }
}
