/*
 * Shows a chooser of profile forms for the logged-in household: member, spouse, child and, when
 * enabled, business rows. onCreateView reads the logged-in member and spouse through UserUtil,
 * fills each row's name and round avatar, and wires the clicks. The member and spouse rows swap a
 * profile fragment into R.id.container, while the child and business rows start separate
 * activities. The action bar is hidden in onResume and shown again in onStop, so the two callbacks
 * must stay paired.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileTypeFragment extends Fragment {
    public ProfileTypeClick profileTypeClick;
    private RelativeLayout childLayout;
    private RelativeLayout memberLayout;
    private RelativeLayout spouseLayout;
    private RelativeLayout businessLayout;
    private Member memberModel;
    private Member spouseModel;
    private TextView memberName;
    private TextView spouseName;
    private TextView dismiss;
    public enum Profile {
        MEMBER, SPOUSE, CHILD,BUSINESS ,HOME
    }

    public static ProfileTypeClick callBack;

    public interface ProfileTypeClick {
        /**
         * Receives the chosen Profile together with a Bundle of extra data.
         */
        void profileTypeClick(Profile profileType, Bundle info);
    }
    public static ProfileTypeFragment newInstance() {
        ProfileTypeFragment fragment = new ProfileTypeFragment();
        return fragment;
    }

    public ProfileTypeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declaring an options menu and then invalidating the activity's menu makes the activity
        // rebuild its menu with this fragment taken into account.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        memberModel = UserUtil.getLoggedInMember(getActivity());
        spouseModel = UserUtil.getLoggedInMembersSpouse(getActivity());
        // The login type is turned into text, and the branches below compare it with "SPOUSE" and
        // "MEMBER".
        String memType = String.valueOf(UserUtil.getLoggedInMemberType(getActivity()));
        // For a spouse login the member row opens the partner's form and the spouse row her own,
        // so each row shows the person whose form it opens.
        if (memType.equals("SPOUSE")) {
            memberModel = UserUtil.getLoggedInMembersSpouse(getActivity());
            spouseModel = UserUtil.getLoggedInMember(getActivity());
        }
        View view = inflater.inflate(R.layout.fragment_profile_type, container, false);
        childLayout = (RelativeLayout) view.findViewById(R.id.childLayout);
        memberLayout = (RelativeLayout) view.findViewById(R.id.memberLayout);
        spouseLayout = (RelativeLayout) view.findViewById(R.id.spouseLayout);
        businessLayout = (RelativeLayout) view.findViewById(R.id.businessLayout);
        CircleImageView memberImage = (CircleImageView) view.findViewById(R.id.circle_imageMem);
        CircleImageView spouseImage = (CircleImageView) view.findViewById(R.id.circle_imageSpou);
         memberName = (TextView) view.findViewById(R.id.memberName);
         spouseName = (TextView) view.findViewById(R.id.spouseName);
         dismiss = (TextView)view.findViewById(R.id.dismissText);
        if(memberModel!=null) {
            memberName.setText(memberModel.getName());
            // With an empty photo the avatar is a letter drawable built from the first character
            // of the name, so the name must be non-empty here or charAt(0) throws.
            if (memberModel.getPhoto().equals("")) {
                String memberName = memberModel.getName();
                String firstLetter = String.valueOf(memberName.charAt(0));
                memberImage.setImageDrawable(generateTextDrawableMember(firstLetter));
            } else {
                // If the image fails to load, Glide shows member_placeholder in its place.
                Glide.with(getActivity().getApplicationContext())
                        .load(memberModel.getImage())
                        .error(R.drawable.member_placeholder)
                        .into(memberImage);
            }
        }
        if(spouseModel!=null){
        spouseName.setText(spouseModel.getName());
        if(spouseModel.getPhoto().equals("")){
            String spouseName = spouseModel.getName();
            String firstLetter = String.valueOf(spouseName.charAt(0));
            spouseImage.setImageDrawable(generateTextDrawable(firstLetter));
        }else{
            Glide.with(getActivity()).load(spouseModel.getImage()).error(R.drawable.spouse_holder).into(spouseImage);
        }
    }else {
        // With no spouse record, the row still shows a generic "S" avatar and the label "Spouse"
        // so it stays usable.
        spouseImage.setImageDrawable(generateTextDrawable("S"));
            spouseName.setText("Spouse");
        }
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChildProfileActivity.class);
                startActivity(intent);
            }
        });
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The replace is committed without addToBackStack, so pressing back from the
                // profile form does not return to this chooser.
                MyProfileFragment fragobj = MyProfileFragment.newInstance("MEMBER");
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragobj).commit();
            }
        });
        spouseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpouseProfileFragment fragobjSpouse = SpouseProfileFragment.newInstance("SPOUSE");
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragobjSpouse).commit();
            }
        });
        // The config value is unboxed in the test below, so the config must return a non-null
        // Boolean. For example, a flag of true with type "MEMBER" shows the row, while a spouse
        // login hides it.
        Boolean business_fragment = (Boolean)AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BUSINESS_FRAGMENT);

        if( business_fragment && memType.equals("MEMBER")) {
            businessLayout.setVisibility(View.VISIBLE);
        }else {
            businessLayout.setVisibility(View.GONE);
        }
        businessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member and type are read again at click time rather than reused from
                // onCreateView, where they may have been swapped for a spouse login.
                Member member = UserUtil.getLoggedInMember(getActivity());
                String memType = String.valueOf(UserUtil.getLoggedInMemberType(getActivity()));
                Intent intent=new Intent(getActivity(),BusinessActivity.class);
                intent.putExtra("memberType",memType);
                intent.putExtra("actionType","create");
                // A "MEMBER" login sends the member's own id as mid, and any other type sends the
                // member's mid value instead.
                intent.putExtra("mid",memType.equals("MEMBER") ? member.getId() : member.getMid());
                startActivity(intent);
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismiss hands off to the activity's normal back handling rather than removing
                // this fragment directly.
                getActivity().onBackPressed();
            }
        });
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment becomes visible, a screen view is recorded under this label.
        ClubAppApplication.getInstance().trackScreenView("Profile Type Fragment");
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    /**
     * Builds a 50 by 50 px round drawable showing the letter on a random Material colour, so the
     * same letter may get a different colour on each call. This version draws the spouse avatar.
     */
    public TextDrawable generateTextDrawable(String letter) {
        ColorGenerator generator = ColorGenerator.MATERIAL;
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(50)  // width in px
                .height(50) // height in px
                .endConfig()
                .buildRound(letter, generator.getRandomColor());
        return drawable;
    }

    /**
     * Builds the same 50 by 50 px round letter drawable as generateTextDrawable, and is used for
     * the member avatar.
     */
    public TextDrawable generateTextDrawableMember(String letter) {
        ColorGenerator generator = ColorGenerator.MATERIAL;
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(50)  // width in px
                .height(50) // height in px
                .endConfig()
                .buildRound(letter, generator.getRandomColor());
        return drawable;
    }
}
