/*
 * Shows committee events as rows with a title, a date and an invitation thumbnail, and opens
 * CommitteeEventsDetailActivity for the tapped event. The list starts empty and grows only through
 * appendEvents. Each row passes event_id and club_code, the two extras the detail screen reads to
 * fetch that event.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.CommitteeEvents;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommitteeEventsRVAdapter extends RecyclerView.Adapter<CommitteeEventsRVAdapter.NotificationViewHolder> {
    /**
     * Starts empty and is never replaced, only appended to.
     */
    List<CommitteeEvents> events = Lists.newArrayList();

    CommitteeEventsRVAdapter(Context context){
        this.context = context;
    }

    private Context context;
    /**
     * Adds the new events after the existing ones without removing duplicates, then redraws every
     * row.
     */
    public void appendEvents(List<CommitteeEvents> newEvents){
        Log.d("appendNotify", "appendNotify");
        events.addAll(newEvents);
        notifyDataSetChanged();
    }
    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.committee_events_rv_row, viewGroup,false);
        NotificationViewHolder avh = new NotificationViewHolder(v);
        return avh;

    }

    @Override
    public void onBindViewHolder(NotificationViewHolder notifyViewHolder, int i) {
        final CommitteeEvents  event= events.get(i);
        notifyViewHolder.notificationTitle.setText(event.getName());
        // Only the text before the first whitespace of the event date is shown, after a "Date : "
        // prefix.
        String dateText[] = event.getEventdate().split("\\s");
        notifyViewHolder.notificationDate.setText("Date : " + dateText[0]);
        // event_placeholder is shown while the invitation loads and again if loading fails.
        Glide.with(context).load(event.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(notifyViewHolder.img_thumbnail);
        notifyViewHolder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is captured per bind, so a recycled row always opens the event it
                // currently shows.
                Intent intent = new Intent(v.getContext(), CommitteeEventsDetailActivity.class);
                intent.putExtra("event_id", event.getId());
                intent.putExtra("club_code", event.getClub_code());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports 0 rows if the list is null.
        return events == null ? 0 : events.size();
    }
    /**
     * Looks up the title, date and thumbnail views once per inflated row.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView notificationTitle,notificationDesc,notificationDate;
        RoundedImageView img_thumbnail;
        public final View eView;

        NotificationViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            notificationTitle = (TextView)itemView.findViewById(R.id.notification_title);
            notificationDate = (TextView)itemView.findViewById(R.id.notification_date);
            img_thumbnail = (RoundedImageView) itemView.findViewById(R.id.img_thumbnail);

        }

    }
    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
