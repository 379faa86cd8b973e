package com.jalvilia.jiushizhuunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does and reads what reached Unity, the player and the SDK. */
final class AppHarness {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent that the launcher icon sends: the manifest's MAIN/LAUNCHER activity. */
    static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts the launcher activity and runs its splash to the end. */
    static Activity launch() throws Exception {
        Activity splash = start(launcher());
        idle(2000);
        return splash;
    }

    /** Starts the activity that {@code from} started last, as Android would. */
    static Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static Activity start(Intent intent) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    /** The game screen, opened from the launcher once consent is stored. */
    static ActivityController<UnityPlayerActivity> gameController() throws Exception {
        app().getSharedPreferences("is", 0).edit().putBoolean("isfer", false).commit();
        Intent intent = shadowOf(launch()).getNextStartedActivity();
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    static UnityPlayerActivity startGame() throws Exception {
        return gameController().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Messages logged under a tag: "UnitySendMessage", "UnityPlayer" or "QuickSDK". */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> unity() {
        return log("UnitySendMessage");
    }

    static String lastToUnity() {
        List<String> messages = unity();
        return messages.get(messages.size() - 1);
    }

    /** Taps a button of the latest dialog and returns the dialog's "title / message". */
    static String tapDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage();
        dialog.getButton(button).performClick();
        idle(0);
        return text;
    }

    /** Runs action, which must end the process: killProcess, then System.exit, whose status is returned. */
    static int exitStatus(Runnable action) {
        int[] status = {-1};
        ShadowProcess.clearKilledProcesses();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            if (status[0] == -1) {
                throw e;
            }
        } finally {
            System.setSecurityManager(null);
        }
        if (status[0] != -1 && !ShadowProcess.wasKilled(Process.myPid())) {
            throw new AssertionError("System.exit without killProcess");
        }
        return status[0];
    }
}
