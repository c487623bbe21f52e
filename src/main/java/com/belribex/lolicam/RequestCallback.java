/*
 * Parses the update check's JSON into UpdateData and compares its versionCode with the installed
 * package's. When the server's is higher and the activity is still running, a ConfirmDialog shows
 * the description with later and now buttons, and this object handles its clicks. Confirming hands
 * the kept update's url, name and md5 to the application's download, with a toast when that
 * returns false.
 */
package com.belribex.lolicam;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The update check's answer: when the server names a version newer than the installed one, a
 * dialog offers it, and confirming downloads it.
 */
public class RequestCallback extends HttpCallback<String> implements ConfirmDialog.ClickListener {
    public final Activity activity;
    public UpdateData.Update update;

    public RequestCallback(Activity activity) {
        this.activity = activity;
    }

    public static class UpdateData extends BaseResponse {
        private Update data;

        public static class Update {
            private int versionCode;
            private String desc;
            private String url;
            private String name;
            private String md5;
        }
    }

    @Override
    public void onSuccess(String body, int id) {
        // A runtime failure while parsing, or missing package info, is swallowed, so the check
        // ends with no dialog.
        try {
            // Kept in a field because onConfirm runs later, after the dialog's click.
            update = CommonUtils.fromJson(body, UpdateData.class).data;
            int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // Example: server 12 over installed 11 shows the dialog; 11, or no data, does not.
            if (update != null && update.versionCode > installed && !activity.isFinishing()) {
                ConfirmDialog dialog = new ConfirmDialog(activity, update.desc, activity.getString(R.string.update_later), activity.getString(R.string.update_now));
                dialog.clickListener = this;
                dialog.show();
            }
        } catch (RuntimeException | PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    public void onConfirm() {
        if (!LoliCamApplication.app.download(update.url, update.name, update.md5, null)) {
            CommonUtils.showToast(activity.getString(R.string.i2));
        }
    }
}
