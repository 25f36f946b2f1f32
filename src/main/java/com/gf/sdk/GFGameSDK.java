/*
 * Exposes the game-facing SDK as a lazily created singleton. init checks the activity, callback
 * and manifest IDs, stores the callback with EventDispatcher and starts SDKConfig; login, pay,
 * sharing, reporting and logout forward to behavior and third-party helpers. Account flows run
 * through mHandler: start messages show progress and call a behavior, and finish messages dismiss
 * it and show any error. On success, bind, register, password change and reset post a what-3 login
 * message. A what-2 message carries the server config, and only its success marks the SDK inited
 * and starts the transaction scanner and screenshot share listener.
 */
package com.gf.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.gf.sdk.bean.GFOrder;
import com.gf.sdk.bean.GFUser;
import com.gf.sdk.bean.GameConfig;
import com.gf.sdk.bean.OrderInfo;
import com.gf.sdk.bean.SDKConfig;
import com.gf.sdk.behavior.AccountLogin;
import com.gf.sdk.behavior.AccountLogout;
import com.gf.sdk.behavior.AccountRegister;
import com.gf.sdk.behavior.BindBehavior;
import com.gf.sdk.behavior.DataBehavior;
import com.gf.sdk.behavior.EventDispatcher;
import com.gf.sdk.behavior.PasswordBehavior;
import com.gf.sdk.behavior.VerifycodeBehavior;
import com.gf.sdk.callback.GFGameSDKCallback;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.third.AppsFlyerSDK;
import com.gf.sdk.third.facebook.FacebookEvent;
import com.gf.sdk.third.facebook.FacebookSDK;
import com.gf.sdk.third.fcm.FcmSDK;
import com.gf.sdk.third.google.GooglePay;
import com.gf.sdk.third.google.GoogleSDK;
import com.gf.sdk.transaction.TransactionHelper;
import com.gf.sdk.transaction.TransactionScanner;
import com.gf.sdk.ui.GFAccountMenuActivity;
import com.gf.sdk.ui.GFBaseActivity;
import com.gf.sdk.ui.GFForgotPasswordActivity;
import com.gf.sdk.ui.GFHomeActivity;
import com.gf.sdk.ui.GFResetPasswordActivity;
import com.gf.sdk.utils.AccountUtil;
import com.gf.sdk.utils.ActivityManager;
import com.gf.sdk.utils.JsonHelper;
import com.gf.sdk.utils.Logger;
import com.gf.sdk.utils.ManifestUtil;
import com.gf.sdk.utils.SnackbarUtil;
import com.gf.sdk.utils.StringUtil;
import com.gf.sdk.utils.ToastUtil;
import com.gf.sdk.views.FloatCircleManager;
import com.google.gson.Gson;
import com.rendanex.third.line.share.LineShare;
import com.rendanex.utils.screenshot.ScreenShotManager;
import com.rendanex.utils.shareview.ShareView;

public class GFGameSDK {
	private static final String TAG = "Main";

	public static final int CREATE_ROLE = 0;
	public static final int ENTER_GAME = 1;
	public static final int LEVEL_UP = 2;

	public static final int SHARE_TYPE_FACEBOOK = 0;
	public static final int SHARE_TYPE_LINE = 1;

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile GFGameSDK _instance;

	/**
	 * The activity given to init; the what-2 config branch builds the screenshot listener on it,
	 * so init must have run first.
	 */
	private Activity mActivity;
	/**
	 * Stays null unless the loaded config allows sharing, which is why onStart and onStop check
	 * it.
	 */
	private ScreenShotManager screenShotManager;  

	private GFGameSDK() {
	}

	/**
	 * The first call also runs the mHandler field initializer, and the no-argument Handler
	 * constructor binds to the calling thread's Looper and throws on a thread without one, so the
	 * first call belongs on a Looper thread such as the main thread.
	 */
	public static GFGameSDK getInstance() {
		if (_instance == null) {
			synchronized (GFGameSDK.class) {
				if (_instance == null) {
					_instance = new GFGameSDK();
				}
			}
		}
		return _instance;
	}

