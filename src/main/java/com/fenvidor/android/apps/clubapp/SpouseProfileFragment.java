/*
 * A screen for viewing, editing or creating the profile of either the logged-in member or the
 * spouse, chosen by the "memberType" argument. onCreateView picks which stored Member fills the
 * form and which one supplies the residential address and marriage date. The choice depends on
 * both the edit target and the logged-in user's type. It then shows either the update button or
 * the add button. A photo picked from the camera or gallery is kept in the bitmap field and sent
 * Base64-encoded. updateProfile and addProfile check the required fields, pack the form into a
 * "spousedetails" JSON string plus a "photo" entry, and post them. On status "1" their callbacks
 * log in again with saved credentials, so loginResponseBaseCallBack can refresh the cached user
 * and refill the form.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.AddSpouseResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.UpdateSpouseResponse;
import com.fenvidor.android.apps.clubapp.requests.AddProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.SpouseUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The widgets and chosen records are instance fields because the click listeners, picker results
 * and network callbacks all read and write them after onCreateView returns.
 */
public class SpouseProfileFragment extends Fragment {

    /**
     * member supplies the personal and office fields. memberForResidentialAddress supplies the
     * residential address and date of marriage on first load. Both hold the same object when the
     * MEMBER/MEMBER branch or the fallback branch in onCreateView is taken.
     */
    private Member member, memberForResidentialAddress;

    /**
     * Sent as "mid" when adding a profile. It is the logged-in record's getId() when logged in as
     * MEMBER, otherwise its getMid().
     */
    private String memberId;
    EditText memberName,business,emailAddress,mobile,facebookId,TwitterId,dateOfMarriage,dateOfBirth,website;
    EditText res_add1,res_add2,res_add3,res_city,res_zip,res_phone;
    EditText off_add1,off_add2,off_add3,off_city,off_zip,off_phone;
    private Button btnUpdateProfile,addProfile;
    public static final String TAG = SpouseProfileFragment.class.getSimpleName();
    /**
     * Request code for the storage permission dialog, matched in onRequestPermissionsResult.
     */
    static final int SDCARD_PERMISSION = 3;
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to route camera and
     * gallery results to the right handler and target image.
     */
    int REQUEST_CAMERA=0, SELECT_FILE=1,SELECT_FILE_BUSINESS=2,REQUEST_CAMERA_BUSINESS =4;
    private ImageView memberImage,businessLogo;
    /**
     * bitmap is the newly chosen member photo. While it is null, the update and add requests send
     * an empty "photo" value, so no new photo is sent.
     */
    public Bitmap bitmap,businessbitmap;
    /**
     * View id of the date field tapped last. showCalendar's Set button reads it to decide which
     * field receives the picked date.
     */
    public Integer _btnDateId;
    private String imgPath;
    /**
     * userChoosenTask records which picker was requested last, so onRequestPermissionsResult can
     * launch it again after a grant. updateMemberType is the lowercased argument, and
     * updateProfile uses it to choose the "mid" value.
     */
    private String userChoosenTask,updateMemberType="";
    Spinner bloodGroup;
    CoordinatorLayout coordinatorLayout;
    int ImageId=0;

