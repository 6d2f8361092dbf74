/*
 * Orders rules with the Block action ahead of every other action; two rules with the same action
 * compare equal.
 */
package com.mirotra.model.service;

import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;

import java.util.Comparator;

class RulePriorityComparator implements Comparator<RuleEntry> {
    RulePriorityComparator(RuleIndex index) {
    }

    public int compare(RuleEntry rule1, RuleEntry rule2) {
        if (rule1.getAction() == rule2.getAction())
            return 0;
        return rule1.getAction() == RuleAction.Block
                ? -1
                : 1;
    }
}
