package com.mirotra.dal;

import java.util.Comparator;

import com.mirotra.dal.rule.RuleEntry;

class EmptyPackageFirstComparator implements Comparator {

    EmptyPackageFirstComparator(RuleManager ruleManager) {
    }

    //** sort customRule packages to will be the first items of the list
    @Override
    public int compare(Object first, Object second) {
        RuleEntry firstRule = (RuleEntry) first;
        RuleEntry secondRule = (RuleEntry) second;
        return firstRule.getPackage().length() == 0 && secondRule.getPackage().length() != 0 ? -1 : (firstRule.getPackage().length() != 0 && secondRule.getPackage().length() == 0 ? 1 : 0);
    }
}
