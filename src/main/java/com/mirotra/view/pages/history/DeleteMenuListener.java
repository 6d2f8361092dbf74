/*
 * Handles a history group's popup menu. The delete item removes that package's records through
 * HistoryGroupAdapter.deleteRecordAt and returns its result, and any other item returns false.
 */
package com.mirotra.view.pages.history;

import android.view.MenuItem;

import com.notic.pro.R;
import com.mirotra.view.rules.RuleMenuListener;

class DeleteMenuListener implements RuleMenuListener {
    final GroupViewHolder holder;

    DeleteMenuListener(GroupViewHolder holder) {
        this.holder = holder;
    }

    public boolean onMenuItemSelected(MenuItem item, int position) {
        return item.getItemId() == R.id.delete ? HistoryGroupAdapter.deleteRecordAt(holder.adapter, position) : false;
    }
}
