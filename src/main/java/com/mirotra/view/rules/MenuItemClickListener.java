/*
 * Forwards a popup menu selection to the RuleMenuListener together with the adapter position
 * captured when the menu was opened, and returns the listener's result as the handled flag.
 */
package com.mirotra.view.rules;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final RuleMenuListener listener;
    final int position;

    MenuItemClickListener(BaseViewHolder holder, RuleMenuListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return listener.onMenuItemSelected(item, position);
    }
}
