/*
 * Drives the game activity and checks what reaches three logs: "UnitySendMessage" for messages to
 * Unity scripts in the form "Object.Method payload", "UnityPlayer" for calls on the player, and
 * "QuickSDK" for calls on the SDK. Each test opens the game through gameController or startGame,
 * which store consent and go through the splash first. Some tests then run the activity's
 * lifecycle, memory and input callbacks or call setExternalInterfaces as Unity would, and compare
 * the calls in order.
 */
package com.jalvilia.jiushizhuunity;

import static com.jalvilia.jiushizhuunity.AppHarness.app;
import static com.jalvilia.jiushizhuunity.AppHarness.exitStatus;
import static com.jalvilia.jiushizhuunity.AppHarness.gameController;
import static com.jalvilia.jiushizhuunity.AppHarness.log;
import static com.jalvilia.jiushizhuunity.AppHarness.startGame;
import static com.jalvilia.jiushizhuunity.AppHarness.tapDialog;
import static com.jalvilia.jiushizhuunity.AppHarness.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.system.BuildEx;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game screen, its callbacks and what Unity asks of the activity. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * BuildEx.osBrand is static and outlives a test, so it is put back after each one to keep the
     * harmony brand from leaking into later tests.
     */
    @After
    public void notHarmony() {
        BuildEx.osBrand = "android";
    }

    /** The calls that reached the Unity player, by name. */
    private static List<String> playerCalls() {
        // Only the first space-separated word of each line is kept, so arguments drop out: a line
        // "injectEvent KeyEvent{...}" counts as "injectEvent".
        List<String> calls = new ArrayList<>();
        for (String message : log("UnityPlayer")) {
            calls.add(message.split(" ")[0]);
        }
        return calls;
    }

    @Test
    public void startShowsThePlayerAndTellsUnityAndTheSdk() throws Exception {
        UnityPlayerActivity game = startGame();
        View player = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player instanceof UnityPlayer && player.isFocused());
        // Exactly these three messages, in this order, must reach Unity while the activity starts,
        // before the looper is idled.
        assertEquals(Arrays.asList("GameMain.OnSetApplicationId " + BuildConfig.APPLICATION_ID,
                "GameMain.GetMobileMessage OnAdTag%%official", "QuickSDKListener.OnGetChannelId 0"), unity());
        // The SDK must see onCreate, then init with the product code, before onStart and onResume.
        assertEquals(Arrays.asList("onCreate", "init YOUR_PRODUCT_CODE", "onStart", "onResume"), log("QuickSDK"));

        // Idling 500 ms lets a delayed step run; subList(3, size) is what arrived after the three
        // start messages, which must be one more channel id.
        AppHarness.idle(500);
        assertEquals(Arrays.asList("QuickSDKListener.OnGetChannelId 0"), unity().subList(3, unity().size()));
    }

    @Test
    public void harmonyAndCutoutAreReported() throws Exception {
        // The brand is set before the game starts, because the check happens while it starts.
        BuildEx.osBrand = "harmony";
        UnityPlayerActivity game = startGame();
        assertTrue(unity().contains("GameMain.GetMobileMessage OnCheckHuaWei%%true"));
        InsetsController insets = game.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        // The copy of the current state gets a cutout whose safe inset is 80 at the top, with its
        // bounding rectangle 80 pixels tall at the top edge.
        InsetsState withCutout = new InsetsState(insets.getState(), true);
        withCutout.setDisplayCutout(new DisplayCutout(new Rect(0, 80, 0, 0), Arrays.asList(new Rect(100, 0, 200, 80))));
        // Pushing the new state through the insets controller makes the window's insets change as
        // they would on a device with that cutout.
        insets.onStateChanged(withCutout);
        AppHarness.idle(500);
        // The report is sent after a delay, so only after the idle must Unity have "OnNotch%%80",
        // the top inset.
        assertTrue(unity().toString(), unity().contains("GameMain.GetMobileMessage OnNotch%%80"));
    }

    @Test
    public void lifecycleReachesTheSdkAndPausesThePlayerInPauseAndResume() throws Exception {
        ActivityController<UnityPlayerActivity> game = gameController();
        Intent again = new Intent("again");
        // One full background and return cycle, then a new intent, then a second stop ending in
        // destroy.
        game.pause().stop().restart().resume().newIntent(again);
        game.get().onActivityResult(7, Activity.RESULT_OK, null);
        game.pause().stop().destroy();

        // Every lifecycle step must reach the SDK, in order, including the restart and the result
        // with a null Intent.
        assertEquals(Arrays.asList("onCreate", "init YOUR_PRODUCT_CODE", "onStart", "onResume",
                "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent " + again,
                "onActivityResult 7 -1 null", "onPause", "onStop", "onDestroy"), log("QuickSDK"));
        // Without the resizable-window flag the player must see only resume and pause around
        // onResume and onPause, plus newIntent and destroy; the stop, restart and start steps add
        // nothing.
        assertEquals(Arrays.asList("resume", "pause", "resume", "newIntent", "pause", "destroy"), playerCalls());
    }

    @Test
    public void resizableWindowsPauseThePlayerInStopAndStart() throws Exception {
        // The meta-data flag is set in the package info before gameController creates the
        // activity.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putBoolean("unity.allow-resizable-window", true);
        ActivityController<UnityPlayerActivity> game = gameController();
        // With the flag, start gives the first "resume", stop gives "pause" and the restart's
        // start gives "resume"; the pause and resume steps add nothing.
        game.pause().stop().restart().resume().pause();
        shadowOf(game.get()).setInMultiWindowMode(true);
        // The one further "resume" is expected at the first resume after multi-window mode turned
        // on; the next pause and resume add nothing.
        game.resume().pause().resume();
        assertEquals(Arrays.asList("resume", "pause", "resume", "resume"), playerCalls());
    }

    @Test
    public void memoryConfigurationFocusAndInputReachThePlayer() throws Exception {
        ActivityController<UnityPlayerActivity> controller = gameController();
        UnityPlayerActivity game = controller.get();
        // Of these four memory calls, only two may reach the player as lowMemory: onLowMemory and
        // just one of the three trim levels.
        game.onLowMemory();
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same instance must come back, so the orientation change is handled in place and not
        // by recreating the activity.
        assertSame(game, controller.configurationChange(landscape).get());
        controller.windowFocusChanged(false);
        // A key event with the multiple action, one down, one up and one touch must each be
        // consumed and reach the player as injectEvent, four in all.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertEquals(Arrays.asList("resume", "lowMemory", "lowMemory", "configurationChanged", "windowFocusChanged",
                "injectEvent", "injectEvent", "injectEvent", "injectEvent"), playerCalls());
    }

    @Test
    public void initSdkSendsTheStoredOaidOnly() throws Exception {
        UnityPlayerActivity game = startGame();
        // Without a stored "oaid" in "deviceId", InitSDK must send nothing: the count stays at the
        // three start messages, since the looper was not idled for the later channel id.
        game.setExternalInterfaces("InitSDK", "");
        assertEquals(3, unity().size());
        app().getSharedPreferences("deviceId", 0).edit().putString("oaid", "oaid-1").commit();
        game.setExternalInterfaces("InitSDK", "");
        assertEquals("GameMain.GetMobileMessage OnGetOAID%%oaid-1", AppHarness.lastToUnity());
    }

    @Test
    public void addQQGroupOpensTheGroupLink() throws Exception {
        UnityPlayerActivity game = startGame();
        game.setExternalInterfaces("addQQGroup", "KEY42");
        String link = shadowOf(game).getNextStartedActivity().getDataString();
        // The link must use the mqqopensdkapi scheme and end with the key after a URL-encoded
        // "&k=", which is "%26k%3D".
        assertTrue(link, link.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && link.endsWith("%26k%3DKEY42"));
        // With activity checking on, Robolectric refuses an intent that no installed activity
        // resolves, so joinQQGroup must return false.
        shadowOf(app()).checkActivities(true);
        assertFalse(game.joinQQGroup("KEY42"));
    }

    @Test
    public void exitGameAsksFirstAndEndsOnConfirmOrAtOnce() throws Exception {
        UnityPlayerActivity game = startGame();
        game.setExternalInterfaces("ExitGame", "");
        // The negative button must only dismiss the dialog, leaving the activity running.
        assertEquals("系统提示 / 确定要退出古代战争吗", tapDialog(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing() || game.isFinishing());
        // ExitGame called directly must end the process at once with status 0, with no dialog.
        assertEquals(0, exitStatus(game::ExitGame));
        assertTrue(game.isFinishing());

        game.setExternalInterfaces("ExitGame", "");
        // A second request shows the dialog again, and its positive button must end the process
        // with status 0.
        assertEquals(0, exitStatus(() -> tapDialog(DialogInterface.BUTTON_POSITIVE)));
    }
}
