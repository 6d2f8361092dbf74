/*
 * Robolectric test of the first-run flow. MainActivity is built without a notFirstRun call, so it
 * starts WelcomeActivity, which is then built from that same intent. The test walks the two
 * navigation pages and checks that the mode radio buttons write AppSettings at once and that the
 * progress bar reads 50 or 100 by page. It then asks for listener access and checks that the
 * activity finishes only once access is granted. A second WelcomeActivity shows that skipping on
 * the access page also finishes it.
 */
package com.mirotra.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.navigation.Navigation;

import com.mirotra.Fixtures;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.model.mode.NotificationMode;
import com.mirotra.view.main.HintActivity;
import com.mirotra.view.main.MainActivity;
import com.notic.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends Fixtures {

    private static int page(WelcomeActivity activity) {
        // Returns the id of the nav host's current destination, so pages can be compared with R.id
        // values.
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void pagesStoreTheModeAndAskForAccess() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent welcome = shadowOf(main.get()).getNextStartedActivity();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // MainActivity is paused before the welcome activity is built, as starting a new activity
        // would pause it.
        main.pause();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        idle();
        ProgressBar stepper = activity.findViewById(R.id.progressBarStepper);
        // ExceptOngoing is the stored mode before any choice is made.
        assertEquals(NotificationMode.ExceptOngoing, new AppSettings(app).getNotificationMode());
        activity.findViewById(R.id.radioButtonAll).performClick();
        assertEquals(NotificationMode.All, new AppSettings(app).getNotificationMode());
        // On the first of the two pages, the stepper shows 50.
        assertEquals(50, stepper.getProgress());

        activity.findViewById(R.id.nextToB).performClick();
        idle();
        assertEquals(R.id.notificationEnablePage, page(activity));
        assertEquals(100, stepper.getProgress());

        activity.findViewById(R.id.backArrow).performClick();
        idle();
        assertEquals(R.id.notificationModePage, page(activity));
        assertEquals(50, stepper.getProgress());

        activity.findViewById(R.id.nextToB).performClick();
        idle();
        // Next on the access page shows a dialog, and confirming it starts two activities for
        // result.
        activity.findViewById(R.id.next).performClick();
        AlertDialog request = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(request.isShowing());
        request.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The latest start comes first.
        assertEquals(HintActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // 666 is the request code whose result WelcomeActivity handles.
        assertEquals(666, settings.requestCode);
        // The result is CANCELED both times. Whether the activity finishes depends on whether
        // listener access is granted when the result arrives.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        grantListenerAccess();
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        // A fresh WelcomeActivity, built without the welcome intent, finishes directly on skip
        // from the access page.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        again.findViewById(R.id.nextToB).performClick();
        idle();
        again.findViewById(R.id.skip).performClick();
        assertTrue(again.isFinishing());
    }
}
