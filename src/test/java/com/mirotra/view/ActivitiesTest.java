/*
 * Robolectric tests for two activities. UrlVisitActivity reads the "url_to_visit" extra, hands it
 * to an ACTION_VIEW intent and finishes at once; it also finishes when the extra is absent. On
 * launch, AddRuleForAppActivity checks the notification listener once the "service_check_date"
 * stored in PREFS_PRIVATE is old enough. That check enables the NotificationInterceptor component
 * and shows a dialog, and it is skipped while the filter is switched off.
 */
package com.mirotra.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mirotra.Fixtures;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.model.service.NotificationInterceptor;
import com.mirotra.view.addapp.AddRuleForAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends Fixtures {

    @Test
    public void urlIsOpenedAndTheActivityCloses() {
        Intent intent = new Intent(app, UrlVisitActivity.class).putExtra("url_to_visit", "https://app-updates.example/get");
        UrlVisitActivity visit = Robolectric.buildActivity(UrlVisitActivity.class, intent).setup().get();
        Intent opened = shadowOf(visit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://app-updates.example/get", opened.getDataString());
        assertTrue(visit.isFinishing());

        UrlVisitActivity empty = Robolectric.buildActivity(UrlVisitActivity.class).setup().get();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertTrue(empty.isFinishing());
    }

    /**
     * Writing 0 makes the last check look long past, so the next launch runs the service check
     * instead of treating the last one as recent.
     */
    private void lastServiceCheckLongAgo() {
        app.getSharedPreferences("PREFS_PRIVATE", 0).edit().putLong("service_check_date", 0).commit();
    }

    @Test
    public void stoppedServiceIsReboundOnceAMinute() {
        grantListenerAccess();
        ComponentName listener = new ComponentName(app, NotificationInterceptor.class);
        PackageManager packages = app.getPackageManager();

        // Without that reset, the first launch neither changes the component state nor shows a
        // dialog.
        Robolectric.buildActivity(AddRuleForAppActivity.class).setup();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packages.getComponentEnabledSetting(listener));
        assertNull(ShadowDialog.getLatestDialog());

        lastServiceCheckLongAgo();
        Robolectric.buildActivity(AddRuleForAppActivity.class).setup();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(listener));
        Dialog doze = ShadowDialog.getLatestDialog();
        assertTrue(doze.isShowing());

        // Not while the filter is off.
        new StatsPrefs(app).setEnabled(false);
        lastServiceCheckLongAgo();
        Robolectric.buildActivity(AddRuleForAppActivity.class).setup();
        // The identity comparison shows that no new dialog was created, so the latest one is still
        // from the enabled run.
        assertTrue(ShadowDialog.getLatestDialog() == doze);
    }
}
