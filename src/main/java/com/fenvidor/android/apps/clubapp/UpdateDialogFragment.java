/*
 * Shows a dialog with the logged-in member's and the spouse's names and photos, read through
 * UserUtil. The content view is built in onCreateView, and onStart then sizes the dialog window to
 * wrap that content.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class UpdateDialogFragment extends DialogFragment {

    CircleImageView img_member;
    CircleImageView img_spouse;
    TextView txt_member;
    TextView txt_spouse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Comes first because a window feature has to be requested before any content is added to
        // the window; requesting it later throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View view = layoutInflater.inflate(R.layout.update_dialog, container, false);

        Constants.MemberType memberType;
        img_member = (CircleImageView) view.findViewById(R.id.member_image_view);
        img_spouse = (CircleImageView) view.findViewById(R.id.spouse_image_view);
        txt_member = (TextView) view.findViewById(R.id.member_name);
        txt_spouse = (TextView) view.findViewById(R.id.spouse_name);

        Member loggedInMember = UserUtil.getLoggedInMember(getActivity());
        Member spouse = UserUtil.getLoggedInMembersSpouse(getActivity());
        memberType = UserUtil.getLoggedInMemberType(getActivity());

        memberType = Constants.MemberType.MEMBER;

        // The names are set straight from the two objects returned above, so both must be non-null
        // here.
        txt_member.setText(loggedInMember.getName());
        txt_spouse.setText(spouse.getName());


        // Glide is given the application context, so the load is not bound to this fragment's
        // lifecycle. The balloon drawable is shown if loading fails.
        Glide.with(getActivity().getApplicationContext())
                .load(loggedInMember.getImage())
                .error(R.drawable.happy_birthday_balloon)
                .into(img_member);
        Glide.with(getActivity().getApplicationContext())
                .load(spouse.getImage())
                .error(R.drawable.happy_birthday_balloon)
                .into(img_spouse);



        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog has been created, so the window wraps the inflated
        // layout in both directions instead of keeping its default size.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
