package com.mirotra.view.rules2;

import com.mirotra.dal.rule.PendingNotification;
import com.mirotra.dal.rule.RuleEntry;

/**
 * Common delegate interface for rule-storage which used to obtain and remove actual elements from RuleDialog.
 */
public interface RulesProvider {

    PendingNotification getQueuedRule(long item_id);

    RuleEntry getRule(long item_id);

    /**
     * Called when a queued item is cancelled or dismissed unhandled. commitQueue follows a handled
     * dismiss.
     */
    void removeFromQueue(long item_id);

    void commitQueue();
}
