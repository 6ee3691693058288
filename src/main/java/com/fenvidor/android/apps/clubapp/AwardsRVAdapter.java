/*
 * Turns a growing list of AwardsBO into card rows that show a title and a Glide-loaded thumbnail.
 * appendAwards adds items to the list. Tapping a row serializes its AwardsBO to JSON with Gson and
 * starts AwardsDetailActivity with that JSON under AwardsDetailActivity.AWARDS; that activity
 * parses it back into an AwardsBO.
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
import com.fenvidor.android.apps.clubapp.model.AwardsBO;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AwardsRVAdapter extends RecyclerView.Adapter<AwardsRVAdapter.AwardViewHolder> {
    private Context context;

    List<AwardsBO> awards = Lists.newArrayList();

    AwardsRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds to the end of the list without checking for duplicates, so passing the same list twice
     * shows each award twice. notifyDataSetChanged makes every row rebind.
     */
    public void appendAwards(List<AwardsBO> newAwards) {
        Log.d("appendNotify", "appendNotify");

        awards.addAll(newAwards);
        notifyDataSetChanged();
    }

    @Override
    public AwardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.award_recycler_view_row, viewGroup, false);
        AwardViewHolder pvh = new AwardViewHolder(v);
        return pvh;
    }


    @Override
    public void onBindViewHolder(AwardViewHolder awardViewHolder, final int i) {
        // The listener captures this AwardsBO. Because a recycled row gets a new listener on each
        // bind, a tap always opens the award the row shows now.
        final AwardsBO awardsBO = awards.get(i);
        awardViewHolder.notificationTitle.setText(awardsBO.getTitle());
        Glide.with(context)
                .load(awardsBO.getLive_photo())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(awardViewHolder.img_thumbnail);

        awardViewHolder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AwardsDetailActivity.class);
                // The whole object goes across as a JSON string, so every AwardsBO field that Gson
                // serializes reaches the detail screen.
                intent.putExtra(AwardsDetailActivity.AWARDS, new Gson().toJson(awardsBO));
                // Started through the adapter's context, which AwardsListFragment passes as its
                // activity, so the intent needs no FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return awards == null ? 0 : awards.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Looks up the card, title and thumbnail once per inflated row; eView is the whole row and
     * takes the click.
     */
    public static class AwardViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView notificationTitle;
        RoundedImageView img_thumbnail;
        public final View eView;

        AwardViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            cv = (CardView) itemView.findViewById(R.id.card_view);
            notificationTitle = (TextView) itemView.findViewById(R.id.notification_title);
            img_thumbnail = (RoundedImageView) itemView.findViewById(R.id.img_thumbnail);

        }
    }


}
