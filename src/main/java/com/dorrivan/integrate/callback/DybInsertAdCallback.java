/*
 * Interstitial ad events: shown, closed with a code, clicked, or failed with a message.
 */
package com.dorrivan.integrate.callback;

/**
 * 插屏广告回调
 */
public interface DybInsertAdCallback {

    void onAdShow();

    void onAdClosed(int code);

    void onAdClicked();

    void onAdFailed(String msg);
}
