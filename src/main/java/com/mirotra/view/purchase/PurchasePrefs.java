/*
 * Typed accessors over StatsPrefs for purchase and service-check values, each bound to one fixed
 * key. Dates are stored as epoch milliseconds taken at call time, and the server SKU is written by
 * saveServerSku and read by getStoredSku under the same key.
 */
package com.mirotra.view.purchase;

import android.content.Context;

import com.mirotra.model.mode.StatsPrefs;

import java.util.Calendar;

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
        putLong("buy_show_dialog_date", Calendar.getInstance().getTimeInMillis());
    }

    public void markFullVersion()
    {
        putBoolean("is_full_version", true);
    }
    public void clearFullVersion()
    {
        // Writes false instead of removing the key, so the flag exists after a check that found no
        // purchase.
        putBoolean("is_full_version", false);

    }
    public String getStoredSku()
    {
        // Returns an empty string when no SKU has been saved.
        return getString2("purchase_from_server", "");
    }

    public void saveServerSku(String sku)
    {
        putString("purchase_from_server", sku);
    }

    /**
     * When the listener service was last checked, in epoch milliseconds; 0 before the first check.
     */
    public long getLastCheck()
    {
        return getPrefs().getLong("service_check_date", 0);
    }

    public void recordCheck()
    {
        // Overwrites the previous time, which getLastCheck then returns instead of 0.
        putLong("service_check_date", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * The service check is skipped while the filter is switched off.
     */
    public boolean needsRestart()
    {
        return !isEnabled();
    }

    public void setPendingUpdateMessage(String message)
    {
        putString("pending_update_message", message);
    }

    public void setPendingUpdateUrl(String url)
    {
        putString("pending_update_url", url);
    }
}
