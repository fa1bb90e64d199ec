/*
 * Tells the game whether the exit went ahead or was cancelled.
 */
package com.dorrivan.integrate.callback;

/**
 * 退出游戏回调
 */
public interface GameExitCallBack {

    void didExit();

    void cancelExit();
}
