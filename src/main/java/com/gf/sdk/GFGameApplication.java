/*
 * Stores the application context for the SDK and starts the AppsFlyer, Facebook event and FCM
 * topic integrations. On a first launch it asks the server for a device ID and sends an install
 * report with it.
 */
package com.gf.sdk;

import android.app.Application;
import android.content.Context;

import com.gf.sdk.behavior.DataBehavior;
import com.gf.sdk.callback.DeviceCallback;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.third.AppsFlyerSDK;
import com.gf.sdk.third.facebook.FacebookEvent;
import com.gf.sdk.third.fcm.FcmSDK;
import com.gf.sdk.utils.DeviceUtil;
import com.gf.sdk.utils.Logger;
import com.gf.sdk.utils.ManifestUtil;

public class GFGameApplication
{

	private static final String TAG = "GFGameApplication";

	private static Context appContext;

	public static Context getAppContext()
	{
		return appContext;
	}
	
	public static void initialize(Context context)
	{
		if(context == null)
		{
			Logger.error(TAG, "Initialize application fail. Context is null.");
			return;
		}
		
		Logger.info(TAG, "Initialize application.");
		// Set before the third-party calls below and read later through getAppContext by
		// GFGameSDK. The context must be an Application, since it is cast to one.
		appContext = context;
				
		AppsFlyerSDK.init((Application) appContext, ManifestUtil.APPSFLYER_KEY);
  		FacebookEvent.init(appContext);
  		FacebookEvent.logEvent("SDKLanch");
  		
  		FcmSDK fcmSDK = new FcmSDK();
  		fcmSDK.subscribeToTopic(appContext, ManifestUtil.GAME_ID);
  		
		// 第一次launch
  		if(!DeviceUtil.isLaunched(appContext))
		 {
	
			 Logger.info(TAG, "First launch.");
			 //向服务器请求唯一标识符
			 DeviceUtil.getDeviceIDFromServer(appContext, new DeviceCallback()
			 {
					
				 @Override
				 public void onFailure(ErrorCode code)
				 {
				     //设置一个默认无效的deviceId
					 DataBehavior.installReport("-1");	
				 }
					
				@Override
			    public void onSuccess(String deviceId)
				{
					//上传此唯一标识符
					DataBehavior.installReport(deviceId);			
				}
		     });	 
		 }
		else
		 {
			 Logger.info(TAG, "Start.");
		 }
	}
}
