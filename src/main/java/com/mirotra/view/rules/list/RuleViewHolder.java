/*
 * Holds the views of one notification_item row and fills them for a rule: title from the app label
 * or the all-apps string, content from the rule's title and message, a save-to-history marker, the
 * app icon and the row's popup menu. bindRule is static and is called by RuleListAdapter on each
 * bind.
 */
package com.mirotra.view.rules.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.notic.pro.R;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.view.apps.AppEntry;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.rules.BaseViewHolder;

public class RuleViewHolder extends BaseViewHolder {
    final RuleListAdapter adapter;
    final TextView saveToHistoryView;
    final TextView titleView;
    final TextView contentView;
    final ImageView iconView;

    RuleViewHolder(RuleListAdapter adapter, View view) {
        super(view, R.id.popupMenu);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.id);
        contentView = view.findViewById(R.id.content);
        iconView = view.findViewById(R.id.appIcon);
        saveToHistoryView = view.findViewById(R.id.textViewSaveToHistory);
    }

    /**
     * Binds app name, title, message and icon to item's cell
     */
    static void bindRule(RuleViewHolder holder, RuleEntry rule, AppInfoProvider appInfoProvider, AppEntry appEntry)
    {
        // An empty package uses the all_apps_item string, since the placeholder entry's label is
        // empty.
        if (rule.getPackage().length() > 0)
            holder.titleView.setText(appEntry.getLabel());
        else
            holder.titleView.setText(R.string.all_apps_item);

        String content = "";
        if (rule.getTitle().length() > 0 || rule.getMessage().length() > 0) {
            // Title A with an empty message shows A; an empty title with message B shows B; both
            // give A and B on two lines.
            if (rule.getMessage().length() == 0)
                content = rule.getTitle();
            else if (rule.getTitle().length() == 0)
                content = rule.getMessage();
            else
                content = rule.getTitle() + "\n" + rule.getMessage();
        }

        // With no text the view leaves the layout; VISIBLE is set again otherwise because a
        // recycled row may still be GONE from an earlier rule.
        if (content.length() == 0)
            holder.contentView.setVisibility(View.GONE);
        else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(content);
        }

        holder.saveToHistoryView.setVisibility(rule.isHistorySave() ? View.VISIBLE : View.GONE);

        // The icon goes through AppInfoCache; the all-apps placeholder's blank ApplicationInfo has
        // no package name, so its icon is cached under a null key.
        holder.iconView.setImageDrawable(appInfoProvider.getAppIcon(appEntry.getAppInfo()));
        // The anchor's listener is replaced on every bind, so a recycled row opens the menu for
        // its current rule.
        holder.setupPopupMenu(R.menu.rule_menu, new RuleMenuHandler(holder));
    }
}
