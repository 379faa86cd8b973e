// Stand-in for the QuickSDK's billing: pay logs the order and the role under the tag "QuickSDK" and
// answers unpaid through the PayNotifier. Only a test's own call to answerNextPayForTest makes the
// next pay answer paid or cancelled.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

public class Payment {
    public enum Answer { UNPAID, PAID, CANCELLED }

    private static final Payment INSTANCE = new Payment();
    private Answer nextAnswer = Answer.UNPAID;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** For tests only: how the next pay answers; every pay after it answers unpaid again. */
    public void answerNextPayForTest(Answer answer) {
        nextAnswer = answer;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Gson gson = new Gson();
        Log.i(Sdk.TAG, "pay order=" + gson.toJson(orderInfo) + " role=" + gson.toJson(gameRoleInfo));
        PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
        Answer answer = nextAnswer;
        nextAnswer = Answer.UNPAID;
        if (answer == Answer.PAID) {
            notifier.onSuccess("paid", "", UUID.randomUUID().toString());
        } else if (answer == Answer.CANCELLED) {
            notifier.onCancel("cancelled");
        } else {
            notifier.onFailed("unpaid", "", "");
        }
    }
}
