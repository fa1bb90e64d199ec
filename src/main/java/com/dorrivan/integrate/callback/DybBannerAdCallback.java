/*
 * Banner ad events: shown, closed with a code, clicked, or failed with a message.
 */
package com.dorrivan.integrate.callback;

/**
 * Banner广告回调
 */
public interface DybBannerAdCallback {

    void onAdShow();

    void onAdClosed(int code);

    void onAdClicked();

    void onAdFailed(String msg);
}
