/*
 * Gson-filled pairing of teamName with its members, held in teams as NameModel entries.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A team and its members.
 */
public class TeamNameModel {
    private String teamName;
    private List<NameModel> teams;

    public String getTeamName() {
        return teamName;
    }

    public List<NameModel> getTeams() {
        return teams;
    }
}
