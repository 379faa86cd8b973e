// Stand-in for the QuickSDK's init callback.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
