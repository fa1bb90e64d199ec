/*
 * Payment outcome as success, fail or cancel, plus a separate notice carrying the transaction id.
 */
package com.dorrivan.integrate.callback;

/**
 * 支付结果回调
 */
public interface GameNewPayCallBack {

    void paySuccess();

    void payFail();

    void payCancel();

    void payTransactionId(String transactionId);
}
