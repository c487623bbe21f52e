package com.belribex.lolicam;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belribex.lolicam.widget.LoadingDialog;

import java.util.Locale;

/**
 * Base of the app's screens. Each screen opens in the language chosen in the settings.
 */
public class BaseActivity extends FragmentActivity {
    public static final String PREFS_SETTINGS = "settings";
    public static final String KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = getSharedPreferences(PREFS_SETTINGS, MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        if (language != null) {
            setAppLocale(Locale.forLanguageTag(language));
        }
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Makes the locale that of the app's resources and of this screen's.
     */
    public void setAppLocale(Locale locale) {
        updateLocale(getApplicationContext().getResources(), locale);
        updateLocale(getResources(), locale);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Shows the loading dialog over this activity, replacing one still shown.
     */
    public void showLoading() {
        LoadingDialogUtils.dismiss();
        Dialog dialog = new LoadingDialog(this);
        dialog.show();
        LoadingDialogUtils.dialog = dialog;
    }

    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    /**
     * Shows or hides the action bar; mode 1 gives it the up button. Nothing happens without an
     * action bar (e.g. after FEATURE_NO_TITLE).
     */
    public void setToolbarVisible(boolean visible, int mode) {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
        actionBar.setDisplayHomeAsUpEnabled(mode == 1);
    }
}
