/*
 * Shows a list of horoscope entries, each row with a name, a thumbnail and a background image.
 * Rows are added only through appendHoroscope, which grows the backing list and tells the
 * RecyclerView which positions are new. onBindViewHolder fills a recycled row from the entry at
 * its position, with Glide loading both image URLs and caching them on disk. Tapping a row opens a
 * dialog with that entry's name, description and thumbnail.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HoroscopeBO;

import java.util.List;

public  class HoroscopeRVAdapter extends RecyclerView.Adapter <HoroscopeRVAdapter.HoroscopeViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; appendHoroscope is the only method
     * that adds to it.
     */
    List<HoroscopeBO> horoscope = Lists.newArrayList() ;
    private  Context context ;
    private Dialog horoscopeDialog;
   

    HoroscopeRVAdapter(Context ctx) {
        this.context = ctx ;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Adds to the end and notifies only the new range: with 5 rows present and 3 appended,
     * positions 5 to 7 are reported. The list grows before the notify call, so the RecyclerView
     * sees the new size when it asks for those rows.
     */
    public void appendHoroscope(List<HoroscopeBO> horoscope) {
        int start = this.horoscope.size();
        this.horoscope.addAll(horoscope);
        notifyItemRangeInserted(start, horoscope.size());
    }

    @Override
    public HoroscopeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horoscope_recycler_view_row, parent, false);
        final HoroscopeViewHolder dataObjectHolder = new HoroscopeViewHolder(v) ;
        return dataObjectHolder ;
    }

    @Override
    public void onBindViewHolder(HoroscopeViewHolder holder, int position) {
        final HoroscopeBO horoscopeBO = horoscope.get(position);
        holder.title.setText(horoscopeBO.getName());
        Glide.with(context).load(horoscopeBO.getThumb_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbimage) ;
        Glide.with(context).load(horoscopeBO.getBg_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bkimage) ;
        // Holders are recycled, so the listener is replaced on every bind and captures the entry
        // now shown at this position.
        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHoroscopeDialog(horoscopeBO);
            }
        });

    }

    /**
     * Every tap builds a new dialog and keeps it in horoscopeDialog. The close button dismisses
     * its own dialog, even when a later tap has replaced the field.
     */
    private void showHoroscopeDialog(HoroscopeBO horoscopeBO) {
        horoscopeDialog = new Dialog(context);
        horoscopeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        horoscopeDialog.setContentView(R.layout.horoscope_detail);
        TextView title = (TextView) horoscopeDialog.findViewById(R.id.title);
        title.setText(horoscopeBO.getName());

        TextView desc = (TextView) horoscopeDialog.findViewById(R.id.details);
        desc.setText(horoscopeBO.getDesc());


        ImageView logo = (ImageView) horoscopeDialog.findViewById(R.id.logo);
        Glide.with(context).load(horoscopeBO.getThumb_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(logo) ;

        ImageView cancelButton = (ImageView)horoscopeDialog.findViewById(R.id.x_button);
        final Dialog shown = horoscopeDialog;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shown.dismiss();
            }
        });


        horoscopeDialog.show();
    }

    @Override
    public int getItemCount() {
        // Guards against the list field being null, which would otherwise throw here.
        return (horoscope == null) ? 0: horoscope.size() ;
    }



    /**
     * Looks up the row's views once at creation so each bind only sets their contents.
     */
    public static class HoroscopeViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
        TextView title ;
        ImageView bkimage ;
        ImageView thumbimage ;

        public HoroscopeViewHolder(View itemView) {
            super(itemView);
            eView = itemView ;
            title = (TextView) eView.findViewById(R.id.title);
            bkimage = (ImageView) eView.findViewById(R.id.bk_img);
            thumbimage = (ImageView) eView.findViewById(R.id.img_thumbnail);
        }
    }


}
