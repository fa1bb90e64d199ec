/*
 * Stand-in for the yofun channel SDK (com.netease.yofun.external), which no registry serves.
 */
package com.netease.yofun.external;

/**
 * 上报给渠道的角色事件
 */
public class GameEventInfo {

    private final GameEventType eventType;
    private final String roleId;
    private final String roleName;
    private final String serverId;
    private final String serverName;
    private final int roleLevel;

    private GameEventInfo(GameEventInfoBuilder builder) {
        eventType = builder.eventType;
        roleId = builder.roleId;
        roleName = builder.roleName;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleLevel = builder.roleLevel;
    }

    @Override
    public String toString() {
        return "GameEventInfo{eventType=" + eventType + ", roleId=" + roleId + ", roleName=" + roleName
                + ", serverId=" + serverId + ", serverName=" + serverName + ", roleLevel=" + roleLevel + "}";
    }

    public static class GameEventInfoBuilder {

        private GameEventType eventType;
        private String roleId;
        private String roleName;
        private String serverId;
        private String serverName;
        private int roleLevel;

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public GameEventInfoBuilder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public GameEventInfoBuilder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public GameEventInfoBuilder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public GameEventInfoBuilder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public GameEventInfoBuilder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public GameEventInfo build() {
            return new GameEventInfo(this);
        }
    }
}
