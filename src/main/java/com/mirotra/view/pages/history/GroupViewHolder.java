/*
 * Row view for one app in the grouped history list, showing the label, record count, last
 * timestamp and icon of a HistorySummary. bind fills every view and stores the summary on the
 * holder, which EntryClickListener reads when the row is tapped.
 */
package com.mirotra.view.pages.history;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.notic.pro.R;
import com.mirotra.dal.store.history.HistorySummary;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.rules.BaseViewHolder;

import java.text.DateFormat;

public class GroupViewHolder extends BaseViewHolder {
    HistorySummary summary;
    final TextView idText;
    final ImageView appIcon;
    final TextView contentText;
    final TextView dateText;
    final HistoryGroupAdapter adapter;

    GroupViewHolder(HistoryGroupAdapter adapter, View itemView) {
        super(itemView, R.id.popupMenu);
        this.adapter = adapter;
        idText = itemView.findViewById(R.id.id);
        contentText = itemView.findViewById(R.id.content);
        dateText = itemView.findViewById(R.id.date);
        appIcon = itemView.findViewById(R.id.appIcon);
    }

    static void bind(GroupViewHolder holder, HistorySummary historySummary, AppInfoProvider appHelper, Context context, DateFormat dateFormat) {
        // The ApplicationInfo is looked up once here and reused for both the label and the icon.
        ApplicationInfo info = appHelper.findApplicationInfo(historySummary.getPackageName());
        holder.summary = historySummary;
        holder.idText.setText(appHelper.getAppLabel(info, historySummary.getPackageName()));
        holder.contentText.setText(context.getString(R.string.count, historySummary.getCount()));
        holder.dateText.setText(context.getString(R.string.last_date, dateFormat.format(historySummary.getLastTimestamp().getTime())));
        holder.appIcon.setImageDrawable(appHelper.getAppIcon(info));
        // The popup menu is wired again on every bind with a new listener tied to this holder. The
        // chosen item and its position then reach DeleteMenuListener.
        holder.setupPopupMenu(R.menu.delete_menu, new DeleteMenuListener(holder));
    }
}
