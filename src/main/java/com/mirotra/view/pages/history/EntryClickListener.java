/*
 * Opens the per-app history screen for the summary the holder shows at click time, so a recycled
 * holder opens the package it currently displays.
 */
package com.mirotra.view.pages.history;

import android.view.View;

class EntryClickListener implements View.OnClickListener {
    final HistoryGroupAdapter adapter;
    final GroupViewHolder holder;

    EntryClickListener(HistoryGroupAdapter adapter, GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        HistoryGroupAdapter.openHistory(adapter, holder.summary);
    }
}
