/*
 * Shows one flat list in which each type-0 header is followed by its type-1 rows, up to the next
 * header. Collapsing moves those rows out of the list into the header's invisibleMembers;
 * expanding puts them back in the same place. invisibleMembers is null while a header is expanded.
 * The list passed to the constructor is changed in place. Both row types use
 * ExpandableListAdapter.ItemViewHolder, with different layouts.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import java.util.List;

/**
 * Board members (BodModel type 0) with their post; tapping one shows or hides the members of its
 * sub-committee (type 1, kept in invisibleMembers while hidden). Tapping a sub-committee member
 * opens its profile, SCMemberDetailActivity, which fetches it by id.
 */
public class SubCommitteeAdapter extends RecyclerView.Adapter<ExpandableListAdapter.ItemViewHolder> {

    /**
     * Type value of header rows; every other type is treated as a child row.
     */
    private static final int HEADER = 0;
    private Context context;
    private List<BodModel> data;

    public SubCommitteeAdapter(Context context, List<BodModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the BodModel type itself, so onCreateViewHolder picks the layout from
        // it.
        return data.get(position).getType();
    }

    @Override
    public ExpandableListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.expandable_header_row : R.layout.expandable_child_row;
        return new ExpandableListAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ExpandableListAdapter.ItemViewHolder holder, int position) {
        final BodModel bod = data.get(position);
        if (bod.getType() == HEADER) {
            holder.name.setText(bod.getMemberName() + " (" + bod.getPost() + ")");
            // The marker shows "-" while expanded (invisibleMembers is null) and "+" while
            // collapsed.
            holder.dob.setText(bod.invisibleMembers == null ? "-" : "+");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's adapter position at click time, because toggling other
                    // headers may have shifted this row since it was bound.
                    toggle(bod, holder.getAdapterPosition());
                }
            });
            return;
        }
        holder.name.setText(bod.getMemberName());
        holder.dob.setText("");
        // A child row without a member id shows no photo and gets no click. The listener is
        // cleared because holders are recycled from rows that had one.
        if (bod.getMId() == null || bod.getMId().isEmpty()) {
            holder.photo.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.photo.setVisibility(View.VISIBLE);
        // Builds a round letter drawable from the first character of the name, used both as the
        // placeholder and as the error image. charAt(0) needs a non-empty name.
        TextDrawable letter = TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
                .buildRound(String.valueOf(bod.getMemberName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());
        // Image URL is the backend image URL plus "/members/" plus the photo value.
        Glide.with(context).load(String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), bod.getPhoto()))
                .error(letter).placeholder(letter).dontAnimate().into(holder.photo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SCMemberDetailActivity.class);
                intent.putExtra("memberid", bod.getMId());
                intent.putExtra("membername", bod.getMemberName());
                // Marks the opened profile as coming from the board screen.
                intent.putExtra("screen", "bod");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Worked example: header at 2, children at 3, 4 and 5, next header at 6. Collapsing removes
     * index 3 three times, since each removal shifts the next child into index 3, and notifies the
     * range (3, 3). Expanding inserts the three rows back at 3 and notifies the same range.
     */
    private void toggle(BodModel header, int position) {
        if (header.invisibleMembers == null) {
            header.invisibleMembers = new java.util.ArrayList<>();
            // Stops at the next header or at the end of the list.
            while (data.size() > position + 1 && data.get(position + 1).getType() != HEADER) {
                header.invisibleMembers.add(data.remove(position + 1));
            }
            notifyItemRangeRemoved(position + 1, header.invisibleMembers.size());
        } else {
            data.addAll(position + 1, header.invisibleMembers);
            notifyItemRangeInserted(position + 1, header.invisibleMembers.size());
            // Reset to null only after the rows are reinserted, which marks the header as expanded
            // again.
            header.invisibleMembers = null;
        }
        // Rebinds the header so its +/- marker flips.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
