/*
 * Opens external apps from an Activity: an email composer or a browser, with the support address
 * and website taken from the SDK's loaded config. The two paths guard differently. Email checks
 * first that some app can handle the intent and shows a snackbar if none can; the browser is
 * started directly, and an ActivityNotFoundException is only logged.
 */
package com.gf.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.gf.sdk.bean.SDKConfig;

public class Tools {
    private static final String TAG = "Tools";

    /**
     * 联系客服
     */
    public static void contactCustomerService(Activity activity) {
        // An empty support address from the config is rejected inside sendEmail with a log entry.
        String emailSupport = SDKConfig.getInstance().getConfig().getData().getSupport_email();
        sendEmail(activity, emailSupport);
    }

    /**
     * 跳转至官网
     */
    public static void openOfficialWebsite(Activity activity) {
        String officialWebsite = SDKConfig.getInstance().getConfig().getData().getWsDz();
        openBrowser(activity, officialWebsite);
    }

    public static void sendEmail(Activity activity, String email) {
        if (StringUtil.isEmpty(email)) {
            Logger.error(TAG, "send email fail, email is empty");
            return;
        }

        // ACTION_SENDTO with a mailto: URI limits the choice to apps that compose email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));

        if (!canResolveIntent(activity, intent)) {
            Logger.error(TAG, "send email fail, intent can not be resolved");
            SnackbarUtil.show(activity, "gf_toast_email_not_available");
            return;
        }

        activity.startActivity(intent);
    }

    public static void openBrowser(Activity activity, String url) {
        // The url is not checked; when no app can open it the user gets no message, only a log
        // entry.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "open browser fail, no app can open " + url);
        }
    }

    public static boolean canResolveIntent(Activity activity, Intent intent) {
        // On Android 11 and later this result depends on package visibility declared in the
        // manifest, so it can be null even if an email app is installed.
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }
}
