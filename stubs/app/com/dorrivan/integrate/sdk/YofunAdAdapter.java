/*
 * Stand-in for the channel's ad plugin (meta-data ad_component): no ad service is served here, so
 * it only reports what a real plugin would. It takes its ids from SDKImpl.getAdParams(), shows a
 * toast naming the id in place of the ad, then reports show and close (and complete for video);
 * an empty id reports failure.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.integrate.adapter.DYBAdAdapter;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

import java.util.HashMap;

public class YofunAdAdapter implements DYBAdAdapter {

    @Override
    public void init(Activity activity, DybAdInitCallback callback) {
        String appId = getAdId("app_id");
        if (TextUtils.isEmpty(appId)) {
            callback.onFail("app_id is empty");
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void showBannerAd(Activity activity, DybBannerAdCallback callback) {
        String id = getAdId("banner_id");
        if (TextUtils.isEmpty(id)) {
            callback.onAdFailed("banner_id is empty");
            return;
        }
        Toast.makeText(activity, "Banner广告：" + id, Toast.LENGTH_SHORT).show();
        callback.onAdShow();
        callback.onAdClosed(0);
    }

    @Override
    public void showInsertAd(Activity activity, DybInsertAdCallback callback) {
        String id = getAdId("insert_id");
        if (TextUtils.isEmpty(id)) {
            callback.onAdFailed("insert_id is empty");
            return;
        }
        Toast.makeText(activity, "插屏广告：" + id, Toast.LENGTH_SHORT).show();
        callback.onAdShow();
        callback.onAdClosed(0);
    }

    @Override
    public void showVideoAd(Activity activity, DybVideoAdCallback callback) {
        showVideoAd(activity, 0, callback);
    }

    @Override
    public void showVideoAd(Activity activity, int visitorLevel, DybVideoAdCallback callback) {
        String id = getAdId("video_id");
        if (TextUtils.isEmpty(id)) {
            callback.onAdFailed("video_id is empty");
            return;
        }
        Toast.makeText(activity, "视频广告：" + id, Toast.LENGTH_SHORT).show();
        callback.onAdShow();
        callback.onAdComplete();
        callback.onAdClosed(0);
    }

    /**
     * SDKImpl 尚未读取配置时为 null
     */
    private String getAdId(String key) {
        HashMap<String, String> params = SDKImpl.getInstance().getAdParams();
        return params == null ? null : params.get(key);
    }
}
