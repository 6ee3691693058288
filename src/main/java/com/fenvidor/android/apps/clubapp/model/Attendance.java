package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * A member's attendance: how many events took attendance, how many the member attended, and one
 * entry per event.
 */
public class Attendance {
    private int total_events;
    private int events_attended;
    private ArrayList<AttendanceList> events;

    public int getTotal_events() {
        return total_events;
    }

    public int getEvents_attended() {
        return events_attended;
    }

    public ArrayList<AttendanceList> getEvents() {
        return events;
    }
}
