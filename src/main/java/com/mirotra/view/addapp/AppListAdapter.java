/*
 * Feeds the app picker's RecyclerView from two lists. allApps is loaded once by InitialLoadTask,
 * and visibleApps is replaced by FilterTask on each new query. Loading starts in the constructor,
 * which shows the activity's loading view. After loading, labels are resolved, allApps is sorted
 * with the entry whose package name is null first, and the list is shown. Tapping a row opens a
 * NewRuleDialog for that package, or with an empty package for the all-apps row. The activity is
 * held through a weak reference.
 */
package com.mirotra.view.addapp;

import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.rules2.NewRuleDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
  private final WeakReference activityRef;
  List allApps;
  private final AppInfoProvider appLoader;
  private final FragmentManager fragmentManager;
  private String lastQuery = "";
  List visibleApps;

  AppListAdapter(AddRuleForAppActivity activity, FragmentManager fragmentManager) {
    this.activityRef = new WeakReference(activity);
    this.appLoader = new AppInfoProvider(activity);
    this.fragmentManager = fragmentManager;
    this.allApps = new ArrayList();
    this.visibleApps = new ArrayList();
    activity.showLoading();
    new InitialLoadTask(this).execute();
  }

  static List loadApps(AppListAdapter adapter) {
    List apps = adapter.appLoader.getLaunchableApplications();
    // The capacity is one more than the app count, leaving room for the all-apps entry placed at
    // index 0.
    ArrayList entries = new ArrayList(apps.size() + 1);
    entries.add(new AppEntry());
    Iterator iterator = apps.iterator();

    while(iterator.hasNext()) {
      entries.add(new AppEntry((ApplicationInfo)iterator.next()));
    }

    return entries;
  }

  static void sortAndShow(AppListAdapter adapter) {
    Iterator iterator = adapter.allApps.iterator();
    while(iterator.hasNext()) {
      ((AppEntry)iterator.next()).initLabel(adapter.appLoader);
    }

    // Labels are filled in first because AppNameComparator compares them directly.
    Collections.sort(adapter.allApps, new AppNameComparator(adapter));
    ((AddRuleForAppActivity)adapter.activityRef.get()).showAppList();
  }

  static List filterApps(AppListAdapter adapter, String query) {
    if (adapter == null) {
      throw null;
    }

    ArrayList result;
    // An empty query copies every entry. Otherwise only entries whose lowercased label contains
    // the query, which applyQuery has already lowercased, are kept, and entries with a null label
    // are skipped. Example: the query "ma" keeps "Maps" and "Gmail".
    if(query.length() == 0) {
      result = new ArrayList(adapter.allApps);
    } else {
      List apps = adapter.allApps;
      result = new ArrayList();
      Iterator iterator = apps.iterator();

      while(iterator.hasNext()) {
        AppEntry entry = (AppEntry)iterator.next();
        String label = entry.getLabel();
        if(label != null && label.toLowerCase().contains(query)) {
          result.add(entry);
        }
      }
    }

    return result;
  }

  static void openAppDetails(AppListAdapter adapter, int position) {
    // Positions at or past the end of the visible list are ignored.
    if(adapter.visibleApps.size() > position) {
      AppEntry entry = (AppEntry)adapter.visibleApps.get(position);
      NewRuleDialog dialog;
      if(adapter.isAllAppsEntry(position, entry)) {
        dialog = NewRuleDialog.create("", "", "");
        dialog.show(adapter.fragmentManager, NewRuleDialog.class.getSimpleName());
      } else {
        dialog = NewRuleDialog.create(entry.getInfo().packageName, "", "");
        dialog.show(adapter.fragmentManager, NewRuleDialog.class.getSimpleName());
      }
    }

  }

  // The first entry without a package name stands for all apps
  private boolean isAllAppsEntry(int position, AppEntry entry) {
    return position == 0 && (entry.getInfo().packageName == null || entry.getInfo().packageName.length() == 0);
  }

  @Override
  public int getItemCount() {
    return this.visibleApps.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    AppViewHolder holder = (AppViewHolder)viewHolder;
    if(this.visibleApps.size() > position) {
      AppEntry entry = (AppEntry)this.visibleApps.get(position);
      if(holder.adapter.isAllAppsEntry(holder.getAdapterPosition(), entry)) {
        holder.titleView.setText(R.string.all_apps_item);
        holder.iconView.setVisibility(View.INVISIBLE);
      } else {
        String label = entry.loadLabel(this.appLoader);
        holder.titleView.setText(label);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setImageDrawable(this.appLoader.getAppIcon(entry.getInfo()));
      }

      // A new listener is set on each bind; it reads the holder's position when the click happens,
      // not the position that was bound.
      holder.itemView.setOnClickListener(new ItemClickListener(holder));
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false);
    return new AppViewHolder(this, view);
  }

  void applyQuery(String query) {
    String lowerQuery = query.toLowerCase();
    // Queries are compared after lowercasing, so changing only the case, from "Ma" to "ma", starts
    // no new FilterTask.
    if(this.lastQuery.equals(lowerQuery)) {
      return;
    }
    this.lastQuery = lowerQuery;
    new FilterTask(this, lowerQuery).execute();
  }
}
