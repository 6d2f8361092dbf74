/*
 * Callback that consumes the cursor's current row during an import pass.
 */
package com.mirotra.dal;

import android.database.Cursor;

interface CursorRowReader {
    void readRow(Cursor cursor);
}