	/**
	 * 返回游戏当前的Activity
	 *
	 * @return 游戏当前的Activity
	 */
	public Activity getGameActivity() {
		return mActivity;
	}

	/**
	 * 返回SDK内部的Handler，用来处理登录过程的进度
	 *
	 * @return SDK内部的Handler
	 */
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * 初始化函数，配置项需先在AndroidManifest中填写
	 *
	 * @param activity 游戏传入的启动Activity
	 * @param callback 接收SDK初始化结果的回调，初始化成功或失败
	 */
	public void init(Activity activity, GFGameSDKCallback callback) {
		// A null activity or callback reports FAIL through EventDispatcher and leaves the SDK
		// uninited, without storing this call's callback.
		if (activity == null) {
			Logger.error(TAG, "SDK init fail, context is null");
			EventDispatcher.getInstance().initResult(ErrorCode.FAIL);
			return;
		}
		if (callback == null) {
			Logger.error(TAG, "SDK init fail, callback is null");
			EventDispatcher.getInstance().initResult(ErrorCode.FAIL);
			return;
		}
		// After a successful init a second call returns without reporting anything; after a failed
		// config load the flag stays false, so init can be called again.
		if (SDKConfig.getInstance().isInited()) {
			Logger.error(TAG, "SDK has already inited.");
			return;
		}

		// Missing Google Play services only produce a toast; init carries on.
		if (!GoogleSDK.isGooglePlayServiceAvailable()) {
			ToastUtil.showWithMsg("Google Play Services are not available.");
		}

	
		// The callback is registered before the manifest check, so an empty game ID, app ID or
		// secret key is still reported to it as FAIL.
		EventDispatcher.getInstance().setOuterCallback(callback);

		mActivity = activity;
		String gameid = ManifestUtil.GAME_ID;
		String appid = ManifestUtil.APP_ID;
		String appKey = ManifestUtil.SECRET_KEY;
		if (StringUtil.isEmpty(gameid) || StringUtil.isEmpty(appid)
				|| StringUtil.isEmpty(appKey)) {
			Logger.error(TAG, "SDK init fail, appid, gameid or appkey is incorrect.");
			EventDispatcher.getInstance().initResult(ErrorCode.FAIL);
			return;
		}
		// Success is not reported here; the inited flag is only set, and success only reported, in
		// the what-2 branch of mHandler.
		SDKConfig.getInstance().init();
	}

	/**
	 * 登录函数，打开账号界面
	 *
	 * @param activity 启动账号界面的Activity
	 */
	public void login(Activity activity) {
		if (activity == null) {
			Logger.debug(TAG, "activity is null");
			return;
		}
		if (!SDKConfig.getInstance().isInited()) {
			Logger.info(TAG, "SDK should init first!");
			return;
		}
		// Being logged in already does not stop the account screen from opening.
		if (SDKConfig.getInstance().isLogined()) {
			// 已经登录，仅记录日志
			Logger.debug(TAG, "user has logined");
		}
		// With a stored account the account menu opens, otherwise the home screen.
		if (AccountUtil.getInstance().existAccount()) {
			ActivityManager.startActivityNotFinish(activity, GFAccountMenuActivity.class);
		} else {
			ActivityManager.startActivityNotFinish(activity, GFHomeActivity.class);
		}
	}

	/**
	 * 支付函数
	 *
	 * @param activity 游戏当前Activity
	 * @param order 游戏传入的订单信息
	 */
	public void pay(Activity activity, GFOrder order) {
		if (activity == null) {
			Logger.debug(TAG, "pay fail, activity is null");
			return;
		}
		// Payment needs both a finished init and a logged-in user; each rejection is only logged,
		// with no result sent to the game.
		if (!SDKConfig.getInstance().isInited()
				|| !SDKConfig.getInstance().isLogined()) {
			Logger.debug(TAG, "pay fail, not init or not login");
			return;
		}

		// order is dereferenced here, so a null order throws instead of being logged.
		if (!order.check()) {
			Logger.debug(TAG, "pay fail, orderid or productid is null");
			return;
		}

		GoogleSDK.pay(activity, new OrderInfo(order));
	}

