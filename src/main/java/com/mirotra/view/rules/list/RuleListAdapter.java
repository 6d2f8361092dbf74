/*
 * Shows a fragment's rules in a RecyclerView, one notification_item row per rule, sorted by app
 * label. Rules pass through AppInfoProvider.buildAppsResult, which drops rules for missing apps
 * and maps each package to an AppEntry; binding, sorting and menu actions all read that ruleData.
 * The static edit, copy and delete helpers are called by the row menu handler; each checks the
 * position, then opens a dialog or deletes the rule through the host fragment.
 */
package com.mirotra.view.rules.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.view.apps.AppEntry;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.apps.AppsResult;
import com.mirotra.view.rules2.AddRuleDialog;
import com.mirotra.view.rules2.EditRuleDialog;

import java.util.Collections;
import java.util.List;

/**
 * Displays rule items in form
 */
public class RuleListAdapter extends RecyclerView.Adapter {

    /**
     * Replaced as a whole by updateRules. Its rules list is sorted by label and changed in place by
     * deleteRule.
     */
    AppsResult ruleData;
    private final AppInfoProvider appInfoProvider;
    private final RuleActionsHost callbacks;

    RuleListAdapter(List rulesList, Context context, RuleActionsHost callbacks) {
        this.callbacks = callbacks;
        appInfoProvider = new AppInfoProvider(context);

        ruleData = appInfoProvider.buildAppsResult(rulesList);
        // ruleData must be assigned before sorting because RuleNameComparator reads
        // adapter.ruleData to find the labels.
        Collections.sort(ruleData.rules, new RuleNameComparator(this));
    }

    static void editRule(RuleListAdapter adapter, RuleEntry rule, int position) {
        if (!adapter.isValidPosition(position))
            return;
        // The host must be a RulesListFragment, since the dialog is shown on its parent fragment
        // manager.
        RulesListFragment descendant = (RulesListFragment) adapter.callbacks;
        EditRuleDialog.create(rule).show(descendant.getParentFragmentManager(), EditRuleDialog.class.getSimpleName());
        // The row is redrawn as soon as the dialog is shown, not after the edit is saved.
        adapter.notifyItemChanged(position);
    }

    static void deleteRule(RuleListAdapter adapter, RuleEntry rule, int position) {
        if (!adapter.isValidPosition(position))
            return;
        ((RulesListFragment) adapter.callbacks).removeRule(rule);
        // The store delete runs first through the fragment, then the row leaves the local list at
        // the same position, so the list and RecyclerView stay in step.
        adapter.ruleData.rules.remove(position);
        adapter.notifyItemRemoved(position);
    }

    static void copyRule(RuleListAdapter adapter, RuleEntry rule, int position) {
        if (!adapter.isValidPosition(position))
            return;

        RulesListFragment descendant = (RulesListFragment) adapter.callbacks;
        AddRuleDialog.create(rule).show(descendant.getParentFragmentManager(), AddRuleDialog.class.getSimpleName());

    }

    private boolean isValidPosition(int position) {
        // Checks only the upper bound and a non-null host; negative positions are rejected earlier
        // by RuleMenuHandler.
        return (this.callbacks != null) && (ruleData.rules.size() > position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        return new RuleViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RuleViewHolder ruleHolder = (RuleViewHolder) holder;
        RuleEntry ruleEntry = (RuleEntry) ruleData.rules.get(position);
        // buildAppsResult gives every kept rule's package an entry, so each row finds its
        // AppEntry.
        AppEntry appEntry =
                (AppEntry) ruleData.entriesByPackage.get(ruleEntry.getPackage());
        RuleViewHolder.bindRule(ruleHolder, ruleEntry, appInfoProvider, appEntry);
    }

    void updateRules(List rulesList) {
        // Rebuilds and re-sorts from scratch, then redraws every row, since any position may have
        // moved.
        ruleData = appInfoProvider.buildAppsResult(rulesList);
        Collections.sort(ruleData.rules, new RuleNameComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ruleData.rules.size();
    }
}
