/*
 * Exposes one permission name string as Manifest.permission.C2D_MESSAGE.
 */
package com.fenvidor.android.apps.clubapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.codehouse.rcc.permission.C2D_MESSAGE";
    }
}