	/**
	 * 登录过程中的进度Handler，UI界面在此响应然后进行相应UI变化
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Each message's obj is an Object[] whose layout depends on what; senders must pass an
		// array, since objs stays null otherwise. Messages run on the Looper the handler was
		// created on, so the behavior calls and UI updates below run there.
		public void handleMessage(Message msg) {
			Object[] objs = null;
			if (msg.obj instanceof Object[]) {
				objs = (Object[]) msg.obj;
			}
			switch (msg.what) {
				// Bind start: objs holds email, password, verification code and the activity that
				// shows progress.
				case 7:
					Logger.debug(TAG, "BIND_START");
					String email1 = (String) objs[0];
					String password = (String) objs[1];
					String verifyCode = (String) objs[2];
					GFBaseActivity activity1 = (GFBaseActivity) objs[3];
					activity1.showProgress();
					BindBehavior.bindEmail(email1, password, verifyCode, activity1);
					break;
				// Bind finish: objs holds the code, an unread slot, the activity, then account and
				// password, which on success are reposted as an email login (type 1).
				case 8:
					Logger.debug(TAG, "BIND_FINSH");
					ErrorCode code4 = (ErrorCode) objs[0];
					GFBaseActivity activity4 = (GFBaseActivity) objs[2];
					activity4.dismissProgress();
					String account = (String) objs[3];
					String pw = (String) objs[4];
					if (code4 == ErrorCode.SUCCESS) {
						SnackbarUtil.show(activity4, "gf_toast_bind_email_success");
						Message message = Message.obtain();
						message.what = 3;
						message.obj = new Object[]{activity4, account, pw, 1};
						mHandler.sendMessage(message);
					} else {
						SnackbarUtil.showErrorCode(activity4, code4);
					}
					break;
				// Login start: objs holds the activity, email, password and login type, plus the
				// third-party type and openid at indexes 4 and 5 for types 2 and 3.
				case 3:
					Logger.debug(TAG, "LOGIN_START");
					GFBaseActivity activity2 = (GFBaseActivity) objs[0];
					activity2.showProgress();
					String email = (String) objs[1];
					String pwd = (String) objs[2];
					String thirdType = null;
					String openid = null;

					// 登录方式：0 游客，1 邮箱，2 Facebook，3 Google
					int loginType = (int) objs[3];
					switch (loginType) {
						case 0:
							AccountLogin.guestLogin(activity2);
							break;
						case 1:
							AccountLogin.login(email, pwd, activity2);
							break;
						case 2:
						case 3:
							thirdType = (String) objs[4];
							openid = (String) objs[5];
							AccountLogin.thirdLogin(email, thirdType, pwd, openid, activity2);
							break;
					}
					break;

				// Login finish: objs holds the code, the user JSON, the login type and the
				// activity.
				case 4:
					Logger.debug(TAG, "LOGIN_FINSH");
					ErrorCode code2 = (ErrorCode) objs[0];
					String userJson = (String) objs[1];
					int loginType2 = (int) objs[2];
					GFBaseActivity activity3 = (GFBaseActivity) objs[3];
					activity3.dismissProgress();
					if (code2 == ErrorCode.SUCCESS) {

						// 这里需要解析userJson
						GFUser userBean = JsonHelper.getUserBean(userJson);
						userBean.setAccountType(loginType2);
						// If a user is already logged in, the stored account is only updated and
						// the game gets no new login result; otherwise the game is told the uid
						// and token at the end.
						if (SDKConfig.getInstance().isLogined()) {
							Logger.info(TAG, "User has logined.");
							AccountUtil.getInstance().updateAccount(userBean);
							activity3.finish();
						} else {
							// 登录成功，切换账号并记录登录状态
							String uid = userBean.getUid();
							String token = userBean.getToken();
							AccountUtil.getInstance().switchAccount(userBean);
							// Set before loginResult, so the game's callback already sees the SDK
							// as logged in.
							SDKConfig.getInstance().setLogined(true);
							FloatCircleManager.getInstance().show();

							AppsFlyerSDK.trackLogin(uid);
							FacebookEvent.logEvent("SDKLogin");
							// Any login type outside 0 to 3 logs only the generic SDKLogin event.
							switch (loginType2) {
								case 0:
									FacebookEvent.logEvent("GuestLogin");
									break;
								case 1:
									FacebookEvent.logEvent("EmailLogin");
									break;
								case 2:
									FacebookEvent.logEvent("FBLogin");
									break;
								case 3:
									FacebookEvent.logEvent("GoogleLogin");
									break;
								default:
									break;
							}
							activity3.finish();
							EventDispatcher.getInstance().loginResult(code2, uid, token);
						}
					} else {
                        SnackbarUtil.showErrorCode(activity3, code2);
					}
					break;
				// Register start: objs holds account, password and the activity.
				case 5: {
					Logger.debug(TAG, "REGIST_START");
					String account1 = (String) objs[0];
					String pw1 = (String) objs[1];
					GFBaseActivity activity7 = (GFBaseActivity) objs[2];
					activity7.showProgress();
					AccountRegister.register(account1, pw1, activity7);
					break;
				}
				// Register finish: on success the email and password from the returned user JSON
				// are posted as an email login. The Registration event is logged after that
				// message is queued but before it is handled.
				case 6: {
					Logger.debug(TAG, "REGIST_FINSH");
					ErrorCode code7 = (ErrorCode) objs[0];
					String content = (String) objs[1];
					GFBaseActivity activity9 = (GFBaseActivity) objs[2];

					activity9.dismissProgress();
					if (code7 == ErrorCode.SUCCESS) {
						GFUser user = JsonHelper.getUserBean(content);
						Message message = Message.obtain();
						message.what = 3;
						message.obj = new Object[]{activity9, user.getEmail(), user.getPassword(), 1};
						mHandler.sendMessage(message);

						FacebookEvent.logEvent("Registration");
					} else {
						SnackbarUtil.showErrorCode(activity9, code7);
					}
					break;
				}
				// Change start: objs holds email, old password, new password and the activity.
				case 9:
					Logger.debug(TAG, "CHANGE_START");
					String email2 = (String) objs[0];
					String oldPw = (String) objs[1];
					String newPw = (String) objs[2];
					GFBaseActivity activity12 = (GFBaseActivity) objs[3];
					activity12.showProgress();
					PasswordBehavior.changePassword(email2, oldPw, newPw, activity12);
					break;
				// Change finish: on success the stored user's email and the new password are
				// posted as an email login.
				case 10:
					Logger.debug(TAG, "CHANGE_FINSH");
					ErrorCode code5 = (ErrorCode) objs[0];
					String uid = (String) objs[1];
					String newPwd = (String) objs[2];
					GFBaseActivity activity5 = (GFBaseActivity) objs[3];
					activity5.dismissProgress();
					// The user is looked up before the code is checked, so uid must belong to a
					// stored account even on failure.
					GFUser user = AccountUtil.getInstance().getUserBean(uid);
					String userEmail = user.getEmail();
					if (code5 == ErrorCode.SUCCESS) {
						Message message = Message.obtain();
						message.what = 3;
						message.obj = new Object[]{activity5, userEmail, newPwd, 1};
						mHandler.sendMessage(message);
					} else {
						SnackbarUtil.showErrorCode(activity5, code5);
					}
					break;
				// Code request: showProgress(0) pairs with dismissProgress(0) in the finish case,
				// apart from progress 1 used by code validation.
				case 11:
					Logger.debug(TAG, "GETVERCODE_START");
					String email3 = (String) objs[0];
					String type = (String) objs[1];
					GFBaseActivity activity6 = (GFBaseActivity) objs[2];
					activity6.showProgress(0);
					VerifycodeBehavior.sendEmailCode(email3, type, activity6);
					break;
				// Code request finish: objs[1] must be a GFForgotPasswordActivity, since it is
				// cast to one; on success its send state is set to 1.
				case 12:
					Logger.debug(TAG, "GETVERCODE_FINSH");
					ErrorCode code6 = (ErrorCode) objs[0];
					GFForgotPasswordActivity activity7 = (GFForgotPasswordActivity) objs[1];
					activity7.dismissProgress(0);
					if (code6 == ErrorCode.SUCCESS) {
						SnackbarUtil.show(activity7, "gf_toast_code_send_success");
						activity7.changeSendState(1);
					} else {
						SnackbarUtil.showErrorCode(activity7, code6);
					}
					break;
				// Code validation: objs holds email, an int type, the code and the activity, using
				// progress 1.
				case 13:
					Logger.debug(TAG, "VALIVERCODE_STRAT");
					String email4 = (String) objs[0];
					int type2 = (int) objs[1];
					String code8 = (String) objs[2];
					GFBaseActivity activity8 = (GFBaseActivity) objs[3];
					activity8.showProgress(1);
					VerifycodeBehavior.validateCode(email4, type2, code8, activity8);
					break;
				// Validation finish: on success the reset screen opens with the email under
				// "email" and the int from objs[2] under "code".
				case 14:
					Logger.debug(TAG, "VALIVERCODE_FINSH");
					ErrorCode code9 = (ErrorCode) objs[0];
					String account9 = (String) objs[1];
					int type4 = (int) objs[2];
					GFBaseActivity activity9 = (GFBaseActivity) objs[3];
					activity9.dismissProgress(1);
					if (code9 == ErrorCode.SUCCESS) {
						Intent intent = new Intent();
						intent.putExtra("email", account9);
						intent.putExtra("code", type4);
						ActivityManager.startActivity(activity9, GFResetPasswordActivity.class, intent);
					} else {
						SnackbarUtil.showErrorCode(activity9, code9);
					}
					break;
				// Reset start: objs holds email, an int type, the new password and the activity.
				case 15:
					Logger.debug(TAG, "RESET_START");
					String email5 = (String) objs[0];
					int type5 = (int) objs[1];
					String pwd5 = (String) objs[2];
					GFBaseActivity activity10 = (GFBaseActivity) objs[3];
					activity10.showProgress();
					PasswordBehavior.resetPassword(email5, type5, pwd5, activity10);
					break;
				// Reset finish: on success the email and new password are posted as an email
				// login.
				case 16:
					Logger.debug(TAG, "RESET_FINSH");
					ErrorCode code10 = (ErrorCode) objs[0];
					String email6 = (String) objs[1];
					String pwd6 = (String) objs[2];
					GFBaseActivity activity11 = (GFBaseActivity) objs[3];
					activity11.dismissProgress();
					if (code10 == ErrorCode.SUCCESS) {
						Message message = Message.obtain();
						message.what = 3;
						message.obj = new Object[]{activity11, email6, pwd6, 1};
						mHandler.sendMessage(message);
					} else {
						SnackbarUtil.showErrorCode(activity11, code10);
					}
					break;
				// Config result: objs holds the code and, on success, the config JSON at index 1.
				case 2:
					// 获取配置文件
					ErrorCode code3 = (ErrorCode) objs[0];
					if (code3 == ErrorCode.SUCCESS) {
						String content = (String) objs[1];
						// The config must be stored before initScreenshotListener, which reads its
						// allowShare flag.
						GameConfig config = new Gson().fromJson(content, GameConfig.class);
						SDKConfig.getInstance().setConfig(config);
						AccountUtil.getInstance().init();

						FacebookSDK.init(GFGameApplication.getAppContext());

						scan();
						
						initScreenshotListener(mActivity);

						// 配置文件获取成功才算是初始化成功
						SDKConfig.getInstance().setInited(true);
					} else {
						Logger.error(TAG, "SDK init failed, code = " + code3);
					}
					// Sent on both success and failure; on success the inited flag is already set
					// when the game hears of it.
					EventDispatcher.getInstance().initResult(code3);
					break;
				default:
					break;
			}
		}

	};
	
	/**
	 * 游戏运营中打开FB网址链接（fb活动）
	 * @param activity
	 */
	public void startFBActivity(Activity activity){
		// Reads the loaded config, so this belongs after a successful init, once setConfig has
		// run.
		if(SDKConfig.getInstance().getConfig().getData().isFbActivityOpen()){
			FacebookSDK.startFBActivity(activity);
		}else{
			ToastUtil.showWithResName(activity,"gf_fb_toast_upcoming");
		}
	};
	
