/*
 * An immutable bundle of the arguments of one payment request: the callback that gets the result,
 * the game and billing point, the price, and the per-province flag. Every field is set once in the
 * constructor and afterwards only read through the getters.
 */
package cwa.zy.superPaySdk;

/**
 * 一次支付的参数：回调、游戏编号、计费点名称、计费点描述、计费点编号、价格、是否分省计费
 */
public class SuperToolPayObject {

	private SuperToolCallbackInterface superToolCallbackInterface;
	private String gameId;
	private String billingName;
	private String billingDescription;
	private String billingId;
	/**
	 * The price as a plain int; this class fixes no unit for it.
	 */
	private int value;
	private boolean isReg;

	public SuperToolPayObject(SuperToolCallbackInterface superToolCallbackInterface,
			String gameId, String billingName, String billingDescription,
			String billingId, int value, boolean isReg) {
		this.superToolCallbackInterface = superToolCallbackInterface;
		this.gameId = gameId;
		this.billingName = billingName;
		this.billingDescription = billingDescription;
		this.billingId = billingId;
		this.value = value;
		this.isReg = isReg;
	}

	public SuperToolCallbackInterface getSuperToolCallbackInterface() {
		return superToolCallbackInterface;
	}

	public String getGameId() {
		return gameId;
	}

	public String getBillingName() {
		return billingName;
	}

	public String getBillingDescription() {
		return billingDescription;
	}

	public String getBillingId() {
		return billingId;
	}

	public int getValue() {
		return value;
	}

	public boolean getIsReg() {
		return isReg;
	}
}
