// Stand-in for the QuickSDK's account service: login signs in a local account (a uid kept on the
// device, a new token each time) and answers through the LoginNotifier; logout answers through the
// LogoutNotifier; role reports are logged under the tag "QuickSDK".
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        SharedPreferences account = activity.getSharedPreferences("quicksdk_account", Context.MODE_PRIVATE);
        String uid = account.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            account.edit().putString("uid", uid).commit();
        }
        UserInfo userInfo = new UserInfo(uid, UUID.randomUUID().toString());
        Log.i(Sdk.TAG, "login " + new Gson().toJson(userInfo));
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo create=" + isCreateRole + " " + new Gson().toJson(gameRoleInfo));
    }
}
