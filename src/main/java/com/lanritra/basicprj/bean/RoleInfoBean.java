/*
 * Holds one role report, which CsdkViewInf.csdkUpRoleMsg receives. Numbers that are never set stay
 * 0, so a role_type of 0 matches none of the three report kinds.
 */
package com.lanritra.basicprj.bean;

/**
 * A role report from the game. role_type: 1 create role, 2 enter game, 3 level up.
 */
public class RoleInfoBean {
    private String role_id;
    private String role_name;
    private int role_level;
    private String server_name;
    private String server_id;
    /**
     * The creation time is a String while the level-up time is a long, and this class fixes no
     * format or unit for either.
     */
    private String roleCreateTime;
    private long rolelevel_ctime;
    private int role_type;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRolelevel_ctime() {
        return rolelevel_ctime;
    }

    public void setRolelevel_ctime(long rolelevel_ctime) {
        this.rolelevel_ctime = rolelevel_ctime;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }
}
