// Stand-in for AppsFlyer's event names (AppsFlyer's SDK is not available here).
package com.appsflyer;

public class AFInAppEventType {
    public static final String LOGIN = "af_login";
    public static final String PURCHASE = "af_purchase";
}
