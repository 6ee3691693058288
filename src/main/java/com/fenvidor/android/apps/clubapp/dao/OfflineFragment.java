package com.fenvidor.android.apps.clubapp.dao;

import android.support.v4.app.DialogFragment;

/**
 * Dialog that downloads the members for offline use; LoginActivity shows it with the argument
 * "screen".
 */
public class OfflineFragment extends DialogFragment {
}
