/*
 * Adapts a list of FbPhoto to image cells. The count and items read the list live, and getView
 * sets each cell's content description and loads its source URL with Glide.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;

import java.util.ArrayList;

/**
 * The photos of an album in AlbumViewActivity's grid. It holds the activity's own list, so later
 * pages show after notifyDataSetChanged.
 */
public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FbPhoto> photos;

    public ImageListAdapter(Context context, ArrayList<FbPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id keeps pointing to the same photo only while photos are
        // appended at the end.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the root of image_list_item to be an ImageView; a recycled cell is reused
        // as it is and rebound.
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false));
        imageView.setContentDescription(photos.get(position).getName());
        Glide.with(context).load(photos.get(position).getSource())
                .placeholder(R.drawable.event_placeholder)
                .into(imageView);
        return imageView;
    }
}
