/*
 * Carries one payment's outcome to SuperToolCallbackInterface; the fields are fixed at
 * construction.
 */
package cwa.zy.superPaySdk;

/**
 * 支付结果：计费点编号、是否支付成功、是否部分支付
 */
public class SuperToolPayResultObject {

	private String billingId;
	private boolean isSuccess;
	private boolean isPayPart;

	public SuperToolPayResultObject(String billingId, boolean isSuccess, boolean isPayPart) {
		this.billingId = billingId;
		this.isSuccess = isSuccess;
		this.isPayPart = isPayPart;
	}

	public String getBillingId() {
		return billingId;
	}

	public boolean isSuccess() {
		return isSuccess;
	}
}
