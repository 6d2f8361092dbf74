/*
 * The decision a rule gives; RuleDao stores it by its constant name.
 */
package com.mirotra.dal.rule;

public enum RuleAction {
	Block,
	Allow
}
