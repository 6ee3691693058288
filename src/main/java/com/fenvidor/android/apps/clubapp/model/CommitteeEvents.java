package com.fenvidor.android.apps.clubapp.model;

/**
 * One committee event; invitation is the full image URL and eventdate is "date time".
 */
public class CommitteeEvents {
    private String id;
    private String name;
    private String eventdate;
    private String summary;
    private String invitation;
    private String club_code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEventdate() {
        return eventdate;
    }

    public String getSummary() {
        return summary;
    }

    public String getInvitation() {
        return invitation;
    }

    public String getClub_code() {
        return club_code;
    }
}
