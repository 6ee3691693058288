/*
 * Shows the individual messages of one enquiry in a RecyclerView, reusing the enquiry list row
 * layout. Messages are added in batches through appendEnquiries, which notifies only the inserted
 * range. Each row gets the message text, the entry's name, its date-time string and an avatar
 * loaded by Glide, with a lettered round badge shown while loading or when loading fails.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.EnquiryDetails;

import java.util.List;

public class EnquiryReplyAdapter extends RecyclerView.Adapter<EnquiryReplyAdapter.ListViewHolder> {

    /**
     * Owned by the adapter and only grown by appendEnquiries, so existing row positions stay
     * stable.
     */
    List<EnquiryDetails> enquiries = Lists.newArrayList();
    private Context context;

    public EnquiryReplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * With 3 messages held and 2 appended, start is 3 and only positions 3 and 4 are reported as
     * inserted.
     */
    public void appendEnquiries(List<EnquiryDetails> enquires) {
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
        final EnquiryDetails enquiry = this.enquiries.get(i);
        listViewHolder.enquiryMessage.setText(enquiry.getMessage());
        listViewHolder.memberName.setText(enquiry.getName());
        // Here the enquiryDate view does show the date-time text, unlike its use in
        // EnquiryFromMeAdapter.
        listViewHolder.enquiryDate.setText(enquiry.getDatetime());
        // Every entry needs a non-empty name; the first character becomes the badge letter, so a
        // name of "Asha" shows "A".
        TextDrawable drawable = TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
                .buildRound(String.valueOf(enquiry.getName().charAt(0)), randomDrawableColorGenerator());
        Glide.with(this.context)
                .load(enquiry.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(drawable)
                .placeholder(drawable)
                .dontAnimate()
                .into(listViewHolder.imgAvatar);
        listViewHolder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null; as initialised and appended here it is never null.
        return this.enquiries == null ? 0 : this.enquiries.size();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {

        private View eView;
        private TextView memberName;
        private TextView enquiryMessage;
        private TextView enquiryDate;
        private ImageView imgAvatar;

        /**
         * Looks up the row's views once per inflated row so binding reuses them instead of
         * searching the layout again.
         */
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
     * Draws a fresh random material colour on each call, so a message's badge colour is not stable
     * across rebinds.
     */
    private int randomDrawableColorGenerator() {
        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        return generator.getRandomColor();
    }
}
