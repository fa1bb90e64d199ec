/*
 * Asks the server for orders still to be completed and feeds each to SDKHelper.paySuccess as a
 * PayParams holding only its order id and money. The request goes through UploadServer.post with
 * an empty map, and the single shared instance keeps no state between calls.
 */
package com.dorrivan.integrate.util;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.network.HttpConnectionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 补单：向 DYB 服务端查询当前用户已支付但未发货的订单，逐个交给支付回调
 */
public class OrderStatusInquiry {

    private static OrderStatusInquiry mInstance;

    public static OrderStatusInquiry getInstance() {
        if (mInstance == null) {
            mInstance = new OrderStatusInquiry();
        }
        return mInstance;
    }

    public void replacementOrder() {
        UploadServer.post("api/replacementOrder", new HashMap<String, String>(), new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                // A failed request is only logged; nothing retries it.
                LogUtil.e("replacementOrder fault");
            }

            @Override
            public void onComplete(String response, Object tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    // Missing or non-array data gives null, and the loop then delivers nothing.
                    JSONArray orders = result.optJSONArray("data");
                    for (int i = 0; orders != null && i < orders.length(); i++) {
                        PayParams params = new PayParams();
                        // An order without orderId throws and ends the loop; orders before it have
                        // already been delivered.
                        params.setOrderId(orders.getJSONObject(i).getString("orderId"));
                        // Money becomes an empty string when absent.
                        params.setMoney(orders.getJSONObject(i).optString("money"));
                        SDKHelper.paySuccess(params);
                    }
                } catch (JSONException e) {
                    LogUtil.e("replacementOrder: " + e);
                }
            }
        });
    }
}
