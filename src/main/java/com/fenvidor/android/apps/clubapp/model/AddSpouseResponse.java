package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to adding a spouse, shaped as the spouse update's: status "1" on success, message the
 * server's text.
 */
public class AddSpouseResponse extends UpdateSpouseResponse {
}
