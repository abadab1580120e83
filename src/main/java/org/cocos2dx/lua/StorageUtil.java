/*
 * Shares one Context through a static field, null until set.
 */
package org.cocos2dx.lua;

import android.content.Context;

public class StorageUtil {
	public static Context context;
}
