/*
 * Reads device identifiers and build properties, turning any value that is empty or can't be read
 * into "-1". Each getter reads afresh and overwrites its matching field with the result.
 */
package com.gf.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private Context mContext;

    private String advertisingId;
    private String androidId;
    private String macAddress;
    private String serial;
    private String brand;
    private String model;
    private String osVersion;

    public DeviceInfo(Context context) {
        mContext = context;
    }

    //GAID
    public String getAdvertisingId() {
        // Play services' advertising-id lookup blocks and must not run on the main thread; a
        // failure is printed and leaves the field at its previous value, or "-1" if that is empty.
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            advertisingId = idInfo.getId();
            Logger.info(TAG, "Get AdvertisingId Successful. AdvertisingId:" + advertisingId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(advertisingId)) {
            advertisingId = "-1";
        }
        return advertisingId;
    }

    //android ID
    public String getAndroidId() {
        androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtil.isEmpty(androidId)) {
            androidId = "-1";
        }
        return androidId;
    }

    //MAC地址不读取，固定返回"-1"
    public String getMacAddress() {
        // The MAC address is never read; callers always get "-1".
        macAddress = "-1";
        return macAddress;
    }

    //serial number
    public String getSerial() {
        try {
            // Build.SERIAL is read by reflection; a failure is printed and the field keeps its
            // previous value before the empty check.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(serial)) {
            serial = "-1";
        }
        return serial;
    }

    //手机品牌
    public String getBrand() {
        brand = android.os.Build.BRAND;
        if(StringUtil.isEmpty(brand)){
            brand = "-1";
        }
        return brand;
    }

    //手机型号
    public String getModel() {
        model = android.os.Build.MODEL;
        if (StringUtil.isEmpty(model)) {
            model = "-1";
        }
        return model;
    }

    //手机Android版本
    public String getOsVersion() {
        osVersion = android.os.Build.VERSION.RELEASE;
        if (StringUtil.isEmpty(osVersion)) {
            osVersion = "-1";
        }
        return osVersion;
    }
}
