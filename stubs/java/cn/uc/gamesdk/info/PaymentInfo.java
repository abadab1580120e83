// Stand-in for the channel's sign-in and billing SDK.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	public String customInfo;
	public float amount;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
