/*
 * Asks the user to confirm clearing all history. OK hands this listener to ClearConfirmListener,
 * which reaches the fragment through it, and cancel only dismisses the dialog.
 */
package com.mirotra.view.pages.history;

import android.app.AlertDialog;
import android.view.View;

import com.notic.pro.R;

class ClearClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    ClearClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(this.fragment.getContext()).setMessage(R.string.history_clear_confirm).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new ClearConfirmListener(this)).show();
    }
}
