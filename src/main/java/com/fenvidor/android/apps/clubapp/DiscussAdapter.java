/*
 * RecyclerView adapter for the chat list that draws each message as a sent or received row.
 * getItemViewType compares a message's author id with myId, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills name, text and time and makes the row open that author's
 * member details. The list passed to the constructor is kept as is, not copied, and appendMessages
 * grows it and redraws every row.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.DiscussMessage;

import java.util.ArrayList;
import java.util.List;

public class DiscussAdapter
        extends RecyclerView.Adapter <DiscussAdapter.MyViewHolder> {
    List<DiscussMessage> dataList = new ArrayList<>();
    String myId;
    Context context;

    public DiscussAdapter(Context ctx, String _myId, List<DiscussMessage> _dataList) {
        // Replaces the empty list from the field initializer with the caller's list; a null list
        // gives zero items in getItemCount.
        dataList = _dataList;
        myId = _myId;
        context = ctx;
    }

    public void appendMessages(List<DiscussMessage> newData) {
        dataList.addAll(newData);
        // notifyDataSetChanged rebinds every visible row, not only the new ones.
        notifyDataSetChanged();
    }

    public void appendMessage(DiscussMessage newMessage) {
        dataList.add(newMessage);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        DiscussMessage dm = dataList.get(position);
        // Type 1 means the message was written by this member and gets the send layout; any other
        // author gives 0 and the receive layout.
        return dm.getChat_mid().equals(myId) ? 1 : 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The receive row is inflated first as the default and replaced only for type 1.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discuss_row_receive, parent, false);

        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.discuss_row_send, parent, false);
                break;
            default:
                break;
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DiscussMessage discussMessage = dataList.get(position);
        holder.nameView.setText(discussMessage.getName());
        holder.messageView.setText(discussMessage.getChat());//chat
        holder.timeView.setText(discussMessage.getFormattedDatetime());

        // Set on every bind, so a reused holder opens the member of the message it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MemberDetailActivity.class);
                intent.putExtra("member_info", "");
                intent.putExtra("memberid", discussMessage.getChat_mid());
                intent.putExtra("membername", discussMessage.getName());
                intent.putExtra("screen", "bod");
                // Start from the view's activity context; the stored one may be the application context
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initializers run after super(view) has set itemView, so both row layouts must
         * contain name, message and time views.
         */
        public TextView nameView = (TextView) itemView.findViewById(R.id.name);
        public TextView messageView = (TextView) itemView.findViewById(R.id.message);
        public TextView timeView = (TextView) itemView.findViewById(R.id.time);

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
