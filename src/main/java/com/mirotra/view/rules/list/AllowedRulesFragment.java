/*
 * Rules list limited to rules whose action is Allow, loaded from the fragment's rule store.
 */
package com.mirotra.view.rules.list;

import com.mirotra.dal.rule.RuleAction;

import java.util.List;

public class AllowedRulesFragment extends RulesListFragment
{
    @Override
    protected List loadRules()
    {
        return ruleStore.listRulesByAction(RuleAction.Allow);
    }
}
