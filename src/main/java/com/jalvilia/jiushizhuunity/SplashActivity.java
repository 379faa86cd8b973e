/*
 * Splash screen on a white background that, when the splash stops, routes to the consent screen or
 * straight to the game. The "isfer" flag in preferences "is" defaults to true, so a first launch
 * shows PrivateActivity; only after agreement writes false does it go to UnityPlayerActivity.
 */
package com.jalvilia.jiushizhuunity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    private SharedPreferences.Editor editor;

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {

        SharedPreferences preferences = getSharedPreferences("is", Context.MODE_PRIVATE);

        boolean needsConsent = preferences.getBoolean("isfer", true);

        if (needsConsent) {
            startActivity(new Intent(this, PrivateActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, UnityPlayerActivity.class));
            finish();
        }
    }
}