	/**
	 * 分享图片
	 *
	 * @param activity 接收回调的Activity
	 * @param shareType 分享方式 0:Facebook,1:line
	 * @param imagePath 图片路径
	 */
	public void shareImage(Activity activity, int shareType, String imagePath){
		// A shareType other than the two constants does nothing and sends no share result.
		if(shareType == SHARE_TYPE_FACEBOOK){
			FacebookSDK.sharePhoto(activity, imagePath, new FacebookSDK.Callback() {
				@Override
				public void onSuccess() {
					EventDispatcher.getInstance().shareResult(ErrorCode.SUCCESS);
				}
				
				@Override
				public void onFailure(String error) {
					Log.e(TAG, "Facebook share error:" + error);
					EventDispatcher.getInstance().shareResult(ErrorCode.FAIL);
				}
			});
		}else if(shareType == SHARE_TYPE_LINE){
			LineShare lineShare = new LineShare(activity, new LineShare.Callback() {
				@Override
				public void onSuccess() {
					EventDispatcher.getInstance().shareResult(ErrorCode.SUCCESS);
				}
				
				@Override
				public void onFailure(String error) {
					Log.d(TAG, "Line share error:" + error);
					EventDispatcher.getInstance().shareResult(ErrorCode.FAIL);
				}
			});
			lineShare.sharePicture(imagePath);
		}
	}

