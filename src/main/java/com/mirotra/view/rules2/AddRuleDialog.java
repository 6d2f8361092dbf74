package com.mirotra.view.rules2;

import android.view.View;

import com.mirotra.dal.rule.RuleEntry;

public class AddRuleDialog extends QueueRuleDialog {

    /**
     * Copies the rule's id, package, texts, history flag and getDelayMinutes() into the arguments,
     * as delayMillis() later reads the delay text as minutes.
     */
    public static AddRuleDialog create(RuleEntry item) {
        AddRuleDialog v = new AddRuleDialog();
        withArguments(v, item.getId(), item.getPackage(), item.getTitle(), item.getMessage(), item.isHistorySave(), item.getDelayMinutes());
        return v;
    }

    @Override
    protected RuleOperation getOperation() {
        return RuleOperation.AddRule;
    }

    @Override
    protected void bindViews(View v, String pkg, String title, String message, boolean historySave, long delay) {
        super.bindViews(v, pkg, title, message, historySave, delay);

        // Empty title or message starts with its field disabled and its switch off.
        updateEnabledState(title, message);
    }
}
