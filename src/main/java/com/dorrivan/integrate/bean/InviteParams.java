/*
 * Plain holder of the role id, title and content for an invite-friends request, with a toString
 * for logging.
 */
package com.dorrivan.integrate.bean;

/**
 * 拉好友参数
 */
public class InviteParams {

    public String roleId;
    public String title;
    public String content;

    @Override
    public String toString() {
        return "InviteParams{roleId=" + roleId + ", title=" + title + ", content=" + content + "}";
    }
}
