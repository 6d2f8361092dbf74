/*
 * Names which RulesOperator call a rule dialog ends in; LimitDialog stores it in its arguments by
 * name.
 */
package com.mirotra.view.rules2;

enum RuleOperation {
    AddRule,
    AddRuleFromQueue,
    EditRule
}
