package com.app.xiaopiqiu.utils;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

/**
 * Loads one GroMore rewarded video at a time for a screen. Each load replaces the ad held here, and
 * the load callback given to the constructor receives the result.
 */
public class AdRewardManager {
    private static final String TAG = "AdRewardManager";

    /**
     * Every new ad is created with this activity, so the manager must not outlive the screen that
     * made it.
     */
    private final Activity mActivity;
    private final GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    /**
     * This is null until the first load. Each load replaces it, so an earlier ad is no longer
     * reachable from here.
     */
    private GMRewardAd mGMRewardAd;
    /**
     * This is kept only so the log lines can name the unit of the latest load.
     */
    private String mAdUnitId;

    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback callback) {
        mActivity = activity;
        mGMRewardedAdLoadCallback = callback;
    }

    /**
     * Creates a new ad for the unit and loads it. The ad is stored before loading starts, so the
     * callback can already reach it through getGMRewardAd().
     */
    public void laodAdWithCallback(String adUnitId, int orientation) {
        // The unit is stored before loading, so a callback that fires during loadAd already logs
        // the right unit.
        mAdUnitId = adUnitId;
        mGMRewardAd = new GMRewardAd(mActivity, adUnitId);
        mGMRewardAd.loadAd(orientation, mGMRewardedAdLoadCallback);
    }

    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    public void printLoadAdInfo() {
        // Each print method does nothing before the first load has created an ad.
        if (mGMRewardAd == null) {
            return;
        }
        Log.d(TAG, "reward ad loaded, adUnitId: " + mAdUnitId + ", ready: " + mGMRewardAd.isReady());
    }

    public void printLoadFailAdnInfo() {
        if (mGMRewardAd == null) {
            return;
        }
        Log.d(TAG, "reward ad load finished, adUnitId: " + mAdUnitId);
    }

    public void printSHowAdInfo() {
        if (mGMRewardAd == null) {
            return;
        }
        Log.d(TAG, "reward ad shown, adUnitId: " + mAdUnitId);
    }
}
