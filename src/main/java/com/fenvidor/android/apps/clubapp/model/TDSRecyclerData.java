/*
 * Mutable holder for one expense line, filled field by field through its setters and read back
 * through the getters. All four values are plain strings, so no amount is checked, parsed or
 * computed here.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One expense line of a TDS statement, as typed in the line dialog.
 */
public class TDSRecyclerData {
    private String Charges;
    private String Gross_amount;
    private String Tds_amount;
    /**
     * Net is stored as given, not derived from the gross and TDS amounts.
     */
    private String Net_amount;

    public String getCharges() {
        return Charges;
    }

    public void setCharges(String charges) {
        Charges = charges;
    }

    public String getGross_amount() {
        return Gross_amount;
    }

    public void setGross_amount(String gross_amount) {
        Gross_amount = gross_amount;
    }

    public String getTds_amount() {
        return Tds_amount;
    }

    public void setTds_amount(String tds_amount) {
        Tds_amount = tds_amount;
    }

    public String getNet_amount() {
        return Net_amount;
    }

    public void setNet_amount(String net_amount) {
        Net_amount = net_amount;
    }
}
