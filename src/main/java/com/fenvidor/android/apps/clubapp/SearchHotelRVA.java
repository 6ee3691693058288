/*
 * Adapter that lists restaurant search results in a RecyclerView and opens a pop-up with details
 * for a tapped row. Callers feed results through appendSearchhotel, which adds them after the
 * existing items and notifies only the inserted range. onBindViewHolder fills each row from the
 * nested restaurant, location and rating data and attaches a click listener that calls
 * showSearchDialog for that row's model. The constructor's context is used for both the Glide
 * image loads and the Dialog.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.SearchHotellistModel;

import java.util.List;

public class SearchHotelRVA extends RecyclerView.Adapter<SearchHotelRVA.SearchHotelViewHolder> {
    /**
     * Holds the most recently built dialog; the close button's listener reads this field when it
     * is clicked.
     */
    private Dialog searchDetailDialog;
    private Context context;
    /**
     * Starts empty and only grows through appendSearchhotel; getItemCount and onBindViewHolder
     * read it.
     */
    List<SearchHotellistModel> searchHotelModels = Lists.newArrayList();

    public void appendSearchhotel(List<SearchHotellistModel> searchHotel) {
        // The old size is the first new position; for example, with 10 rows, appending 5 notifies
        // positions 10 to 14 without rebinding the existing rows.
        int start = searchHotelModels.size();
        searchHotelModels.addAll(searchHotel);
        notifyItemRangeInserted(start, searchHotel.size());

    }




    public static class SearchHotelViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps the whole row view; the click listener itself is set on itemView.
         */
        public final View eView;

        CardView cv;
        TextView hotel_name;
        TextView hotel_address;
        TextView hotel_rating;
        ImageView hotel_photo;


        SearchHotelViewHolder(View itemView) {

            super(itemView);
            eView = itemView;
            cv = (CardView) itemView.findViewById(R.id.card_view);
            hotel_name = (TextView) itemView.findViewById(R.id.search_title);
            hotel_photo = (ImageView) itemView.findViewById(R.id.search_image);
            hotel_address = (TextView) itemView.findViewById(R.id.search_description);
            hotel_rating = (TextView) itemView.findViewById(R.id.search_rating);

        }
    }

    SearchHotelRVA(Context context) {
        this.context = context;
    }

    @Override
    public SearchHotelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so that the layout params resolve.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_hotel_row_item, viewGroup, false);
        return new SearchHotelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchHotelViewHolder searchViewHolder, int position) {
        // Declared final so that the click listener opens the model of this bound position.
        final SearchHotellistModel searchHotelModel = searchHotelModels.get(position);
        searchViewHolder.hotel_name.setText(searchHotelModel.getRestaurant().getName());
        searchViewHolder.hotel_address.setText(searchHotelModel.getRestaurant().getLocation().getAddress());
        searchViewHolder.hotel_rating.setText(" " + searchHotelModel.getRestaurant().getUser_rating().getAggregate_rating());
        // The rating colour arrives as a hex string without the '#' sign, so it is prefixed; for
        // example, "5BA829" becomes "#5BA829".
        searchViewHolder.hotel_rating.setBackgroundColor(Color.parseColor("#" + searchHotelModel.getRestaurant().getUser_rating().getRating_color()));
        // The log call and the image load sit in a try block, so an exception there prints a stack
        // trace instead of aborting the bind, and the text fields set above are kept.
        try {
            Log.d("lurl", searchHotelModel.getRestaurant().getThumb());
            // thumbnail(0.4f) shows a 40%-size version first, and crossFade fades the full image
            // in over the placeholder.
            Glide.with(context).load(searchHotelModel.getRestaurant().getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //Caches all the data
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.event_placeholder)
                    .crossFade()
                    .thumbnail(0.4f)
                    .into(searchViewHolder.hotel_photo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //adding on click listener
        searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showSearchDialog(searchHotelModel);


            }
        });
    }

    /**
     * This code displays the search details in a separate window..
     *
     * @param searchHotellistModel The hotel list model
     */
    private void showSearchDialog(SearchHotellistModel searchHotellistModel) {
        // A new dialog is built on every tap, without a title bar, and replaces the one held in
        // the field.
        this.searchDetailDialog = new Dialog(this.context);
        searchDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDetailDialog.setContentView(R.layout.search_hotel_detail);
        TextView txt_title = (TextView) searchDetailDialog.findViewById(R.id.search_title);
        TextView txt_locality = (TextView) searchDetailDialog.findViewById(R.id.search_locality);
        TextView txt_cuisines = (TextView) searchDetailDialog.findViewById(R.id.search_cuisines);
        TextView txt_txtaddress = (TextView) searchDetailDialog.findViewById(R.id.search_txtaddress);
        TextView txt_address = (TextView) searchDetailDialog.findViewById(R.id.search_address);
        TextView txt_rating = (TextView) searchDetailDialog.findViewById(R.id.search_rating);

        ImageView imgHotel = (ImageView) searchDetailDialog.findViewById(R.id.search_image);
        txt_title.setText(searchHotellistModel.getRestaurant().getName());
        txt_locality.setText(searchHotellistModel.getRestaurant().getLocation().getLocality_verbose());
        txt_cuisines.setText(searchHotellistModel.getRestaurant().getCuisines());
        // The address label's text comes from the layout; only an underline flag is added, and its
        // existing paint flags are kept.
        txt_txtaddress.setPaintFlags(txt_txtaddress.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txt_address.setText(searchHotellistModel.getRestaurant().getLocation().getAddress());
        // Unlike the list row, the rating here has no leading space.
        txt_rating.setText(searchHotellistModel.getRestaurant().getUser_rating().getAggregate_rating());
        txt_rating.setBackgroundColor(Color.parseColor("#" + searchHotellistModel.getRestaurant().getUser_rating().getRating_color()));

        try {
            Log.d("lurl", searchHotellistModel.getRestaurant().getThumb());
            Glide.with(this.context).load(searchHotellistModel.getRestaurant().getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //Caches all the data
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.event_placeholder)
                    .crossFade()
                    .thumbnail(0.4f)
                    .into(imgHotel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The x button is the dialog's close control; it dismisses whichever dialog the field
        // holds at click time.
        ImageView cancelButton = (ImageView) searchDetailDialog.findViewById(R.id.x_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDetailDialog.dismiss();
            }
        });

        searchDetailDialog.show();
    }


    @Override
    public int getItemCount() {
        // Returns 0 if the list is null; otherwise it returns the size of the appended results.
        return searchHotelModels == null ? 0 : searchHotelModels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
