/*
 * Rule dialog for a new rule with no stored item: id -1, history saving on, no delay, and a Cancel
 * that does nothing beyond closing.
 */
package com.mirotra.view.rules2;

public class NewRuleDialog extends RuleDialog {

    public static NewRuleDialog create(String pkg, String title, String message) {
        NewRuleDialog v = new NewRuleDialog();
        withArguments(v, -1, pkg, title, message, true, 0);
        return v;
    }

    @Override
    protected RuleOperation getOperation() {
        return RuleOperation.AddRule;
    }

    @Override
    protected void onCancelClicked() {
    }
}
