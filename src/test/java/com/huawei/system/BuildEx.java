package com.huawei.system;

/** Test stand-in for the build information that HarmonyOS devices carry; tests set the brand. */
public class BuildEx {
    public static String osBrand = "android";

    public static String getOsBrand() {
        return osBrand;
    }
}
