/*
 * Rule dialog for editing a stored rule, prefilled from the entry, with the title and message
 * fields enabled only when non-empty and results routed to editRule.
 */
package com.mirotra.view.rules2;

import android.view.View;

import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;

public class EditRuleDialog extends QueueRuleDialog {

    public static EditRuleDialog create(RuleEntry item) {
        EditRuleDialog v = new EditRuleDialog();
        withArguments(v, item.getId(), item.getPackage(), item.getTitle(), item.getMessage(), item.isHistorySave(), item.getDelayMinutes());
        return v;
    }

    @Override
    protected boolean shouldBlockSave() {
        // For EditRule, readArguments loaded queueItem through getRule, so the cast matches the
        // RuleEntry the provider returned.
        RuleEntry entry = (RuleEntry) queueItem;
        if (entry.getAction() != RuleAction.Block)
            super.shouldBlockSave();
        return true;
    }

    @Override
    protected RuleOperation getOperation() {
        return RuleOperation.EditRule;
    }

    @Override
    protected void bindViews(View v, String pkg, String title, String message, boolean historySave, long delay) {
        super.bindViews(v, pkg, title, message, historySave, delay);

        updateEnabledState(title, message);
    }
}
