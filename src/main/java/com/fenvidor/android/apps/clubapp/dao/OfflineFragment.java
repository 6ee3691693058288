package com.fenvidor.android.apps.clubapp.dao;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.DrawerMainActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.OfflineMemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Dialog that downloads the members for offline use; LoginActivity shows it with the argument
 * "screen" = "login", the drawer's OFFLINE entry without arguments. The members (with spouse,
 * children and business details) are kept under "memberResponse", which MemberDao and
 * MemberDetailDao read; each photo is saved under its blobImage name in
 * ClubAppApplication.getInstallDirectoryPath. Then the offline flag and the update time are set,
 * and from login the user moves on to DrawerMainActivity.
 */
public class OfflineFragment extends DialogFragment {

    private int photosLeft;

    private final BaseCallBack<List<Member>> membersCallBack = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> members) {
            UserUtil.storeMemberResponse(getActivity(), members);
            photosLeft = 1;
            for (Member member : members) {
                savePhoto(member.getImage(), member.getPhoto(), member.getBlobImage());
                for (Children child : member.getChildren()) {
                    savePhoto(child.getImage(), child.getPhoto(), child.getBlobImage());
                }
            }
            photoDone();
        }

        @Override
        public void onError(String errorMessage) {
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        if (ClubAppApplication.getInstance().isOnline()) {
            new OfflineMemberRequest(getActivity()).list(membersCallBack);
        } else {
            // Nothing to download: the alert instead of the progress dialog.
            setShowsDialog(false);
            membersCallBack.showAlertBox();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.downloading_offline));
        return dialog;
    }

    /**
     * Fetches the photo at url into the file named blobImage; a member or child without a photo
     * or a file name is skipped.
     */
    private void savePhoto(String url, String photo, final String blobImage) {
        if (Strings.isNullOrEmpty(photo) || Strings.isNullOrEmpty(blobImage)) {
            return;
        }
        photosLeft++;
        final File file = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(ClubAppApplication.getInstance()), blobImage);
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("OfflineFragment", "Photo " + blobImage + " not saved: " + error.getMessage());
                photoDone();
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.data);
                } catch (IOException e) {
                    return Response.error(new VolleyError(e));
                }
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                photoDone();
            }
        };
        ClubAppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Counts down the photos still coming; after the last one the offline flag and the update time
     * are stored and the dialog closes.
     */
    private void photoDone() {
        Activity activity = getActivity();
        if (--photosLeft > 0 || activity == null) {
            return;
        }
        UserUtil.putOfflineAccess(activity);
        UserUtil.storeOfflineUpdateTime(activity, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        dismissAllowingStateLoss();
        if (getArguments() != null && "login".equals(getArguments().getString("screen"))) {
            activity.startActivity(new Intent(activity, DrawerMainActivity.class));
            activity.finish();
        }
    }
}
