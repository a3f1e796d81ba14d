/*
 * The payer implements this to receive the outcome of one payment as a SuperToolPayResultObject.
 */
package cwa.zy.superPaySdk;

/**
 * 支付结果回调：每次调用 ActivitySuperPaySDK.superPay 之后恰好回调一次
 */
public interface SuperToolCallbackInterface {

	void suterToolPayCallback(SuperToolPayResultObject superToolPayResultObject);
}
