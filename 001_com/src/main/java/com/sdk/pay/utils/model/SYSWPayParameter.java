/*
 * An immutable order, built once and then read by the payment dialog and by payStart, which
 * form-encodes all three fields.
 */
package com.sdk.pay.utils.model;

/**
 * The order the payment dialog pays: the role's name, the amount and the game's order id.
 */
public class SYSWPayParameter {

    private final String roleName;
    /**
     * A whole amount; payStart sends it as the decimal text of this int.
     */
    private final int money;
    private final String orderID;

    public SYSWPayParameter(String roleName, int money, String orderID) {
        this.roleName = roleName;
        this.money = money;
        this.orderID = orderID;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getMoney() {
        return money;
    }

    public String getOrderID() {
        return orderID;
    }

    @Override
    public String toString() {
        return "SYSWPayParameter{roleName=" + roleName + ", money=" + money + ", orderID=" + orderID + "}";
    }
}
