/* Stand-in for the channel SDK com.hdwluc: only what 001_com calls; sign-in and billing are not rebuilt. */
package com.hdwluc;

import android.app.Activity;

import com.hdwluc.entity.GameRoleInfo;
import com.hdwluc.entity.OrderInfo;

/**
 * Keeps the order and answers unpaid, unless a test's own call set the next answer.
 */
public class Payment {
    public static final int PAID = 1;
    public static final int CANCELLED = 2;
    private static final Payment instance = new Payment();
    private int answer;
    private OrderInfo orderInfo;

    public static Payment getInstance() {
        return instance;
    }

    /** For a test only: the next order is paid or cancelled. */
    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        orderInfo = order;
        int given = answer;
        answer = 0;
        if (given == PAID) {
            Platform.getInstance().payNotifier.onSuccess("sdk-" + order.getCpOrderID(), order.getCpOrderID(), order.getExtrasParams());
        } else if (given == CANCELLED) {
            Platform.getInstance().payNotifier.onCancel(order.getCpOrderID());
        } else {
            Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", order.getExtrasParams());
        }
    }

    public OrderInfo getOrderInfo() { return orderInfo; }
}
