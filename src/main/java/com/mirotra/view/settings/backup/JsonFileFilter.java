package com.mirotra.view.settings.backup;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Simple file filter to match only json files
 */
class JsonFileFilter implements FilenameFilter {

    JsonFileFilter(BackupManager manager) {

    }

    @Override
    public boolean accept(File dir, String name) {
        // The match is case-sensitive, so names ending in ".JSON" are skipped.
        return name.endsWith(".json");
    }
}
