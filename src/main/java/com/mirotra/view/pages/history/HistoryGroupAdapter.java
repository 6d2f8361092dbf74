/*
 * RecyclerView adapter for the grouped history list, with one GroupViewHolder row per
 * HistorySummary. Binding fills the row and attaches an EntryClickListener that opens the app's
 * own history screen. The row's delete menu calls deleteRecordAt, which asks the owning fragment
 * to delete the records and then removes the row. updateRecords swaps in a freshly loaded list.
 */
package com.mirotra.view.pages.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;
import com.mirotra.dal.store.history.HistorySummary;
import com.mirotra.view.apps.AppInfoProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HistoryGroupAdapter extends RecyclerView.Adapter {
    private AppInfoProvider appInfoHelper;
    private final DateFormat dateFormat;
    private final Context context;
    private final RecordDeleter listener;
    private List records;

    HistoryGroupAdapter(List records, Context context, RecordDeleter listener) {
        this.records = records;
        this.context = context;
        this.appInfoHelper = new AppInfoProvider(context);
        // Shows day-month and time with seconds but no year: the 5th of March at 14:07:09 appears
        // as 05-03 14:07:09.
        this.dateFormat = new SimpleDateFormat("dd-MM HH:mm:ss", Locale.getDefault());
        this.listener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_group_item, parent, false);
        return new GroupViewHolder(this, view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        GroupViewHolder.bind(holder, (HistorySummary) this.records.get(position), this.appInfoHelper, this.context, this.dateFormat);
        holder.itemView.setOnClickListener(new EntryClickListener(this, holder));
    }

    static void openHistory(HistoryGroupAdapter adapter, HistorySummary summary) {
        HistoryForApplicationActivity.start(adapter.context, summary.getPackageName());
    }

    public int getItemCount() {
        return this.records.size();
    }

    void updateRecords(List records) {
        this.records = records;
        // A full refresh is used because the new list may differ from the old one at any position.
        notifyDataSetChanged();
    }

    static boolean deleteRecordAt(HistoryGroupAdapter adapter, int position) {
        boolean result = false;
        // An out-of-range position returns false without touching the database, for example
        // position 3 in a three-item list.
        if (position < adapter.records.size()) {
            // Failures while deleting are ignored and reported as "not deleted"
            try {
                HistorySummary summary = (HistorySummary) adapter.records.get(position);
                // The row is removed only after the database reports success, so a failed delete
                // leaves both the list and the screen unchanged.
                if (((HistoryFragment) adapter.listener).deleteRecord(summary.getPackageName())) {
                    adapter.records.remove(position);
                    adapter.notifyItemRemoved(position);
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
