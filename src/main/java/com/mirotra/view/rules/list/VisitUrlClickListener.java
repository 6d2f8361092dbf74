/*
 * Opens a fixed URL with an ACTION_VIEW intent from the fragment's context when the view is
 * clicked; if no activity can handle it, the stack trace is printed and a long toast names the
 * URL.
 */
package com.mirotra.view.rules.list;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class VisitUrlClickListener implements View.OnClickListener {
    final RulesListFragment fragment;
    final String url;

    VisitUrlClickListener(RulesListFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        try {
            // Only ActivityNotFoundException is caught, which startActivity throws when no
            // installed app handles the intent.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, String.format("Failed to visit url %s. Maybe you don't have browser for it", url), Toast.LENGTH_LONG).show();
        }
    }
}
