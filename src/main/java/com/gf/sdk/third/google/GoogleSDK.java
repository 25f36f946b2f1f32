/*
 * Wraps Google Sign-In and in-app purchase behind static calls that share one stored activity,
 * callback, sign-in client and GooglePay instance. login stores the activity and callback, builds
 * a sign-in client and opens the sign-in screen. The host activity must pass its results to
 * onActivityResult, which turns the returned intent into an account and reports id, name and email
 * through the stored callback, or reports FAIL. pay checks Play Services, then creates and starts
 * a GooglePay on the main thread, and its results and teardown come back through onActivityResult
 * and onDestroy. A later login or pay replaces the activity, callback or GooglePay kept from an
 * earlier one.
 */
package com.gf.sdk.third.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.gf.sdk.GFGameApplication;
import com.gf.sdk.bean.OrderInfo;
import com.gf.sdk.callback.EventCallback;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.utils.Logger;
import com.gf.sdk.utils.StringUtil;
import com.gf.sdk.utils.ToastUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSDK {

    private static final String TAG = "GoogleSDK";
    /**
     * Set by login, and every login outcome is reported through it; while it is null, outcomes are
     * only logged.
     */
    private static EventCallback mCallback;
    /**
     * Created in signIn, so logout does nothing until a login has run.
     */
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Set only by login, so onStart does nothing before the first login.
     */
    private static Activity mActivity;
    /**
     * Replaced on each pay call, so onActivityResult and onDestroy reach only the most recent
     * purchase.
     */
    private static GooglePay mGooglePay;

    /**
     * Uses the application context, so no activity is needed; any status other than SUCCESS gives
     * false.
     */
    public static boolean isGooglePlayServiceAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(GFGameApplication.getAppContext());
        Logger.debug(TAG, "Check Google Play Service available result:" + result);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * A null activity returns before the callback is stored or called, so the caller gets no
     * result at all.
     */
    public static void login(Activity activity, EventCallback callback) {
        if (activity == null) {
            Logger.error(TAG, "Login failed. Context is null.");
            return;
        }

        // Both fields must be set before signIn, which reads mActivity to build the client and
        // start the screen.
        GoogleSDK.mActivity = activity;
        mCallback = callback;
        signIn();
    }

    public static void logout() {
        if (mGoogleSignInClient == null) {
            Logger.error(TAG, "Logout failed. GoogleSignInClient is null.");
            return;
        }
        mGoogleSignInClient.signOut();
        Logger.debug(TAG, "Logout Successful.");
    }

    public static void pay(final Activity activity, final OrderInfo orderInfo) {
        if (activity == null) {
            Logger.error(TAG, "Purchase failed. Context is null.");
            return;
        }
        // When this check fails, only a toast is shown and no GooglePay is created.
        if (!isGooglePlayServiceAvailable()) {
            ToastUtil.showWithMsg("Google Play Services are not available.");
            return;
        }

        // GooglePay is built and started on the main looper, so pay may be called from any thread;
        // mGooglePay is set only once the posted runnable runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                mGooglePay = new GooglePay(activity);
                mGooglePay.pay(orderInfo);
            }
        });
    }

    /**
     * Returns true only when GooglePay reports that it handled the result; sign-in results always
     * return false because their outcome goes to the callback.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);
        // 10000 must match the request code used in signIn; GooglePay's code is forwarded to it.
        if (requestCode == 10000) {
            // Returns without calling the callback, so the login caller gets no result for this
            // case.
            if (data == null) {
                Logger.error(TAG, "Login failed. Data is null.");
                return false;
            }
            // The intent already holds the finished sign-in, so handleSignInResult can read the
            // task at once.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == GooglePay.REQUEST_CODE) {
            // With no GooglePay yet created, the purchase result is ignored and false is returned.
            if (mGooglePay != null) {
                return mGooglePay.onActivityResult(requestCode, resultCode, data);
            }
        }
        return false;
    }

    /**
     * Re-reports any cached account: a non-null one fires the callback again with SUCCESS, and a
     * null one is only logged.
     */
    public static void onStart() {
        if (mActivity != null) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
            getAccountResult(account);
        }
    }

    public static void onDestroy() {
        if (mGooglePay != null) {
            mGooglePay.onDestroy();
        }
    }

    private static void signIn() {
        // requestEmail makes the account carry the email that getAccountResult passes on along
        // with id and display name.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        Logger.debug(TAG, "Init Successful.");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back to the host activity under 10000 and reaches this class only if
        // the host forwards it.
        mActivity.startActivityForResult(signInIntent, 10000);
    }

    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; its status code
            // is logged, but the callback only gets FAIL.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            getAccountResult(account);
        } catch (ApiException e) {
            Logger.error(TAG, "Handle sign in result failed. Code:" + e.getStatusCode());
            getAccountFailed(e);
        }
    }

    private static void getAccountResult(GoogleSignInAccount account) {
        // A null account is logged, and no callback follows.
        if (account == null) {
            Logger.error(TAG, "Get account info failed. Account is null.");
            return;
        }
        try {
            String id = account.getId();
            String name = account.getDisplayName();
            String email = account.getEmail();
            Logger.debug(TAG, "Login successful, id:" + id + ", name:" + name + ", email:" + email);
            if (mCallback != null) {
                // Success needs both id and display name, but email may be empty: id "123", name
                // "Ann" and email null still give SUCCESS with a null email.
                if (StringUtil.isEmpty(id) || StringUtil.isEmpty(name)) {
                    mCallback.onThirdLoginCallback(ErrorCode.FAIL, "", "Google", "", "");
                } else {
                    mCallback.onThirdLoginCallback(ErrorCode.SUCCESS, id, "Google", name, email);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Get account info failed.");
            getAccountFailed(e);
        }
    }

    /**
     * Reports FAIL with empty id, name and email and the "Google" label, the same shape as the
     * empty-id case above.
     */
    private static void getAccountFailed(Exception e) {
        e.printStackTrace();
        if (mCallback != null) {
            mCallback.onThirdLoginCallback(ErrorCode.FAIL, "", "Google", "", "");
        }
    }

}
