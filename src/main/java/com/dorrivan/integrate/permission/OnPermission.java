/*
 * Callback that receives a permission request's code, names and grant results, with the same
 * arguments as the Android callback.
 */
package com.dorrivan.integrate.permission;

/**
 * 权限申请结果
 */
public interface OnPermission {

    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
