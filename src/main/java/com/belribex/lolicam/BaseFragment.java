package com.belribex.lolicam;

import android.support.v4.app.Fragment;

import java.util.Locale;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {
    /** Set when the fragment has been paused, and detached. */
    public boolean paused;
    public boolean detached;

    /**
     * Called when the app's locale has been switched to newLocale.
     */
    public void onLocaleChanged(Locale newLocale) {
    }

    /**
     * The screen's height in pixels.
     */
    public int screenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public DialogLauncher.Factory getDialogFactory() {
        return new DialogLauncher.Factory(getActivity());
    }
}
