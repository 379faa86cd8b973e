/*
 * Hosts the Unity player view and acts as the game's native side: it forwards input, memory and
 * lifecycle events to the UnityPlayer and passes most lifecycle calls on to the QuickSDK Sdk
 * singleton. Messages to the game mostly go as "action%%content" strings to GetMobileMessage on
 * the GameMain object; requests from the game arrive through setExternalInterfaces. onCreate
 * builds the helper, then the player view, then runs SDK onCreate and init, and after 500 ms sends
 * the notch height and channel id. The static instance lets exit callbacks finish this activity.
 */
package com.jalvilia.jiushizhuunity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.quicksdk.Sdk;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {

    /**
     * Assigned in onCreate and never cleared; the exit paths in this class and in QuickSDKHelper
     * read it.
     */
    public static UnityPlayerActivity instance = null;

    protected UnityPlayer mUnityPlayer;

    private QuickSDKHelper quickSDKHelper;

    /**
     * Sends the top safe inset of the display cutout, in pixels. Root insets need API 23 and
     * cutouts need API 28, and getRootWindowInsets returns null before the view is attached, so in
     * those cases nothing is sent.
     */
    private void CheckDisplayCutout() {
        View decorView = getWindow().getDecorView();
        WindowInsets inset = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inset = decorView.getRootWindowInsets();
        }
        DisplayCutout displayCutout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && inset != null) {
            displayCutout = inset.getDisplayCutout();
            if (displayCutout != null) {
                int top = displayCutout.getSafeInsetTop();
                Log.i("notch", top + "");
                callExternalInterface("OnNotch", top + "");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        quickSDKHelper = new QuickSDKHelper();
        instance = this;
        // Window features must be requested before content is set, which is why this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Here updateUnityCommandLineArguments returns its input unchanged; the value is written
        // back to the "unity" extra before the player is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        UnityPlayer.UnitySendMessage("GameMain", "OnSetApplicationId", getPackageName() + "");
        try {
            ApplicationInfo applicationInfo =
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null when the key is absent, and Unity then receives
            // "OnAdTag%%null".
            String adtag = applicationInfo.metaData.getString("adtag");
            callExternalInterface("OnAdTag", adtag);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (isHarmonyOs())
            callExternalInterface("OnCheckHuaWei", "true");
        Sdk.getInstance().onCreate(this);
        //quicksdk初始化
        quickSDKHelper.Init(UnityPlayerActivity.this);

        // The 500 ms delay gives the window time to attach, so the cutout insets can be read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckDisplayCutout();
                quickSDKHelper.SetChannelId();
            }
        }, 500);
    }


    /**
     * When Unity unloads, the task moves to the back instead of the activity finishing.
     */
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }


    @Override
    public void onUnityPlayerQuitted() {
    }

    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(UnityPlayerActivity.this,requestCode, resultCode, data);

    }

    /**
     * The player is destroyed before super.onDestroy, and the SDK is notified after it.
     */
    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
        Sdk.getInstance().onDestroy(UnityPlayerActivity.this);
    }

    /**
     * With resizable windows allowed, the player pauses here on stop rather than in onPause, so a
     * visible multi-window app keeps rendering.
     */
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(UnityPlayerActivity.this);
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        mUnityPlayer.pause();
    }

    /**
     * Mirrors onStop: the player resumes here only when resizable windows are allowed.
     */
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(UnityPlayerActivity.this);
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        mUnityPlayer.resume();
    }

    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(UnityPlayerActivity.this);
    }

    /**
     * The multi-window mode is saved first so onResume can tell whether it changed; the player
     * pauses here only when resizable windows are not allowed.
     */
    protected void onPause() {
        super.onPause();
        MultiWindowSupport.saveMultiWindowMode(this);
        Sdk.getInstance().onPause(UnityPlayerActivity.this);
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;
        mUnityPlayer.pause();
    }

    /**
     * Returns early when resizable windows are allowed and the mode did not change to
     * multi-window, because onStart resumes in that case. For example, with resizing allowed and
     * the app newly switched into multi-window, the player resumes here.
     */
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        if ((MultiWindowSupport.getAllowResizableWindow(this)) && (!MultiWindowSupport.isMultiWindowModeChangedToTrue(this)))
            return;
        mUnityPlayer.resume();
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    /**
     * Only TRIM_MEMORY_RUNNING_CRITICAL counts as low memory; other trim levels are ignored.
     */
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * ACTION_MULTIPLE events go straight to the player; other key events take normal dispatch and
     * reach onKeyDown or onKeyUp, which inject them.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Ends the process at once with no confirmation, unlike the "ExitGame" action in
     * setExternalInterfaces.
     */
    public void ExitGame() {
        instance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Any failure in the reflective lookup, including the class being absent, returns false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * For example, callExternalInterface("OnNotch", "80") sends "OnNotch%%80".
     */
    public void callExternalInterface(String action, String content) {
        UnityPlayer.UnitySendMessage("GameMain", "GetMobileMessage", action + "%%" + content);
    }

    /**
     * Each action is checked by its own if, so every request is compared against all names. An
     * unmatched action does nothing. InitSDK sends the stored oaid from preferences "deviceId"
     * only when it is non-empty.
     */
    public void setExternalInterfaces(String action, String content) {
        if (action.equals("InitSDK")) {
            SharedPreferences dev = getSharedPreferences("deviceId", MODE_PRIVATE);
            String oaid = dev.getString("oaid", "");
            if (oaid.equals("")) {
            } else {
                callExternalInterface("OnGetOAID", oaid);
            }
        }
        if (action.equals("shareTimeLine")) {
        } else if (action.equals("shareMsg")) {

        } else if (action.equals("shareQQ")) {
        } else if (action.equals("shareQzone")) {

        }
        if (action.equals("addQQGroup")) {
            joinQQGroup(content);
        }

        if (action.equals("SDKReLogin")) {

        }

        if (action.equals("SDKLogin")) {

        }

        if (action.equals("ExitGame")) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons share this listener. Only the positive button ends the process,
                    // and any other button just closes the dialog.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            UnityPlayerActivity.instance.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                            break;
                    }
                }
            };
            // The buttons are set on the created dialog rather than the builder, and both share
            // one listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog myDialog = builder.create();
            myDialog.setTitle("系统提示");
            myDialog.setMessage("确定要退出古代战争吗");
            myDialog.setButton("确定", onClickListener);
            myDialog.setButton2("取消", onClickListener);
            myDialog.show();
        }

    }

    /**
     * Appends the key to a fixed URI and starts whatever activity handles it. Returns true once
     * startActivity accepts the intent, and false if it throws, for example when no app handles
     * the scheme.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
