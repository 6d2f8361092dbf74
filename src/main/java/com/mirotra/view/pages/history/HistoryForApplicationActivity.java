/*
 * Screen listing the history entries of one package, named by the "package_name" extra that
 * start() puts on the intent. onCreate only inflates the layout and reads that extra. onResume
 * resolves the app's label and icon, sets the title and builds a fresh HistoryItemAdapter from the
 * database each time, so the list shows changes made while the screen was in the background. Row
 * deletions come back here through removeRecord from HistoryItemViewHolder.
 */
package com.mirotra.view.pages.history;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;
import com.mirotra.dal.rule.HistoryEntry;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.rules2.RulesActivity;

public class HistoryForApplicationActivity extends RulesActivity implements HistoryHost {
    private RecyclerView recyclerView;
    private HistoryItemAdapter historyAdapter;
    private String packageName;
    private String appName;
    private ApplicationInfo appInfo;

    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, HistoryForApplicationActivity.class);
        intent.putExtra("package_name", packageName);
        context.startActivity(intent);
    }

    /**
     * Deletes only from the database; the caller removes the row from the adapter's list and
     * notifies the adapter.
     */
    public void removeRecord(HistoryEntry entry) {
        database.deleteHistoryEntry(entry);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_for_application);
        recyclerView = findViewById(R.id.list);
        Intent intent = getIntent();
        // A missing intent leaves packageName null, and onResume passes that value on unchanged.
        packageName = null == intent ? null : intent.getStringExtra("package_name");

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppInfoProvider appInfoHelper = new AppInfoProvider(this);
        appInfo = appInfoHelper.findApplicationInfo(packageName);
        appName = appInfoHelper.getAppLabel(appInfo, packageName);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(appName);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyAdapter = new HistoryItemAdapter(database.listHistoryForPackage(packageName), this, appInfo, this);
        recyclerView.setAdapter(historyAdapter);
    }
}
