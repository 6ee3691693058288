/*
 * Gson-filled wallet reply holding two separate lists, recharges and deductions, which are not
 * merged or ordered here; either is null when its key is absent.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's wallet: its recharges and its deductions.
 */
public class WalletHistory {
    private List<WalletRechargeList> recharge;
    private ArrayList<WalletDeductionList> deduction;

    public List<WalletRechargeList> getRecharge() {
        return recharge;
    }

    public ArrayList<WalletDeductionList> getDeduction() {
        return deduction;
    }
}
