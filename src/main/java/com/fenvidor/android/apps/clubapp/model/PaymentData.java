package com.fenvidor.android.apps.clubapp.model;

/**
 * One line of a payment: what it is towards and its amount.
 */
public class PaymentData {
    private String towards;
    private String ammount;

    public PaymentData(String towards, String ammount) {
        this.towards = towards;
        this.ammount = ammount;
    }

    public String getTowards() {
        return towards;
    }

    public String getAmmount() {
        return ammount;
    }
}
