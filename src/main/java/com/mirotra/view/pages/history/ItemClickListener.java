/*
 * Launches the app of the entry this row currently shows, read from the holder at click time, and
 * passes the row's current adapter position.
 */
package com.mirotra.view.pages.history;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final HistoryItemAdapter adapter;
    final HistoryItemViewHolder holder;

    ItemClickListener(HistoryItemAdapter adapter, HistoryItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        HistoryItemAdapter.launchApp(this.adapter, this.holder.entry, this.holder.getAdapterPosition());
    }
}
