/*
 * Opens the rule dialog for a queued notification, prefilled from its id, package, title and
 * message, with history saving on and no delay; results go to addFromQueue.
 */
package com.mirotra.view.rules2;

import com.mirotra.dal.rule.PendingNotification;

public class AddRuleFromQueueDialog extends QueueRuleDialog {

    public static AddRuleFromQueueDialog create(PendingNotification item) {
        AddRuleFromQueueDialog v = new AddRuleFromQueueDialog();
        withArguments(v, item.getId(), item.getPackage(), item.getTitle(), item.getMessage(), true, 0);
        return v;
    }

    @Override
    protected RuleOperation getOperation() {
        return RuleOperation.AddRuleFromQueue;
    }

}
