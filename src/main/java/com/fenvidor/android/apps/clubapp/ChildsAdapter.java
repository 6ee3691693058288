/*
 * Shows a list of children in a RecyclerView and lets the user edit or delete each one. Each row
 * shows the name, the date of birth and either a loaded image or a round letter badge. The edit
 * button passes the child as JSON to ChildUpdateActivity and finishes the host. The delete button
 * asks for confirmation and then posts a delete request. A successful delete logs the user in
 * again with the mobile number and password stored in shared preferences, and the login callback
 * reloads the children from UserUtil into this adapter. Both callbacks and the click handlers cast
 * the context to Activity, so the adapter must be built with an Activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.UpdateProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.ChildUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildsAdapter extends RecyclerView.Adapter<ChildsAdapter.ChildViewHolder>{
    /**
     * The list is replaced by assignment in updateChildren. It must be non-null whenever the
     * RecyclerView asks for rows, because getItemCount calls size() on it.
     */
    public List<Children> children;
    private Context context;
    /**
     * Handles the login that follows a successful delete. On status 1 it saves the login through
     * UserUtil and swaps in the children that UserUtil now holds for the logged-in member. Any
     * other status leaves the list as it is.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>((Activity) context) {
        // Built before the constructor sets context, so the host is read from context when used.
        @Override
        public Activity getActivity() {
            return (Activity) context;
        }

        @Override
        public void onDataReady(LoginResponse response) {
            if(response.getStatus() == 1) {
                // The password is not in the login response, so it is read back from the same
                // preferences file and key that the delete callback used to send the login.
                String loggedInUserPwd = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE).getString("LOGGED_IN_PWD",null);
                UserUtil.loginUser((Activity)context, response, loggedInUserPwd);
                List<Children> children = UserUtil.getLoggedInMemberChildren((Activity)context);
                updateChildren(children);
                notifyDataSetChanged();
            }
        }
    };

    ChildsAdapter(List<Children> children, Context context) {
        this.context = context;
        this.children = children;
        notifyDataSetChanged();
    }

    /**
     * Swaps the backing list and redraws every row; the login callback uses it to show the
     * refreshed children.
     */
    public void updateChildren(List<Children> children){
        this.children = children;
        notifyDataSetChanged();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_child_view, viewGroup,false);
        return new ChildViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ChildViewHolder childViewHolder, int i) {
        final Children child = children.get(i);
        childViewHolder.nameText.setText(child.getName());
        childViewHolder.dateText.setText(child.getDob());
        // An empty photo field selects the letter badge. Otherwise the URL from getImage is
        // loaded, with member_placeholder shown if loading fails.
        if (child.getPhoto().equals("")){

            // Takes the first character of the name, so the name must hold at least one character
            // on this path.
            String firstLetter = String.valueOf(child.getName().charAt(0));
            childViewHolder.circleImageView.setImageDrawable(generateTextDrawable(firstLetter));
        }else {

            Glide.with(context).load(child.getImage())
                    .error(R.drawable.member_placeholder)
                    .into(childViewHolder.circleImageView);
        }
        // Read again on every bind. memType is the member type as text, and both click handlers
        // compare it with MEMBER to pick the id: a MEMBER sends member.getId(), and any other type
        // sends member.getMid().
        final Member member = UserUtil.getLoggedInMember(context);
        final String memType = String.valueOf(UserUtil.getLoggedInMemberType((Activity) context));
        childViewHolder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ChildUpdateActivity.class);
                intent.putExtra("memberType",memType);
                intent.putExtra("actionType","edit");
                intent.putExtra("mid",memType.equals("MEMBER")? member.getId():member.getMid());
                intent.putExtra("childDetails",new Gson().toJson(child));
                // The host activity is finished right after the edit screen starts, so this list
                // does not stay underneath it on the back stack.
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
        childViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you Sure?")
                        .setContentText("Do you want to delete child profile?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The request repeats the child's current fields and adds
                                // updatetype set to delete. A JSONException is only printed, so
                                // the request still goes out with whatever fields were put before
                                // the failure.
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("id", child.getId())
                                            .put("mid", memType.equals("MEMBER") ? member.getId() : member.getMid())
                                            .put("name", child.getName())
                                            .put("child_dob",child.getDob())
                                            .put("updatetype","delete")
                                            .put("marital",child.getMarital())
                                            .put("relation",child.getRelation());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.d("params", params.toString());
                                Log.d("imageParma",child.getImage());
                                // The image and the JSON text are sent as two string parameters.
                                // Guava's ImmutableMap.Builder rejects null values, so
                                // child.getImage() must not be null here.
                                HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                        .put("image", child.getImage())
                                        .put("update_child_details", params.toString())
                                        .build());
                                Log.d("updateParams", updateParams.toString());
                                // Without a connection nothing is sent and the delete callback
                                // shows its alert instead. The confirm dialog is dismissed in
                                // either case.
                                if (ClubAppApplication.getInstance().isOnline()) {
                                    ChildUpdateProfileRequest request = new ChildUpdateProfileRequest(context);
                                    request.childUpdateProfile(updateParams, childDeleteCallBack);
                                } else {
                                    childDeleteCallBack.showAlertBox();
                                }
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });

    }
    /**
     * Handles the delete reply. The raw JSON text is parsed into UpdateProfileResponse. Status 1
     * shows a success dialog, and any other status shows an error dialog carrying the server's
     * message.
     */
    private BaseCallBack<String> childDeleteCallBack = new BaseCallBack<String>((Activity)context) {
        // Built before the constructor sets context, so the host is read from context when used.
        @Override
        public Activity getActivity() {
            return (Activity) context;
        }

        @Override
        public void onDataReady(String data) {
            Log.d("deleteProfileRes", data.toString());
            Gson gson =new Gson();
            final UpdateProfileResponse response = gson.fromJson(data,UpdateProfileResponse.class);
            // The status is compared as text, so any status whose toString is 1 counts as success.
            if(response.getStatus().toString().equals("1")){
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(response.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                // log in again to refresh the stored member and children data
                                LoginRequest loginRequest = new LoginRequest(getActivity());
                                SharedPreferences preferences = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                                String mobileNumber = preferences.getString("LOGGED_IN_MOBILE",null);
                                String loggedInUserPwd = preferences.getString("LOGGED_IN_PWD",null);
                                // If either preference is missing, null is sent in its place. The
                                // result goes to loginResponseBaseCallBack, which refreshes this
                                // list.
                                loginRequest.login(mobileNumber,loggedInUserPwd,loginResponseBaseCallBack);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
            else  {

                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(response.getResponse())
                        .show();
            }

        }
    };

    @Override
    public int getItemCount() {
        // Counts the current backing list, so updateChildren must never be given null.
        return children.size();
    }
    /**
     * Holds one row's views. They are looked up once when the row is inflated and reused on every
     * bind.
     */
    public static class ChildViewHolder extends  RecyclerView.ViewHolder {
        private RelativeLayout update,delete;
        public CircleImageView circleImageView;
        public TextView nameText,dateText;

        public final View eView;

        ChildViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            circleImageView = (CircleImageView) eView.findViewById(R.id.circle_imageChild);
            nameText = (TextView)eView.findViewById(R.id.nameText);
            dateText = (TextView)eView.findViewById(R.id.dateText);
            update = (RelativeLayout)eView.findViewById(R.id.updateLayout);
            delete = (RelativeLayout)eView.findViewById(R.id.deleteLyout);


        }
    }
    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    /**
     * Builds a 50 by 50 round badge for the letter. The color is picked at random from the
     * material palette on each call, so a row's badge color can change every time the row is
     * bound.
     */
    public TextDrawable generateTextDrawable(String letter) {

        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();
        int size = 50;
        TextDrawable textDrawable = TextDrawable.builder().beginConfig()
                .width(size)
                .height(size)
                .endConfig().buildRound(letter, color);
        return textDrawable;
    }

}
