// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: rewarded video play listener.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardVerify(RewardItem rewardItem);

    void onRewardedAdClosed();

    void onRewardedAdShow();

    void onRewardedAdShowFail(AdError adError);

    void onVideoComplete();

    void onSkippedVideo();

    void onVideoError();

    void onRewardClick();
}
