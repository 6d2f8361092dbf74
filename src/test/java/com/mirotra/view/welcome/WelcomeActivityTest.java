package com.mirotra.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ProgressBar;

import androidx.navigation.Navigation;

import com.mirotra.Fixtures;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.model.mode.NotificationMode;
import com.notic.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends Fixtures {

    private static int page(WelcomeActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void pagesStoreTheModeAndAskForAccess() {
        notFirstRun();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        ProgressBar stepper = activity.findViewById(R.id.progressBarStepper);
        assertEquals(NotificationMode.ExceptOngoing, new AppSettings(app).getNotificationMode());
        activity.findViewById(R.id.radioButtonAll).performClick();
        assertEquals(NotificationMode.All, new AppSettings(app).getNotificationMode());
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
        activity.findViewById(R.id.next).performClick();
        AlertDialog request = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(request.isShowing());

        activity.findViewById(R.id.skip).performClick();
        assertTrue(activity.isFinishing());
    }
}
