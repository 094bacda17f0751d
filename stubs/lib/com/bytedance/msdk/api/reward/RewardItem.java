// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: the reward handed to
// onRewardVerify.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData;

    public RewardItem(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
