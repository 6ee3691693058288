/*
 * Lists events by name and, on tap, opens PointsDetailActivity with that event's teams serialized
 * to JSON in the "rank" extra. Callers feed TeamModel items through appendEvents, which adds them
 * to the list that getItemCount and onBindViewHolder read. Each bound row gets its own click
 * listener, which captures that row's TeamModel.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.TeamModel;

import java.util.List;

public class PointsRecyclerViewAdapter extends RecyclerView.Adapter<PointsRecyclerViewAdapter.TeamViewHolder> {

    /**
     * Starts empty rather than null, so getItemCount returns 0 before any events are appended.
     */
    List<TeamModel> teamModel = Lists.newArrayList();
    private Context context;

    PointsRecyclerViewAdapter(Context context){
        // The stored context launches the detail activity, while the intent itself is built from
        // the clicked view's context.
        this.context = context;
    }



    public static class TeamViewHolder extends RecyclerView.ViewHolder {
        CardView cv;

        TextView event_name;
        public final View eView;

        TeamViewHolder(View itemView) {
            super(itemView);
            eView=itemView;

            event_name =  (TextView) itemView.findViewById(R.id.event_name);
        }
    }

    public void appendEvents(List<TeamModel> team) {

        // Adds to the existing list rather than replacing it, so two calls show both batches in
        // call order.
        teamModel.addAll(team);
        notifyItemRangeInserted(0, teamModel.size());

    }

    @Override
    public TeamViewHolder
    onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.teamevent_recycler_view_row, viewGroup, false);

        return new TeamViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder teamViewHolder, int i) {

        // Declared final so the click listener below can capture this row's model. The listener is
        // replaced on every rebind, so a recycled view opens the event it now shows.
        final TeamModel team = teamModel.get(i);
        teamViewHolder.event_name.setText(team.getEvent_name());


        teamViewHolder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PointsDetailActivity.class);
                // Only the teams of the event travel, as JSON text, because PointsDetailActivity
                // parses this extra back into a list.
                intent.putExtra("rank",new Gson().toJson(team.getTeams()).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teamModel == null ? 0 : teamModel.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
