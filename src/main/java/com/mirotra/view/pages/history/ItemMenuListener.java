/*
 * Dispatches a history row's popup menu to the copy, add-rule and delete actions of
 * HistoryItemViewHolder, using the entry found at the given position in the adapter's list.
 */
package com.mirotra.view.pages.history;

import android.view.MenuItem;

import com.notic.pro.R;
import com.mirotra.dal.rule.HistoryEntry;
import com.mirotra.view.rules.RuleMenuListener;

class ItemMenuListener implements RuleMenuListener {
    final HistoryItemViewHolder holder;

    ItemMenuListener(HistoryItemViewHolder holder) {
        this.holder = holder;
    }

    public boolean onMenuItemSelected(MenuItem item, int position) {
        // A position at or past the end of the list returns false before any lookup.
        if (position >= this.holder.adapter.records.size()) {
            return false;
        }
        HistoryEntry entry = (HistoryEntry) this.holder.adapter.records.get(position);
        switch (item.getItemId()) {
            case R.id.copy_to_clipboard:
                HistoryItemViewHolder.copyToClipboard(this.holder, entry, position);
                break;
            case R.id.add_rule:
                HistoryItemViewHolder.showDetails(this.holder, entry, position);
                break;
            case R.id.delete:
                HistoryItemViewHolder.deleteRecord(this.holder, entry, position);
                break;
        }
        // Returns false whichever item was chosen; an unknown item id matches no case and does
        // nothing.
        return false;
    }
}
