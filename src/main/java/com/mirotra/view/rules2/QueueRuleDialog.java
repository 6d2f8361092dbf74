/*
 * Adds a loaded item and a handled flag to the rule dialog. readArguments loads the item from the
 * host's RulesProvider, using the queue lookup or the rule lookup according to the operation.
 * Saving or cancelling marks the dialog as handled. When an AddRuleFromQueue dialog is dismissed,
 * it commits the queue if handled and otherwise removes its item from the queue.
 */
package com.mirotra.view.rules2;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mirotra.dal.rule.Notification2;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.model.log.AppLog;

public abstract class QueueRuleDialog extends RuleDialog {

    protected Notification2 queueItem;

    /**
     * Set by save and by cancel; onDismiss reads it to tell a button choice apart from any other
     * way the dialog was closed.
     */
    boolean handled = false;

    @Override
    protected void saveWithResult(RuleAction action) {
        AppLog.logEmpty();

        handled = true;
        super.saveWithResult(action);
    }

    @Override
    protected void readArguments(Bundle args) {
        // super runs first so that itemId is set before the lookup below.
        super.readArguments(args);

        long item_id = itemId;
        RuleOperation op = getOperation();

        Notification2 item = null;
        switch(op)
        {
            case AddRuleFromQueue:
                item = getProvider().getQueuedRule(item_id);
                break;

            case EditRule:
                item = getProvider().getRule(item_id);
                break;

            case AddRule:
                item = getProvider().getRule(item_id);
                break;
        }

        queueItem = item;
    }

    @Override
    protected void onCancelClicked() {
        AppLog.logEmpty();

        handled = true;
        // For a queued item, cancel drops the item from the queue; the onDismiss that follows then
        // sees handled and commits the queue.
        if (getOperation() == RuleOperation.AddRuleFromQueue)
            removeFromQueue();
    }

    private void removeFromQueue() {
        try {
            AppLog.logMessage("Removing from queue: " + itemId);

            getProvider().removeFromQueue(itemId);
        } catch (NullPointerException err) {
            AppLog.logException(err);
            err.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        AppLog.logMessage("onDismiss: " + handled);

        try {
            RuleOperation op = getOperation();
            switch(op)
            {
                case AddRuleFromQueue:
                    if (handled)
                        getProvider().commitQueue();
                    else
                        removeFromQueue();
                    break;
            }
        } catch (NullPointerException err) {
            AppLog.logException(err);
            err.printStackTrace();
        }
    }

}
