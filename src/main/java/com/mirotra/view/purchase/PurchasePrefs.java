package com.mirotra.view.purchase;

import android.content.Context;

import com.mirotra.model.mode.StatsPrefs;

import java.util.Calendar;

/**
 * Purchase state kept through StatsPrefs under fixed keys; renaming a key loses values already
 * stored.
 */
public class PurchasePrefs extends StatsPrefs
{
    public PurchasePrefs(Context context)
    {
        super(context);
    }

    public void setPurchaseMessage(String message)
    {
        putString("purchase_message", message);
    }

    public void setFullVersionPrice(String fullVersionPrice)
    {
        putString("full_version_price", fullVersionPrice);
    }

    public void recordBuyDialogShown()
    {
        // Stores the current time as epoch milliseconds.
        putLong("buy_show_dialog_date", Calendar.getInstance().getTimeInMillis());
    }

    public void markFullVersion()
    {
        putBoolean("is_full_version", true);
    }
    public void clearFullVersion()
    {
        putBoolean("is_full_version", false);

    }
    public String getStoredSku()
    {
        // Returns "" when no SKU was saved, so callers test its length rather than null.
        return getString("purchase_from_server", "");
    }

    public void saveServerSku(String sku)
    {
        putString("purchase_from_server", sku);
    }
}
