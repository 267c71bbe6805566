/*
 * Stand-in for the PayUmoney SDK (com.payumoney), a billing service that no registry serves:
 * the payment screen's settings. Only the members the app calls.
 */
package com.payumoney.core;

public class PayUmoneyConfig {
    private static final PayUmoneyConfig INSTANCE = new PayUmoneyConfig();

    public static PayUmoneyConfig getInstance() {
        return INSTANCE;
    }

    public void setDoneButtonText(String text) {
    }

    public void setPayUmoneyActivityTitle(String title) {
    }

    public void disableExitConfirmation(boolean disabled) {
    }
}
