/*
 * Holds one permission-request outcome, with the request code, the permission names and the grant
 * results, so it can be passed on later.
 */
package com.dorrivan.integrate.bean;

import java.util.Arrays;

/**
 * 尚未通知渠道的权限申请结果
 */
public class PermissionBean {

    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    public PermissionBean(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        // Both arrays are kept by reference, so later changes made by the caller show up here.
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements; plain concatenation would print only the array
        // identity.
        return "PermissionBean{requestCode=" + requestCode + ", permissions=" + Arrays.toString(permissions)
                + ", grantResults=" + Arrays.toString(grantResults) + "}";
    }
}
