/*
 * Supplies grid tiles from a list of home-screen icon entries. For each position it inflates a new
 * tile, sets the background image, icon and title from the entry, and tints the circle behind the
 * icon with the entry's colour at partial opacity. The list count drives the grid size, and both
 * getItem and getItemId return the position itself, not the entry.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

import java.util.List;

public class SquareTileFragmentAdapter extends BaseAdapter {
    Context context;
    /**
     * This field is static, so each construction replaces the inflater that every instance of the
     * adapter uses.
     */
    private static LayoutInflater inflater = null;
    private List<BaseConfig.HomeScreenIconMap> homeConfig;

    public SquareTileFragmentAdapter(Context context, List<BaseConfig.HomeScreenIconMap> homeConfig) {
        this.context = context;
        this.homeConfig = homeConfig;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor; the list must not be null.
        return homeConfig.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {

        ImageView imageBack;
        ImageView imageIcon;
        ImageView imgCircle;
        TextView title;
        View backgroundView;
        View itemView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new tile is inflated on every call and convertView is ignored, so rows are never
        // reused.
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.list_item_squaretile, null);
        holder.imageBack = (ImageView) rowView.findViewById(R.id.memberImage);
        holder.imgCircle = (ImageView) rowView.findViewById(R.id.imgCircle);
        holder.imageIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
        holder.title = (TextView) rowView.findViewById(R.id.title);
        holder.backgroundView = rowView.findViewById(R.id.backgroundView);

        final String title = homeConfig.get(position).getIconName();
        Integer icon = homeConfig.get(position).getIcon();
        Integer iconBack = homeConfig.get(position).getBackgroundImage();
        // getIcon and getBackgroundImage must return drawable resource ids; a null Integer would
        // throw when unboxed.
        holder.imageBack.setImageDrawable(context.getResources().getDrawable(iconBack));
        holder.imageIcon.setImageDrawable(context.getResources().getDrawable(icon));
        holder.title.setText(title.toString());

        String color = homeConfig.get(position).getIconColor();
        // Inserts an alpha byte after the '#', giving a colour in #AARRGGBB form: "#1E88E5"
        // becomes "#951E88E5", which Color.parseColor reads with alpha 0x95 (149 of 255).
        String circleColor = color.toString().replace("#", "#95");
        color.toString().replace("#", "#45");

        // The layout's backgrounds for the circle and the tile must be GradientDrawable instances,
        // or these casts throw.
        GradientDrawable circleBackground = (GradientDrawable) holder.imgCircle.getBackground();
        GradientDrawable tileBackground = (GradientDrawable) holder.backgroundView.getBackground();

        circleBackground.setColor(Color.parseColor(circleColor));


        return rowView;
    }

}
