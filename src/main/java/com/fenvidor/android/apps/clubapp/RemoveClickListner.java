package com.fenvidor.android.apps.clubapp;

/**
 * Told when a list row's remove (x) button is tapped; the listener owns the list and removes the
 * line at that adapter position.
 */
public interface RemoveClickListner {
    void OnRemoveClick(int index);
}
