/*
 * Handles the buy dialog's buttons: positive forwards the SKU stored in PurchasePrefs to the
 * callback, or reports that none exists, and neutral records when the dialog was shown; any other
 * button does nothing.
 */
package com.mirotra.view.purchase;

import android.app.Activity;
import android.content.DialogInterface;

public class PurchaseDialogListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private PurchaseCallback callback;
    protected PurchasePrefs prefs;
    private String sku;

    public PurchaseDialogListener(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.prefs = new PurchasePrefs(this.activity);
        // Read once here, so a SKU saved after construction is not seen by this listener.
        this.sku = this.prefs.getStoredSku();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE){
            // A null and an empty stored SKU both count as no SKU.
            if(this.sku == null || this.sku.length() == 0)
                this.callback.onNoSkuAvailable();
            else
                this.callback.onSkuSelected(this.sku);
        }else if(which == DialogInterface.BUTTON_NEUTRAL){
            this.prefs.recordBuyDialogShown();
        }
    }

}
