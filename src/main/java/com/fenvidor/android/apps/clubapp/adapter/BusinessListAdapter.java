/*
 * Feeds a RecyclerView with club members, one row per member, showing the first entry of each
 * member's business details with the business name, the member's name and an avatar. The caller
 * hands over a whole list through appendBusiness or updateMembers, and both replace the held list
 * and redraw every row. Rows whose first business has no id are hidden and shrunk to zero size, so
 * they keep an adapter position but take no space. Tapping a visible row opens
 * BusinessDetailActivity with the member's business list serialized to JSON.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.BusinessDetailActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Member;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.ListViewHolder>{

    /**
     * Starts empty so the row count is defined before any data arrives; the setters store the
     * caller's list itself rather than a copy, so later edits to that list need a notify call to
     * reach the screen.
     */
    List<Member> members = Lists.newArrayList();
    private Context context;

    public BusinessListAdapter(Context context) {
        this.context=context;
    }

    /**
     * Replaces the held list rather than extending it, exactly as updateMembers does, then redraws
     * all rows.
     */
    public void appendBusiness(List<Member> users) {
        this.members = users;
        notifyDataSetChanged();
    }

    public void updateMembers(List<Member> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.business_row_item, viewGroup, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder listViewHolder, int i) {
        final Member member = this.members.get(i);
        // Only the first business of a member is shown; a freshly built BusinessDetails is used
        // when the list is null or empty, and the id check below then decides whether the row is
        // shown.
        BusinessDetails businessDetails=new BusinessDetails();
        if(member.getBusiness_details()!=null && member.getBusiness_details().size()>0)
            businessDetails = member.getBusiness_details().get(0);
        if(businessDetails.getId()==null){
            // Members without a business are collapsed out of the list
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)listViewHolder.eView.getLayoutParams();
            listViewHolder.eView.setVisibility(View.GONE);
            // The params object is changed in place, so the visible branch must install a new one;
            // resetting visibility alone would leave a reused row at zero size.
            param.height = 0;
            param.width = 0;
            listViewHolder.eView.setLayoutParams(param);
        }
        else{
            // A recycled row may have been collapsed for a member without a business.
            listViewHolder.eView.setVisibility(View.VISIBLE);
            listViewHolder.eView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listViewHolder.businessName.setText(businessDetails.getName());
            listViewHolder.ownerName.setText(member.getName());
            TextDrawable drawable;
            // A null or empty business name gives a round badge with no letter; otherwise the
            // first character is used, so a name of "Bakery" shows "B".
            if(businessDetails.getName()==null || businessDetails.getName().equals(""))
                drawable = TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
                        .buildRound("",randomDrawableColorGenerator());
            else
                drawable = TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
                        .buildRound(String.valueOf(businessDetails.getName().charAt(0)),randomDrawableColorGenerator());

            // The same badge serves as placeholder while the image loads and as the fallback when
            // loading fails; dontAnimate puts the result in directly without a fade.
            Glide.with(this.context)
                    .load(businessDetails.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(drawable)
                    .placeholder(drawable)
                    .dontAnimate()
                    .into(listViewHolder.imgAvatar);
            // A new listener is set on every bind so a reused row opens the member it now shows;
            // it sends the member's full business list, not only the first entry shown in the row.
            listViewHolder.eView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent businessDetail = new Intent(v.getContext(), BusinessDetailActivity.class);
                    Gson gson = new Gson();
                    businessDetail.putExtra(BusinessDetailActivity.MEMBER_DETAIL_INFO,gson.toJson(member.getBusiness_details()));
                    context.startActivity(businessDetail);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to either setter, which would otherwise throw here.
        return this.members == null ? 0 : this.members.size();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        private  View eView;
        private TextView businessName;
        private TextView ownerName;
        private ImageView imgAvatar;

        ListViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            // The layout's avatar view must be a CircleImageView, or this cast throws when the row
            // is created.
            imgAvatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            businessName = (TextView) itemView.findViewById(R.id.businessName);
            ownerName = (TextView) itemView.findViewById(R.id.businessOwner);
        }
    }

    /**
     * Picks a random colour from the material palette on each call, so the same row may change
     * badge colour every time it is bound.
     */
    private int randomDrawableColorGenerator(){
        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        return generator.getRandomColor();
    }
}
