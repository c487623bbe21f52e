package com.belribex.lolicam;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.belribex.pocketcam.BelribexApplication;
import com.belribex.pocketcam.MainActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's Application. Its statics are set in onCreate, so they are null until the app is
 * created.
 */
public class LoliCamApplication extends BelribexApplication {
    public static LoliCamApplication app;
    public static LoliCamApplication instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        instance = this;
        context = getApplicationContext();
        Fresco.initialize(this);
    }

    /**
     * True once an account has signed in (ProUtils.getUserId is not empty).
     */
    public boolean isLogin() {
        return !ProUtils.getUserId(this).isEmpty();
    }

    /**
     * The channel the app was published through: the manifest's "channel" meta-data.
     */
    public static String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Ads (and the home content that carries them) are allowed unless the home screen found no
     * network when it last opened.
     */
    public boolean isAdAllowed() {
        return !"false".equals(PrefsUtils.getString(this, MainActivity.KEY_NETWORK));
    }

    /**
     * Hands the file at url to the DownloadManager, saved under name in the app's download
     * folder; the system shows its progress. An ad download reports its source once started.
     * Returns false when the download cannot start (no url, not http or https).
     */
    public boolean download(String url, String name, String md5, AdSource adSource) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, name);
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        } catch (RuntimeException e) {
            return false;
        }
        if (adSource != null) {
            AdStatUtils.report(adSource.position, adSource.action, adSource.id, "1");
        }
        return true;
    }
}
