/*
 * Robolectric tests of the shell around the engine. They cover the gate activity's first-launch
 * install and its hand-off to Cocos2dxActivity, and PlatformSDK's login, account switch, payment,
 * role and exit flows. A LoginServer starts before each test and stops after it. Results are read
 * back from log entries grouped by tag and from toasts. Steps that finish later are waited out
 * with await.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.hcbz.uc.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	private HttpServer server;
	private ActivityController<Cocos2dxActivity> game;

	@Before
	public void startLoginServer() throws Exception {
		server = LoginServer.start();
	}

	@After
	public void stopLoginServer() {
		server.stop(0);
	}

	/**
	 * Polls for up to 10 seconds. Each round sleeps 10 ms and then runs the tasks due on the main
	 * looper, so callbacks posted to it can run. The final assert turns a timeout into a test
	 * failure.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Joins every message under the tag, each followed by a newline, so a single entry reads
	 * "msg\n" and no entries give "". Two tests compare against exactly these forms.
	 */
	private static String log(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
		return all.toString();
	}

	/**
	 * setup() takes Cocos2dxActivity through create, start and resume. The controller is kept in
	 * game so later steps can drive the activity's lifecycle.
	 */
	private PlatformSDK openGame() {
		game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
		return Cocos2dxActivity.getPlatformSDK();
	}

	/**
	 * The gate must be finishing and must have started Cocos2dxActivity as its next activity.
	 */
	private static void assertOpensGame(Activity gate) {
		assertTrue(gate.isFinishing());
		assertEquals(Cocos2dxActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstLaunchInstallsResourcesThenOpensGame() throws Exception {
		Activity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
		// The install may finish after setup() returns, so the test waits for the gate to finish.
		await(gate::isFinishing);
		File root = gate.getFilesDir();
		assertTrue(new File(root, "res").isDirectory());
		assertTrue(new File(root, "res/placeholder.txt").length() > 0);
		assertTrue(new File(root, "Version").length() > 0);
		assertEquals("正在安装  100%", ((TextView) gate.findViewById(R.id.zipProgressText)).getText().toString());
		ProgressBar bar = gate.findViewById(R.id.zipProgressBar);
		// The bar must end full, whatever its max is.
		assertEquals(bar.getMax(), bar.getProgress());
		assertOpensGame(gate);
	}

	@Test
	public void failedInstallStillOpensGame() throws Exception {
		// A plain file named res keeps a res directory from being made there, so the install
		// cannot complete.
		new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "res").createNewFile();
		Activity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
		await(gate::isFinishing);
		assertOpensGame(gate);
	}

	@Test
	public void laterLaunchOpensGameAtOnce() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// A Version file that is already present marks the resources as installed.
		try (FileWriter version = new FileWriter(new File(app.getFilesDir(), "Version"))) {
			version.write("1");
		}
		Activity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
		// There is no await here: the hand-off must already have happened when setup() returns,
		// and res must never be created.
		assertOpensGame(gate);
		assertFalse(new File(app.getFilesDir(), "res").exists());
	}

	@Test
	public void gameActivityJoinsPlatformAndAnalytics() {
		openGame();
		assertTrue(log("UCGameSDK").contains("setOrientation LANDSCAPE"));
		assertTrue(log("GameAnalyticsSDK").contains("onResume"));
		Configuration portrait = new Configuration(game.get().getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		// A change to portrait must show the float button at 100, 50.
		game.configurationChange(portrait);
		assertTrue(log("UCGameSDK").contains("showFloatButton 100.0 50.0 true"));
		game.pause();
		assertTrue(log("GameAnalyticsSDK").contains("onPause"));
		game.stop().destroy();
		assertTrue(log("UCGameSDK").contains("destoryFloatButton"));
	}

	@Test
	public void loginHandsVerifiedUidToGame() throws Exception {
		// With the default UCGameSDK, login succeeds at once with a fresh session id. The uid the
		// engine receives then depends on the login server's answer for that sid.
		openGame().doLogin(false);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取用户信息成功", ShadowToast.getTextOfLatestToast());
		// Expected uid: the prefix HCBZuc_ plus the account id the server gives for the current
		// sid, passed as the first argument of nativeSetUserData.
		String uid = "HCBZuc_" + LoginServer.accountId(UCGameSDK.defaultSDK().getSid());
		assertTrue(log("engine").contains("nativeSetUserData " + uid + " "));
		assertTrue(log("UCGameSDK").contains("showFloatButton"));
	}

	@Test
	public void loginWithServerUnreachableAsksGameToLogInAgain() throws Exception {
		server.stop(0);
		openGame().doLogin(false);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
		// Exactly one engine call is expected: nativeReLogin with a null uid, and no
		// nativeSetUserData.
		assertEquals("nativeReLogin null\n", log("engine"));
	}

	@Test
	public void switchAccountLogsOutAndInAgain() throws Exception {
		PlatformSDK sdk = openGame();
		sdk.doLogin(false);
		String first = UCGameSDK.defaultSDK().getSid();
		await(() -> log("engine").contains("HCBZuc_" + LoginServer.accountId(first)));
		// The new sid is read straight after this call, so doLogin(true) must log the first sid
		// out and sign in again before it returns.
		sdk.doLogin(true);
		String second = UCGameSDK.defaultSDK().getSid();
		assertNotEquals(first, second);
		assertTrue(log("UCGameSDK").contains("logout sid " + first));
		await(() -> log("engine").contains("HCBZuc_" + LoginServer.accountId(second)));
	}

	@Test
	public void unpaidOrderRecordsOnlyTheRequest() {
		// Worked case: the custom info is "1" and the amount is 600. The channel is asked for 6.0,
		// and analytics gets a price of 6.0 and a virtual amount of 600.0. The default pay answers
		// -500, so no success may be recorded.
		openGame().onPay("1", "600", "", "");
		assertTrue(log("UCGameSDK").contains("pay 6.0 custom 1: unpaid"));
		assertTrue(log("GameAnalyticsSDK").matches("(?s).*onChargeRequest \\S+ 600元宝 6.0 CNY 600.0 UC支付SDK.*"));
		assertFalse(log("GameAnalyticsSDK").contains("onChargeSuccess"));
		assertEquals("", log("ReYunSDK"));
	}

	/**
	 * Replaces the protected static sdk field that defaultSDK returns. Its pay answers code 0 at
	 * once with an empty OrderInfo.
	 */
	static class PaidSDK extends UCGameSDK {
		static void use(UCGameSDK instance) {
			sdk = instance;
		}

		@Override
		public void pay(Context ctx, PaymentInfo info, UCCallbackListener<OrderInfo> listener) {
			listener.callback(0, new OrderInfo());
		}
	}

	@Test
	public void paidOrderRecordsChargeSuccess() {
		UCGameSDK unpaid = UCGameSDK.defaultSDK();
		PaidSDK.use(new PaidSDK());
		try {
			PlatformSDK sdk = openGame();
			// Level 7, set here, must come back as the last value of ReYunSDK's charge record.
			sdk.setRoleLvUp("r1", "hero", "7");
			sdk.onPay("1", "600", "", "");
		} finally {
			// The static field outlives this test, so the default instance is put back for later
			// tests.
			PaidSDK.use(unpaid);
		}
		// Takes the order id from the request entry; both success entries must carry that same id.
		String orderId = log("GameAnalyticsSDK").replaceAll("(?s).*onChargeRequest (\\S+) .*", "$1");
		assertTrue(log("GameAnalyticsSDK").contains("onChargeSuccess " + orderId));
		assertTrue(log("ReYunSDK").contains("onChargeSuccess " + orderId + " 600元宝 6.0 CNY 600 UC支付SDK 7"));
	}

	@Test
	public void roleInfoReachesChannelOnlyWithNumericServerId() {
		PlatformSDK sdk = openGame();
		sdk.setRoleInfo("r1", "hero", "3", "12", "S12");
		// Server id "12" is numeric, so it must reach the channel as the JSON number zoneId 12.
		assertTrue(log("UCGameSDK").matches("(?s).*submitExtendData loginGameRole \\{.*\"zoneId\":12,.*"));
		sdk.setRoleInfo("r1", "hero", "3", "s2", "S2");
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
		// occurrence. Only one submitExtendData is allowed, so "s2" must not reach the channel,
		// while both analytics classes still get the raw values.
		assertEquals(1, log("UCGameSDK").split("submitExtendData", -1).length - 1);
		for (String tag : new String[] {"GameAnalyticsSDK", "ReYunSDK"})
			assertTrue(log(tag).contains("setRoleInfo r1 hero 3 s2 S2"));
	}

	@Test
	public void levelUpReachesAnalytics() {
		openGame().setRoleLvUp("r1", "hero", "4");
		assertTrue(log("GameAnalyticsSDK").contains("setLevelUp r1 hero 4"));
	}

	@Test
	public void exitEndsProcessAfterChannelConfirms() {
		PlatformSDK sdk = openGame();
		SecurityManager old = System.getSecurityManager();
		// Allows everything except System.exit, which becomes a SecurityException that carries the
		// status. The test can then catch exitGame's exit instead of losing the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The default exitSDK answers -702. The test expects that answer to lead to
			// ReYunSDK.exit, removal of the float button, the activity finishing, and exit(0).
			// fail() catches a return that happens without an exit.
			sdk.exitGame(game.get());
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(log("ReYunSDK").contains("exit"));
		assertTrue(log("UCGameSDK").contains("destoryFloatButton"));
		assertTrue(game.get().isFinishing());
	}
}
