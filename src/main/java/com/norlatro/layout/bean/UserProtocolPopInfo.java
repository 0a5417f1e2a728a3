/*
 * Serializable pair of flags telling whether the user agreement and the privacy agreement must
 * each be shown again.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Which agreements changed and must be shown again.
 */
public class UserProtocolPopInfo implements Serializable {

    private boolean user_protocol_pop;

    private boolean privacy_protocol_pop;

    /**
     * The getters use the get prefix and the field's underscored name even though the fields are
     * booleans; both flags are false until set.
     */
    public boolean getUser_protocol_pop() {
        return user_protocol_pop;
    }

    public void setUser_protocol_pop(boolean user_protocol_pop) {
        this.user_protocol_pop = user_protocol_pop;
    }

    public boolean getPrivacy_protocol_pop() {
        return privacy_protocol_pop;
    }

    public void setPrivacy_protocol_pop(boolean privacy_protocol_pop) {
        this.privacy_protocol_pop = privacy_protocol_pop;
    }
}
