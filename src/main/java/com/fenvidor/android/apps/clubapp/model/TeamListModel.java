/*
 * Gson-filled row for one team: team_name plus five name/rank pairs, where col_N_name titles a
 * column and col_N_rank is this team's value in it. A key missing from the reply leaves its field
 * null.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One team's points in a team event: five titled columns, each rank an integer as text.
 */
public class TeamListModel {
    private String team_name;
    private String col_1_name;
    /**
     * Ranks are text, so compare them as integers: as strings, "9" sorts after "12".
     */
    private String col_1_rank;
    private String col_2_name;
    private String col_2_rank;
    private String col_3_name;
    private String col_3_rank;
    private String col_4_name;
    private String col_4_rank;
    private String col_5_name;
    /**
     * Only five column pairs exist, and Gson ignores any further column in the reply.
     */
    private String col_5_rank;

    public String getTeam_name() {
        return team_name;
    }

    public String getCol_1_name() {
        return col_1_name;
    }

    public String getCol_1_rank() {
        return col_1_rank;
    }

    public String getCol_2_name() {
        return col_2_name;
    }

    public String getCol_2_rank() {
        return col_2_rank;
    }

    public String getCol_3_name() {
        return col_3_name;
    }

    public String getCol_3_rank() {
        return col_3_rank;
    }

    public String getCol_4_name() {
        return col_4_name;
    }

    public String getCol_4_rank() {
        return col_4_rank;
    }

    public String getCol_5_name() {
        return col_5_name;
    }

    public String getCol_5_rank() {
        return col_5_rank;
    }
}
