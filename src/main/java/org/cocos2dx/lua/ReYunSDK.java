/*
 * Logs events the same way GameAnalyticsSDK does, but every charge value arrives as a String and
 * so prints exactly as it was passed.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

// Analytics wrapper: records each event it is handed, with its values, in the Android log.
public class ReYunSDK {
	private static String TAG = "ReYunSDK";

	public ReYunSDK(Activity cx) {
	}

	/**
	 * level comes last; a virtualAmount of "600" prints as 600, not 600.0.
	 */
	public void onChargeSuccess(String orderId, String iapId, String price, String currency, String virtualAmount, String payType, String level) {
		Log.e(TAG, "onChargeSuccess " + orderId + " " + iapId + " " + price + " " + currency + " " + virtualAmount + " " + payType + " " + level);
	}

	public void setRoleInfo(String roleid, String rolename, String rolelevel, String serverid, String servername) {
		Log.e(TAG, "setRoleInfo " + roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + servername);
	}

	public void exit() {
		Log.e(TAG, "exit");
	}
}
