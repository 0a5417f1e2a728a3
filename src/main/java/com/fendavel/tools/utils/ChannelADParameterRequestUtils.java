package com.fendavel.tools.utils;

import android.content.Context;

import com.fendavel.tools.ApplicationInformationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ChannelADParameterRequestUtils {
    /** The fusion (RH) parameters: the channel config in assets, as JSON; "" when it cannot be read. */
    public static String getAssetsProperties(Context context) {
        Properties prop = new Properties();
        try (Reader reader = new InputStreamReader(context.getAssets().open("taldalia_channel_config.properties"), StandardCharsets.UTF_8)) {
            prop.load(reader);
        } catch (Exception e) {
            return "";
        }
        return new JSONObject(prop).toString();
    }

    /** The advertising identifiers the channel's ad attribution uses, as JSON. */
    public static String getChannelADInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("oaid", ApplicationInformationUtils.getInstance().getOaid());
            info.put("androidId", ApplicationInformationUtils.getInstance().getAndroidId(context));
        } catch (JSONException ignored) {
        }
        return info.toString();
    }
}
