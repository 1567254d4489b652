/*
 * The game implements this and stores it in SYSWPay to hear of failed pay requests.
 */
package com.sdk.pay.utils.callback;

public interface SYSWPayCallback {

    /** The pay server could not be reached or did not answer JSON. */
    void onPayError();
}
