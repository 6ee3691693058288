/*
 * Mutable row that gives both kinds of wallet entry one shape, filled through its setters. Type
 * tells the two kinds apart, and Amount and Date stay text in whatever format the caller sets, so
 * nothing here sorts or sums them.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One row of the wallet history list, a recharge or a deduction.
 */
public class WalletHistoryFinal {
    private String Description;
    private String Type;
    private String Amount;
    private String Date;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
