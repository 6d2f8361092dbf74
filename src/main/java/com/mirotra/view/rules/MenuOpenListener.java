/*
 * Opens a popup menu on a view holder's anchor: each click inflates menuResId into a new PopupMenu
 * and attaches a MenuItemClickListener carrying the row's position at that moment.
 */
package com.mirotra.view.rules;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

class MenuOpenListener implements View.OnClickListener
{
    final BaseViewHolder holder;
    final int menuResId;
    final RuleMenuListener listener;

    MenuOpenListener(BaseViewHolder holder, int menuResId,
            RuleMenuListener listener) {
        this.holder = holder;
        this.menuResId = menuResId;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        View anchor = holder.popupAnchor;
        // Read when the menu opens rather than when the holder was bound; the value is then fixed
        // and may be stale by the time an item is picked.
        int position = holder.getAdapterPosition();
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.getMenuInflater().inflate(menuResId, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(holder, listener, position));
        popupMenu.show();
    }
};
