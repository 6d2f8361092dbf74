/*
 * Callbacks for per-table import progress, for completion and for failure.
 */
package com.mirotra.dal;

public interface ImportListener {
    void onComplete();

    void onError(Exception exception);

    void onProgress(ExportTable table, int total, int processed);
}
