/*
 * Supplies the navigation drawer menu, one row per feature entry, each showing the entry's name
 * and its drawable resource icon. getView inflates a new row on every call and points the single
 * shared viewHolder at it. As a result setViewSelected acts only on the row created most recently.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

public class MenuAdapter extends BaseAdapter {
     List<BaseConfig.FeatureConfigMap> sliderConfig;
     private Context context;
    private ArrayList<DuoOptionView> mOptionView=new ArrayList<>();
    private ArrayList<String> mOptions=new ArrayList<>();
    private TypedArray mImageSlider;
    private boolean isSelected;

    /**
     * One instance shared by all rows; after each getView it refers to the views of the row just
     * inflated.
     */
    ViewHolder viewHolder = new ViewHolder();

    MenuAdapter(List<BaseConfig.FeatureConfigMap> sliderconfig, Context context){
        this.sliderConfig =sliderconfig;
        this.context=context;
    }

    @Override
    public int getCount() {
        return sliderConfig.size();
    }

    @Override
    public Object getItem(int position) {
        return sliderConfig.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the list position as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not reused; each call inflates a fresh row.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_menu_item, parent, false);
        viewHolder.name= (TextView)v.findViewById(R.id.menuName);
        viewHolder.image= (ImageView)v.findViewById(R.id.menuImage);
        viewHolder.lineimage=(View)v.findViewById(R.id.lineImage);

        String title = sliderConfig.get(position).getConfigName();
        // A drawable resource id; a null entry would fail when unboxed for getDrawable below.
        Integer icon = sliderConfig.get(position).getConfigIcon();

        viewHolder.name.setText(title.toString());
        viewHolder.image.setImageDrawable(context.getResources().getDrawable(icon));

            // Every row starts with its separator line hidden.
            viewHolder.lineimage.setVisibility(View.GONE);


    return v;
    }

    /**
     * Ignores position and toggles the line on the last-inflated row: selected hides it, and not
     * selected shows it.
     */
    void setViewSelected(int position, boolean selected) {
        this.isSelected = selected;
        viewHolder.lineimage.setVisibility(isSelected ? View.GONE : View.VISIBLE);
    }

        class ViewHolder {
            TextView name;

            ImageView image;

            View lineimage;
        }
}
