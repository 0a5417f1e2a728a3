/*
 * Groups one floating-ball item, a list of further items and the base settings into a single
 * response object; each accessor only reads or replaces a field.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.FloatBaseSettingInfo;
import com.norlatro.layout.bean.FloatItemInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 悬浮窗信息响应类
 */

public class FloatInfoResponse implements Serializable{

    private FloatItemInfo floatBall;

    private ArrayList<FloatItemInfo> floatBallAnother;

    private FloatBaseSettingInfo baseSetting;

    public FloatItemInfo getFloatBall() {
        return floatBall;
    }

    public void setFloatBall(FloatItemInfo floatBall) {
        this.floatBall = floatBall;
    }

    public ArrayList<FloatItemInfo> getFloatBallAnother() {
        return floatBallAnother;
    }

    public void setFloatBallAnother(ArrayList<FloatItemInfo> floatBallAnother) {
        this.floatBallAnother = floatBallAnother;
    }

    /**
     * The accessors are named differently from the field, so mapping by field uses the key
     * baseSetting, while mapping by bean property would use floatBaseSettingInfo.
     */
    public FloatBaseSettingInfo getFloatBaseSettingInfo() {
        return baseSetting;
    }

    public void setFloatBaseSettingInfo(FloatBaseSettingInfo baseSetting) {
        this.baseSetting = baseSetting;
    }
}
