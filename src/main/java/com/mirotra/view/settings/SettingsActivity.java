/*
 * Hosts the settings screen: it applies the stored theme, shows an up arrow, and puts a
 * SettingsFragment into the content area. It also owns a purchase manager. That manager's
 * connection is reopened on each resume and ended on destroy. The purchase callbacks forward a
 * chosen SKU to it, or ask it to check preferences when no SKU is available.
 */
package com.mirotra.view.settings;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.ActionBar;

import com.mirotra.model.mode.AppSettings;
import com.mirotra.view.purchase.PurchaseCallback;
import com.mirotra.view.purchase.PurchaseDialogListener;
import com.mirotra.view.purchase.PurchaseManager;

public class SettingsActivity extends BasePreferenceActivity implements PurchaseCallback {
    private AppSettings store;
    private PurchaseManager presenter;
    private PurchaseDialogListener controller;

    /**
     * Only these two fragment class names may be launched inside this activity; the preference
     * framework rejects any other name.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName) ||
            SettingsFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onSkuSelected(String sku) {
        presenter.saveServerSku(sku);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the window and the delegate are
        // created with it.
        store = new AppSettings(this);
        store.applyTheme(this);

        super.onCreate(savedInstanceState);
        final ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, new SettingsFragment(), PreferenceFragment.class.getName());
        ft.commit();

        controller = new PurchaseDialogListener(this, this);
        presenter = new PurchaseManager(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.endConnection();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public boolean onIsMultiPane() {
        // Two-pane layout is used only on extra-large screens. The masked size bucket is compared
        // with the extra-large constant, so large and smaller screens get false.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public void setFullVersion(boolean value) {
        // Do nothing.
    }

    @Override
    public void onNoSkuAvailable() {
        presenter.checkPrefs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.reconnect();
    }

    @Override
    public void onPurchaseStateChanged() {

    }
}
