package com.fenvidor.android.apps.clubapp.model;

/**
 * One couple's wedding anniversary.
 */
public class Anniversary {
    private String name;
    private String mobile;
    private String dom;
}