	/**
	 * Resumes the screenshot listener each time this is called; nothing happens while sharing is
	 * off or the config has not arrived.
	 */
	public void onStart() {
		GoogleSDK.onStart();

		// 注册截屏监听，APP在前台时触发
		if(screenShotManager != null) {
			Logger.info(TAG, "onStart, screenShotManager start");
			screenShotManager.startListen();
		}
	}

	public void onStop() {
		// 取消注册截屏接口
		if(screenShotManager != null) {
			Logger.info(TAG, "onStop, screenShotManager stop");
			screenShotManager.stopListen();
		}
	}

	public void onDestroy() {
		GoogleSDK.onDestroy();
	}

	/**
	 * 游戏对各种事件的数据上报
	 *
	 * @param id 角色id
	 * @param server 服务器id
	 * @param level 角色等级
	 * @param op 支持GFGameSDK.ENTER_GAME或GFGameSDK.LEVEL_UP事件
	 */
	public void setGameInfo(String id, String server, int level, int op) {
		// Only ENTER_GAME and LEVEL_UP are acted on; CREATE_ROLE and other values do nothing.
		if (op == ENTER_GAME) {

			if (StringUtil.isEmpty(id) || StringUtil.isEmpty(server)) {
				Logger.error(TAG, "setGameInfo fail, role id、server id or server name is null");
				return;
			}
			// These stored IDs are what the screenshot share buttons check before sending a share
			// report.
			SDKConfig.getInstance().setRoleId(id);
			SDKConfig.getInstance().setServerId(server);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker thread gets its own Looper so DataBehavior can post back to it;
					// the loop ends once what is already posted has run.
					Looper.prepare();
					DataBehavior.enterGame(server, id);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();

			// Logged on the calling thread without waiting for the report thread.
			FacebookEvent.logEvent("EnterMainCity");

		} else if (op == LEVEL_UP) {
			FacebookEvent.logLevel(level);
			// Needs a current user, since its uid is read directly.
			AppsFlyerSDK.trackLoyalUser(AccountUtil.getInstance().getCurrentUser().getUid(), level);
		}
	}

