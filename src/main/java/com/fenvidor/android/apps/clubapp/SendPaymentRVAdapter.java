/*
 * Shows a list of PaymentData rows, each with its "towards" text and gross amount, plus a cross
 * button. Tapping the cross reports the row's adapter position to the RemoveClickListner given to
 * the constructor, which is expected to change the list. notifyData swaps in a new list and
 * redraws every row.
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
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.PaymentData;

import java.util.ArrayList;

public class SendPaymentRVAdapter extends RecyclerView.Adapter<SendPaymentRVAdapter.PaymentViewHolder> {
    private Context mContext;
    int mLastPosition = 0;
    private ArrayList<PaymentData> myList;
    RemoveClickListner mListner;


    public SendPaymentRVAdapter(ArrayList<PaymentData> myList,RemoveClickListner mListner) {
        this.myList = myList;
        this.mListner = mListner;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.paymentlist_recycler_view_row, viewGroup, false);
        return new PaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PaymentViewHolder holder, final int position) {
        Log.d("onBindViewHoler ", "" + myList.size());
        holder.towards.setText("Payment Towards: "+myList.get(position).getTowards());
        holder.gross_amount.setText("Gross Amount : "+ myList.get(position).getAmmount());
        mLastPosition = position;
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so a list of zero rows draws nothing and does not throw.
        return (null != myList ? myList.size() : 0);
    }

    public void notifyData( ArrayList<PaymentData> list){
        Log.d("notifyData ", ""+list.size());
        // Keeps the caller's list object itself, so later changes to it show only after another
        // notify call.
        myList = list;
        notifyDataSetChanged();
    }
    // Provide a reference to the views for each data item
    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        TextView towards;
        TextView gross_amount;
        public ImageView crossImage;
        CardView cv;
        public final View eView;

        PaymentViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            towards = (TextView) itemView.findViewById(R.id.towards);
            gross_amount = (TextView) itemView.findViewById(R.id.gross_amount);

            crossImage = (ImageView) itemView.findViewById(R.id.x_button);

            crossImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                    // removed or the list is changing, so the listener must accept that value.
                    mListner.OnRemoveClick(getAdapterPosition());
                }
            });
        }
    }
}
