/*
 * Lists the deduction entries of one WalletHistory, one row per deduction with its date, amount
 * and reason, each prefixed by a label. appendWalletDeduction swaps in a whole new WalletHistory
 * and redraws every row. getItemCount and onBindViewHolder both read its deduction list.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.WalletDeductionList;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;

import java.util.ArrayList;

public class WalletHistoryDeductionRVA extends RecyclerView.Adapter<WalletHistoryDeductionRVA.WalletHistoryViewHolder> {

    /**
     * Starts as an empty WalletHistory object, so getItemCount can call getDeduction before any
     * data arrives.
     */
    WalletHistory walletHistory = new WalletHistory();
    private Context context;

    WalletHistoryDeductionRVA(Context context) {
        this.context = context;
    }

    /**
     * Replaces the held history rather than adding to it, so rows from an earlier call are
     * dropped.
     */
    public  void appendWalletDeduction(WalletHistory walletHistoryDeduction) {
        this.walletHistory = walletHistoryDeduction;
        notifyDataSetChanged();
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallethistory_deduction_recycler_view_row, viewGroup, false);
        return new WalletHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder walletHistoryViewHolder, int i) {
        ArrayList<WalletDeductionList> walletDeductionList = walletHistory.getDeduction();
        // Binding is skipped when the list is null or empty; getItemCount already reports zero
        // rows in that case.
        if(walletHistory.getDeduction() != null && walletHistory.getDeduction().size() > 0) {

            // Each label is joined with the value's string form, so an amount of 150 shows as
            // "AMOUNT - 150".
            walletHistoryViewHolder.date.setText("DATE - "+walletDeductionList.get(i).getDeductiondatetime());
            walletHistoryViewHolder.amount.setText("AMOUNT - "+walletDeductionList.get(i).getDeductionamount());
            walletHistoryViewHolder.reason.setText("REASON - "+walletDeductionList.get(i).getReason());
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the deduction list's size and is read fresh on each call.
        return walletHistory.getDeduction()==null? 0:walletHistory.getDeduction().size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class WalletHistoryViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView reason;
        TextView date;
        TextView amount;
        public final View eView;

        WalletHistoryViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            reason = (TextView) itemView.findViewById(R.id.tv_reason);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }

}
