/*
 * Writes to the Android log under one shared tag, and String.valueOf turns a null message into the
 * text null.
 */
package com.sdk.pay.utils.util;

import android.util.Log;

public class SdkLog {

    private static final String TAG = "SYSWPay";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
