/*
 * Shows the merged wallet entries, one row each with a description, date, type and amount.
 * appendWalletHistory swaps in the caller's list and redraws every row. onBindViewHolder copies
 * the four fields of the entry at that position into the row's views.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.WalletHistoryFinal;

import java.util.List;

public class WalletHistoryRechargeRVA extends RecyclerView.Adapter<WalletHistoryRechargeRVA.WalletHistoryViewHolder> {

    /**
     * Starts empty so the adapter can be attached before any data arrives; after that it is the
     * list object the caller passed in.
     */
    List<WalletHistoryFinal> walletHistoryFinal = Lists.newArrayList();
    private Context context;

    WalletHistoryRechargeRVA(Context context) {
        this.context = context;
    }

    public  void appendWalletHistory(List<WalletHistoryFinal> walletHistory) {

        // Keeps the caller's list itself rather than a copy, so changes the caller later makes to
        // it show up on the next bind; earlier entries are dropped.
        this.walletHistoryFinal = walletHistory;
        notifyDataSetChanged();
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallethistory_recharge_recycler_view_row, viewGroup, false);
        return new WalletHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder walletHistoryViewHolder, int i) {
        WalletHistoryFinal walletEntry = walletHistoryFinal.get(i);
        walletHistoryViewHolder.description.setText(walletEntry.getDescription());
        walletHistoryViewHolder.date.setText(walletEntry.getDate());
        walletHistoryViewHolder.type.setText(walletEntry.getType());
        // The amount goes into an EditText found under the tv_amount id, and setText replaces its
        // contents on each bind.
        walletHistoryViewHolder.amount.setText(walletEntry.getAmount());
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when null was passed to appendWalletHistory.
        return walletHistoryFinal==null? 0:walletHistoryFinal.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class WalletHistoryViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView description;
        TextView date;
        TextView type;
        EditText amount;
        public final View eView;

        /**
         * The views are found once here, so binding only has to set text.
         */
        WalletHistoryViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            description = (TextView) itemView.findViewById(R.id.tv_description);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            amount = (EditText) itemView.findViewById(R.id.tv_amount);
        }
    }

}
