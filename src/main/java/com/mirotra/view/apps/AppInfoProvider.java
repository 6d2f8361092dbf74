/*
 * Wraps a Context's PackageManager for the rules screens. The label, info and icon lookups go
 * through the shared AppInfoCache, while buildAppsResult turns a rule list into the rules whose
 * apps exist plus an AppEntry per package for display. getInstalledApplications and
 * getLaunchableApplications query PackageManager directly and return an empty list if the query
 * throws, and isPackageInstalled asks PackageManager without the cache.
 */
package com.mirotra.view.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.mirotra.dal.rule.RuleEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AppInfoProvider
{
    private final PackageManager packageManager;


    public AppInfoProvider(Context context)
    {
        packageManager = context.getPackageManager();
    }

    public String getAppLabel(ApplicationInfo appInfo, String appLabel)
    {
        return AppInfoCache.getInstance().getAppLabel(packageManager, appInfo, appLabel);
    }

    public ApplicationInfo findApplicationInfo(String packageName)
    {
        return AppInfoCache.getInstance().findApplicationInfo(packageManager, packageName);
    }

    public Drawable getAppIcon(ApplicationInfo appInfo)
    {
        return AppInfoCache.getInstance().getAppIcon(packageManager, appInfo);
    }

    /**
     * Builds app entries for the given rules, skipping rules whose app is not installed
     */
    public AppsResult buildAppsResult(List rules) {
        // The capacity is only a guess of half the rules; the list grows as needed.
        List result = new ArrayList(rules.size() / 2);
        Map entriesByPackages = new HashMap();

        for (Iterator iterator = rules.iterator(); iterator.hasNext();) {
            RuleEntry ruleEntry = (RuleEntry) iterator.next();
            // An empty package marks a rule for all apps; it is always kept and gets a placeholder
            // entry with an empty label and a blank ApplicationInfo, so later lookups by package
            // find an entry for it.
            if (ruleEntry.getPackage().length() == 0) {
                entriesByPackages.put("", new AppEntry("", new ApplicationInfo()));
                result.add(ruleEntry);
            } else {
                ApplicationInfo applicationInfo =
                        findApplicationInfo(ruleEntry.getPackage());
                // Rules for packages PackageManager cannot find are dropped from the result and
                // get no entry.
                if (applicationInfo == null)
                    continue;
                result.add(ruleEntry);

                // The package name is the fallback label, which getAppLabel returns only when the
                // ApplicationInfo carries no package name.
                String appLabel = getAppLabel(applicationInfo, ruleEntry.getPackage());
                // Several rules for one package overwrite the same key with an equivalent entry,
                // so the map holds one entry per package.
                entriesByPackages.put(ruleEntry.getPackage(), new AppEntry(appLabel, applicationInfo));
            }
        }
        return new AppsResult(result, entriesByPackages);
    }

    public List getInstalledApplications() {
        try {
            return packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public List getLaunchableApplications() {
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> availableActivities =
                    packageManager.queryIntentActivities(mainIntent, 0);

            /* Sort the applications by package name, dropping duplicates */
            TreeSet applicationInfos = new TreeSet(new PackageNameComparator(this));
            // An app with several launcher activities appears once per activity; the comparator
            // treats equal package names as the same element, so each app is kept once, in
            // package-name order.
            for (ResolveInfo ri : availableActivities) {
                // A null package name is skipped because the comparator calls compareTo on it.
                if (ri.activityInfo.applicationInfo.packageName != null)
                    applicationInfos.add(ri.activityInfo.applicationInfo);
            }
            return new ArrayList(applicationInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public boolean isPackageInstalled(String packagename) {
        try {
            // An empty name counts as installed, matching the all-apps rules that carry an empty
            // package.
            if (packagename.length() != 0) {
                return packageManager.getApplicationInfo(packagename, 0) != null;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
