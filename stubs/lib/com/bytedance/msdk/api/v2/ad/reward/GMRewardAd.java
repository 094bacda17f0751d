// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: a rewarded video ad. Nothing is
// downloaded or played: loadAd succeeds at once (onRewardVideoAdLoad, then onRewardVideoCached),
// and showRewardAd plays through at once (onRewardedAdShow, onVideoComplete, onRewardVerify,
// onRewardedAdClosed), all on the calling thread.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GMRewardAd {
    private final String adUnitId;
    private boolean ready;
    private GMRewardedAdListener rewardAdListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(int orientation, GMRewardedAdLoadCallback callback) {
        ready = true;
        callback.onRewardVideoAdLoad();
        callback.onRewardVideoCached();
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        rewardAdListener = listener;
    }

    /** Used only when the user asks to watch another video, which never happens here. */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
        GMRewardedAdListener listener = rewardAdListener;
        if (listener == null) {
            return;
        }
        if (!ready) {
            listener.onRewardedAdShowFail(new AdError(-1, "ad " + adUnitId + " is not ready"));
            return;
        }
        ready = false;
        listener.onRewardedAdShow();
        listener.onVideoComplete();
        Map<String, Object> customData = new HashMap<>();
        customData.put("adnName", "gdt");
        customData.put("transId", UUID.randomUUID().toString());
        listener.onRewardVerify(new RewardItem(customData));
        listener.onRewardedAdClosed();
    }
}
