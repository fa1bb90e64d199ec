/*
 * Video ad events, the same as banner events plus a separate notice when playback completes.
 */
package com.dorrivan.integrate.callback;

/**
 * 视频广告回调
 */
public interface DybVideoAdCallback {

    void onAdShow();

    void onAdClosed(int code);

    void onAdClicked();

    void onAdFailed(String msg);

    void onAdComplete();
}
