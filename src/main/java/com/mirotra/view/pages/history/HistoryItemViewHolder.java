/*
 * Row view for one history entry, plus the row actions reached from its popup menu: copy to the
 * clipboard, open a new-rule dialog prefilled from the entry, and delete. Each action first checks
 * isValidPosition, then works on the adapter's shared records list and on its host, which it casts
 * to HistoryForApplicationActivity. bind fills the row and wires the menu to an ItemMenuListener
 * for this holder.
 */
package com.mirotra.view.pages.history;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.notic.pro.R;
import com.mirotra.dal.rule.HistoryEntry;
import com.mirotra.view.rules.BaseViewHolder;
import com.mirotra.view.rules2.NewRuleDialog;

import java.text.DateFormat;

public class HistoryItemViewHolder extends BaseViewHolder {
    public HistoryEntry entry;
    final HistoryItemAdapter adapter;
    final TextView contentText;
    final TextView idText;
    final ImageView appIcon;
    final TextView additionalText;

    HistoryItemViewHolder(HistoryItemAdapter adapter, View itemView) {
        super(itemView,R.id.popupMenu);
        this.adapter = adapter;
        idText = itemView.findViewById(R.id.id);
        contentText = itemView.findViewById(R.id.content);
        additionalText = itemView.findViewById(R.id.additionalContent);
        appIcon = itemView.findViewById(R.id.appIcon);
    }


    static void deleteRecord(HistoryItemViewHolder holder, HistoryEntry entry, int position) {
        if (holder.isValidPosition(position)) {
            ((HistoryForApplicationActivity) holder.adapter.host).removeRecord(entry);
            holder.adapter.records.remove(position);
            holder.adapter.notifyItemRemoved(position);
        }
    }

    static void showDetails(HistoryItemViewHolder holder, HistoryEntry entry, int position) {
        if (holder.isValidPosition(position)) {
            FragmentActivity activity = (HistoryForApplicationActivity) holder.adapter.host;
            // The dialog is prefilled with the package, title and message and is shown under its
            // class name as the fragment tag.
            NewRuleDialog.create(entry.getPackage(), entry.getTitle(), entry.getMessage()).show(activity.getSupportFragmentManager(), NewRuleDialog.class.getName());
        }
    }

    static void copyToClipboard(HistoryItemViewHolder holder, HistoryEntry entry, int position) {
        if (holder.isValidPosition(position)) {
            ClipboardManager clipboard = (ClipboardManager) holder.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The entry title becomes the clip label and the message becomes the clip text. If
                // the clipboard service is missing, nothing is copied and no toast appears.
                clipboard.setPrimaryClip(ClipData.newPlainText(entry.getTitle(), entry.getMessage()));
                Toast.makeText(holder.adapter.context, holder.adapter.context.getString(R.string.copy_to_clipboard) + ": " + entry.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isValidPosition(int position) {
        // False when no host is set or the position is past the end, for example position 4 in a
        // list of four entries.
        return this.adapter.host != null && this.adapter.records.size() > position;
    }

    static void bind(HistoryItemViewHolder holder, HistoryEntry entry, Drawable icon, DateFormat dateFormat) {
        holder.entry = entry;
        holder.idText.setText(entry.getTitle());
        // Both visibility branches are set because a recycled row keeps the visibility state of
        // the entry it showed before.
        if (entry.getMessage().length() == 0) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(entry.getMessage());
        }
        holder.additionalText.setText(dateFormat.format(entry.getTimestamp().getTime()));
        holder.appIcon.setImageDrawable(icon);
        holder.setupPopupMenu(R.menu.history_item_menu, new ItemMenuListener(holder));
    }

    public String toString() {
        return "" + this.entry.getId();
    }
}
