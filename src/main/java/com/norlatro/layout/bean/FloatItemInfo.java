/*
 * A mutable holder of two strings, moduleType and dotTag, both null until set; the class gives
 * them no meaning of its own.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * One floating-ball entry.
 */
public class FloatItemInfo implements Serializable {

    private String moduleType;

    private String dotTag;

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getDotTag() {
        return dotTag;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }
}
