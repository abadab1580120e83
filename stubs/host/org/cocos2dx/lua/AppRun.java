// The app's start (stands in for a device's launcher): under Robolectric, with the login server
// stand-in running, opens the manifest's launcher activity, follows each activity it starts, then
// plays the game scripts' first call, login, and prints what the screens show.
// Run: mvn test -Dtest=AppRun -Drobolectric.logging=stdout
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hcbz.uc.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRun {
	@Test
	public void run() throws Exception {
		HttpServer server = LoginServer.start();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("== screen: " + activity.getClass().getSimpleName());
			TextView text = activity.findViewById(R.id.zipProgressText);
			ProgressBar bar = activity.findViewById(R.id.zipProgressBar);
			String shown = "";
			for (long end = System.currentTimeMillis() + 10000; text != null;) {
				String now = text.getText() + " (bar " + bar.getProgress() + "/" + bar.getMax() + ")";
				if (!shown.equals(now)) System.out.println("== shows: " + (shown = now));
				if (activity.isFinishing() || System.currentTimeMillis() > end) break;
				if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("== the game's scripts call doLogin(false)");
		Cocos2dxActivity.getPlatformSDK().doLogin(false);
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.getTextOfLatestToast() == null
				&& System.currentTimeMillis() < end; looper.idle()) Thread.sleep(10);
		System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		server.stop(0);
	}
}
