package com.norlatro.layout.constant;

/**
 * Build switches of the SDK.
 */
public class SdkConfig {
    /** Log in through the aggregate (channel) login after the SDK's own. */
    public static boolean useJuheLogin = false;
    /** Extra diagnostics. */
    public static boolean isDebug = false;
}
