// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: a rewarded video ad. Nothing is
// downloaded or played: showAD plays through at once (onADShow, onADExpose, onVideoComplete,
// onReward, onADClose), on the calling thread.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.listener = listener;
        extraInfo.put("request_id", UUID.randomUUID().toString());
        extraInfo.put("mp", "");
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void setBidECPM(int price) {
    }

    public void showAD() {
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", UUID.randomUUID().toString());
        listener.onReward(reward);
        listener.onADClose();
    }

    /** In SystemClock.elapsedRealtime() time: one hour after now. */
    public long getExpireTimestamp() {
        return SystemClock.elapsedRealtime() + 60 * 60 * 1000L;
    }

    /** 0: video ad. */
    public int getRewardAdType() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getECPM() {
        return -1;
    }

    /** In milliseconds. */
    public int getVideoDuration() {
        return 15000;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
