/*
 * Hosts the welcome pages in a navigation host, keeps a two-step progress bar in step with page
 * changes, and runs the notification-listener permission flow. Whenever a result comes back, the
 * activity finishes if the permission is enabled and otherwise stays on the current page.
 */
package com.mirotra.view.welcome;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.navigation.Navigation;

import com.notic.pro.R;
import com.mirotra.view.main.NotificationPermissionHelper;

public class WelcomeActivity extends AppCompatActivity {
    private ProgressStepper stepper;
    /**
     * Created with the activity, so startPermissionFlow and onActivityResult use the same helper
     * instance.
     */
    private NotificationPermissionHelper resultHandler = new NotificationPermissionHelper();

    @Override
    public boolean onSupportNavigateUp() {
        return Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp();
    }

    public void goToPreviousStep() {
        stepper.previousStep();
    }

    public void goToNextStep() {
        stepper.nextStep();
    }

    public void startPermissionFlow() {
        resultHandler.ensurePermission(this);
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 666 is checked through the helper. Any other code falls back to asking
        // directly whether the listener is enabled.
        boolean enabled = false;

        if(requestCode == 666) {
            enabled = resultHandler.checkPermissionResult(this);
        }else {
            enabled = NotificationPermissionHelper.isNotificationListenerEnabled(this);
        }

        if(enabled) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);

        // Two steps, one for each page, so progress starts at 50. This must exist before a page
        // button calls goToNextStep or goToPreviousStep.
        stepper = new ProgressStepper(findViewById(R.id.progressBarStepper), 2);
    }
}
