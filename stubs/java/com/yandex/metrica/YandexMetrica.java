/** Stand-in for the AppMetrica SDK, which cannot be had here. */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/** Nothing is sent anywhere; the API key is not checked. */
public final class YandexMetrica {
    private static final String TAG = "AppMetrica";

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "activate");
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "enableActivityAutoTracking");
    }

    public static void reportError(String message, String error) {
        Log.i(TAG, "reportError: " + message);
    }

    public static void reportError(String message, Throwable error) {
        Log.i(TAG, "reportError: " + message + " (" + error + ")");
    }

    public static void reportEvent(String eventName) {
        Log.i(TAG, "reportEvent: " + eventName);
    }
}
