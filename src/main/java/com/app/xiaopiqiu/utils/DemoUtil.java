package com.app.xiaopiqiu.utils;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Request settings for the GDT ads.
 */
public class DemoUtil {

    /**
     * Parameters sent with an ad request. The value names the ad type, e.g. "reward_video".
     */
    public static LoadAdParams getLoadAdParams(String value) {
        // The ad type is sent to the SDK as developer extra data under "custom_key". A null value
        // is stored as null.
        Map<String, String> info = new HashMap<>();
        info.put("custom_key", value);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(info);
        return params;
    }

    /**
     * Whether the winning bid price is reported back to the SDK. Bidding is not used.
     */
    public static boolean isNeedSetBidECPM() {
        return false;
    }
}
