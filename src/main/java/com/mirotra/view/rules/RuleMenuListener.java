/*
 * Receives a chosen popup menu item and the adapter position of its row; the return value is the
 * handled flag.
 */
package com.mirotra.view.rules;

import android.view.MenuItem;

public interface RuleMenuListener {
    boolean onMenuItemSelected(MenuItem item, int position);
}
