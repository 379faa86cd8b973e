/*
 * Checks the QuickSDKHelper that the game activity creates while it starts, by calling its methods
 * as Unity's scripts would and reading two logs. The last "QuickSDK" line is what the com.quicksdk
 * classes received; the last "UnitySendMessage" line is what the helper sent back through the
 * notifiers it registered with QuickSDK. Some tests fire a notifier directly to reach the helper's
 * callbacks without an SDK call.
 */
package com.jalvilia.jiushizhuunity;

import static com.jalvilia.jiushizhuunity.AppHarness.exitStatus;
import static com.jalvilia.jiushizhuunity.AppHarness.lastToUnity;
import static com.jalvilia.jiushizhuunity.AppHarness.log;
import static com.jalvilia.jiushizhuunity.AppHarness.startGame;
import static com.jalvilia.jiushizhuunity.AppHarness.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

/** What Unity asks of the activity's own QuickSDKHelper, and what comes back. */
@RunWith(RobolectricTestRunner.class)
public class QuickSDKHelperTest {
    /**
     * Role JSON in the shape that Unity sends.
     */
    private static final String ROLE = "{\"serverID\":\"s1\",\"serverName\":\"一区\",\"gameRoleName\":\"阿明\","
            + "\"gameRoleID\":\"r9\",\"gameRoleBalance\":\"300\",\"vipLevel\":\"2\",\"gameRoleLevel\":\"15\","
            + "\"partyId\":\"p1\",\"partyRoleId\":\"pr2\"}";
    /**
     * How the role must arrive at the SDK once it is serialised: gameRoleBalance becomes
     * gameBalance and gameRoleLevel becomes gameUserLevel, while the other fields keep their names
     * and values.
     */
    private static final String ROLE_RECEIVED = "{\"serverID\":\"s1\",\"serverName\":\"一区\",\"gameRoleName\":\"阿明\","
            + "\"gameRoleID\":\"r9\",\"gameBalance\":\"300\",\"vipLevel\":\"2\",\"gameUserLevel\":\"15\","
            + "\"partyId\":\"p1\",\"partyRoleId\":\"pr2\"}";
    /**
     * Count, amount and price are strings here and must reach the SDK as numbers: "60" as 60,
     * "6.0" as 6.0, "5.5" as 5.5.
     */
    private static final String ORDER = "{\"cpOrderID\":\"o-1\",\"goodsName\":\"元宝\",\"count\":\"60\","
            + "\"amount\":\"6.0\",\"goodsID\":\"g1\",\"price\":\"5.5\"}";

    private UnityPlayerActivity game;
    private QuickSDKHelper quickSDK;

    /** Unity's scripts reach the helper through the activity's field, as this does. */
    @Before
    public void startTheGame() throws Exception {
        game = startGame();
        // The field is private, so reflection reads it to drive the very instance whose notifiers
        // were registered during start.
        Field field = UnityPlayerActivity.class.getDeclaredField("quickSDKHelper");
        field.setAccessible(true);
        quickSDK = (QuickSDKHelper) field.get(game);
    }

    /**
     * The last line logged under "QuickSDK", the most recent call that reached the SDK classes.
     */
    private static String sdkReceived() {
        List<String> lines = log("QuickSDK");
        return lines.get(lines.size() - 1);
    }

    @Test
    public void loginSendsTheAccountToUnity() {
        quickSDK.Login("", "");
        // User.login logs "login " before the account JSON, so cutting that prefix leaves the
        // exact payload that Unity must receive.
        String account = sdkReceived().substring("login ".length());
        assertEquals("QuickSDKListener.onLoginSuccess " + account, lastToUnity());
        assertTrue(account, account.matches("\\{\"uid\":\"[^\"]+\",\"token\":\"[^\"]+\"}"));
    }

    @Test
    public void loginFailureAndCancelSendOnLoginFailed() {
        // The notifier is fired directly: a failure passes its message on, and a cancel sends the
        // fixed text "登录取消" under the same callback.
        QuickSDK.getInstance().getLoginNotifier().onFailed("network down", "trace");
        assertEquals("QuickSDKListener.onLoginFailed network down", lastToUnity());
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("QuickSDKListener.onLoginFailed 登录取消", lastToUnity());
    }

