// Stand-in for the channel's sign-in and billing SDK.
package cn.uc.gamesdk.info;

public class OrderInfo {
	public String orderId, payWayName;
	public float orderAmount;
	public int payWay;

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
