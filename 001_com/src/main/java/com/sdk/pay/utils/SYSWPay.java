/*
 * One game callback in a static field, shared by the whole process; it is null until setCallback
 * runs, and each later call replaces it.
 */
package com.sdk.pay.utils;

import com.sdk.pay.utils.callback.SYSWPayCallback;

/**
 * Holds the game's callback for the payment dialog's errors.
 */
public class SYSWPay {

    private static SYSWPayCallback callback;

    public static SYSWPayCallback getCallback() {
        return callback;
    }

    public static void setCallback(SYSWPayCallback payCallback) {
        callback = payCallback;
    }
}
