/*
 * Builds a UTF-8 form from the order and card fields, posts it on a new thread, parses the reply
 * as JSON and hands the outcome back through a main-looper Handler. Calls share no state, so
 * overlapping requests each run on their own thread and answer in whatever order they finish.
 */
package com.sdk.pay.utils.util;

import android.os.Handler;
import android.os.Looper;

import com.sdk.pay.utils.callback.HttpResultCallback;
import com.sdk.pay.utils.model.SYSWPayParameter;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Requests to the pay server, made off the main thread and answered on it.
 */
public class OriginalHttpUtils {

    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Posts the order, the pay type and the card fields to rootUrl as a form; a JSON reply goes
     * to onSuccessCall, a failure or a reply that is not JSON to onErrorCall.
     */
    public static void payStart(final int what, final SYSWPayParameter parameter, final String rootUrl, final int payType,
                                final String cardNum, final String cardPwd, final String cardMoney,
                                final HttpResultCallback<JSONObject> callback) {
        // Created on the calling thread but bound to the main looper, so both callbacks run on the
        // main thread whichever thread called payStart.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String form = "orderId=" + URLEncoder.encode(parameter.getOrderID(), "UTF-8")
                        + "&money=" + parameter.getMoney()
                        + "&roleName=" + URLEncoder.encode(parameter.getRoleName(), "UTF-8")
                        + "&payType=" + payType
                        + "&cardNum=" + URLEncoder.encode(cardNum, "UTF-8")
                        + "&cardPwd=" + URLEncoder.encode(cardPwd, "UTF-8")
                        + "&cardMoney=" + URLEncoder.encode(cardMoney, "UTF-8");
                SdkLog.d("payStart " + rootUrl + " payType=" + payType);
                JSONObject result = new JSONObject(post(rootUrl, form));
                mainHandler.post(() -> callback.onSuccessCall(what, result));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onErrorCall(what, e.toString()));
            }
        }).start();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The delimiter \A matches only at the start of input, so next() returns the whole
                // body; an empty body makes next() throw, which reaches onErrorCall.
                return scanner.useDelimiter("\\A").next();
            }
        } finally {
            connection.disconnect();
        }
    }
}
