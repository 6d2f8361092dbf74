/*
 * Saves all rules as JSON text to a named file in the storage directory, lists the .json files
 * there, and restores a chosen file by replacing the current Allow and Block rules with its
 * contents. A RuleManager holds the rules, and a RulesJson built over that same database does both
 * the export and the import.
 */
package com.mirotra.view.settings.backup;

import android.content.Context;

import com.mirotra.dal.RuleManager;
import com.mirotra.dal.RulesJson;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import support.files.storage.paths.StoragePath;

/**
 * Handles backup saving and restoring in a human-readable format json
 */
public class BackupManager {

    private RuleManager database;

    private final RulesJson backupStore;

    public BackupManager(Context context) {
        database = new RuleManager(context);
        backupStore = new RulesJson(database);
    }

    /**
     * Deletes every rule with the given action, one at a time.
     */
    private void clearRules(RuleAction type) {
        final List<RuleEntry> entries = database.listRulesByAction(type);

        for(RuleEntry entry : entries) {
            database.deleteRule(entry);
        }
    }

    public void saveBackup(String name) throws IOException, IllegalAccessException, JSONException {
        String root = StoragePath.getDirectory();

        File file = new File(root, "");

        // If the directory is missing and cannot be created, saving stops here and no file is
        // written.
        if(!file.exists() && !file.mkdirs()) {
            throw new IllegalAccessException("Failed to create application storage directory");
        }

        // For example, the name "weekly" gives weekly.json. FileWriter truncates an existing file
        // of that name.
        file = new File(file, name + ".json");

        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(backupStore.exportRules());
            fileWriter.flush();
        }
    }

    /**
     * The folder that listBackups reads.
     */
    public String prefix() {
        return StoragePath.getDirectory();
    }

    @SuppressWarnings("ConstantConditions")
    public List listBackups() {
        String root = StoragePath.getDirectory();
        File file = new File(root, "");

        // listFiles returns null if the directory is missing or unreadable, so an empty list is
        // returned instead.
        File[] files = file.listFiles(new JsonFileFilter(this));

        if(files == null) {
            return new ArrayList();
        }

        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(files);
    }

    public void restoreBackup(File location) throws IOException, JSONException {
        String json;
        try(FileInputStream input = new FileInputStream(location)) {
            FileChannel fileChannel = input.getChannel();
            MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
            // Uses the same default charset that FileWriter uses when saveBackup writes the file.
            json =  Charset.defaultCharset().decode(buffer).toString();
        }
        // Existing Allow and Block rules are deleted only once the file is read and parses; if a
        // rule then fails to import, the rules before it stay added.
        new JSONObject(json).getJSONArray("rules");
        clearRules(RuleAction.Allow);
        clearRules(RuleAction.Block);
        backupStore.importRules(json);
    }
}
