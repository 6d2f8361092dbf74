/*
 * Base activity that hosts rule dialogs and serves as both their RulesOperator and their
 * RulesProvider. It forwards each call with unchanged arguments to a RuleQueueManager built over a
 * RuleManager, except commitQueue, which becomes showNextQueued with this activity.
 */
package com.mirotra.view.rules2;

import android.os.Bundle;

import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.PendingNotification;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.view.BaseActivity;
import com.mirotra.view.main.RuleQueueManager;

public abstract class RulesActivity extends BaseActivity implements RulesOperator, RulesProvider {

    protected RuleManager database;
    private RuleQueueManager presenter;

    /**
     * Created on first use. The database is also created here if onCreate has not yet assigned
     * one, so the presenter is never built without a RuleManager.
     */
    protected RuleQueueManager getPresenter() {
        if (presenter == null) {

            if (database == null)
                database = new RuleManager(this);

            presenter = new RuleQueueManager(this, database);
        }

        return presenter;
    }

    @Override
    public void addFromQueue(long item_id, String pkg, String title, String message, RuleAction action, boolean history_save, long delay) {
        getPresenter().addFromQueue(item_id, pkg, title, message, action, history_save, delay);
    }

    @Override
    public PendingNotification getQueuedRule(long item_id) {

        return getPresenter().getQueuedRule(item_id);
    }

    @Override
    public void editRule(long item_id, String pkg, String title, String message, RuleAction action, boolean history_save, long delay) {
        getPresenter().editRule(item_id, pkg, title, message, action, history_save, delay);
    }

    @Override
    public RuleEntry getRule(long item_id) {

        return getPresenter().getRule(item_id);
    }

    @Override
    public void removeFromQueue(long item_id) {
        getPresenter().removeFromQueue(item_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = new RuleManager(this);
    }

    @Override
    public void addRule(String packageName, String title, String messageText, RuleAction action, boolean historySave, long delay) {
        getPresenter().addRule(packageName, title, messageText, action, historySave, delay);
    }

    @Override
    public void commitQueue() {
        // Reached from QueueRuleDialog when a handled queued dialog is dismissed.
        getPresenter().showNextQueued(this);
    }

}
