package com.fenvidor.android.apps.clubapp.model;

/**
 * One deduction from the wallet: a whole amount as text, when and why.
 */
public class WalletDeductionList {
    private String deductionamount;
    private String deductiondatetime;
    private String reason;

    public String getDeductionamount() {
        return deductionamount;
    }

    public String getDeductiondatetime() {
        return deductiondatetime;
    }

    public String getReason() {
        return reason;
    }
}
