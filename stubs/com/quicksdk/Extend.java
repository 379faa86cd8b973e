// Stand-in for the QuickSDK's channel information: the stand-in is a channel of its own.
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** The stand-in channel's type. */
    public int getChannelType() {
        return 0;
    }
}
