/*
 * Carries one stored hotel booking read from JSON. The rate and the counts of days, rooms, adults
 * and children are all text, so they must be parsed before any sum or comparison.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One of the member's stored hotel bookings; check-in and check-out start with yyyy-MM-dd.
 */
public class HotelBookingHistory {
    private String hotelname;
    private String rate;
    private String checkin;
    private String checkout;
    /**
     * noofdays is stored as sent and is not worked out here from checkin and checkout.
     */
    private String noofdays;
    private String noofrooms;
    private String noofadults;
    private String noofchild;
    private String hotel_group;

    public String getHotelname() {
        return hotelname;
    }

    public String getRate() {
        return rate;
    }

    /**
     * substring(0, 10) yields the yyyy-MM-dd date part; text shorter than ten characters makes it
     * throw.
     */
    public String getCheckin() {
        return checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public String getNoofdays() {
        return noofdays;
    }

    public String getNoofrooms() {
        return noofrooms;
    }

    public String getNoofadults() {
        return noofadults;
    }

    public String getNoofchild() {
        return noofchild;
    }

    public String getHotel_group() {
        return hotel_group;
    }
}
