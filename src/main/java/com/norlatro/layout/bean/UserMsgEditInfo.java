/*
 * Serializable request body for a profile edit, with a nickname and an avatar URL;
 * PersonalMsgEditFragment fills only one of them per save and leaves the other null.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * The edited profile fields.
 */
public class UserMsgEditInfo implements Serializable {

    private String nikeName;

    private String avatarPicture;

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }
}
