/*
 * Offers a rating prompt: show checks RatePrefs and builds an alert with three buttons, each given
 * a listener that holds this RateDialog. The rate button calls openStorePage and, like "no
 * thanks", marks rating done in prefs, while "later" only dismisses.
 */
package com.mirotra.view.rate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.notic.pro.R;
import com.mirotra.model.mode.RatePrefs;

public class RateDialog {

    private final Context context;
    final RatePrefs prefs;

    public RateDialog(Context context) {
        this.context = context;
        prefs = new RatePrefs(context);
    }

    static void openStorePage(RateDialog dialog) {
        Context context = dialog.context;
        final String packageName = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            String url = "https://play.google.com/store/apps/details?id=" + packageName;
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
                Toast.makeText(context, String.format("Failed to visit url %s. Maybe you don't have browser for it", url), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void show() {
        // RatePrefs decides whether to prompt; when it declines, no dialog is built.
        if (!prefs.shouldOfferRate()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.rate_message);
        builder.setNegativeButton(R.string.dialog_no_thanks, new RateNoThanksListener(this));
        builder.setNeutralButton(R.string.dialog_later, new RateLaterListener(this));
        builder.setPositiveButton(R.string.rate, new RateYesListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
