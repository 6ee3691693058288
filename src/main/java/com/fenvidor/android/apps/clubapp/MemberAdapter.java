/*
 * Shows club members as a scrolling list of rows, each with a name, a business line and a round
 * avatar, grouped under sticky first-letter headers and labelled by first letter for the
 * fast-scroll bubble. The list of members is the one piece of shared state: the header, section
 * and row methods all index into it by adapter position. Avatars load through Glide from the
 * member's image URL when the app reports it is online, or from a file under the install directory
 * when offline. A generated letter drawable is the placeholder and fallback. Tapping a row opens
 * MemberDetailActivity for that member.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {
    /**
     * Backing list for every position-based callback below; appendMembers and updateMembers are
     * the only methods here that change it.
     */
    List<Member> members = Lists.newArrayList();
    /**
     * Context given at construction; row clicks start the detail activity from it, not from the
     * clicked view.
     */
    Context context;

    MemberAdapter(Context context) {
        this.context = context;
    }


    /**
     * Adds to the end and notifies only the new range, e.g. 10 existing plus 5 new notifies
     * positions 10 to 14.
     */
    public void appendMembers(List<Member> newMembers) {
        int start = members.size();
        members.addAll(newMembers);
        notifyItemRangeInserted(start, newMembers.size());
    }

    /**
     * Replaces the reference without copying, so later appendMembers calls add into the caller's
     * list.
     */
    public void updateMembers(List<Member> filteredMembers) {
        members = filteredMembers;
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_row_item, viewGroup, false);
        MemberHolder holder = new MemberHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MemberHolder holder, int i) {
        final Member member = members.get(i);
        // Letter avatar built from the first character of the name, so each name must be
        // non-empty; its colour is drawn at random on every bind, so a member's avatar colour can
        // change when the row is rebound.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(50)  // width in px
                .height(50) // height in px
                .endConfig()
                .buildRound(String.valueOf(member.getName().charAt(0)), randomDrawableColorGenerator());
        holder.itemTextView.setText(member.getName());
        holder.itemId.setText(member.getBusiness());
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(holder.avatar.getContext())
                    .load(member.getImage())
                    .error(drawable)
                    .placeholder(drawable)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.avatar);
        } else {

            // offline: load the locally stored image from the install directory
            if (member.getBlobImage() != null && !member.getBlobImage().trim().isEmpty()) {
                // Offline path is the install directory, a slash, then the stored blob name; only
                // reached when that name is non-blank.
                File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(
                        context) + "/" + member
                        .getBlobImage());


                try {
                    Glide.with(holder.avatar.getContext())
                            .load(Uri.fromFile(imgFile))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(drawable)
                            .placeholder(drawable)
                            .dontAnimate()
                            .into(holder.avatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No stored image name while offline, so the letter drawable is set directly
                // without Glide.
                holder.avatar.setImageDrawable(drawable);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MemberDetailActivity.class);
                // Sends the whole member as JSON plus separate id, name and screen extras.
                intent.putExtra(MemberDetailActivity.MEMBER_INFO, new Gson().toJson(member));
                intent.putExtra("memberid", member.getId());
                intent.putExtra("membername", member.getName());
                intent.putExtra("screen","member");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public long getHeaderId(int position) {
        // Uses the first character's code as the id, e.g. "Anil" gives 65, so consecutive rows
        // whose names start with the same character share one header.
        return members.get(position).getName().charAt(0);
    }

    @Override
    public MemberHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_header, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Cast requires the header layout's root view to be a TextView.
        TextView textView = (TextView) viewholder.itemView;
        textView.setText(String.valueOf(members.get(position).getName().charAt(0)));
    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        return String.valueOf(members.get(position).getName().charAt(0));
    }

    @Override
    public void onViewRecycled(MemberHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Clears Glide's request on the avatar so a load still pending cannot draw into the reused
        // row.
        Glide.clear(viewHolder.avatar);
    }

    /**
     * Serves both member rows and sticky headers; the header path reads only itemView.
     */
    public static class MemberHolder extends RecyclerView.ViewHolder {
        TextView itemTextView;
        TextView itemId;
        CircleImageView avatar;

        public MemberHolder(View itemView) {
            super(itemView);
            itemTextView = (TextView) itemView.findViewById(R.id.itemText);
            itemId = (TextView) itemView.findViewById(R.id.itemId);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        }
    }

    private int randomDrawableColorGenerator() {
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();
        return color;
    }
}
