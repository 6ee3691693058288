/*
 * Shows the home-screen tiles in a grid, built from the list that the icon configuration returns,
 * and passes each tapped tile's feature type and name to an IconClick handler. The same homeConfig
 * list feeds both the adapter and the click lookup, so a grid position always indexes the matching
 * entry.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;
import com.fenvidor.android.apps.clubapp.util.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SquareTileFragment extends Fragment {
    /**
     * Assigned from outside this class, since nothing here sets it; it must be set before any tile
     * is tapped.
     */
    IconClick iconClick;
    private MyGridView recyclerView;
    private SquareTileFragmentAdapter adapter;
    private TextView textView;
    private List<BaseConfig.HomeScreenIconMap> homeConfig = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_squaretile, container, false);
        recyclerView = (MyGridView) view.findViewById(R.id.list);

        // The configuration is fetched by type and cast unchecked. If it is null, no adapter is
        // set and the grid stays empty, but the click listener is still registered.
        homeConfig = (List<BaseConfig.HomeScreenIconMap>) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.ICON_CONFIG);
        if (homeConfig != null) {
            adapter = new SquareTileFragmentAdapter(getActivity(), homeConfig);
            recyclerView.setAdapter(adapter);
        }

        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                homeConfig.get(i).getIconFeatureType();

                // Position i picks the tile's entry from homeConfig; that entry's feature type and
                // name go to the handler.
                String title = homeConfig.get(i).getIconName();
                iconClick.iconClick(homeConfig.get(i).getIconFeatureType(), title.toString());
            }
        });


        return view;
    }

}
