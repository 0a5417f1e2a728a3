package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * One entry of the personal-centre function grid; dotTag "1" shows a red dot.
 */
public class AccountSettingItem implements Serializable {

    private String id;

    private String dotTag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDotTag() {
        return dotTag;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }
}
