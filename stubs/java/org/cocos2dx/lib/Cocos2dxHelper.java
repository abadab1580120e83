// Stand-in for the game engine's helper: the engine's GL thread is not part of this project, so the
// task runs at once on the caller's thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	/**
	 * cocos2d-x's own runOnGLThread queues the task to the GL view's thread and returns before it
	 * runs; here the task has already finished when the call returns.
	 */
	public static void runOnGLThread(Runnable task) {
		task.run();
	}
}
