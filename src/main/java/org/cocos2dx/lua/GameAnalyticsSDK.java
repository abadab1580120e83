/*
 * The constructor ignores its Activity and keeps no state, so calls can come in any order. Each
 * method writes one Log.e line under TAG: the event name and then its arguments, separated by
 * spaces.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

// Analytics wrapper: records each event it is handed, with its values, in the Android log.
public class GameAnalyticsSDK {
	private static String TAG = "GameAnalyticsSDK";

	public GameAnalyticsSDK(Activity cx) {
	}

	/**
	 * Numbers print through Java's string conversion: a price of 6.0f prints as 6.0, and a
	 * virtualAmount of 600 prints as 600.0.
	 */
	public void onChargeRequest(String orderId, String iapId, float price, String currency, double virtualAmount, String payType) {
		Log.e(TAG, "onChargeRequest " + orderId + " " + iapId + " " + price + " " + currency + " " + virtualAmount + " " + payType);
	}

	public void onChargeSuccess(String orderId) {
		Log.e(TAG, "onChargeSuccess " + orderId);
	}

	public void setRoleInfo(String roleid, String rolename, String rolelevel, String serverid, String servername) {
		Log.e(TAG, "setRoleInfo " + roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + servername);
	}

	public void setLevelUp(String roleid, String rolename, String rolelevel) {
		Log.e(TAG, "setLevelUp " + roleid + " " + rolename + " " + rolelevel);
	}

	public void onResume() {
		Log.e(TAG, "onResume");
	}

	public void onPause() {
		Log.e(TAG, "onPause");
	}
}
