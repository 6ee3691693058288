package com.fenvidor.android.apps.clubapp.model;

/**
 * One recharge of the wallet: a whole amount as text and when it was made.
 */
public class WalletRechargeList {
    private String reachargeamount;
    private String rechargedatetime;

    public String getReachargeamount() {
        return reachargeamount;
    }

    public String getRechargedatetime() {
        return rechargedatetime;
    }
}
