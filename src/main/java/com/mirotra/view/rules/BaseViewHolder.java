package com.mirotra.view.rules;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

abstract public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final ImageView popupAnchor;

    /**
     * popupAnchorId must name an ImageView in itemView, or the cast throws. A missing id leaves
     * popupAnchor null, and setupPopupMenu then throws.
     */
    protected BaseViewHolder(View itemView, int popupAnchorId) {
        super(itemView);
        popupAnchor = itemView.findViewById(popupAnchorId);
    }


    /**
     * Shows menu popup while clicked on opening element
     * @param menuListener handler for menu selected actions
     */
    protected void setupPopupMenu(int menuResId, RuleMenuListener menuListener)
    {
        // Replaces any earlier listener, so rebinding a recycled holder does not stack listeners.
        popupAnchor.setOnClickListener(new MenuOpenListener(this, menuResId, menuListener));
    }
}
