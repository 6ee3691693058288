/*
 * Lists enquiries in a RecyclerView, growing the list in place as batches are appended. Each row
 * shows the enquiry message, the business name, and the name and image of the first entry in the
 * enquiry's nested list. Tapping a row swaps an EnquiryReplyFragment into the activity's
 * container, passing the nested entries as JSON together with the closed flag and closed amount,
 * and adds the swap to the back stack.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.EnquiryReplyFragment;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.EnquiryListDetails;

import java.util.List;

public class EnquiryFromMeAdapter extends RecyclerView.Adapter<EnquiryFromMeAdapter.ListViewHolder>{

    /**
     * Owned by the adapter and only grown through appendEnquiries, so rows already shown keep
     * their positions.
     */
    List<EnquiryListDetails> enquiries = Lists.newArrayList();
    private Context context;

    public EnquiryFromMeAdapter(Context context) {
        this.context=context;
    }

    /**
     * Notifies only the new range; with 10 rows held and 5 appended, start is 10 and positions 10
     * to 14 are inserted without redrawing the rest.
     */
    public void appendEnquiries(List<EnquiryListDetails> enquires) {
        int start = this.enquiries.size();
        this.enquiries.addAll(enquires);
        notifyItemRangeInserted(start, enquires.size());
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.enquiry_list_item, viewGroup, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder listViewHolder, int i) {
        final EnquiryListDetails enquiry = this.enquiries.get(i);
        listViewHolder.enquiryMessage.setText(enquiry.getEnquiryMessage());
        // Each enquiry needs at least one nested entry with a non-empty name, since the first
        // entry supplies the name, the badge letter and the image.
        listViewHolder.memberName.setText(enquiry.getEnquiries().get(0).getName());
        // The view with id enquiryDate shows the business name in this list.
        listViewHolder.enquiryDate.setText(enquiry.getBusiness_name());
        TextDrawable drawable = TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
                .buildRound(String.valueOf(enquiry.getEnquiries().get(0).getName().charAt(0)),randomDrawableColorGenerator());
        Glide.with(this.context)
                .load(enquiry.getEnquiries().get(0).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(drawable)
                .placeholder(drawable)
                .dontAnimate()
                .into(listViewHolder.imgAvatar);
        listViewHolder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Suces :",new Gson().toJson(enquiry.getEnquiries()));
                Bundle bundle = new Bundle();
                // The nested entries travel as a JSON string because a Bundle holds only simple
                // values; the closed flag and amount are passed as they are.
                bundle.putString(EnquiryReplyFragment.ENQUIRY_LIST,new Gson().toJson(enquiry.getEnquiries()));
                bundle.putString(EnquiryReplyFragment.ENQUIRY_CLOSED,enquiry.getEnquiryclosed());
                bundle.putString(EnquiryReplyFragment.ENQUIRY_CLOSED_AMOUNT,enquiry.getClosedamount());

                EnquiryReplyFragment enquiryReply = new EnquiryReplyFragment();
                // The context must be a FragmentActivity whose layout has R.id.container; the
                // replace is added to the back stack, so Back returns to this list.
                enquiryReply.setArguments(bundle);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, enquiryReply).addToBackStack("tag").commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.enquiries == null ? 0 : this.enquiries.size();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {

        private  View eView;
        private TextView memberName;
        private TextView enquiryMessage;
        private TextView enquiryDate;
        private ImageView imgAvatar;

        ListViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            memberName = (TextView) itemView.findViewById(R.id.enquiryMemberName);
            enquiryMessage = (TextView) itemView.findViewById(R.id.enquiryMessage);
            enquiryDate = (TextView) itemView.findViewById(R.id.enquiryDate);
            imgAvatar = (ImageView) itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * Returns a random material palette colour on each call, so a row's badge colour can change
     * each time it is rebound.
     */
    private int randomDrawableColorGenerator(){
        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        return generator.getRandomColor();
    }
}