    /**
     * Which record is being edited. Any argument other than exactly "MEMBER" maps to SPOUSE.
     */
    private Constants.MemberType editMemberType;
    private String argMemberType;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment SpouseProfile.
     */
    public static SpouseProfileFragment newInstance(String memberType) {
        // The type is stored in the arguments bundle, so onCreateView can read it back even when
        // the fragment is re-created by the framework.
        SpouseProfileFragment fragment = new SpouseProfileFragment();
        Bundle args = new Bundle();
        args.putString("memberType",memberType);
        fragment.setArguments(args);
        return fragment;
    }
    public static SpouseProfileFragment newInstance() {
        // Without an argument, the fragment edits the spouse.
        return newInstance("SPOUSE");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu makes the framework call onPrepareOptionsMenu. invalidateOptionsMenu
        // forces the activity menu to be rebuilt so this fragment's visibility changes take
        // effect.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Storage access is requested up front because the camera handler writes a JPEG to
        // external storage.
        storagePermission23();
        // The fragment must be created through newInstance: the argument is read and lowercased
        // without a null check.
        argMemberType=getArguments().getString("memberType");

        updateMemberType=argMemberType.toLowerCase();

        editMemberType = argMemberType.equals("MEMBER") ? Constants.MemberType.MEMBER : Constants.MemberType.SPOUSE;

        View view = inflater.inflate(R.layout.spouse_profile_fragment, container, false);
        final Member member_logged_in = UserUtil.getLoggedInMember(getActivity());
        // The logged-in user's type decides which id identifies the owning member in add requests.
        memberId = String.valueOf(UserUtil.getLoggedInMemberType(getActivity())).equals("MEMBER")? member_logged_in.getId() : member_logged_in.getMid();

        final LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        // The camera, gallery and close buttons stay hidden until "change photo" is tapped. The
        // close button hides them again and restores the link.
        actionLayout.setVisibility(View.GONE);
        final TextView changePictureText = (TextView) view.findViewById(R.id.change_photo);
        changePictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.VISIBLE);
                changePictureText.setVisibility(View.GONE);
            }
        });

        final ImageButton imgCamera = (ImageButton) view.findViewById(R.id.img_camera);
        final ImageButton imgGallery = (ImageButton) view.findViewById(R.id.img_gallery);
        final ImageButton imgClose = (ImageButton) view.findViewById(R.id.img_close);
        memberImage = (ImageView) view.findViewById(R.id.member_image);

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task name is saved before launching, so a later permission grant can repeat
                // the same action.
                userChoosenTask="Take Photo";
                cameraIntent();

            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask="Choose from Library";
                galleryIntent(SELECT_FILE);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.GONE);
                changePictureText.setVisibility(View.VISIBLE);
            }
        });

        bloodGroup = (Spinner) view.findViewById(R.id.bloodGroup);
        ArrayAdapter<CharSequence> adapterBlood = ArrayAdapter.createFromResource(getActivity(), R.array.blood_array, android.R.layout.simple_spinner_item);
        adapterBlood.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroup.setAdapter(adapterBlood);

        final Constants.MemberType memberType = UserUtil.getLoggedInMemberType(getActivity());
        Log.d("UpdMemType :",argMemberType);
        Log.d("LogMemType :",memberType.toString());

        //take value based on member type
        if(editMemberType.equals(Constants.MemberType.MEMBER) && memberType.equals(Constants.MemberType.MEMBER)) {
            member = UserUtil.getLoggedInMember(getActivity());
            memberForResidentialAddress = member;
        } else if(editMemberType.equals(Constants.MemberType.SPOUSE) && memberType.equals(Constants.MemberType.MEMBER)) {
            member = UserUtil.getLoggedInMembersSpouse(getActivity());
            memberForResidentialAddress = UserUtil.getLoggedInMember(getActivity());
            // The website field is looked up here only so it can be hidden. It is looked up again
            // with the other fields below.
            website = (EditText) view.findViewById(R.id.website);
            website.setVisibility(View.GONE);
        }else if(editMemberType.equals(Constants.MemberType.SPOUSE) && memberType.equals(Constants.MemberType.SPOUSE)) {
            member = UserUtil.getLoggedInMember(getActivity());
            memberForResidentialAddress = UserUtil.getLoggedInMembersSpouse(getActivity());
            website = (EditText) view.findViewById(R.id.website);
            website.setVisibility(View.GONE);
        } else {
            member = UserUtil.getLoggedInMembersSpouse(getActivity());
            memberForResidentialAddress = member;
        }

        memberName = (EditText) view.findViewById(R.id.member_name);
        business = (EditText) view.findViewById(R.id.business);
        emailAddress = (EditText) view.findViewById(R.id.email);
        mobile = (EditText) view.findViewById(R.id.mobile);
        facebookId = (EditText) view.findViewById(R.id.facebook);
        TwitterId = (EditText) view.findViewById(R.id.twitter);
        dateOfMarriage = (EditText) view.findViewById(R.id.dom);
        dateOfBirth = (EditText) view.findViewById(R.id.dob);
        website = (EditText) view.findViewById(R.id.website);
        res_add1 = (EditText) view.findViewById(R.id.residentialAddress);
        res_add2 = (EditText) view.findViewById(R.id.residentialStreet);
        res_add3 = (EditText) view.findViewById(R.id.residentialArea);
        res_city = (EditText) view.findViewById(R.id.residentialCity);
        res_zip = (EditText) view.findViewById(R.id.residentialzip);
        res_phone = (EditText) view.findViewById(R.id.residentialphone);
        off_add1 = (EditText) view.findViewById(R.id.officeAddress);
        off_add2 = (EditText) view.findViewById(R.id.officeStreet);
        off_add3 = (EditText) view.findViewById(R.id.officeArea);
        off_city = (EditText) view.findViewById(R.id.officeCity);
        off_zip = (EditText) view.findViewById(R.id.officezip);
        off_phone = (EditText) view.findViewById(R.id.officephone);

        // A null member means there is no record yet. The form starts blank except for the
        // residential address, and the add button is shown instead of update.
        if(member != null){
            // Glide loads the stored image URL asynchronously and shows the placeholder drawable
            // if loading fails. The application context keeps the request from being tied to the
            // activity.
            Glide.with(getActivity().getApplicationContext()).load(member.getImage())
                    .error(R.drawable.spouse_holder)
                    .into(memberImage);
            memberName.setText(member.getName());
            business.setText(member.getBusiness());
            // The stored blood group string is turned into a spinner position by looking it up in
            // the adapter built from the blood array.
            bloodGroup.setSelection(((ArrayAdapter) bloodGroup.getAdapter()).getPosition(member.getBloodGroup()));
            emailAddress.setText(member.getEmail());
            mobile = (EditText) view.findViewById(R.id.mobile);
            mobile.setText(member.getMobile());
            facebookId = (EditText) view.findViewById(R.id.facebook);
            facebookId.setText(member.getFacebook());
            TwitterId = (EditText) view.findViewById(R.id.twitter);
            TwitterId.setText(member.getTwitter());
            dateOfMarriage = (EditText) view.findViewById(R.id.dom);
            // The date of marriage comes from memberForResidentialAddress, the same source as the
            // residential fields, not from member.
            dateOfMarriage.setText(memberForResidentialAddress.getDom());
            dateOfBirth = (EditText) view.findViewById(R.id.dob);
            dateOfBirth.setText(member.getDob());
            website = (EditText) view.findViewById(R.id.website);
            website.setText(member.getWebsite());

            res_add1 = (EditText) view.findViewById(R.id.residentialAddress);
            // Residential fields come from memberForResidentialAddress, so a spouse edited by a
            // member shows the member's home address.
            res_add1.setText(memberForResidentialAddress.getRes_add1());
            res_add2 = (EditText) view.findViewById(R.id.residentialStreet);
            res_add2.setText(memberForResidentialAddress.getRes_add2());
            res_add3 = (EditText) view.findViewById(R.id.residentialArea);
            res_add3.setText(memberForResidentialAddress.getRes_add3());
            res_city = (EditText) view.findViewById(R.id.residentialCity);
            res_city.setText(memberForResidentialAddress.getRes_city());
            res_zip = (EditText) view.findViewById(R.id.residentialzip);
            res_zip.setText(memberForResidentialAddress.getRes_zip());
            res_phone = (EditText) view.findViewById(R.id.residentialphone);
            res_phone.setText(memberForResidentialAddress.getRes_phone());
            off_add1 = (EditText) view.findViewById(R.id.officeAddress);
            // Office fields always come from member, the record being edited.
            off_add1.setText(member.getOff_add1());
            off_add2 = (EditText) view.findViewById(R.id.officeStreet);
            off_add2.setText(member.getOff_add2());
            off_add3 = (EditText) view.findViewById(R.id.officeArea);
            off_add3.setText(member.getOff_add3());
            off_city = (EditText) view.findViewById(R.id.officeCity);
            off_city.setText(member.getOff_city());
            off_zip = (EditText) view.findViewById(R.id.officezip);
            off_zip.setText(member.getOff_zip());
            off_phone = (EditText) view.findViewById(R.id.officephone);
            off_phone.setText(member.getOff_phone());
        } else {
            memberImage.setImageResource(R.drawable.spouse_holder);
            memberName.setText("");
            business.setText("");
            emailAddress.setText("");
            mobile.setText("");
            facebookId.setText("");
            TwitterId.setText("");
            dateOfMarriage.setText("");
            dateOfBirth.setText("");
            website.setText("");

            // A new profile starts with the logged-in member's residential address prefilled,
            // while the office address starts empty.
            final Member memberLoggedIn = UserUtil.getLoggedInMember(getActivity());
            res_add1.setText(memberLoggedIn.getRes_add1());
            res_add2.setText(memberLoggedIn.getRes_add2());
            res_add3.setText(memberLoggedIn.getRes_add3());
            res_city.setText(memberLoggedIn.getRes_city());
            res_zip.setText(memberLoggedIn.getRes_zip());
            res_phone.setText(memberLoggedIn.getRes_phone());
            off_add1.setText("");
            off_add2.setText("");
            off_add3.setText("");
            off_city.setText("");
            off_zip.setText("");
            off_phone.setText("");
        }

        // Both date fields share showCalendar. The id saved in _btnDateId tells the dialog which
        // field to fill.
        dateOfMarriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnDateId= v.getId();
                showCalendar();
            }
        });
        dateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnDateId= v.getId();
                showCalendar();
            }
        });

        btnUpdateProfile=(Button) view.findViewById(R.id.btn_update_profile);
        addProfile=(Button) view.findViewById(R.id.btn_add_profile);
        // Add is shown only when no record was found. addProfileCallBack swaps the buttons after a
        // successful add.
        if (member != null) {
            addProfile.setVisibility(view.GONE);
            btnUpdateProfile.setVisibility(view.VISIBLE);
        } else {
            addProfile.setVisibility(view.VISIBLE);
            btnUpdateProfile.setVisibility(view.GONE);
        }
        btnUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });
        addProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProfile();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void galleryIntent(int requestCode)
    {
        // The chooser wraps an image pick from external media. The request code passed in tells
        // onActivityResult whether the member photo or the business logo is the target.
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),requestCode);
    }
    private void cameraIntent()
    {
        // No output URI is given, so the camera app returns only a small thumbnail bitmap in the
        // "data" extra, which onCaptureImageResult reads.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    void storagePermission23(){
        // A request is made only when the permission is missing. The outcome arrives through the
        // permissions callback with code SDCARD_PERMISSION.
        if (ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    SDCARD_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d("onPermissionR","requestCode="+requestCode);
        switch (requestCode) {
            case SDCARD_PERMISSION: {
                // An empty grantResults array means the request was cancelled, so nothing is
                // launched. On a grant, the picker named in userChoosenTask is started again.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if(userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if(userChoosenTask.equals("Choose from Library"))
                        galleryIntent(SELECT_FILE);
                    else if(userChoosenTask.equals("Choose from Library2"))
                        galleryIntent(SELECT_FILE_BUSINESS);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored, so the current
        // photo and bitmap stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data,SELECT_FILE);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data,REQUEST_CAMERA);
            else if (requestCode == REQUEST_CAMERA_BUSINESS)
                onCaptureImageResult(data,REQUEST_CAMERA_BUSINESS);
            else if (requestCode == SELECT_FILE_BUSINESS)
                onSelectFromGalleryResult(data,SELECT_FILE_BUSINESS);
        }
    }


    private void onCaptureImageResult(Intent data,int requestCode) {
        // The bitmap is the thumbnail from the camera's "data" extra. It is compressed as JPEG at
        // quality 90.
        Bitmap bitmap_camera = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap_camera.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The file is named by the current time in milliseconds and placed at the external storage
        // root. Write failures are only printed, and the photo is still shown and kept.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a member-photo capture updates bitmap and the visible image. The view is looked up
        // through the activity rather than the memberImage field.
        if (requestCode == REQUEST_CAMERA) {
            this.bitmap = bitmap_camera;
            ImageView memImage=(ImageView) getActivity().findViewById(R.id.member_image);
            memImage.setImageBitmap(bitmap_camera);
        }

    }
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data,int requestCode) {
        Bitmap bitmap_gallery;
        Log.d("gallery",""+data);
        // The content URI is resolved to a file path through the DATA column of the first cursor
        // row, so the image can be decoded from disk.
        Uri selectedImageUri = data.getData();
        String[] projection = { MediaStore.MediaColumns.DATA };
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                selectedImageUri, projection, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);
        int THUMBSIZE = 200;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image dimensions. The second decode then uses a
        // power-of-two sample size that keeps both sides at least THUMBSIZE.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        int scale = 1;
        // For example, with a 1600x1200 image, scale goes 1 to 2 (800 and 600 are both at least
        // 200), then to 4 (400 and 300 both pass). At 4 the height test gives 150, so the loop
        // stops and the image decodes at 400x300.
        while (options.outWidth / scale / 2 >= THUMBSIZE
                && options.outHeight / scale / 2 >= THUMBSIZE)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bitmap_gallery = BitmapFactory.decodeFile(selectedImagePath, options);
        // The request code picks the target: SELECT_FILE sets the member photo, and
        // SELECT_FILE_BUSINESS sets businessbitmap and the logo view.
        if (requestCode == SELECT_FILE) {
            this.bitmap = bitmap_gallery;
            memberImage.setImageBitmap(bitmap_gallery);
        }
        else if (requestCode == SELECT_FILE_BUSINESS){
            this.businessbitmap = bitmap_gallery;
            businessLogo.setImageBitmap(businessbitmap);
        }

    }

    /**
     * PNG compression is lossless, so the quality value of 100 has no effect. Base64.DEFAULT
     * output contains line breaks, and this string is sent unchanged as "photo".
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Runs after the re-login that follows a successful add or update. It stores the fresh login
     * data through UserUtil.loginUser with the saved password, then repeats the four-case record
     * selection from onCreateView.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(final LoginResponse response) {
            if (response.getStatus() == 1) {
                Log.d("response", response.toString());
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                // The password is read from the app's private preferences and handed to loginUser
                // along with the new response.
                String loggedInUserPwd = sharedPreferences.getString("LOGGED_IN_PWD", null);
                UserUtil.loginUser(getActivity(), response, loggedInUserPwd);
                final Constants.MemberType memberType = UserUtil.getLoggedInMemberType(getActivity());

                if(editMemberType.equals(Constants.MemberType.MEMBER) && memberType.equals(Constants.MemberType.MEMBER)) {
                    member = UserUtil.getLoggedInMember(getActivity());
                    memberForResidentialAddress = member;
                } else if(editMemberType.equals(Constants.MemberType.SPOUSE) && memberType.equals(Constants.MemberType.MEMBER)) {
                    member = UserUtil.getLoggedInMembersSpouse(getActivity());
                    memberForResidentialAddress = UserUtil.getLoggedInMember(getActivity());
                    Log.d("SpouseName",member.getName());
                    // website was assigned in onCreateView, so it can be hidden here as well.
                    website.setVisibility(View.GONE);
                }else if(editMemberType.equals(Constants.MemberType.SPOUSE) && memberType.equals(Constants.MemberType.SPOUSE)) {
                    member = UserUtil.getLoggedInMember(getActivity());
                    memberForResidentialAddress = UserUtil.getLoggedInMembersSpouse(getActivity());
                    website.setVisibility(View.GONE);
                } else {
                    member = UserUtil.getLoggedInMembersSpouse(getActivity());
                    memberForResidentialAddress = member;
                }

                Glide.with(getActivity().getApplicationContext()).load(member.getImage())
                        .error(R.drawable.spouse_holder)
                        .into(memberImage);
                // Unlike onCreateView, this refill takes every field from member, including the
                // residential address and date of marriage.
                memberName.setText(member.getName());

                business.setText(member.getBusiness());
                bloodGroup.setSelection(((ArrayAdapter) bloodGroup.getAdapter()).getPosition(member.getBloodGroup()));
                emailAddress.setText(member.getEmail());
                mobile.setText(member.getMobile());
                facebookId.setText(member.getFacebook());
                TwitterId.setText(member.getTwitter());
                dateOfMarriage.setText(member.getDom());
                dateOfBirth.setText(member.getDob());
                website.setText(member.getWebsite());

                res_add1.setText(member.getRes_add1());
                res_add2.setText(member.getRes_add2());
                res_add3.setText(member.getRes_add3());
                res_city.setText(member.getRes_city());
                res_zip.setText(member.getRes_zip());
                res_phone.setText(member.getRes_phone());
                off_add1.setText(member.getOff_add1());
                off_add2.setText(member.getOff_add2());
                off_add3.setText(member.getOff_add3());
                off_city.setText(member.getOff_city());
                off_zip.setText(member.getOff_zip());
                off_phone.setText(member.getOff_phone());

            } else if (response.getStatus() == 0) {
                Log.d("response", response.toString());
            }
        }
    };


    /**
     * Parses the raw response string with Gson and compares the status as the text "1". Other
     * statuses give no feedback.
     */
    private BaseCallBack<String> updateProfileCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(final String data) {
            Log.d("updateProfileRes", data.toString());
            // The snackbar anchor is looked up when the response arrives, so the fragment's view
            // must still exist at that time.
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            Gson gson = new Gson();
            UpdateSpouseResponse updateSpouseResponse = gson.fromJson(data, UpdateSpouseResponse.class);
            if (updateSpouseResponse.getStatus().toString().equals("1")){
                // A success triggers a fresh login with the stored mobile and password, so the
                // cached profile and the form reflect the saved data.
                LoginRequest loginRequest = new LoginRequest(getActivity());
                Member member_logged_in = UserUtil.getLoggedInMember(getActivity());
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                String loggedInMobile = sharedPreferences.getString("LOGGED_IN_MOBILE", null);
                String loggedInUserPwd = sharedPreferences.getString("LOGGED_IN_PWD", null);
                loginRequest.login(loggedInMobile, loggedInUserPwd, loginResponseBaseCallBack);

                Snackbar.make(coordinatorLayout, updateSpouseResponse.getMessage(), Snackbar.LENGTH_SHORT)
                        .show();
            }

        }
    };


    /**
     * Same flow as the update callback. It also swaps the buttons, so that the next submit goes
     * through updateProfile for the record that now exists.
     */
    private BaseCallBack<String> addProfileCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(final String data) {
            Log.d("addProfileRes", data.toString());
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            Gson gson = new Gson();
            AddSpouseResponse addSpouseResponse = gson.fromJson(data, AddSpouseResponse.class);
            if (addSpouseResponse.getStatus().toString().equals("1")){
                LoginRequest loginRequest = new LoginRequest(getActivity());
                Member member_logged_in = UserUtil.getLoggedInMembersSpouse(getActivity());
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                String loggedInMobile = sharedPreferences.getString("LOGGED_IN_MOBILE", null);
                String loggedInUserPwd = sharedPreferences.getString("LOGGED_IN_PWD", null);
                loginRequest.login(loggedInMobile, loggedInUserPwd, loginResponseBaseCallBack);
                Snackbar.make(coordinatorLayout, addSpouseResponse.getMessage(), Snackbar.LENGTH_SHORT)
                        .show();
                addProfile.setVisibility(View.GONE);
                btnUpdateProfile.setVisibility(View.VISIBLE);

            }

        }
    };

    /**
     * Builds and sends an update. Name, date of birth and date of marriage are checked in that
     * order, and the first empty one shows an error dialog and stops.
     */
    private void updateProfile(){
        try {
        if(memberName.getText().toString().isEmpty()) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getActivity().getString(R.string.oops))
                    .setContentText("Spouse Name Required")
                    .show();
            return;
        } else if(dateOfBirth.getText().toString().isEmpty()) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getActivity().getString(R.string.oops))
                    .setContentText("Date of Birth Required")
                    .show();
            return;
        }else if(dateOfMarriage.getText().toString().isEmpty()) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getActivity().getString(R.string.oops))
                    .setContentText("Date of Marriage Required")
                    .show();
            return;
        }
        else {
            // An empty string stands for "no new photo" whenever bitmap is null.
            String memberImageBase64="";

            if (bitmap!=null){
                memberImageBase64 = BitMapToString(bitmap);
            }

            JSONObject updateMemberParams = new JSONObject();

            // "mid" is member.getId() when the argument was "MEMBER" and member.getMid()
            // otherwise. "id" is always member.getId(), so member must be non-null, which holds
            // because only the update button leads here.
            updateMemberParams.put("sp_name",memberName.getText().toString())
                    .put("sp_dob",dateOfBirth.getText().toString())
                    .put("sp_rescity",res_city.getText().toString())
                    .put("mobile",mobile.getText().toString())
                    .put("sp_twitter",TwitterId.getText().toString())
                    .put("sp_offcity",off_city.getText().toString())
                    .put("sp_blood",bloodGroup.getSelectedItem().toString())
                    .put("sp_facebook",facebookId.getText().toString())
                    .put("sp_resphone",res_phone.getText().toString())
                    .put("sp_offzipcode",off_zip.getText().toString())
                    .put("sp_offphone",off_phone.getText().toString())
                    .put("mid",updateMemberType.equals("member") ? member.getId() : member.getMid())
                    .put("sp_off3",off_add3.getText().toString())
                    .put("sp_mail",emailAddress.getText().toString())
                    .put("sp_website",website.getText().toString())
                    .put("sp_off1",off_add1.getText().toString())
                    .put("sp_off2",off_add2.getText().toString())
                    .put("sp_reszipcode",res_zip.getText().toString())
                    .put("sp_dom",dateOfMarriage.getText().toString())
                    .put("sp_prof",business.getText().toString())
                    .put("sp_res1",res_add1.getText().toString())
                    .put("sp_res2",res_add2.getText().toString())
                    .put("sp_res3",res_add3.getText().toString())
                    .put("id",member.getId());

            Log.d("params",updateMemberParams.toString());
            Log.d("imageParma",memberImageBase64);

            // Guava's builder rejects null values and duplicate keys, and both values here are
            // non-null strings. The result is copied into a mutable HashMap for the request.
            HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String,String>()
            .put("photo", memberImageBase64).put("spousedetails",updateMemberParams.toString()).build());

            Log.d("updateParams",updateParams.toString());

            // When offline, no request is made and the callback's alert box is shown instead.
            if (ClubAppApplication.getInstance().isOnline()) {
                SpouseUpdateProfileRequest spouseUpdateProfileRequest = new SpouseUpdateProfileRequest(getActivity());
                spouseUpdateProfileRequest.spouseUpdateProfile(updateParams, updateProfileCallBack);
            } else {
                updateProfileCallBack.showAlertBox();
            }
        }

        } catch (Exception e) {
            // Any failure while building the request, including JSON errors, is only logged, and
            // the user sees nothing.
            Log.d("error", e.getMessage());
        }
    }

    /**
     * Builds and sends a new profile. It uses the same checks and field set as updateProfile,
     * except that "mid" is the logged-in user's memberId, "club_code" is added, and no "id" is
     * sent.
     */
    private void addProfile(){
        try {
            if(memberName.getText().toString().isEmpty()) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getActivity().getString(R.string.oops))
                        .setContentText("Spouse Name Required")
                        .show();
                return;
            } else if(dateOfBirth.getText().toString().isEmpty()) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getActivity().getString(R.string.oops))
                        .setContentText("Date of Birth Required")
                        .show();
                return;
            }else if(dateOfMarriage.getText().toString().isEmpty()) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getActivity().getString(R.string.oops))
                        .setContentText("Date of Marriage Required")
                        .show();
                return;
            }
            else {
                // When no photo was picked, the add request carries an empty "photo" string.
                String memberImageBase64="";

                if (bitmap!=null){
                    memberImageBase64 = BitMapToString(bitmap);
                }

            JSONObject updateMemberParams = new JSONObject();

                updateMemberParams.put("sp_name",memberName.getText().toString())
                    .put("sp_dob",dateOfBirth.getText().toString())
                    .put("sp_rescity",res_city.getText().toString())
                        .put("mobile",mobile.getText().toString())
                        .put("sp_twitter",TwitterId.getText().toString())
                        .put("sp_offcity",off_city.getText().toString())
                        .put("sp_blood",bloodGroup.getSelectedItem().toString())
                        .put("sp_facebook",facebookId.getText().toString())
                        .put("sp_resphone",res_phone.getText().toString())
                        .put("sp_offzipcode",off_zip.getText().toString())
                        .put("sp_offphone",off_phone.getText().toString())
                        .put("mid",memberId)
                        .put("sp_off3",off_add3.getText().toString())
                        .put("sp_mail",emailAddress.getText().toString())
                        .put("sp_website",website.getText().toString())
                        .put("sp_off1",off_add1.getText().toString())
                        .put("sp_off2",off_add2.getText().toString())
                        .put("sp_reszipcode",res_zip.getText().toString())
                        .put("sp_dom",dateOfMarriage.getText().toString())
                        .put("sp_res1",res_add1.getText().toString())
                        .put("sp_res3",res_add3.getText().toString())
                        .put("sp_prof",business.getText().toString())
                        .put("sp_res2",res_add2.getText().toString())
                        .put("club_code", UserUtil.getClubCode(getActivity()));

                Log.d("params",updateMemberParams.toString());
                Log.d("imageParma",memberImageBase64);

                // Sends the same two-entry payload shape as the update: the photo string and the
                // details JSON.
                HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String,String>()
                        .put("photo", memberImageBase64).put("spousedetails",updateMemberParams.toString()).build());

                Log.d("addParams",updateParams.toString());

                // When offline, the add callback's alert box is shown and nothing is sent.
                if (ClubAppApplication.getInstance().isOnline()) {
                    AddProfileRequest addProfileRequest = new AddProfileRequest(getActivity());
                    addProfileRequest.addProfile(updateParams, addProfileCallBack);
                } else {
                    addProfileCallBack.showAlertBox();
                }
            }

        } catch (Exception e) {
            // Exceptions from validation or request building end up here and are only logged.
            Log.d("error", e.getMessage());
        }
    }

    private void showCalendar() {
        // The DatePicker is embedded in a plain AlertDialog. With the calendar view turned off, it
        // shows only the spinner-style picker.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        builder.setView(picker);

        // Add the buttons
        builder.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
                    // Cancel has no action, and the dialog simply closes without changing any
                    // field.
                    public void onClick(DialogInterface dialog, int id) {}
        });

        builder.setPositiveButton("Set",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The field tapped last decides the target. DatePicker months start at 0, hence
                // the +1. Months and days are not zero-padded, so month index 0 with day 7 is
                // written as "-1-7" after the year.
                Integer dateViewId = _btnDateId;
                if(dateViewId.equals(R.id.dob)) {
                    dateOfBirth.setText(String.valueOf(picker.getYear())+"-"+String.valueOf(picker.getMonth()+1)+"-"+String.valueOf(picker.getDayOfMonth()));
                } else if(dateViewId.equals(R.id.dom)) {
                    dateOfMarriage.setText(String.valueOf(picker.getYear())+"-"+String.valueOf(picker.getMonth()+1)+"-"+String.valueOf(picker.getDayOfMonth()));
                } else {
                    // Any other id is looked up in the fragment's own view, so any date field that
                    // records its id in _btnDateId can reuse this dialog.
                    EditText childDob = (EditText) getView().findViewById(dateViewId);
                    childDob.setText(String.valueOf(picker.getYear())+"-"+String.valueOf(picker.getMonth()+1)+"-"+String.valueOf(picker.getDayOfMonth()));
                }
            }
        });
        // Create and show the AlertDialog
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view under the name "MyProfile" each time the fragment resumes.
        ClubAppApplication.getInstance().trackScreenView("MyProfile");
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Of the items it touches, this screen shows only the member-home action and hides the
        // others. Each item is expected to exist in the host menu.
        MenuItem item = menu.findItem(R.id.action_sms_mail);
        item.setVisible(false);

        menu.findItem(R.id.action_member_home).setVisible(true);

        menu.findItem(R.id.action_member_search).setVisible(false);


        menu.findItem(R.id.action_history).setVisible(false);

        menu.findItem(R.id.action_notification).setVisible(false);

        menu.findItem(R.id.action_members).setVisible(false);
    }

}
