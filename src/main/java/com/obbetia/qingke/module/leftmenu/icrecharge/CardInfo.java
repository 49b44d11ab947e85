/*
 * Holds one card's number and two flags. The number and bound flag can change later, but the
 * rechargeable flag is fixed at construction. CardInfoAdapter reads isBound to pick labels and
 * show or hide the recharge button.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

public class CardInfo {
    private String cardNumber;
    private boolean bound;
    private boolean rechargeable;

    public CardInfo(String cardNumber, boolean bound, boolean rechargeable) {
        this.cardNumber = cardNumber;
        this.bound = bound;
        this.rechargeable = rechargeable;
    }

    public boolean isRechargeable() {
        return rechargeable;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
