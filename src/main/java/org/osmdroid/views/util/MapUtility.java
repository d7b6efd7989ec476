/*
 * Keeps one package-name string in a static field shared by all callers.
 */
package org.osmdroid.views.util;

public class MapUtility {

    /**
     * Null until setAppPackageName is first called.
     */
    private static String mAppPackageName;

    public static String getAppPackageName() {
        return mAppPackageName;
    }

    public static void setAppPackageName(String appPackageName) {
        mAppPackageName = appPackageName;
    }
}