    @Test
    public void switchAccountSendsTheNewAccount() {
        // The new account must reach Unity as the same uid and token JSON that login sends.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u-2", "t-2"));
        assertEquals("QuickSDKListener.onSwitchAccountSuccess {\"uid\":\"u-2\",\"token\":\"t-2\"}", lastToUnity());
    }

    @Test
    public void roleReportsCarryTheRoleAndCreateOnlyOnCreateRole() {
        // All three reports send the same role; only CreateRole may set the create flag.
        quickSDK.CreateRole(ROLE, "");
        assertEquals("setGameRoleInfo create=true " + ROLE_RECEIVED, sdkReceived());
        quickSDK.EnterGame(ROLE, "");
        assertEquals("setGameRoleInfo create=false " + ROLE_RECEIVED, sdkReceived());
        quickSDK.LevelUp(ROLE, "");
        assertEquals("setGameRoleInfo create=false " + ROLE_RECEIVED, sdkReceived());
    }

    @Test
    public void payIsUnpaidUnlessTheSdkSaysOtherwise() {
        quickSDK.Pay(ROLE, ORDER);
        assertEquals("pay order={\"cpOrderID\":\"o-1\",\"goodsName\":\"元宝\",\"count\":60,\"amount\":6.0,"
                + "\"goodsID\":\"g1\",\"price\":5.5} role=" + ROLE_RECEIVED, sdkReceived());
        // Payment answers unpaid unless told otherwise, so the first pay must end in onPayFailed.
        assertTrue(lastToUnity(), lastToUnity().startsWith("QuickSDKListener.onPayFailed "));

        // answerNextPayForTest covers only the next pay; Payment falls back to unpaid after each
        // one.
        Payment.getInstance().answerNextPayForTest(Payment.Answer.PAID);
        quickSDK.Pay(ROLE, ORDER);
        assertTrue(lastToUnity(), lastToUnity().matches("QuickSDKListener\\.onPaySuccess \\S+"));
        Payment.getInstance().answerNextPayForTest(Payment.Answer.CANCELLED);
        quickSDK.Pay(ROLE, ORDER);
        assertTrue(lastToUnity(), lastToUnity().startsWith("QuickSDKListener.onPayCancel "));
    }

    @Test
    public void badOrderNumbersThrowBeforePayStarts() {
        // A count that is not a number and a count key that is missing must both throw
        // NumberFormatException while the order is built.
        assertThrows(NumberFormatException.class, () -> quickSDK.Pay(ROLE, ORDER.replace("\"60\"", "\"sixty\"")));
        assertThrows(NumberFormatException.class, () -> quickSDK.Pay(ROLE, ORDER.replace("\"count\"", "\"n\"")));
        // Neither bad order may reach Payment.pay, whose log line starts with "pay order=".
        assertFalse(log("QuickSDK").toString(), log("QuickSDK").toString().contains("pay order="));
    }

    @Test
    public void logoutSendsAnEmptyPayload() {
        quickSDK.Logout("", "");
        // The method name followed by a space and nothing else: the logout payload is empty.
        assertEquals("QuickSDKListener.onLogoutSuccess ", lastToUnity());
    }

    @Test
    public void exitAsksAndEndsThroughTheSdkOnConfirm() {
        // QuickSDK reports no channel exit dialog, so the helper shows its own.
        quickSDK.Exit("", "");
        assertEquals("退出 / 是否退出游戏?", tapDialog(DialogInterface.BUTTON_NEGATIVE));
        // Cancelling must close the dialog without asking the SDK to exit.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing() || log("QuickSDK").contains("exit"));

        quickSDK.Exit("", "");
        assertEquals(0, exitStatus(() -> tapDialog(DialogInterface.BUTTON_POSITIVE)));
        // Confirming must call Sdk.exit, whose notifier then ends the process with status 0 and
        // finishes the activity.
        assertTrue(log("QuickSDK").contains("exit") && game.isFinishing());
    }

    @Test
    public void setChannelIdSendsTheChannelType() {
        // The channel type that Extend returns, 0, must reach Unity as the channel id.
        quickSDK.SetChannelId();
        assertEquals("QuickSDKListener.OnGetChannelId 0", lastToUnity());
    }
}
