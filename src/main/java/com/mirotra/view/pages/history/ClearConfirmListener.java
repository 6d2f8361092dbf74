/*
 * On OK in the clear-history confirmation, wipes all history of the fragment held by the
 * originating ClearClickListener and reloads its views.
 */
package com.mirotra.view.pages.history;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final ClearClickListener listener;

    ClearConfirmListener(ClearClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        HistoryFragment.clearAll(listener.fragment);
    }
}
