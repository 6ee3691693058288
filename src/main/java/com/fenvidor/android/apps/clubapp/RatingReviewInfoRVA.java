/*
 * Feeds a RecyclerView with rating rows, each showing the reviewer's name, comments, star rating
 * and photo. appendRatings adds items to the end of an internal list and reports the inserted
 * range. onBindViewHolder copies one RatingDetails into the views that RatingInfoViewHolder
 * caches.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.RatingDetails;

import java.util.List;

public class RatingReviewInfoRVA extends RecyclerView.Adapter<RatingReviewInfoRVA.RatingInfoViewHolder>{
    List<RatingDetails> ratingDetails = Lists.newArrayList();
    private Context context;

    RatingReviewInfoRVA(Context context) {
        this.context = context;
    }

    /**
     * Adds after the current items and reports only the new range. For example, with 3 rows
     * already present and 2 appended, start is 3 and positions 3 and 4 are announced.
     */
    public void appendRatings(List<RatingDetails> ratingDetails) {
        int start = this.ratingDetails.size();
        this.ratingDetails.addAll(ratingDetails);
        // Here ratingDetails is the parameter, which shadows the field, so the count is the number
        // of rows just added.
        notifyItemRangeInserted(start,
                ratingDetails.size());

    }
    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return ratingDetails == null ? 0 : ratingDetails.size();    }

    @Override
    public RatingInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.review_recycler_view_row, viewGroup, false);
        return new RatingInfoViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RatingReviewInfoRVA.RatingInfoViewHolder ratingViewHolder, int position) {
        RatingDetails rating = ratingDetails.get(position);
        ratingViewHolder.name.setText(rating.getMember_name());
        ratingViewHolder.comments.setText(rating.getComments());
        String s = rating.getRating();
        // A null or empty rating shows no stars. Otherwise the text must parse as a float, e.g.
        // "4.5".
        if(s != null && !s.isEmpty()) {
            Log.d("rating", s);
            float rate = Float.parseFloat(s);
            ratingViewHolder.ratingBar.setRating(rate);
        } else {
            ratingViewHolder.ratingBar.setRating(0);
        }
        // Online, Glide loads the photo with full disk caching, high priority and no fade, using
        // member_holder while loading and on error. Offline, it sets member_holder directly.
        if(ClubAppApplication.getInstance().isOnline()) {
            Glide.with(context).load(ratingDetails.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.drawable.member_holder)
                    .placeholder(R.drawable.member_holder)
                    .dontAnimate()
                    .into(ratingViewHolder.photo);

        } else {
            ratingViewHolder.photo.setImageResource(R.drawable.member_holder);
        }    }

    /**
     * Caches the row's views once so binding does not repeat findViewById. eView keeps the row's
     * root view.
     */
    public static class RatingInfoViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView comments;
        RatingBar ratingBar;
        ImageView photo;
        CardView cv;
        public final View eView;
        RatingInfoViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            name = (TextView)itemView.findViewById(R.id.name);
            comments = (TextView)itemView.findViewById(R.id.comments);
            photo = (ImageView)itemView.findViewById(R.id.img_thumbnail);
            ratingBar = (RatingBar)itemView.findViewById(R.id.ratingBar);
        }
    }
}
