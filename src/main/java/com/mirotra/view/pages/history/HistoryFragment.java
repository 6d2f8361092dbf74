/*
 * Fragment showing history grouped by app, with an empty-state panel, a clear-all link and a
 * statistics line. onCreate creates the database and stats helpers. onCreateView inflates the
 * views and builds a HistoryGroupAdapter from the active history, and onDataChanged later reloads
 * those three parts together. Clearing goes from ClearClickListener through ClearConfirmListener
 * back to clearAll, while per-app deletion comes from HistoryGroupAdapter calling deleteRecord.
 */
package com.mirotra.view.pages.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;
import com.mirotra.dal.RuleManager;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.view.LinkHighlighter;
import com.mirotra.view.rules.DataChangeListener;
import com.mirotra.view.rules.Refreshable;

import java.util.List;

public class HistoryFragment extends Fragment implements Refreshable, DataChangeListener, RecordDeleter {
    private RecyclerView recyclerView;
    private HistoryGroupAdapter adapter;
    private RuleManager database;
    private LinearLayout emptyView;
    private TextView statisticsText;
    private StatsPrefs stats;

    /**
     * Clears the database first and then reloads, so the list, the empty state and the statistics
     * all reflect the empty result.
     */
    static void clearAll(HistoryFragment fragment) {
        fragment.database.clearHistory();
        fragment.onDataChanged();
    }

    /**
     * Exactly one of the empty panel and the list is visible. An empty list shows the panel and
     * hides the list, and any other size does the reverse.
     */
    private void updateEmptyState(List list) {
        if (list.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    private void updateStatistics() {
        // Formats R.string.statistics with the total count and the blocked count from StatsPrefs,
        // in that order.
        this.statisticsText.setText(this.getResources().getString(R.string.statistics, new Object[]{this.stats.getTotalCount(), this.stats.getBlockedCount()}));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.database = new RuleManager(this.getContext());
        // onCreateView reads database and stats, so they must be set here before it runs.
        this.stats = new StatsPrefs(this.getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_historyitem_list, container, false);
        this.emptyView = rootView.findViewById(R.id.historyInfo);
        this.recyclerView = rootView.findViewById(R.id.list);
        this.statisticsText = rootView.findViewById(R.id.textViewStatistics);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The adapter shows this same list object, so it is the list that deleteRecordAt later
        // shrinks in place.
        List records = this.database.listActiveHistory();
        updateEmptyState(records);
        TextView textView = rootView.findViewById(R.id.textViewClearAll);
        ClearClickListener listener = new ClearClickListener(this);
        LinkHighlighter.highlightLinks(textView);
        textView.setOnClickListener(listener);
        this.adapter = new HistoryGroupAdapter(records, this.getContext(), this);
        this.recyclerView.setAdapter(this.adapter);
        updateStatistics();
        return rootView;
    }

    /**
     * Returns the database's success flag; HistoryGroupAdapter removes the row only when this flag
     * is true.
     */
    public boolean deleteRecord(String packageName) {
        return this.database.clearPackageHistory(packageName);
    }

    public void refresh() {
        this.onDataChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing until onCreateView has created the views and the adapter. Otherwise it reloads the list,
     * the empty state and the statistics together.
     */
    public void onDataChanged() {
        if (this.adapter != null && this.emptyView != null && this.recyclerView != null) {
            List records = this.database.listActiveHistory();
            updateEmptyState(records);
            this.adapter.updateRecords(records);
            updateStatistics();
        }
    }
}
