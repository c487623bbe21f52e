package com.belribex.lolicam;

import android.app.ActionBar;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

public class BaseActivity extends FragmentActivity {

    /**
     * Shows the loading dialog over this activity, replacing one still shown.
     */
    public void showLoading() {
        LoadingDialogUtils.dismiss();
        Dialog dialog = new Dialog(this);
        dialog.setContentView(new ProgressBar(this));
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

    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
}
