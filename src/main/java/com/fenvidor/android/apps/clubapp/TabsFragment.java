package com.fenvidor.android.apps.clubapp;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs over one page: choosing a tab shows that tab's fragment in the page. The first tab
 * added is chosen at once.
 */
public abstract class TabsFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;

    /** The fragment that the tab at this position shows. */
    protected abstract Fragment tabFragment(int position);

    protected View tabsView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(this);
        return view;
    }

    protected void addTabs(String... titles) {
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        getChildFragmentManager().beginTransaction().replace(R.id.tabContainer, tabFragment(tab.getPosition())).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
