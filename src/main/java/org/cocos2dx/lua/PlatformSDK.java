/*
 * Wraps the UC game SDK for the Cocos2d-x game: initialisation, login, logout, payment, role data
 * submission, the float button and exit, and mirrors role and charge events to GameAnalyticsSDK
 * and ReYunSDK. A login callback with code 0 hands the session id to getUserMessage. That method
 * verifies it over HTTP on a worker thread and posts to handler, which pushes the resulting mUid
 * to native code on the GL thread. mUid and mIsLogin are shared between SDK callbacks, the worker
 * thread and the handler. The class is also the SDK's logout listener, and its callback restarts
 * login.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class PlatformSDK implements UCCallbackListener<String>{
	
	private static String TAG = "cocos2d-x uc SDK";
	private boolean mIsLogin = false;
	/**
	 * Starts true, so sdkLogin calls the SDK login even before the init callback has reported.
	 */
	private boolean mIsSdkInit = true;
	private Activity ctx;
	/**
	 * Counts init attempts. The init callback triggers sdkLogin only on a repeat init (value above
	 * 1), as after a NO_INIT login reply, a logout reply of -10 or a -100 retry.
	 */
	private int initTimes = 0;
	
	public String mRoleId;
	public String mServerId;
	public String mRoleName;
	public String mServerName;
	public String mRoleLevel;

	private String mUid = null;

	private int gameid = 0;

	private String userid = null;
	private String VERIFY_LOGIN_URL = "http://login.example/verify/VerifySessionClient.php";
	
	private GameAnalyticsSDK gameAnalyticsSDK;
	private ReYunSDK reYunSDK;

	/**
	 * Receives the outcome of getUserMessage: 1 after the uid was parsed, 2 on any failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ctx, "获取用户信息成功", Toast.LENGTH_SHORT).show();
				mIsLogin = true;
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						Cocos2dxActivity.nativeSetUserData(mUid, "", "",
								"", "");
					}
				});
				
				// The float button is created only after a verified login.
				showFloatView();
				break;
			case 2:
				Toast.makeText(ctx, "获取用户信息失败", Toast.LENGTH_SHORT).show();
				mUid = null;
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// mUid was just cleared, so native code receives null.
						Cocos2dxActivity.nativeReLogin(mUid);
					}
				});
				break;
			default:
				break;
			}
		}
	};

	public PlatformSDK(Activity cx) {
		ctx = cx;
		mIsLogin = false;
		initSDK();
		gameAnalyticsSDK = new GameAnalyticsSDK(ctx);
		reYunSDK = new ReYunSDK(ctx);
	}

	private void initSDK() {
		Log.e(TAG, "initSDK");
		ucSdkInit();
	}
	
	public void initPaySdk()
	{
	}
	
	private void ucSdkInit() {
		initTimes++;
		GameParamInfo gpi = new GameParamInfo();
		gpi.setCpId(0);
		gpi.setGameId(gameid);
		gpi.setServerId(0);
		
		gpi.setFeatureSwitch(new FeatureSwitch(true, false));
		try {
			// 默认为横屏
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			// 加入退出监听
			UCGameSDK.defaultSDK().setLogoutNotifyListener(this);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			UCGameSDK.defaultSDK().initSDK(ctx, UCLogLevel.DEBUG, false, gpi,new UCCallbackListener<String>(){

				@Override
				public void callback(int code, String msg) {
					Log.e(TAG, "init code:" + code + "-----------msg:" + msg);
					switch (code) {
					case 0:
						mIsSdkInit = true;
						if (initTimes > 1) {
							sdkLogin();
						}
						break;

					case -100:
						// Retries init at once, with no limit on attempts.
						ucSdkInit();
						break;

                    default:
                    	break;
					}

				}});
		} catch (UCCallbackListenerNullException e) {
			
		}
		
	}

	public void doLogin(boolean isEnforce) {
		if (isEnforce) {
			// A forced login goes through logout; the logout listener's code 0 reply calls
			// sdkLogin, so a new login follows.
			doLogout();
		} else {
			sdkLogin();
		}
	}

	private void sdkLogin() {
		if (mIsSdkInit) {
			try {
				UCGameSDK.defaultSDK().login(ctx,new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						Log.e(TAG, "login code:" + code + "-----------msg:"
								+ msg);
						
						if (code == 0) {
							mIsLogin = true;
							Log.e(TAG, "login sid received");
							getUserMessage(UCGameSDK.defaultSDK().getSid());
						}
						
						if (code == -600) {
							Log.e(TAG, "login callback:LOGIN_EXIT");
							// Setting mIsLogin here makes repeated exit replies request only one
							// relogin, until doLogout resets the flag.
							if(!mIsLogin)
							{
								mUid = null;
								mIsLogin = true;
								Cocos2dxHelper.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										Cocos2dxActivity.nativeReLogin(mUid);
									}
								});
							}
							
						}
						if (code == -10) {
							Log.e(TAG, "login callback:NO_INIT");
							ucSdkInit();
						}
					}});
			} catch (UCCallbackListenerNullException e) {
			}
		} else {
			Log.e(TAG, "SDK init fail");
			ucSdkInit();
			Toast.makeText(ctx, "SDK初始化失败！", Toast.LENGTH_SHORT).show();
		}
	}

	public void doLogout() {
		Log.e(TAG, "doLogout");
		try {
			mUid = null;
			mIsLogin = false;
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			
		}
	}

	public void onPay(final String serverID,final String count,final String paramurl,final String mode) {
		
		// count is in hundredths of the currency unit, so "600" gives 6.0. A non-numeric count
		// throws NumberFormatException to the caller before any payment starts.
		final float price = Float.parseFloat(count) * 0.01f;	//以人民币为单位的商品价格。如1元，0.01元
		
		final PaymentInfo pInfo = new PaymentInfo();
		pInfo.setCustomInfo(serverID);
		pInfo.setAmount(price);
		
		// A local id used only to pair the analytics charge request with its success; it is not
		// the SDK's order id.
		final String orderId = UUID.randomUUID().toString();
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().pay(ctx, pInfo, new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statuscode, OrderInfo orderInfo) {
							if (statuscode == 0) {
								
								if (orderInfo != null) {
									orderInfo.getOrderId();
									orderInfo.getOrderAmount();
									orderInfo.getPayWay();
									orderInfo.getPayWayName();
								}
								
								gameAnalyticsSDK.onChargeSuccess(orderId);
								reYunSDK.onChargeSuccess(orderId, count+"元宝", String.valueOf(price),"CNY", count, "UC支付SDK", mRoleLevel);
							}
						}
					});
				} catch (UCCallbackListenerNullException e) {
					
				}
			}
		});
		
		// Recorded at once on the calling thread, so the request is logged before the payment UI
		// has run.
		gameAnalyticsSDK.onChargeRequest(orderId, count+"元宝", price, "CNY", Double.parseDouble(count), "UC支付SDK");
	}
	
	public void setRoleInfo(final String roleid, 		//角色ID
			final String rolename, 	//角色名称
			final String rolelevel, 	//角色等级
			final String serverid, 	//服务器ID
			final String servername) 	//服务器名称
	{
		mRoleId = roleid;
		mRoleName = rolename;
		mServerId = serverid;
		mServerName = servername;
		mRoleLevel = rolelevel;
		
		// 用户进入区服时调用
		try
		{
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", mRoleId);
			jsonExData.put("roleName", mRoleName);
			jsonExData.put("roleLevel", mRoleLevel);
			// A non-numeric server id throws here; the catch skips the SDK submission, but the
			// analytics calls below still run.
			jsonExData.put("zoneId", Integer.parseInt(mServerId));
			jsonExData.put("zoneName", mServerName);
			
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Log.e(TAG, "UCGameSDK submitExtendData");
		}
		catch (Exception e) 
		{
		}
		
		gameAnalyticsSDK.setRoleInfo(roleid, rolename, rolelevel, serverid, servername);
		reYunSDK.setRoleInfo(roleid, rolename, rolelevel, serverid, servername);

	}
	
	/**
	 * Unlike setRoleInfo, this only updates the stored fields and GameAnalyticsSDK; nothing is
	 * sent to the UC SDK or ReYunSDK.
	 */
	public void setRoleLvUp(final String roleid, 		//角色ID
			final String rolename, 	//角色名称
			final String rolelevel) 	//角色等级
	{
		mRoleId = roleid;
		mRoleName = rolename;
		mRoleLevel = rolelevel;
		
		gameAnalyticsSDK.setLevelUp(roleid, rolename, rolelevel);
	}
	
	public void onResume() {
		gameAnalyticsSDK.onResume();
	}

	public void onPause() {
		gameAnalyticsSDK.onPause();
	}

	public void onStop() {
	}

	public void onDestroy() {
		UCGameSDK.defaultSDK().destoryFloatButton(ctx);
	}

	public void accountCenter() {
	}
	
	private void getUserMessage(final String sid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "verifying sid");
				// The sid is appended without URL encoding.
				String url = VERIFY_LOGIN_URL + "?sid=" + sid;
				String jsonStr = SendHttp.sendGet(url);
				Log.e(TAG, "getUserInfo jsonStr " + jsonStr);
				try {
					// A null or malformed response, or one lacking data.accountId, lands in the
					// catch and posts failure.
					JSONObject joResponse = new JSONObject(jsonStr);
					JSONObject joData = joResponse.getJSONObject("data");
					// Written on this worker thread and read later by the handler and the
					// GL-thread runnables.
					mUid = "HCBZuc_"+ joData.getString("accountId");
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private void showFloatView() {
		try {
			UCGameSDK.defaultSDK().createFloatButton( ctx,new UCCallbackListener<String>(){
 
		        @Override
		        public void callback(int statuscode, String data) {
		        }
		 
		    });
			UCGameSDK.defaultSDK().showFloatButton(ctx, 100, 50, true);
		} catch (UCCallbackListenerNullException | UCFloatButtonCreateException e) {
		}
	}

	public void onConfigurationChanged() {
		try {
			// Re-shows the float button at the same position used in showFloatView.
			UCGameSDK.defaultSDK().showFloatButton(ctx, 100, 50, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	
	public void exitGame(final Activity context)
	{
		UCGameSDK.defaultSDK().exitSDK(context, new UCCallbackListener<String>(){
	        //在此处理SDK的退出结果回调
	        public void callback(int statuscode, String data) {
	                switch(statuscode){
	                        case -703:
	                                break;
	                        case -702:
	                        	// On -702 the wrapper shuts down ReYunSDK, removes the float
	                        	// button, finishes the activity and ends the process; -703 and
	                        	// other codes leave the game running.
	                        	reYunSDK.exit();
	                        	onDestroy();
	                        	context.finish();
	                        	System.exit(0);
	                                break;
	                }
	        }});
	}

	@Override
	public void callback(int statuscode, String msg) {
		// On the logout listener, success or NO_LOGIN restarts login, NO_INIT re-runs
		// initialisation, and failure is only logged.
		switch (statuscode) {
		case 0:
			Log.e(TAG, "logout callback:LOGOUT　SUCCESS");
			sdkLogin();
			break;
		case -2:
			Log.e(TAG, "logout callback:LOGOUT FAIL");
			break;
		case -10:
			Log.e(TAG, "logout callback:SDK NO_INIT");
			initSDK();
			break;
		case -11:
			Log.e(TAG, "logout callback:SDK　NO_LOGIN");
			sdkLogin();
			break;
		}
	}
}
