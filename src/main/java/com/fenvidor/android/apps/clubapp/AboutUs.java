/*
 * Shows the club's about text in a single TextView, read from the app configuration each time the
 * view is created.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

/**
 * The club's about text from the config.
 */
public class AboutUs extends Fragment {

    public static AboutUs newInstance() {
        return new AboutUs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        ((TextView) view.findViewById(R.id.about_text)).setText((String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.ABOUT_US));
        return view;
    }
}
