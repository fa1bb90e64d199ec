/*
 * Plain holder of role id, target id and content for a like request, printable through toString.
 */
package com.dorrivan.integrate.bean;

/**
 * 点赞参数
 */
public class PariseParams {

    public String roleId;
    public String targetId;
    public String content;

    @Override
    public String toString() {
        return "PariseParams{roleId=" + roleId + ", targetId=" + targetId + ", content=" + content + "}";
    }
}
