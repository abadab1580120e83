/*
 * Hosts the game and holds the one PlatformSDK that its scripts use. onCreate builds a new
 * PlatformSDK and stores it in a static field, and each later lifecycle callback runs the
 * framework's handling first and then passes the event on to that object. The two natives carry
 * login results back into the engine.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	static {
		System.loadLibrary("cocos2dlua");
	}

	/**
	 * Static, so it stays null until the first onCreate and is replaced by each later one; the
	 * callbacks below assume onCreate has already run.
	 */
	private static PlatformSDK mPlatformSDK;

	public static native void nativeSetUserData(String uid, String arg1, String arg2, String arg3, String arg4);

	public static native void nativeReLogin(String uid);

	// the game's scripts reach the platform through here
	public static PlatformSDK getPlatformSDK() {
		return mPlatformSDK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlatformSDK = new PlatformSDK(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlatformSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlatformSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlatformSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlatformSDK.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mPlatformSDK.onConfigurationChanged();
	}
}
