package com.mirotra.view.apps;

import java.util.List;
import java.util.Map;

/**
 * Rules that passed the install check, plus one AppEntry per package name.
 */
public class AppsResult {
    public final List apps;
    public final Map entriesByPackage;

    AppsResult(List apps, Map entriesByPackage) {
        this.apps = apps;
        this.entriesByPackage = entriesByPackage;
    }
}
