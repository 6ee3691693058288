package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to adding, changing or deleting a product, shaped as the business update's: status 1 on
 * success, message the server's text.
 */
public class ProductProfileResponse extends UpdateBusinessProfileResponse {
}
