/*
 * Bridges QuickSDK login, role reporting, payment and exit to the Unity side. Init must run first:
 * it stores the activity that later SDK calls pass, registers the result notifiers, and only then
 * starts SDK initialisation, so the init callback already has a notifier to reach. Unity calls the
 * public methods with JSON strings, which are parsed into SDK role and order objects. Results
 * arrive later through the notifiers, which forward them to the Unity object QuickSDKListener with
 * UnitySendMessage; user results are sent as JSON with the keys uid and token.
 */
package com.jalvilia.jiushizhuunity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class QuickSDKHelper {

    /**
     * Null until Init runs, so any public method called before Init hands the SDK a null activity.
     */
    private Activity activity;

    public QuickSDKHelper() {

    }

    public void Init(Activity activity) {
        this.activity = activity;
        // Registering the notifiers before init lets the init result be delivered.
        SetListener();
        Sdk.getInstance().init(activity,
                "YOUR_PRODUCT_CODE",
                "YOUR_PRODUCT_KEY");

    }

    /**
     * Sends the channel type as a decimal string. UnityPlayerActivity calls this 500 ms after
     * onCreate, and the init-success notifier sends the same message, so Unity can get the id
     * twice.
     */
    public void SetChannelId() {
        String channelId = "" + Extend.getInstance().getChannelType();
        Log.i("channelId", channelId);
        UnityPlayer.UnitySendMessage("QuickSDKListener", "OnGetChannelId", channelId);
    }

    private void SetListener() {
        // On init success the channel id goes to Unity; init failure is ignored, so Unity gets no
        // message at all.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                String channelId = "" + Extend.getInstance().getChannelType();
                Log.i("channelId", channelId);
                UnityPlayer.UnitySendMessage("QuickSDKListener", "OnGetChannelId", channelId);
            }

            @Override
            public void onFailed(String msg, String trace) {

            }
        });

        // A successful switch sends, for example, {"uid":"42","token":"abc"} to
        // onSwitchAccountSuccess; failure and cancel send nothing.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("uid", userInfo.getUID());
                data.put("token", userInfo.getToken());
                UnityPlayer.UnitySendMessage("QuickSDKListener", "onSwitchAccountSuccess", new Gson().toJson(data));
            }

            @Override
            public void onFailed(String msg, String trace) {

            }

            @Override
            public void onCancel() {

            }
        });

        // Failure sends the SDK message to onLoginFailed. A cancel is reported through the same
        // method with a fixed text, so Unity must read the message to tell the two apart.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("uid", userInfo.getUID());
                data.put("token", userInfo.getToken());
                UnityPlayer.UnitySendMessage("QuickSDKListener", "onLoginSuccess", new Gson().toJson(data));
            }

            @Override
            public void onFailed(String msg, String trace) {
                UnityPlayer.UnitySendMessage("QuickSDKListener", "onLoginFailed", msg);
            }

            @Override
            public void onCancel() {
                UnityPlayer.UnitySendMessage("QuickSDKListener", "onLoginFailed", "登录取消");
            }
        });

        // Logout success carries no data, so an empty string is sent.
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage("QuickSDKListener", "onLogoutSuccess", "");
            }

            @Override
            public void onFailed(String msg, String trace) {

            }
        });

        // Success forwards the SDK's data argument, while failure and cancel forward msg instead.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String msg, String trace, String data) {
                UnityPlayer.UnitySendMessage("QuickSDKListener", "onPaySuccess", data);
            }

            @Override
            public void onFailed(String msg, String trace, String data) {
                UnityPlayer.UnitySendMessage("QuickSDKListener", "onPayFailed", msg);
            }

            @Override
            public void onCancel(String msg) {
                UnityPlayer.UnitySendMessage("QuickSDKListener", "onPayCancel", msg);
            }
        });

        // Exit success finishes the Unity activity through its static instance and kills the
        // process, so it depends on UnityPlayerActivity having been created.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                UnityPlayerActivity.instance.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onFailed(String msg, String trace) {

            }
        });
    }

    /**
     * Both arguments are ignored; the outcome arrives through the login notifier.
     */
    public void Login(String paramJson, String declareJson) {
        User.getInstance().login(activity);
    }

    /**
     * Expects a flat JSON object of string values; a missing key leaves that field null. The JSON
     * keys gameRoleBalance and gameRoleLevel feed setters named differently. An empty string gives
     * a null map, and the first get then throws NullPointerException.
     */
    private GameRoleInfo ParseGameRoleInfo(String paramJson) {
        Map<String, String> data = new Gson().fromJson(paramJson, new TypeToken<Map<String, String>>() {
        }.getType());
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(data.get("serverID"));
        gameRoleInfo.setServerName(data.get("serverName"));
        //游戏角色名称
        gameRoleInfo.setGameRoleName(data.get("gameRoleName"));
        //游戏角色ID
        gameRoleInfo.setGameRoleID(data.get("gameRoleID"));
        //游戏货币
        gameRoleInfo.setGameBalance(data.get("gameRoleBalance"));
        //VIP等级
        gameRoleInfo.setVipLevel(data.get("vipLevel"));
        //游戏角色等级
        gameRoleInfo.setGameUserLevel(data.get("gameRoleLevel"));
        //帮派名称
        gameRoleInfo.setPartyName(data.get("partyName"));
        //角色创建时间
        gameRoleInfo.setRoleCreateTime(data.get("roleCreateTime"));
        //帮派ＩＤ
        gameRoleInfo.setPartyId(data.get("partyId"));
        //性別
        gameRoleInfo.setGameRoleGender(data.get("gameRoleGender"));
        //战力值
        gameRoleInfo.setGameRolePower(data.get("gameRolePower"));
        gameRoleInfo.setPartyRoleId(data.get("partyRoleId"));
        gameRoleInfo.setPartyRoleName(data.get("partyRoleName"));
        //职业ID
        gameRoleInfo.setProfessionId(data.get("professionId"));
        //职业
        gameRoleInfo.setProfession(data.get("profession"));
        //游戏好友关系列表
        gameRoleInfo.setFriendlist(data.get("friendlist"));
        return gameRoleInfo;
    }

    /**
     * CreateRole differs from EnterGame and LevelUp only in passing true as the third argument;
     * EnterGame and LevelUp are identical.
     */
    public void CreateRole(String paramJson, String declareJson) {
        GameRoleInfo gameRoleInfo = ParseGameRoleInfo(paramJson);
        User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
    }

    public void EnterGame(String paramJson, String declareJson) {
        GameRoleInfo gameRoleInfo = ParseGameRoleInfo(paramJson);
        User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
    }

    public void LevelUp(String paramJson, String declareJson) {
        GameRoleInfo gameRoleInfo = ParseGameRoleInfo(paramJson);
        User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
    }

    /**
     * count must parse as an int, and amount and price as doubles. For example,
     * {"count":"1","amount":"6","price":"6.0"} gives count 1 and amount 6.0. A missing count
     * throws NumberFormatException and a missing amount or price throws NullPointerException,
     * before pay is reached.
     */
    private OrderInfo ParseOrderInfo(String paramJson) {
        Map<String, String> data = new Gson().fromJson(paramJson, new TypeToken<Map<String, String>>() {
        }.getType());

        OrderInfo orderInfo = new OrderInfo();

        orderInfo.setCpOrderID(data.get("cpOrderID"));
        orderInfo.setGoodsName(data.get("goodsName"));
        orderInfo.setCount(Integer.parseInt(data.get("count")));
        orderInfo.setAmount(Double.parseDouble(data.get("amount")));
        orderInfo.setGoodsID(data.get("goodsID"));
        orderInfo.setGoodsDesc(data.get("goodsDesc"));
        orderInfo.setPrice(Double.parseDouble(data.get("price")));
        orderInfo.setExtrasParams(data.get("extrasParams"));
        return orderInfo;
    }

    /**
     * Unlike the other entry points, both arguments are used: role JSON first, then order JSON.
     * The result comes back through the pay notifier.
     */
    public void Pay(String gameRoleInfoJson, String orderInfoJson) {
        GameRoleInfo gameRoleInfo = ParseGameRoleInfo(gameRoleInfoJson);
        OrderInfo orderInfo = ParseOrderInfo(orderInfoJson);
        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
    }

    /**
     * The arguments are ignored; the outcome arrives through the logout notifier.
     */
    public void Logout(String paramJson, String declareJson) {
        User.getInstance().logout(activity);
    }

    /**
     * When the SDK reports that it shows its own exit dialog, exit is called straight away.
     * Otherwise this method shows a confirm dialog and calls exit only on the positive button; the
     * negative button has a null listener and just closes the dialog. Exit success then reaches
     * the exit notifier, which ends the process.
     */
    public void Exit(String paramJson, String declareJson) {
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                     Sdk.getInstance().exit(activity);
                }
            }).
                    setNegativeButton("取消", null).show();
        }
    }
}
