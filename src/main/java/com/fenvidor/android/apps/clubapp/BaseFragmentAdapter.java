/*
 * Adapter for home-screen tiles, built from a list of BaseConfig.HomeScreenIconMap entries. Each
 * position inflates list_item_basehome_new and fills it from its entry: the icon drawable, the
 * icon name as the title, and the icon color as the card background.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

import java.util.List;

public class BaseFragmentAdapter extends BaseAdapter {

    Context context;
    private List<BaseConfig.HomeScreenIconMap> homeConfig;
    /**
     * Static, so every instance uses the inflater from the most recently constructed adapter.
     */
    private static LayoutInflater inflater = null;
    
    public BaseFragmentAdapter(Context context, List<BaseConfig.HomeScreenIconMap> homeConfig) {
        this.context = context;
        this.homeConfig = homeConfig;       
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return homeConfig.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the config entry; getItemId does the
        // same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        TextView title;
        ImageView imageIcon;
        CardView backgroundView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and a new Holder. The Holder
        // only keeps the lookups for this call.
        Holder holder = new Holder();
        View rowView;
        
        rowView = inflater.inflate(R.layout.list_item_basehome_new, null);

        holder.imageIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
        holder.title = (TextView) rowView.findViewById(R.id.title);
        holder.backgroundView = (CardView) rowView.findViewById(R.id.backgroundView);

        String title = homeConfig.get(position).getIconName();
        Integer icon = homeConfig.get(position).getIcon();
        Integer backgroundImage = homeConfig.get(position).getBackgroundImage();
        String iconColor = homeConfig.get(position).getIconColor();

        // icon must be a drawable resource id; a null Integer fails when it is unboxed.
        holder.imageIcon.setImageDrawable(context.getResources().getDrawable(icon));
        holder.title.setText(title.toString());
        // Color.parseColor accepts forms such as "#FF5722" or "#80FF5722" and throws
        // IllegalArgumentException for a string it cannot parse.
        holder.backgroundView.setCardBackgroundColor(Color.parseColor(iconColor.toString()));
        return rowView;
    }

}
