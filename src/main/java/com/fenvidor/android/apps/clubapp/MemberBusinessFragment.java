/*
 * Gets the tab row and page from TabsFragment's tabsView and adds one or two tabs, depending on a
 * boolean config flag. TabsFragment then calls tabFragment with the chosen tab's position to get
 * the page to show.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

/**
 * The member group stored through UserUtil, in two tabs: its members, and (when the config's
 * BUSINESS_FRAGMENT is on) their businesses.
 */
public class MemberBusinessFragment extends TabsFragment {

    public static MemberBusinessFragment newInstance() {
        return new MemberBusinessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = tabsView(inflater, container);
        // The config value is cast to Boolean. True gives Members and Business tabs; false gives
        // only Members.
        if ((Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BUSINESS_FRAGMENT)) {
            addTabs(getString(R.string.tab_members), getString(R.string.tab_business));
        } else {
            addTabs(getString(R.string.tab_members));
        }
        return view;
    }

    @Override
    protected Fragment tabFragment(int position) {
        // Position 0 is the member list. Any other position gives the business list, which is
        // reachable only when the second tab was added.
        return position == 0 ? new MemberFragment() : new BusinessListFragment();
    }
}
