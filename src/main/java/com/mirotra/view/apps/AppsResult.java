/*
 * Holds buildAppsResult's output: the kept rules and a map from package name to AppEntry; the
 * references are final, the collections mutable.
 */
package com.mirotra.view.apps;

import java.util.List;
import java.util.Map;

public class AppsResult {
    public final List rules;
    public final Map entriesByPackage;

    AppsResult(List rules, Map entriesByPackage) {
        this.rules = rules;
        this.entriesByPackage = entriesByPackage;
    }
}
