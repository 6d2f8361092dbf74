/*
 * Tracks the current welcome step, kept between 0 and totalSteps - 1, and shows it on the progress
 * bar as an equal share of 100 per step.
 */
package com.mirotra.view.welcome;

import android.widget.ProgressBar;

class ProgressStepper {

    private int step = 0;
    private int totalSteps;
    private final ProgressBar progressBar;

    ProgressStepper(ProgressBar bar, int total) {
        progressBar = bar;
        totalSteps = total;

        updateProgress();
    }

    private void updateProgress() {
        // For example, a total of 2 gives unit 50, so the steps show 50 and 100. A total of 3
        // gives 33, so the last step shows 99.
        int unit = 100 / totalSteps;
        progressBar.setProgress((step + 1) * unit);
    }

    void previousStep() {
        if (step > 0) {
            step -= 1;
        }
        updateProgress();
    }

    void nextStep() {
        if (step < totalSteps - 1) {
            step += 1;
        }
        updateProgress();
    }
}
