/*
 * Holds shared constants: the SharedPreferences file name that other classes open for saved login
 * data, the app name and two error messages.
 */
package com.lanbefen.myrecharge;

public class AppConfig {
    public static final String PREFERENCE = "MyRePreference";
    public static final String APP_NAME = "www.topupshop.example";

    public static final String NoInternetError = "You are not connected to Internet, please check your internet connection.";
    public static final String NOOPERATORAVIL = "This provider is not available at this time.";

}
