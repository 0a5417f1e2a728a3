package com.norlatro.layout.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * Aggregate (juhe) login result: the envelope plus the aggregate user's token and name.
 */
public class DeepLoginResponse extends ResultWrapper<Object> {

    private String token;

    private String username;

    @SerializedName("H5SpeedConfig")
    private String h5SpeedConfig;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getH5SpeedConfig() {
        return h5SpeedConfig;
    }
}
