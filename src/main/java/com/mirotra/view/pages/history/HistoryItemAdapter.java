/*
 * RecyclerView adapter for one package's history entries, with one HistoryItemViewHolder row per
 * HistoryEntry. The constructor creates the icon and date format once, and every row shares them.
 * Tapping a row launches the app through launchApp. The row's popup menu acts through
 * HistoryItemViewHolder on this same records list and host.
 */
package com.mirotra.view.pages.history;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;
import com.mirotra.dal.rule.HistoryEntry;
import com.mirotra.view.apps.AppInfoProvider;

import java.text.DateFormat;
import java.util.List;

public class HistoryItemAdapter extends RecyclerView.Adapter {
     final Context context;
    /**
     * The reference never changes, but HistoryItemViewHolder.deleteRecord removes items from this
     * list in place.
     */
    final List records;
    final HistoryHost host;
    private final Drawable appIcon;
    private final DateFormat dateFormat;

    HistoryItemAdapter(List records, Context context, ApplicationInfo info, HistoryHost host) {
        this.context = context;
        this.records = records;
        this.host = host;
        this.appIcon = new AppInfoProvider(context).getAppIcon(info);
        // Short date with medium time, in the device locale.
        this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new HistoryItemViewHolder(this, view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryItemViewHolder holder = (HistoryItemViewHolder) viewHolder;
        HistoryItemViewHolder.bind(holder, (HistoryEntry) this.records.get(position), this.appIcon, this.dateFormat);
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
    }

    public int getItemCount() {
        return this.records.size();
    }

    static void launchApp(HistoryItemAdapter adapter, HistoryEntry entry, int position) {
        try {
            adapter.context.startActivity(adapter.context.getPackageManager().getLaunchIntentForPackage(entry.getPackage()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
