package com.app.xiaopiqiu.utils;

import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Client-side bidding report for GDT ads. There is no other bidder, so it is only logged.
 */
public class DemoBiddingC2SUtils {
    private static final String TAG = "DemoBiddingC2SUtils";

    /**
     * A null ad is ignored. Otherwise only the ad's ECPM is logged, and nothing is reported back
     * to the SDK.
     */
    public static void reportBiddingWinLoss(RewardVideoAD ad) {
        if (ad == null) {
            return;
        }
        Log.d(TAG, "bidding result not reported, ECPM: " + ad.getECPM());
    }
}
