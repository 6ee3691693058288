package com.fenvidor.android.apps.clubapp.model;

/**
 * The server's answer to a hotel booking, the same as to a hall booking: status 1 = booked, with a
 * message to show.
 */
public class HotelBookingResponse extends HallBookingResponse {
}
