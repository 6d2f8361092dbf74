/*
 * Imports one exported rule through upsertRule, so a rule already present with the same package,
 * title, message and action is kept rather than duplicated.
 */
package com.mirotra.dal;

import android.database.Cursor;

import com.mirotra.dal.store.RuleDao;
import com.mirotra.dal.rule.RuleEntry;

class RuleRowImporter implements CursorRowReader {
    final RuleDao dao;

    RuleRowImporter(ExportImporter exportImporter, RuleDao ruleDao) {
        dao = ruleDao;
    }

    @Override
    public void readRow(Cursor cursor) {
        RuleEntry entry = dao.fromCursor(cursor);
        RuleManager.upsertRule(this.dao, entry.getPackage(), entry.getTitle(), entry.getMessage(), entry.getAction(), entry.isHistorySave(), entry.getDelay());
    }
}
