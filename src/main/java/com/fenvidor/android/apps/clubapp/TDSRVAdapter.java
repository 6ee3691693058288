/*
 * Shows each payment row of the TDSFragment form as a card with four labelled text lines and a
 * remove icon. The adapter reads directly from the list it is given, so the caller changes that
 * list and then calls notifyData to redraw. A tap on the remove icon sends the row's current
 * adapter position to the RemoveClickListner, which does the removal.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.TDSRecyclerData;

import java.util.ArrayList;

public class TDSRVAdapter extends RecyclerView.Adapter<TDSRVAdapter.TdsViewHolder> {


    private ArrayList<TDSRecyclerData> myList;
    RemoveClickListner mListner;
    int mLastPosition = 0;
    private Context mContext;
    /**
     * Keeps a reference to the caller's list rather than a copy, so changes made by the caller
     * show up after a refresh.
     */
    public TDSRVAdapter(ArrayList<TDSRecyclerData> myList, RemoveClickListner listner) {
        this.myList = myList;
        mListner = listner;
    }

    @Override
    public TdsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tdslist_recycler_view_row, viewGroup, false);
        return new TdsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TdsViewHolder holder, final int position) {
        Log.d("onBindViewHoler ", myList.size() + "");

        // Each value is shown after a fixed English label, exactly as entered.
        holder.charges.setText("Nature of Payment : " + myList.get(position).getCharges());
        holder.gross_amount.setText("Gross Amount : " + myList.get(position).getGross_amount());
        holder.tds_amount.setText("TDS : " + myList.get(position).getTds_amount());
        holder.net_amount.setText("Net Amount : " + myList.get(position).getNet_amount());
        mLastPosition = position;
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (myList != null) ? myList.size() : 0;
    }
    public class TdsViewHolder extends RecyclerView.ViewHolder {
        TextView charges, gross_amount, tds_amount, net_amount;
        public final View eView;
        private LinearLayout mainLayout;
        CardView cv;
        public ImageView crossImage;
        TdsViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            charges = (TextView) itemView.findViewById(R.id.charges);
            gross_amount = (TextView) itemView.findViewById(R.id.gross_amount);
            tds_amount = (TextView) itemView.findViewById(R.id.tds_amount);
            net_amount = (TextView) itemView.findViewById(R.id.net_amount);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            crossImage = (ImageView) itemView.findViewById(R.id.x_button);
            // The click listener is attached once per holder. getAdapterPosition is read at tap
            // time, so the index is still right after earlier rows were removed.
            crossImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListner.OnRemoveClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Replaces the list reference and redraws every row, with no item-level animations.
     */
    public void notifyData(ArrayList<TDSRecyclerData> myList) {
        Log.d("notifyData ", myList.size() + "");
        this.myList = myList;
        this.notifyDataSetChanged();
    }


}
