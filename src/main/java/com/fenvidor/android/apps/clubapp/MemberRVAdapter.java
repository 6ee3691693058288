/*
 * Backs three member list screens with one adapter, chosen by Mode. The mode decides the row
 * layout, which views the holder looks up and which detail screen a tap opens. That screen
 * receives the member serialized to JSON with Gson. Each photo is loaded with Glide: from the
 * image URL when the app reports it is online, otherwise from a local file named by the blob
 * image, and otherwise from a fixed placeholder. In MEMBER and SEARCH_MEMBER modes setLayout must
 * be called before the first row is created.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class MemberRVAdapter extends RecyclerView.Adapter<MemberRVAdapter.MemberViewHolder> {

    public enum Mode{
        MEMBER,
        BOARD_DIR,
        SEARCH_MEMBER;
    }
    private Context context;
    private Mode mode;
    /**
     * Stays 0 until setLayout; it is also compared with member_recycler_view_row during binding to
     * decide whether the profession is filled.
     */
    private int layout;
    List<Member> members;

    MemberRVAdapter(Context context, Mode mode){
        this.context=context;
        this.mode=mode;
        members=Lists.newArrayList();
    }

    public void appendMembers(List<Member>newMembers){
        // Same range notice as a plain append: with 4 rows held and 2 added, positions 4 and 5 are
        // announced.
        int start=members.size();
        members.addAll(newMembers);
        notifyItemRangeInserted(start,newMembers.size());
    }

    public void updateMembers(List<Member> filteredMembers){
        // Keeps the caller's list object instead of copying it, so a later appendMembers adds into
        // that list. A full refresh is used because old and new positions need not match.
        members=filteredMembers;
        notifyDataSetChanged();
    }

    public void setLayout(int layout){
        this.layout=layout;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v=null;
        if(mode==Mode.MEMBER){
            v= LayoutInflater.from(viewGroup.getContext()).inflate(layout,viewGroup,false);
        }else if(mode==Mode.BOARD_DIR){
            // Board directory rows always use their own layout; setLayout does not affect them.
            v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.board_dir_recycler_view_row,viewGroup,false);
        }else if(mode==Mode.SEARCH_MEMBER){
            v= LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        }
        return new MemberViewHolder(v,mode);
    }


    @Override
    public void onBindViewHolder(MemberViewHolder memberViewHolder, int i) {
        final Member member=members.get(i);
        // Requires a non-null, non-empty name, since charAt(0) below also reads it; BOARD_DIR rows
        // overwrite this upper-cased text with the original case.
        memberViewHolder.name.setText(member.getName().toUpperCase());
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        memberViewHolder.name.setTypeface(font);

        //Drawable
        TextDrawable myDrawable = TextDrawable.builder().beginConfig()
                .width(50)
                .height(50)
                .endConfig()
                .buildRound(String.valueOf(member.getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());


        if(ClubAppApplication.getInstance().isOnline()){
            Glide.with(context).load(members.get(i).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(myDrawable)
                    .placeholder(myDrawable)
                    .dontAnimate()
                    .into(memberViewHolder.photo);
        }else{
            if(member.getBlobImage()!=null && !member.getBlobImage().trim().isEmpty()){
                // The local photo path is the install directory, a slash and the blob image name.
                final File imgFile=new File(ClubAppApplication.getInstance().getInstallDirectoryPath(context )+
                        "/"+member.getBlobImage());
                try {

                    Glide.with(context).load(Uri.fromFile(imgFile))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(myDrawable)
                            .placeholder(myDrawable)
                            .dontAnimate()
                            .into(memberViewHolder.photo);
                }catch(Exception e){e.printStackTrace();}

            }else{
                // With no blob name offline, a fixed drawable is shown instead of the letter
                // badge.
                memberViewHolder.photo.setImageResource(R.drawable.member_holder);}
        }


        // Profession is filled only with the member_recycler_view_row layout; other layouts leave
        // that view as inflated.
        if(mode==Mode.MEMBER && layout==R.layout.member_recycler_view_row){
            memberViewHolder.profession.setText(member.getBusiness());
        }
        else if(mode==Mode.SEARCH_MEMBER && layout==R.layout.member_recycler_view_row){
            memberViewHolder.profession.setText(member.getBusiness());
        }


        if(mode==Mode.MEMBER){
            memberViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MemberDetailActivity.class);
                    // The full member travels as JSON, with id, name and a "member" screen tag as
                    // separate extras.
                    intent.putExtra(MemberDetailActivity.MEMBER_INFO, new Gson().toJson(member));
                    intent.putExtra("memberid",member.getId());
                    intent.putExtra("membername",member.getName());
                    intent.putExtra("screen","member");
                    context.startActivity(intent);
                }
            });

        }else if(mode==Mode.BOARD_DIR){
            memberViewHolder.name.setText(member.getName());
            // The post is required to be non-null; its view is looked up only for BOARD_DIR
            // holders.
            memberViewHolder.post.setText(member.getPost().toUpperCase());

            memberViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), BodDetailActivity.class);
                    intent.putExtra(MemberDetailActivity.MEMBER_INFO, new Gson().toJson(member));
                    context.startActivity(intent);
                }
            });
        }
        else if(mode==Mode.SEARCH_MEMBER){
            memberViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SearchDetailActivity.class);
                    intent.putExtra(SearchDetailActivity.MEMBER_INFO, new Gson().toJson(member));
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return members == null? 0: members.size();
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView name,profession,post, memberType,dob;
        CircleImageView photo;

        public final View mView;

        MemberViewHolder(View itemView, Mode mode) {
            super(itemView);
            mView=itemView;
            // Only board directory rows resolve the post view; the other lookups run in every mode
            // and yield null when the layout lacks that id.
            if(mode==Mode.BOARD_DIR){
                post=(TextView)itemView.findViewById(R.id.member_post);
            }
            name=(TextView)itemView.findViewById(R.id.member_name);
            photo=(CircleImageView)itemView.findViewById(R.id.img_thumbnail);
            profession=(TextView)itemView.findViewById(R.id.profession);
        }
    }


}
