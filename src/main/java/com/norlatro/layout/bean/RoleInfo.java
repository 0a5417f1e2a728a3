/*
 * Serializable record of the player's game role: server id and name, role id, name and level, all
 * held as strings with plain accessors and no validation.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * The game role reported by the game.
 */
public class RoleInfo implements Serializable {

    private String serverId;

    private String serverName;

    private String roleId;

    private String roleName;

    /**
     * The level is text, not a number, so any comparison or arithmetic on it needs parsing first;
     * a non-numeric value is stored as given.
     */
    private String roleLevel;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
