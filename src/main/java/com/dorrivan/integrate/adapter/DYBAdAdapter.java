/*
 * Interface an ad plugin class must implement. Each call reports its result through the callback
 * passed in, not through a return value.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * 渠道广告插件，由 ComponentFactory 按 ad_component 创建
 */
public interface DYBAdAdapter {

    void init(Activity activity, DybAdInitCallback callback);

    void showBannerAd(Activity activity, DybBannerAdCallback callback);

    void showInsertAd(Activity activity, DybInsertAdCallback callback);

    void showVideoAd(Activity activity, DybVideoAdCallback callback);

    /**
     * Overload that also takes a visitorLevel. Implementers must supply both forms.
     */
    void showVideoAd(Activity activity, int visitorLevel, DybVideoAdCallback callback);
}
