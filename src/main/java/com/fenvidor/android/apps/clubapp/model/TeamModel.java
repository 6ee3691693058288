package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A team event with the points of every team taking part.
 */
public class TeamModel {
    private String event_name;
    private List<TeamListModel> teams;

    public String getEvent_name() {
        return event_name;
    }

    public List<TeamListModel> getTeams() {
        return teams;
    }
}
