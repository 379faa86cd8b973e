// Stand-in for the QuickSDK's pay callback.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String msg, String trace, String data);

    void onFailed(String msg, String trace, String data);

    void onCancel(String msg);
}
