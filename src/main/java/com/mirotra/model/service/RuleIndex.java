package com.mirotra.model.service;

import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RuleIndex {
  HashMap rulesByPackage;

  /**
   * Builds the per-package index at construction; until loadRules runs again, the index holds only
   * the rules that were present at that time.
   */
  RuleIndex(RuleManager ruleManager) {
    this.loadRules(ruleManager);
  }

  private RuleEntry findInList(List rules, String title, String text) {
    Iterator iterator = rules.iterator();

    while(iterator.hasNext()) {
      RuleEntry rule = (RuleEntry)iterator.next();
      if (rule.matches(title, text)) {
        return rule;
      }
    }

    return null;
  }

  /**
   * Returns null when the package has no rules. Otherwise rules with a title or message are
   * searched before the others, and within each list the first match in sort order wins.
   */
  RuleEntry findRule(String packageName, String title, String text) {
    PendingLists lists = (PendingLists)this.rulesByPackage.get(packageName);
    if (lists == null) {
      return null;
    } else {
      RuleEntry rule = this.findInList(lists.filtered, title, text);
      if (rule == null) {
        rule = this.findInList(lists.unfiltered, title, text);
      }

      return rule;
    }
  }

  /**
   * Replaces the whole map, so any package no longer listed drops out of the index.
   */
  void loadRules(RuleManager ruleManager) {
    List<String> packages = ruleManager.listRules();
    this.rulesByPackage = new HashMap();
    Iterator packageIterator = packages.iterator();

    while(packageIterator.hasNext()) {
      String packageName = (String)packageIterator.next();
      List<RuleEntry> rules = ruleManager.listRulesForPackage(packageName);

      PendingLists lists = new PendingLists();
      lists.unfiltered = new ArrayList(2);
      lists.filtered = new ArrayList(rules.size());
      Iterator<RuleEntry> ruleIterator = rules.iterator();

      while(ruleIterator.hasNext()) {
        RuleEntry rule = ruleIterator.next();
        // Rules reporting isUnfiltered go to the unfiltered list; every other rule goes to filtered.
        if (rule.isUnfiltered()) {
          lists.unfiltered.add(rule);
        } else {
          lists.filtered.add(rule);
        }
      }

      Collections.sort(lists.unfiltered, new RulePriorityComparator(this));
      Collections.sort(lists.filtered, new RulePriorityComparator(this));
      this.rulesByPackage.put(packageName, lists);
    }
  }
}
