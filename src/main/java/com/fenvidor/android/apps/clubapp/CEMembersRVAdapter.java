/*
 * Binds a list of CE_Members to committee rows, each showing the member's name and an image that
 * Glide loads from getImage(). The user drawable is shown while the image loads and when loading
 * fails. The constructor stores the given list reference, so the rows reflect whatever that list
 * holds.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.CE_Members;

import java.util.List;

public class CEMembersRVAdapter extends RecyclerView.Adapter<CEMembersRVAdapter.CEMembersViewHolder> {

    List<CE_Members> ce_members;
    private Context context;

    CEMembersRVAdapter( Context context, List<CE_Members> ce_listMember){
        this.context=context;
        this.ce_members = ce_listMember;
    }

    @Override
    public CEMembersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_commitee, viewGroup, false);
        CEMembersViewHolder pvh = new CEMembersViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(CEMembersViewHolder notifyViewHolder, int i) {
        CE_Members ceMembers = ce_members.get(i);
        notifyViewHolder.viewText.setText(ceMembers.getName());
        Glide.with(context).load(ceMembers.getImage()).error(R.drawable.user).placeholder(R.drawable.user).into(notifyViewHolder.viewImage);

    }

    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView rather than an exception.
        return ce_members == null ? 0 : ce_members.size();
    }

    public static class CEMembersViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
        private TextView viewText;
        private ImageView viewImage;

        /**
         * Looks up the two views once per holder, so onBindViewHolder only has to set their
         * content.
         */
        CEMembersViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            viewText = (TextView)itemView.findViewById(R.id.viewText);
            viewImage = (ImageView)itemView.findViewById(R.id.viewImage);

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }



}
