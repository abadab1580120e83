// Stand-in for the game engine's native side of Cocos2dxActivity's natives (the engine is not part of
// this project): a Robolectric shadow that records each call with its values in the Android log.
package org.cocos2dx.lua;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Cocos2dxActivity.class)
public class ShadowCocos2dxActivity extends ShadowActivity {
	@Implementation
	protected static void nativeSetUserData(String uid, String arg1, String arg2, String arg3, String arg4) {
		Log.i("engine", "nativeSetUserData " + uid + " " + arg1 + " " + arg2 + " " + arg3 + " " + arg4);
	}

	@Implementation
	protected static void nativeReLogin(String uid) {
		Log.i("engine", "nativeReLogin " + uid);
	}
}
