/*
 * Robolectric test of how the purchase state and price are stored in PREFS_PRIVATE. When the
 * purchase answer is unpaid, launching AddRuleForAppActivity resets "is_full_version" to false.
 * PurchaseListener stores a price under "full_version_price" from the items passed to a.
 */
package com.mirotra.view.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.android.billingclient.api.w;
import com.mirotra.Fixtures;
import com.mirotra.view.addapp.AddRuleForAppActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends Fixtures {

    @Test
    public void unpaidAnswerClearsTheFullVersionAndPricesAreStored() {
        SharedPreferences prefs = app.getSharedPreferences("PREFS_PRIVATE", 0);
        prefs.edit().putBoolean("is_full_version", true).commit();
        AddRuleForAppActivity activity = Robolectric.buildActivity(AddRuleForAppActivity.class).setup().get();
        // The default of true in this read means the launch actually wrote false.
        assertFalse(prefs.getBoolean("is_full_version", true));

        PurchaseManager manager = new PurchaseManager(activity, activity);
        manager.queryPurchases();
        // Querying purchases alone stores no price.
        assertEquals("", prefs.getString("full_version_price", ""));
        // Of the three items, only the one built with "full_version" sets the price; the other id
        // and the null element are passed over.
        new PurchaseListener(manager).a(0, Arrays.asList(new w("full_version20", "1 EUR"), null, new w("full_version", "2 EUR")));
        assertEquals("2 EUR", prefs.getString("full_version_price", ""));
    }
}
