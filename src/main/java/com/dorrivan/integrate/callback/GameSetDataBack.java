/*
 * Outcome of a role info report, either success or failure, with no detail.
 */
package com.dorrivan.integrate.callback;

/**
 * 角色信息上报回调
 */
public interface GameSetDataBack {

    void setDataSuccess();

    void setDataFail();
}
