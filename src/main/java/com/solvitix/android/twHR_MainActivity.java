/*
 * Bridges a Unity game to a native game SDK. Unity passes a JSON string to CallJavaMethod, whose
 * MethodName picks a same-named method of the inner SDKEvent class by reflection; that method
 * reads its arguments from the same JSON and calls the SDK. Results return through the callback
 * object, which forwards them to the Unity GameObject named by UnityObj. Lifecycle events are
 * forwarded to the SDK as well.
 */
package com.solvitix.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.gf.sdk.GFGameSDK;
import com.gf.sdk.bean.GFOrder;
import com.gf.sdk.callback.GFGameSDKCallback;
import com.gf.sdk.enums.ErrorCode;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class twHR_MainActivity extends com.unity3d.player.UnityPlayerActivity{
	twHR_MainActivity activity = this;

	/**
	 * Unity GameObject that every UnitySendMessage call targets; each call's second argument names
	 * the receiving method.
	 */
	String UnityObj = "tw_HR";
	SDKEvent sdkfunc = new SDKEvent();

	@Override
	protected void onCreate(Bundle icicle){
		super.onCreate(icicle);
		Log.e("HRGame", "onCreate");
	}

	/**
	 * Each lifecycle override calls super first, then forwards the same event to the SDK
	 * singleton.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		GFGameSDK.getInstance().onStart();
	}

	@Override
	protected void onStop(){
		super.onStop();
		GFGameSDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GFGameSDK.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GFGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	//用此方法调用调用Android的java函数,不需要注册
	public void CallJavaMethod(String args){
		try{
			Log.e("HRGame Json", args);
			// Malformed text throws JSONException, caught below; a missing MethodName gives an
			// empty string that matches no method.
			JSONObject json = new JSONObject(args);
			String method = json.optString("MethodName");
			Log.e("HRGame", "CallJavaMethod Function:" + method + " Json: " + args);

			//用反射方式,调用SDKEvent中与MethodName同名的方法
			for (Method m : SDKEvent.class.getDeclaredMethods()){
				// Matching is exact and case-sensitive, so an unmatched name is silently ignored;
				// the invoked method receives the whole JSON object.
				if (m.getName().equals(method)){
					try {
						Log.e("HRGame", method);
						m.invoke(sdkfunc, json);
					} catch (IllegalAccessException e) {
						Log.e("HRGame", "invoke failed1 " + e.toString());
					} catch (IllegalArgumentException e) {
						Log.e("HRGame", "invoke failed2 " + e.toString());
					} catch (InvocationTargetException e) {
						Log.e("HRGame", "invoke failed3 " + e.toString());
						e.getTargetException().printStackTrace();
					}
				}
			}
		}catch (JSONException e){
			Log.d("HRGame", "CallJavaFunction " + e.toString());
		}
	}

	/**
	 * Non-static so its methods can use the outer activity and callback; each takes one JSONObject
	 * to fit the reflective invoke.
	 */
	class SDKEvent{

		public void init(JSONObject json){
			Log.d("HRGame", "SDKEvent init");
			// This callback later forwards the init, login, logout and purchase results to Unity.
			GFGameSDK.getInstance().init(activity,callback);
		}
		public void login(JSONObject json){
			Log.d("HRGame", "SDKEvent login");
			GFGameSDK.getInstance().login(activity);
		}

		public void logout(JSONObject json){
			Log.d("HRGame", "SDKEvent logout");
			GFGameSDK.getInstance().logout();
		}

		public void pay(JSONObject json) {
			Log.d("HRGame", "SDKEvent pay");
			// Missing keys become empty strings via optString; key casing must match exactly what
			// Unity sends.
			GFOrder order = new GFOrder();
			order.setOrderId(json.optString("orderID"));
			order.setProductId(json.optString("productID"));
			order.setRoleId(json.optString("RoleID"));
			order.setServerId(json.optString("ServerID"));
			order.setServerName(json.optString("ServerName"));
			order.setExtra(json.optString("Extension"));

			GFGameSDK.getInstance().pay(activity, order);
		}

		public void trackingData(JSONObject json){
				String trackingName = json.optString("TrackingName");
				// data carries a second JSON object as a string, parsed below; an empty or missing
				// value throws JSONException, which is only logged.
				String data = json.optString("data");

			try {
				JSONObject subJson = new JSONObject(data);
				String PlayerID = subJson.optString("PlayerID");
				String ServerID = subJson.optString("ServerID");
				// Tracking names other than these three report nothing.
				if (trackingName.equals("enterGame")) {
					Log.d("HRGame", "SDKEvent enterGame");
					String Level = subJson.optString("Level");

					//更新服務器資訊
					GFGameSDK.getInstance().setGameInfo(PlayerID, ServerID, Integer.valueOf(Level), GFGameSDK.ENTER_GAME);
				}
				else if (trackingName.equals("createRole")) {
					Log.d("HRGame", "SDKEvent createRole");
					// A new role is always reported at level 1 as CREATE_ROLE.
					GFGameSDK.getInstance().setGameInfo(PlayerID, ServerID, 1, GFGameSDK.CREATE_ROLE);
				}
				else if (trackingName.equals("levelup")) {
					Log.d("HRGame", "SDKEvent levelup");
					// Level arrives as a string and is parsed to an int: PlayerID p1, ServerID s1
					// and Level "12" report setGameInfo(p1, s1, 12, LEVEL_UP).
					String Level = subJson.optString("Level");
					GFGameSDK.getInstance().setGameInfo(PlayerID, ServerID, Integer.valueOf(Level), GFGameSDK.LEVEL_UP);
				}
			} catch (JSONException e) {
				Log.d("HRGame", "trackingData json data failed " + e.getMessage());
			}
		}
		
		public void startFBActivity(JSONObject json){
			GFGameSDK.getInstance().startFBActivity(activity);
		}

		public void ShareImage(JSONObject json) {
			String path = json.optString("path");
			// optInt yields 0 when shareType is missing or not numeric; the outcome only reaches
			// onShareResult, which logs it without telling Unity.
			int type = json.optInt("shareType");
			Log.e("ShareImage ", "Path: " + path);
			Log.e("ShareImage ", "Type: " + type);
			try {
				GFGameSDK.getInstance().shareImage(activity, type,path);
			} catch (Exception e) {
				Log.e("HRGame", "SDK ShareImage Exception: " + e.toString());
			}
		}

		public void exit(JSONObject json){
		}

		public void customMethod(JSONObject json){
		}
	}

	public GFGameSDKCallback callback = new GFGameSDKCallback() {
		@Override
		public void onInitResult(ErrorCode errorCode) {
			Log.d("HRGame", "init, result = " + errorCode);
			if (errorCode == ErrorCode.SUCCESS){
				Log.d("HRGame", "初始化成功");
			}
			// Sent for every result, success or not, so Unity must inspect the message text.
			UnityPlayer.UnitySendMessage(UnityObj, "initCallback", String.valueOf(errorCode));
		}

		@Override
		public void onLoginResult(ErrorCode errorCode, String uid, String token) {
			Log.d("HRGame", "login, result = " + errorCode + ", uid = " + uid);
			if (errorCode == ErrorCode.SUCCESS){
				Log.d("HRGame", "登录成功" + " uid:"+uid);
				// Success sends uid and token joined by a comma, while failure sends the error
				// code followed by ",0", so Unity tells them apart by content.
				UnityPlayer.UnitySendMessage(UnityObj, "loginCallback", uid+","+token);
			}else{
				UnityPlayer.UnitySendMessage(UnityObj, "loginCallback", errorCode+","+0);
			}
		}

		@Override
		public void onLogoutResult(ErrorCode errorCode) {
			Log.d("HRGame","logout, result = "+errorCode);
			if (errorCode == ErrorCode.SUCCESS){
			}
			UnityPlayer.UnitySendMessage(UnityObj, "loginOutCallback", String.valueOf(errorCode));
		}

		@Override
		public void onPurchaseResult(ErrorCode errorCode) {
			Log.d("HRGame", "purchase, result = " + errorCode);
			if (errorCode == ErrorCode.SUCCESS) {
			}
			UnityPlayer.UnitySendMessage(UnityObj, "payCallback", String.valueOf(errorCode));
		}

		@Override
		public void onShareResult(ErrorCode errorCode) {
			if (errorCode == ErrorCode.SUCCESS)
				Log.d("HRGame", "ShareImage Successful!");
			else
				Log.d("HRGame", "ShareImage Failed!");
		}
	};

	/**
	 * Returns free bytes on the data partition as available blocks times block size; for example,
	 * 1000 blocks of 4096 bytes give 4,096,000.
	 */
	public long GetFreeDiskSpace(){
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize;
			long availableBlocks;
			// The long getters exist only from API 18; older versions use the int getters, and
			// their product is still computed as a long.
			if (Build.VERSION.SDK_INT >= 18) {
				blockSize = stat.getBlockSizeLong();
				availableBlocks = stat.getAvailableBlocksLong();
			} else {
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();
			}

			return (availableBlocks * blockSize);
		} catch (Throwable t) {
			Log.e("HRGame", t.getLocalizedMessage());
			return 0;
		}
	}
}
