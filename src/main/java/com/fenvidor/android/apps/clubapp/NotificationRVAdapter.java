/*
 * Binds NotificationBO items to list rows that show the title, a "Date : " line and a thumbnail,
 * and opens the detail screen when a row is tapped. appendNotify is the only way items enter the
 * adapter; it adds them to the list and redraws all rows. A tap serializes that row's item to JSON
 * under Notification.NOTIFICATION and starts the Notification activity with the context given to
 * the constructor.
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
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NotificationRVAdapter extends RecyclerView.Adapter<NotificationRVAdapter.NotificationViewHolder> {

    private Context context;

    /**
     * Grows only through appendNotify and is never cleared here.
     */
    List<NotificationBO> notify = Lists.newArrayList();

    public void appendNotify(List<NotificationBO> notification) {
        Log.d("appendNotify", "appendNotify");
        // Items are added, not replaced, so passing the same list twice shows every row twice.
        notify.addAll(notification);
        notifyDataSetChanged();
    }


    NotificationRVAdapter(Context context) {
        this.context = context;
    }


    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_recycler_view_row, parent, false);
        NotificationViewHolder pvh = new NotificationViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder notifyViewHolder,
                                 int i) {
        // Captured as final so the click listener opens the item at this position.
        final NotificationBO notification = notify.get(i);
        notifyViewHolder.notificationTitle.setText(notification.getTitle());
        notifyViewHolder.notificationDate.setText("Date : " + notification.getDate());

        /*************************Glide***********************/
        Glide.with(context).load(notification.getLive_photo())
                .error(R.drawable.img_not_available)
                .placeholder(R.drawable.img_not_available)
                .into(notifyViewHolder.img_thumbnail);


        // The listener is set again on each bind because holders are recycled, so a tap always
        // opens the item the row currently shows.
        notifyViewHolder.eView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), Notification.class);
                intent.putExtra(Notification.NOTIFICATION,
                        new Gson().toJson(notification));
                // Starts the activity from the constructor's context rather than the view's;
                // NotificationListFragment passes its activity.
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return (null == notify ? 0 : notify.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView notificationTitle;
        TextView notificationDate;
        TextView notificationDesc;
        RoundedImageView img_thumbnail;
        CardView cv;
        public final View eView;

        /**
         * Looks up only the title, date and thumbnail views that onBindViewHolder fills.
         */
        NotificationViewHolder(View itemView) {
            super(itemView);

            eView = itemView;
            notificationTitle = (TextView) itemView
                    .findViewById(R.id.notification_title);
            notificationDate = (TextView) itemView
                    .findViewById(R.id.notification_date);



            img_thumbnail = (RoundedImageView) itemView
                    .findViewById(R.id.img_thumbnail);

        }
    }
}
