/*
 * First welcome page. The user picks a notification mode with three radio buttons, and the choice
 * is written to AppSettings as soon as a button becomes checked. The next button moves on to the
 * following page.
 */
package com.mirotra.view.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.notic.pro.R;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.model.mode.NotificationMode;

public class NotificationModePage extends WelcomeBaseFragment {

    /**
     * OptionCheckedListener writes through this field, so it must be set before any radio button
     * is checked.
     */
    AppSettings modeStore;

    /**
     * The listener is attached before returning, so a later setChecked call already stores the
     * mode.
     */
    private RadioButton bindRadioButton(View root, int ref, NotificationMode mode) {
        RadioButton button = root.findViewById(ref);
        button.setOnCheckedChangeListener(new OptionCheckedListener(this, mode));
        return button;
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome_page1, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        // Must come before the bindRadioButton calls, because setChecked(true) below fires the
        // listener at once and would find modeStore null.
        modeStore = new AppSettings(getContext());

        View nextToPageA = view.findViewById(R.id.nextToB);
        nextToPageA.setOnClickListener(new ModeNextClickListener(this));

        // ExceptOngoing is checked by default, so it is stored even if the user changes nothing.
        bindRadioButton(view, R.id.radioButtonExceptOngoing, NotificationMode.ExceptOngoing).setChecked(true);
        bindRadioButton(view, R.id.radioButtonAll, NotificationMode.All);
        bindRadioButton(view, R.id.radioButtonNever, NotificationMode.None);

    }
}
