/*
 * Second welcome page. It inflates welcome_page2 and wires the back arrow, next and skip buttons
 * to listeners that go back a page, start the permission flow, or close the welcome activity.
 */
package com.mirotra.view.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.notic.pro.R;

public class NotificationEnablePage extends WelcomeBaseFragment {
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.welcome_page2, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        View backArroy = view.findViewById(R.id.backArrow);
        backArroy.setOnClickListener(new BackClickListener(this));

        View nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));

        View skipButton = view.findViewById(R.id.skip);
        skipButton.setOnClickListener(new SkipClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
