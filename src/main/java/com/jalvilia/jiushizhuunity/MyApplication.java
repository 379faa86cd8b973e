/*
 * Application class whose startup behaviour comes entirely from the QuickSDK application base
 * class.
 */
package com.jalvilia.jiushizhuunity;

import com.quicksdk.QuickSdkApplication;

public class MyApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
