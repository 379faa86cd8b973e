// Stand-in for the QuickSDK's application class; the channel SDK itself is not part of this build.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
