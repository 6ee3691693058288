package com.fenvidor.android.apps.clubapp;

public final class Constants {

    /**
     * Who is logged in; name().toLowerCase() is the server's memberType.
     */
    public enum MemberType {
        MEMBER, SPOUSE
    }
}
