package com.taldalia.sdk;

/**
 * The game's extra data report. dataType: 1 enter server select, 2 create role, 3 enter game,
 * 4 level up.
 */
public class UserExtraData {
    private int dataType;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
}
