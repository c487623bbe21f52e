/*
 * Handles the three choices of the exit ad dialog that NavigationActivity shows on back press:
 * leave the app, dismiss the ad, or follow it. Each callback reads the activity's exitAdDialog or
 * interstitialAd field, so the activity must set those before the dialog can call back.
 */
package com.belribex.lolicam;

import android.content.Intent;
import android.net.Uri;

public class ExitDialogListener implements ExitAdDialogFragment.ExitAdListener {
        public final NavigationActivity activity;

        public ExitDialogListener(NavigationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onExit() {
            AnalyticsUtils.track(activity, "main_exit");
            // Calls the base class's back handling directly; calling activity.onBackPressed would
            // run the override that shows this dialog again.
            activity.superOnBackPressed();
        }

        @Override
        public void onDismiss() {
            activity.exitAdDialog.dismissAd();
        }

        @Override
        public void onConfirm() {
            String linkType = activity.interstitialAd.getLinkType();
            String linkId = activity.interstitialAd.getLinkId();
            // The click is reported before the branch, so it is recorded for every link type,
            // including values that do nothing else.
            AdStatUtils.report(4, 2, activity.interstitialAd.getId(), activity.interstitialAd.getIsStatAd());
            if ("1".equals(linkType)) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", linkId + "");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.a7, R.anim.a8);
            } else if ("2".equals(linkType)) {
                Uri uri = Uri.parse(linkId + "");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } else if ("3".equals(linkType)) {
                AdStatUtils.report(4, 3, activity.interstitialAd.getId(), activity.interstitialAd.getIsStatAd());
                AdSource adSource = AdStatUtils.getAdSource(4, 4, activity.interstitialAd.getId());
                if (!activity.interstitialAd.getIsStatAd().equals("1")) {
                    // The ad source goes to the download only when the ad is flagged with "1";
                    // otherwise the download runs without one.
                    adSource = null;
                }
                LoliCamApplication lolicamApplication = LoliCamApplication.app;
                // A false result from download signals failure and shows the toast; with no
                // application instance nothing is downloaded and no toast appears.
                if (lolicamApplication != null && !lolicamApplication.download(linkId, activity.interstitialAd.getName(), activity.interstitialAd.getMd5(), adSource)) {
                    CommonUtils.showToast(activity.getResources().getString(R.string.i2));
                }
            }
        }
    }
