/*
 * Mutable bag of the order, server, role and product fields a payment needs. Callers fill it
 * through setters and the pay code reads it back through getters, while toString prints every
 * field for logging, including those without getters. Amounts, levels and rates are all kept as
 * strings, so nothing here parses or checks them.
 */
package com.dorrivan.integrate.bean;

/**
 * 支付参数
 */
public class PayParams {

    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVIPLevel;
    private String roleBalance;
    private String roleParty;
    private String exchangeRate;
    /**
     * Kept as text exactly as given; this class checks neither format nor unit.
     */
    private String money;
    private String coinType;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Primitive, so it stays 0 when setCount is never called, unlike the string fields, which stay
     * null.
     */
    private int count;
    private String rExInfo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * serverName and the other role fields without a getter are read back only through toString
     * within this class.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    public String getrExInfo() {
        return rExInfo;
    }

    @Override
    public String toString() {
        // Unset string fields print as the word null through concatenation, so a missing server
        // name shows as serverName=null.
        return "PayParams{orderId=" + orderId + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", roleVIPLevel=" + roleVIPLevel + ", roleBalance=" + roleBalance + ", roleParty=" + roleParty + ", exchangeRate=" + exchangeRate + ", money=" + money + ", coinType=" + coinType + ", productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc + ", count=" + count + ", rExInfo=" + rExInfo + "}";
    }
}
