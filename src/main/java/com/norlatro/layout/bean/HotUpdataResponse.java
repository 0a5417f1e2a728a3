/*
 * A mutable holder of a patch's version, description and force flag.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Patch update information; mandatoryUpdate 1 = forced.
 */
public class HotUpdataResponse implements Serializable {

    /**
     * This is an int, so when it is never set it stays 0, which is not the value 1 that marks a
     * forced update.
     */
    private int mandatoryUpdate;

    private String updateDesc;

    private String patchVersion;

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(int mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }
}
