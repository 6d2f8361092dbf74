package com.mirotra.view.welcome;

import androidx.fragment.app.Fragment;

/**
 * Gives welcome pages their host WelcomeActivity. The cast throws if the page is hosted by another
 * activity.
 */
abstract class WelcomeBaseFragment extends Fragment {

    WelcomeActivity getWelcomeActivity() {
        return (WelcomeActivity) getActivity();
    }
}
