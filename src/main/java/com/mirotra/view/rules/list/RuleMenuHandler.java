package com.mirotra.view.rules.list;

import android.view.MenuItem;

import com.notic.pro.R;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.view.rules.RuleMenuListener;

/**
 * Handles popup menu actions for rule items
 */
class RuleMenuHandler implements RuleMenuListener
{
    final RuleViewHolder holder;

    RuleMenuHandler(RuleViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, int position) {
        // The position may be stale after a delete, or -1 for a row being removed. Out of range
        // returns without acting.
        if (position < 0 || position >= holder.adapter.ruleData.rules.size())
            return false;
        RuleEntry rule = (RuleEntry)
                holder.adapter.ruleData.rules.get(position);
        switch (item.getItemId()) {
            case R.id.edit:
                RuleListAdapter.editRule(holder.adapter, rule, position);
                break;
            case R.id.copy:
                RuleListAdapter.copyRule(holder.adapter, rule, position);
                break;
            case R.id.delete:
                RuleListAdapter.deleteRule(holder.adapter, rule, position);
                break;
        }
        // Returns false whether or not an item was handled.
        return false;
    }
}
