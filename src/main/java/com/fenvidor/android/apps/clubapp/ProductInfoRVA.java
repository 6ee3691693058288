/*
 * Binds BusinessProducts to card rows that show a name, a description and a thumbnail.
 * appendProducts adds to the list that getItemCount and onBindViewHolder read. While the app
 * reports being online, Glide loads each product image with full disk caching and a placeholder
 * while loading or on error. Offline rows show the placeholder directly, without any request.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;

import java.util.List;

public class ProductInfoRVA extends RecyclerView.Adapter<ProductInfoRVA.ProductInfoViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any append.
     */
    List<BusinessProducts> businessProducts = Lists.newArrayList();
    private Context context;

    ProductInfoRVA(Context context){
        // The stored context is handed to Glide for every image request made in onBindViewHolder.
        this.context = context ;
    }



    public static class ProductInfoViewHolder extends RecyclerView.ViewHolder {
        CardView cv;

        ImageView photo;
        TextView name;
        TextView product_desc;
        public final View eView;

        ProductInfoViewHolder(View itemView) {
            super(itemView);
            eView=itemView;

            name =  (TextView) itemView.findViewById(R.id.name);
            product_desc = (TextView) itemView.findViewById(R.id.product_desc);
            photo = (ImageView)itemView.findViewById(R.id.img_thumbnail);

        }
    }

    /**
     * Adds to the existing list rather than replacing it, so calling it twice shows both batches
     * in order.
     */
    public void appendProducts(List<BusinessProducts> businessProducts) {
        this.businessProducts.addAll(businessProducts);
        notifyItemRangeInserted(0, this.businessProducts.size() - 1);
    }

    @Override
    public ProductInfoViewHolder
    onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.product_recycler_view_row, viewGroup, false);

        return new ProductInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductInfoViewHolder productViewHolder, int i) {


        // The row's product is fetched once here and used for the name and description; the image
        // URL is read again from the same position below.
        BusinessProducts product = businessProducts.get(i);
        productViewHolder.name.setText(product.getName());
        Log.d("product_name",product.getName());
        productViewHolder.product_desc.setText(product.getProduct_desc());

        // The online check runs on every bind, so rows bound after connectivity changes switch
        // between network images and the placeholder.
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(context).load(businessProducts.get(i).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.drawable.product_paceholder)
                    .placeholder(R.drawable.product_paceholder)
                    .dontAnimate()
                    .into(productViewHolder.photo);
        }else {
            // Setting the placeholder explicitly clears any image that a recycled holder may still
            // show from an earlier online bind.
            productViewHolder.photo.setImageResource(R.drawable.product_paceholder);
        }
    }

    @Override
    public int getItemCount() {
        return businessProducts == null ? 0 : businessProducts.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
