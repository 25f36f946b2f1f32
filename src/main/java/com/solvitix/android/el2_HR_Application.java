/*
 * Sets Traditional Chinese as the default locale first, so the game SDK initialized afterwards
 * already sees it.
 */
package com.solvitix.android;

import android.app.Application;

import com.gf.sdk.GFGameApplication;

import java.util.Locale;

public  class el2_HR_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        GFGameApplication.initialize(this);
    }
}
