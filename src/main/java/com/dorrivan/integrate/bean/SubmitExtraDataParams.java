/*
 * Mutable carrier for a role report: the report kind plus server and role details, set through
 * setters and read by the reporting code through getters. VIP level, balance, society and rExInfo
 * have setters only and are visible only through toString.
 */
package com.dorrivan.integrate.bean;

/**
 * 角色信息上报参数，submitType：1 进入游戏 2 创建角色 3 升级 4 退出
 */
public class SubmitExtraDataParams {

    /**
     * Stays 0 if never set, which matches none of the four listed kinds.
     */
    private int submitType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level and balance are plain text; nothing here checks that they are numeric.
     */
    private String roleLevel;
    private String roleVIPLevel;
    private String roleBalance;
    private String society;
    private String rExInfo;

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    @Override
    public String toString() {
        // Unset string fields print as null, so a report with no server name shows
        // serverName=null.
        return "SubmitExtraDataParams{submitType=" + submitType + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", roleVIPLevel=" + roleVIPLevel + ", roleBalance=" + roleBalance + ", society=" + society + ", rExInfo=" + rExInfo + "}";
    }
}
