/*
 * Marker type with no methods; RuleListAdapter keeps its host as this type and casts it to
 * RulesListFragment to act on rules.
 */
package com.mirotra.view.rules.list;

public interface RuleActionsHost {
}
