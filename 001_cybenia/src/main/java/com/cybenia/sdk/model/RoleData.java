/*
 * Carries one game role's id, name, level and server id and name, as passed to the channel's role
 * login, create and level-up calls; there are no setters, so the values are fixed once the
 * five-argument constructor sets them.
 */
package com.cybenia.sdk.model;

/**
 * The game's role, as reported on role creation, login and level-up.
 */
public class RoleData {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;

    /**
     * Leaves every string null and the level 0.
     */
    public RoleData() {
    }

    public RoleData(String roleId, String roleName, int roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