	/**
	 * 登出方法，用户选择“切换账号”时调用，SDK清除登录状态
	 */
	public void logout() {
		AccountLogout.logout();
		// Hides the floating circle that a first successful login showed.
		FloatCircleManager.getInstance().hide();
	}

	public String getPushToken() {
		return new FcmSDK().getToken();
	}



	public boolean onActivityResult(int requestCode, int resultCode, final Intent intent) {
		switch (requestCode) {
			// These request codes are shared with GoogleSDK (10000, GooglePay's) and FacebookSDK's
			// share. Returning true tells the game the result was consumed.
			case 10000:
			case GooglePay.REQUEST_CODE:
				return GoogleSDK.onActivityResult(requestCode, resultCode, intent);
			case FacebookSDK.SHARE_REQUEST_CODE:
				FacebookSDK.onActivityResult(requestCode, resultCode, intent);
				return true;
		}
		// Unrecognised request codes return false so the game handles the result itself.
		return false;
	}

	/**
	 * Runs TransactionScanner on a new thread; each time one dies from an uncaught exception, a
	 * fresh thread with a new scanner is started. A scanner that returns normally is not
	 * restarted.
	 */
	private void scan() {
		Thread thread = new Thread(new TransactionScanner(TransactionHelper.getInstance(GFGameApplication.getAppContext())));
		thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread t, Throwable e) {
				scan();
			}
		});
		thread.start();
	}

	/**
	 * 初始化截屏监听
	 */
    private void initScreenshotListener(Activity activity) {
		// Sharing must be allowed by the loaded config; otherwise screenShotManager stays null.
		if(!SDKConfig.getInstance().getConfig().getData().isAllowShare()){
			return;
		}
        // Built on the init activity, which also hosts the share box and the share calls below.
        screenShotManager = ScreenShotManager.newInstance(activity);
        screenShotManager.setListener(new ScreenShotManager.OnScreenShotListener() {
            @Override
            public void onShot(final String imagePath) {
                Log.i(TAG , "Screenshot successful, imagePath:" + imagePath);
                //弹出分享框
                ShareView shareView = new ShareView(activity);
                // The report below needs a login plus the server and role IDs that setGameInfo
                // stores for ENTER_GAME; the Facebook share runs either way, and only its failure
                // is shown with a toast.
                shareView.setFbClickListener(new ShareView.OnShareItemClickListener() {
                    @Override
                    public void onClicked() {
                        // 在登录游戏角色后，用户才有可能提交分享的截图
                        if(SDKConfig.getInstance().isLogined()
                                && !TextUtils.isEmpty(SDKConfig.getInstance().getServerId())
                                && !TextUtils.isEmpty(SDKConfig.getInstance().getRoleId())){
                            DataBehavior.shareReport(1, "FB", "");
                        }
                        FacebookSDK.sharePhoto(activity, imagePath, new FacebookSDK.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(String error) {
                                Log.d(TAG, "FacebookShare:" + error);
                                // FB分享失败
                                ToastUtil.showWithResName(activity, "gf_screenshot_share_fail_tips");
                            }
                        });
                    }
                });
                shareView.setLineClickListener(new ShareView.OnShareItemClickListener() {
                    @Override
                    public void onClicked() {
                        // 在登录游戏角色后，用户才有可能提交分享的截图
                        if(SDKConfig.getInstance().isLogined()
                                && !TextUtils.isEmpty(SDKConfig.getInstance().getServerId())
                                && !TextUtils.isEmpty(SDKConfig.getInstance().getRoleId())){
                            DataBehavior.shareReport(1, "LINE", "");
                        }
                        // As with Facebook, the report depends on login and role data, the LINE
                        // share does not, and only a failure reaches the user.
                        LineShare lineShare = new LineShare(activity, new LineShare.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(String error) {
                                Log.d(TAG, "LineShare:" + error);
                                // Line分享失败
                                ToastUtil.showWithResName(activity, "gf_screenshot_share_fail_tips");
                            }
                        });
                        lineShare.sharePicture(imagePath);

                    }
                });
                // The share box closes by itself after 5 seconds.
                shareView.show(5);
            }
        });

		Logger.info(TAG, "init, screenShotManager start");
        // Listening begins here as soon as sharing is allowed; later onStart and onStop calls
        // resume and pause it.
        screenShotManager.startListen();
    }

	/**
	 * 获取AppsFlyer的DeviceID
	 */
	public String getAppsFlyerDeviceID() {
		return AppsFlyerSDK.getAppsFlyerDeviceID();
	}
}
