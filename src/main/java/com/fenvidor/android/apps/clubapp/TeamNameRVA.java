/*
 * Shows one card per team, each listing the team's members with a name and a round photo. Callers
 * pass batches of teams to appendname, which adds them to the adapter's list and redraws every
 * row. RecyclerView then asks onCreateViewHolder for card views and onBindViewHolder to fill them.
 * In onBindViewHolder each member gets a freshly inflated row, added to the card's LinearLayout.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.NameModel;
import com.fenvidor.android.apps.clubapp.model.TeamNameModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeamNameRVA extends RecyclerView.Adapter<TeamNameRVA.NameViewHolder> {

    /**
     * Grows across appendname calls and nothing here removes entries, so appending the same teams
     * twice shows them twice.
     */
    List<TeamNameModel> team_name;
    private Context context;

    TeamNameRVA(Context context) {
        this.team_name = Lists.newArrayList();
        this.context = context;
    }

    /**
     * Uses notifyDataSetChanged rather than a range insert, so every visible card is rebound after
     * each batch.
     */
    public  void appendname(List<TeamNameModel> teamname) {
        this.team_name.addAll(teamname);
        notifyDataSetChanged();
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teamname_recycler_view_row, viewGroup, false);
        return new NameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NameViewHolder nameViewHolder, int i) {
        TeamNameModel nameModel = team_name.get(i);
        nameViewHolder.team_name.setText(nameModel.getTeamName());

        // recycled holders still contain the member rows of their previous team
        nameViewHolder.teamNameLayout.removeAllViews();
        // Adds one child view per member; a team with no members leaves the layout empty after the
        // clear above.
        for (NameModel mem : nameModel.getTeams()) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row's root layout attributes from XML are not
            // applied, and addView below gives it the container's default layout params.
            View item = inflater.inflate(R.layout.team_member_name, null);

            TextView memName = (TextView) item.findViewById(R.id.memName);
            CircleImageView img_thumbnail = (CircleImageView) item.findViewById(R.id.img_thumbnail);
            memName.setText(mem.getName());
            // Glide loads the photo asynchronously; DiskCacheStrategy.ALL keeps both the
            // downloaded and the resized image on disk, and dontAnimate sets the image without a
            // fade.
            Glide.with(context)
                    .load(mem.getPhoto())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_thumbnail);
            nameViewHolder.teamNameLayout.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list has been set to null.
        return team_name ==null? 0: team_name.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class NameViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView team_name;
        LinearLayout teamNameLayout;
        public final View eView;

        NameViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            team_name = (TextView) itemView.findViewById(R.id.teamName);
            teamNameLayout = (LinearLayout) itemView.findViewById(R.id.teamNameLayout);
        }
    }

}
