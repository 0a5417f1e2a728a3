package com.fendavel.tools.utils;

import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;

public class InterrogationUtils {
    /** True when the channel config names the OPPO channel (TALDALIA_CHANNEL_DEALER=oppo). */
    public static boolean isOppoChannel() {
        SDKParams params = TaldaLiaSDK.getInstance().getChannelInfo();
        return params != null && "oppo".equalsIgnoreCase(params.getString("TALDALIA_CHANNEL_DEALER"));
    }
}
