/*
 * Shows a score card per team with five column titles, the five rank values under them and their
 * sum. appendTeam adds a batch to the end of the list and tells RecyclerView only about the new
 * positions, so existing cards are not rebound. onBindViewHolder fills each card and works out the
 * total from the rank strings.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.TeamListModel;

import java.util.List;

public class TeamPointRVA extends RecyclerView.Adapter<TeamPointRVA.PointViewHolder> {

    /**
     * In this class only appendTeam changes it, and it only grows.
     */
    List<TeamListModel> teamModel;
    private Context context;

    TeamPointRVA(Context context) {
        this.teamModel = Lists.newArrayList();
        this.context = context;
    }

    public  void appendTeam(List<TeamListModel> team) {
        this.teamModel.addAll(team);
        // The start position is the size after adding minus the batch size: with 3 teams already
        // shown and 2 appended, the size is 5, so positions 3 and 4 are announced as inserted. An
        // empty batch notifies a zero-length range.
        notifyItemRangeInserted(teamModel.size() - team.size(), team.size());
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.points_recycler_view_row, viewGroup, false);
        return new PointViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PointViewHolder teamViewHolder, int i) {
        TeamListModel team = teamModel.get(i);

        teamViewHolder.team_name.setText(team.getTeam_name());
        teamViewHolder.title_1.setText(team.getCol_1_name());
        teamViewHolder.title_2.setText(team.getCol_2_name());
        teamViewHolder.title_3.setText(team.getCol_3_name());
        teamViewHolder.title_4.setText(team.getCol_4_name());
        teamViewHolder.title_5.setText(team.getCol_5_name());

        // Ranks are shown as the raw strings from the model; the same strings are parsed below for
        // the total.
        teamViewHolder.point_1.setText(team.getCol_1_rank());
        teamViewHolder.point_2.setText(team.getCol_2_rank());
        teamViewHolder.point_3.setText(team.getCol_3_rank());
        teamViewHolder.point_4.setText(team.getCol_4_rank());
        teamViewHolder.point_5.setText(team.getCol_5_rank());

        // Each rank must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException on anything else, including empty text or a decimal point.
        int one = Integer.parseInt(team.getCol_1_rank());
        int two = Integer.parseInt(team.getCol_2_rank());
        int three = Integer.parseInt(team.getCol_3_rank());
        int four = Integer.parseInt(team.getCol_4_rank());
        int five = Integer.parseInt(team.getCol_5_rank());
        // Example: ranks "3", "1", "4", "0" and "2" give a total of 10, shown as "Total - 10".
        int total = one + two + three + four + five;
        teamViewHolder.total.setText("Total - "+total);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null.
        return teamModel ==null? 0:teamModel.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class PointViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView team_name;
        TextView title_1;
        TextView title_2;
        TextView title_3;
        TextView title_4;
        TextView title_5;
        TextView point_1;
        TextView point_2;
        TextView point_3;
        TextView point_4;
        TextView point_5;
        TextView total;
        public final View eView;

        /**
         * Looks up all twelve text views once per created holder, so onBindViewHolder only sets
         * text.
         */
        PointViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            team_name = (TextView) itemView.findViewById(R.id.teamName);
            title_1 = (TextView) itemView.findViewById(R.id.title_1);
            title_2 = (TextView) itemView.findViewById(R.id.title_2);
            title_3 = (TextView) itemView.findViewById(R.id.title_3);
            title_4 = (TextView) itemView.findViewById(R.id.title_4);
            title_5 = (TextView) itemView.findViewById(R.id.title_5);
            point_1 = (TextView) itemView.findViewById(R.id.point_1);
            point_2 = (TextView) itemView.findViewById(R.id.point_2);
            point_3 = (TextView) itemView.findViewById(R.id.point_3);
            point_4 = (TextView) itemView.findViewById(R.id.point_4);
            point_5 = (TextView) itemView.findViewById(R.id.point_5);
            total = (TextView) itemView.findViewById(R.id.total);
        }
    }

}
