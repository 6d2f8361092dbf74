/*
 * Sorts rules by the label of their app, looked up through the adapter's current
 * ruleData.entriesByPackage, using case-sensitive String.compareTo.
 */
package com.mirotra.view.rules.list;

import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.view.apps.AppEntry;

import java.util.Comparator;

class RuleNameComparator  implements Comparator
{
    final RuleListAdapter adapter;

    RuleNameComparator(RuleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object a1, Object a2) {
        RuleEntry ruleEntry1 = (RuleEntry) a1;
        RuleEntry ruleEntry2 = (RuleEntry) a2;

        AppEntry appEntry1 = (AppEntry) adapter.ruleData.entriesByPackage.get(ruleEntry1.getPackage());
        AppEntry appEntry2 = (AppEntry) adapter.ruleData.entriesByPackage.get(ruleEntry2.getPackage());
        String label1 = appEntry1.getLabel();
        String label2 = appEntry2.getLabel();

        // The all-apps placeholder's label is empty, so such rules sort before any named app;
        // labels compare by character code, so "Zoom" comes before "alarm". Rules for the same app
        // compare as equal, and Collections.sort keeps their loaded order.
        return label1.compareTo(label2);
    }
}
