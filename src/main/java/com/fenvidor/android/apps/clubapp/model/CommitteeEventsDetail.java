package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A committee event (first entry of details), whether the logged-in member volunteers ("0" = no)
 * and the volunteers.
 */
public class CommitteeEventsDetail {
    private List<CommitteeEvents> details;
    private String attend;
    private List<CE_Members> members;

    public List<CommitteeEvents> getDetails() {
        return details;
    }

    public String getAttend() {
        return attend;
    }

    public List<CE_Members> getMembers() {
        return members;
    }
}
