package com.mirotra.view.rules2;

import com.mirotra.dal.rule.RuleAction;

/**
 * Common delegate interface for the rules storage operations.
 * Implemented by the activity which hosts RuleDialog or its derivates.
 */
public interface RulesOperator {

    /**
     * The delay arrives in milliseconds: the dialogs convert the minutes typed in the editor
     * before calling.
     */
    void addRule(String packageName, String title, String message, RuleAction action, boolean historySave, long delay);

    void addFromQueue(long id, String packageName, String title, String message, RuleAction action, boolean historySave, long delay);

    void editRule(long id, String packageName, String title, String message, RuleAction action, boolean historySave, long delay);

}
