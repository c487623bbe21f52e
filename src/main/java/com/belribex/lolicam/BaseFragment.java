package com.belribex.lolicam;

import android.support.v4.app.Fragment;

import java.util.Locale;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {
    /**
     * Called when the app's locale has been switched to newLocale.
     */
    public void onLocaleChanged(Locale newLocale) {
    }
}
