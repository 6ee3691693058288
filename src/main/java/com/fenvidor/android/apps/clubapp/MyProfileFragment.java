/*
 * Shows and edits the profile of the logged-in member or of their spouse, picked by the
 * "memberType" argument. onCreateView chooses which stored record fills the fields and where the
 * residential address and marriage date come from. The photo buttons start camera or gallery
 * activities, and onActivityResult stores the result in the bitmap field. The update button posts
 * every field as a JSON "update_details" string with a Base64 image. When the reply's status is
 * "1", the login mobile is stored and the app logs in again, and loginResponseBaseCallBack hands
 * that response to UserUtil.loginUser and confirms with a Snackbar. The date fields share one
 * DatePicker dialog, which writes into whichever field's id was saved in _btnDateId.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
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

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.UpdateBusinessProfileResponse;
import com.fenvidor.android.apps.clubapp.model.UpdateProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.UpdateBusinessProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.UpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyProfileFragment extends Fragment {

    public static final String TAG = MyProfileFragment.class.getSimpleName();
    /**
     * onCreateView reads this from the "memberType" argument, which the fragment keeps when the
     * system recreates it.
     */
    private String argMemberType;
    /**
     * Holds the id of the date field whose click opened the picker. showCalendar's Set button
     * reads it to choose the target field, and any id other than dob or dom is looked up in the
     * fragment's view.
     */
    public Integer _btnDateId;
    public String childDobTag;
    CoordinatorLayout coordinatorLayout;
    /**
     * The photo buttons set this to "Take Photo" or "Choose from Library".
     * onRequestPermissionsResult reads it to rerun the matching picker once storage permission is
     * granted.
     */
    private String userChoosenTask;
    EditText res_add1, res_add2, res_add3, res_city, res_zip, res_phone;
    EditText off_add1, off_add2, off_add3, off_city, off_zip, off_phone;
    EditText childName, childDob, emailAddress;
    List<Integer> listChildNameId = new ArrayList<Integer>();
    List<Integer> listChildDobId = new ArrayList<Integer>();
    /**
     * Request codes for startActivityForResult, kept apart from SDCARD_PERMISSION (3).
     * onActivityResult matches them to choose the capture or gallery handler, and the handler's
     * REQUEST_CODE argument chooses the member photo or the business logo.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1, SELECT_FILE_BUSINESS = 2, REQUEST_CAMERA_BUSINESS = 4;
    static final int SDCARD_PERMISSION = 3;
    private String imgPath;
    /**
     * Holds a newly chosen photo or logo. Null means nothing new was picked, and the update then
     * sends an empty image string. The close button resets bitmap to null.
     */
    public Bitmap bitmap, businessbitmap;
    int ImageId = 0;
    /**
     * Lower-cased copy of the argument, so "MEMBER" becomes "member". It is sent as membertype,
     * and updateProfile compares it with "member" to choose the mid value.
     */
    private String updateMemberType = "";
    /**
     * Set to MEMBER only when the argument is exactly "MEMBER". Any other string, including a
     * lower-case "member", maps to SPOUSE.
     */
    private Constants.MemberType editMemberType;
    /**
     * The record whose own fields are shown and sent. The residential address and marriage date
     * come from memberForResidentialAddress instead, which is either this same record or the other
     * record, depending on the branch in onCreateView.
     */
    private Member member;
    private Member memberForResidentialAddress;
    private ImageView memberImage;
    private ImageView businessLogo;
    private Button addChild, addProduct;
    EditText facebookId, TwitterId, businessFacebook, businessLinkedin;
    Spinner bloodGroup;
    EditText memberName, mobile, business, dateOfMarriage, dateOfBirth, website, businessName, businessContent, businessDesc;
    /**
     * Last step after a successful update. A re-login reply with status 1 goes, together with the
     * stored LOGGED_IN_PWD value, to UserUtil.loginUser, and a "Profile Updated" Snackbar is shown
     * on coordinatorLayout, which the update callback set before starting the login. Any other
     * status does nothing here.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse response) {
            if (response.getStatus() == 1) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference",
                        Context.MODE_PRIVATE);
                String authToken = sharedPreferences.getString("LOGGED_IN_PWD", null);
                UserUtil.loginUser(getActivity(), response, authToken);
                Snackbar.make(coordinatorLayout, "Profile Updated", Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    };
    /**
     * Callback used for updating member profile
     */
    private BaseCallBack<String> updateProfileCallBack = new BaseCallBack<String>(this) {
        // The raw reply is parsed by Gson into UpdateProfileResponse. Its status is compared as
        // the string "1", so a number or a string from the server both work.
        public void onDataReady(String data) {
            Log.d("updateProfileRes", data.toString());
            // The coordinator view is looked up here because the failure Snackbar below needs it,
            // and so does the later login callback.
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            Gson gson = new Gson();
            UpdateProfileResponse updateProfileResponse = gson.fromJson(data, UpdateProfileResponse.class);
            // A refusal, such as a required field left empty, shows the server's reason.
            if (updateProfileResponse.getStatus().toString().equals("1")) {
                // The edited mobile number is stored and then used for the re-login when the edited
                // record is the logged-in person's, so a changed number becomes the login identity
                // from now on; otherwise the stored login mobile is kept.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference",
                        Context.MODE_PRIVATE);
                // Example: a logged-in MEMBER editing the SPOUSE record keeps the stored
                // LOGGED_IN_MOBILE, because the spouse's number is not the one used to log in.
                String loginMobileNumber = editMemberType.equals(UserUtil.getLoggedInMemberType(getActivity()))
                        ? mobile.getText().toString() : sharedPreferences.getString("LOGGED_IN_MOBILE", null);
                UserUtil.loginMobileNumber(getActivity(), loginMobileNumber);
                LoginRequest loginRequest = new LoginRequest(getActivity());
                UserUtil.getLoggedInMember(getActivity());
                // The stored LOGGED_IN_PWD value is reused as the credential, so the re-login
                // needs no user input. Its reply goes to loginResponseBaseCallBack.
                String authToken = sharedPreferences.getString("LOGGED_IN_PWD", null);
                loginRequest.login(loginMobileNumber, authToken, loginResponseBaseCallBack);
            } else {
                Snackbar.make(coordinatorLayout, updateProfileResponse.getResponse(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Follows the same parse-then-re-login flow as updateProfileCallBack for business updates. It
     * always takes the number in the mobile field as the login number.
     */
    private BaseCallBack<String> updateBusinessCallBack = new BaseCallBack<String>(this) {
        public void onDataReady(String data) {
            Log.d("updateBusinessRes", data.toString());
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            Gson gson = new Gson();
            UpdateBusinessProfileResponse updateProfileResponse = gson.fromJson(data, UpdateBusinessProfileResponse.class);
            //TODO : Handle failure here
            if (updateProfileResponse.getStatus() == 1) {
                String loginMobileNumber = mobile.getText().toString();
                UserUtil.loginMobileNumber(getActivity(), loginMobileNumber);
                LoginRequest loginRequest = new LoginRequest(getActivity());
                UserUtil.getLoggedInMember(getActivity());
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference",
                        Context.MODE_PRIVATE);
                String authToken = sharedPreferences.getString("LOGGED_IN_PWD", null);
                loginRequest.login(loginMobileNumber, authToken, loginResponseBaseCallBack);
            }
        }
    };

    /**
     * memberType is written to the arguments Bundle, which onCreateView reads.
     */
    public static MyProfileFragment newInstance(String memberType) {

        MyProfileFragment fragment = new MyProfileFragment();

        Bundle args = new Bundle();
        args.putString("memberType", memberType);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edits the member, as the profile chooser's member row does.
     */
    public static MyProfileFragment newInstance() {

        return newInstance("MEMBER");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu lets this fragment take part in the options menu.
        // invalidateOptionsMenu asks the activity to rebuild it, so the visibility set in
        // onPrepareOptionsMenu applies straight away.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the camera or gallery, so each of those
        // returns records another screen view.
        ClubAppApplication.getInstance().trackScreenView("MyProfile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Write-storage permission is requested before the layout is built, and only if it is not
        // yet granted. The request goes through the activity with the code SDCARD_PERMISSION.
        storagePermission23();
        // Example: with the argument "SPOUSE", updateMemberType becomes "spouse" and
        // editMemberType becomes SPOUSE.
        argMemberType = getArguments().getString("memberType");
        updateMemberType = argMemberType.toLowerCase();
        editMemberType = argMemberType.equals("MEMBER") ? Constants.MemberType.MEMBER : Constants.MemberType.SPOUSE;
        View view = inflater.inflate(R.layout.my_profile_fragment, container, false);

        // The camera, gallery and close row starts hidden. Tapping the change-photo text swaps it
        // in for the text, and the close button swaps it back.
        final LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        actionLayout.setVisibility(View.GONE);

        final TextView changePictureText = (TextView) view.findViewById(R.id.change_photo);
        changePictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.VISIBLE);
                changePictureText.setVisibility(View.GONE);
            }
        });
        ImageButton imgCamera = (ImageButton) view.findViewById(R.id.img_camera);
        ImageButton imgGallery = (ImageButton) view.findViewById(R.id.img_gallery);
        ImageButton imgClose = (ImageButton) view.findViewById(R.id.img_close);

        memberImage = (ImageView) view.findViewById(R.id.member_image);
        imgCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userChoosenTask = "Take Photo";
                cameraIntent();
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userChoosenTask = "Choose from Library";
                galleryIntent(SELECT_FILE);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing bitmap means the next update sends no image. Glide then reloads the
                // stored image URL and shows the balloon drawable if that load fails.
                bitmap = null;
                Glide.with(getActivity().getApplicationContext()).load(member.getImage())
                        .error(R.drawable.happy_birthday_balloon).into(memberImage);
                actionLayout.setVisibility(View.GONE);
                changePictureText.setVisibility(View.VISIBLE);
            }
        });

        /*
      Creates spinner items of Blood Group Array
    */
        bloodGroup = (Spinner) view.findViewById(R.id.bloodGroup);
        ArrayAdapter<CharSequence> adapterBlood = ArrayAdapter.createFromResource(getActivity(), R.array.blood_array, android.R.layout.simple_spinner_item);
        adapterBlood.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroup.setAdapter(adapterBlood);

        Constants.MemberType memberType = UserUtil.getLoggedInMemberType(getActivity());

        Log.d("UpdMemType :", argMemberType);
        Log.d("LogMemType :", memberType.toString());
        // There are four cases. When the edited type and the logged-in type match, member comes
        // from getLoggedInMember, and when they differ it comes from getLoggedInMembersSpouse. In
        // the first case and the last, the residential source is the same record as member. In the
        // two middle cases it is the record from the other call, and the website field is hidden.
        // The last branch also takes any remaining combination.
        if (editMemberType.equals(Constants.MemberType.MEMBER) && memberType.equals(Constants.MemberType.MEMBER)) {
            member = UserUtil.getLoggedInMember(getActivity());
            memberForResidentialAddress = member;
        } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && memberType.equals(Constants.MemberType.MEMBER)) {
            member = UserUtil.getLoggedInMembersSpouse(getActivity());
            memberForResidentialAddress = UserUtil.getLoggedInMember(getActivity());
            website = (EditText) view.findViewById(R.id.website);
            website.setVisibility(View.GONE);
        } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && memberType.equals(Constants.MemberType.SPOUSE)) {
            member = UserUtil.getLoggedInMember(getActivity());
            memberForResidentialAddress = UserUtil.getLoggedInMembersSpouse(getActivity());
            website = (EditText) view.findViewById(R.id.website);
            website.setVisibility(View.GONE);
        } else {
            member = UserUtil.getLoggedInMembersSpouse(getActivity());
            memberForResidentialAddress = member;
        }

        Glide.with(getActivity().getApplicationContext()).load(member.getImage())
                .error(R.drawable.happy_birthday_balloon).into(memberImage);

        memberName = (EditText) view.findViewById(R.id.member_name);
        memberName.setText(member.getName());
        business = (EditText) view.findViewById(R.id.business);
        business.setText(member.getBusiness());
        // getPosition compares the stored blood group with the entries of blood_array using
        // equals, so only an exact text match selects a row.
        bloodGroup.setSelection(((ArrayAdapter<String>) bloodGroup.getAdapter()).getPosition(member.getBloodGroup()));
        emailAddress = (EditText) view.findViewById(R.id.email);
        emailAddress.setText(member.getEmail());
        mobile = (EditText) view.findViewById(R.id.mobile);
        mobile.setText(member.getMobile());
        facebookId = (EditText) view.findViewById(R.id.facebook);
        facebookId.setText(member.getFacebook());
        TwitterId = (EditText) view.findViewById(R.id.twitter);
        TwitterId.setText(member.getTwitter());
        dateOfMarriage = (EditText) view.findViewById(R.id.dom);
        // The marriage date, like the six residential fields below, comes from
        // memberForResidentialAddress. In a spouse edit these fields therefore show the other
        // record's values.
        dateOfMarriage.setText(memberForResidentialAddress.getDom());
        dateOfBirth = (EditText) view.findViewById(R.id.dob);
        dateOfBirth.setText(member.getDob());
        website = (EditText) view.findViewById(R.id.website);
        website.setText(member.getWebsite());
        res_add1 = (EditText) view.findViewById(R.id.residentialAddress);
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

        // The office fields, unlike the residential ones, always come from the edited record
        // itself.
        off_add1 = (EditText) view.findViewById(R.id.officeAddress);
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


        // Each date field stores its own view id before opening the picker, so one dialog serves
        // both fields.
        dateOfMarriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnDateId = v.getId();
                showCalendar();
            }
        });
        dateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnDateId = v.getId();
                showCalendar();
            }
        });

        final Button btnUpdateProfile = (Button) view.findViewById(R.id.btn_update_profile);
        btnUpdateProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /* call update profile here */
                updateProfile();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Opens ACTION_PICK on external images inside a chooser. requestCode tells onActivityResult
     * whether the pick is for the member photo (SELECT_FILE) or the business logo
     * (SELECT_FILE_BUSINESS).
     */
    private void galleryIntent(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    /**
     * No output URI is given, so the camera app returns only a small bitmap in the "data" extra,
     * which onCaptureImageResult reads. The result always comes back under REQUEST_CAMERA.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Checks the permission first, so later views of this screen do not prompt again once it is
     * granted.
     */
    void storagePermission23() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SDCARD_PERMISSION);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("onPermissionR", "requestCode=" + requestCode);
        switch (requestCode) {
            // On a grant, the picker saved in userChoosenTask is run again. A denial, or an empty
            // result from a cancelled request, does nothing.
            case SDCARD_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (userChoosenTask.equals("Take Photo"))

                        cameraIntent();

                    else if (userChoosenTask.equals("Choose from Library"))

                        galleryIntent(SELECT_FILE);
                    else if (userChoosenTask.equals("Choose from Library2"))
                        galleryIntent(SELECT_FILE_BUSINESS);

                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick does not pass this check, so bitmap and the image views stay
        // as they were.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data, SELECT_FILE);

            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data, REQUEST_CAMERA);

            } else if (requestCode == REQUEST_CAMERA_BUSINESS) {
                onCaptureImageResult(data, REQUEST_CAMERA_BUSINESS);

            } else if (requestCode == SELECT_FILE_BUSINESS) {
                onSelectFromGalleryResult(data, SELECT_FILE_BUSINESS);

            }
        }
    }

    /**
     * Re-encodes the returned bitmap as JPEG at quality 90 and writes it to the root of external
     * storage, named from System.currentTimeMillis plus ".jpg". A failed write only prints a stack
     * trace. Only REQUEST_CAMERA sets bitmap and shows the image.
     */
    private void onCaptureImageResult(Intent data, int REQUEST_CODE) {
        Bitmap capturedBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (REQUEST_CODE == REQUEST_CAMERA) {
            bitmap = capturedBitmap;
            ImageView memImage = (ImageView) getActivity().findViewById(R.id.member_image);
            memImage.setImageBitmap(bitmap);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data, int REQUEST_CODE) {
        Log.d("gallery", "" + data);
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image's size into outWidth and outHeight and builds no
        // pixels, so finding the scale costs almost no memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        final int REQUIRED_SIZE = 200;
        int scale = 1;
        // The scale keeps doubling while both halved dimensions stay at least 200. Example: for
        // 1600x1200, scale 2 gives 400x300 after halving, which still passes. At scale 4 the
        // halved height is 150, so the loop stops at 4 and the image decodes to about 400x300. An
        // image under 400 on either side keeps scale 1.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        // inSampleSize is always a power of two here, and the second decode, with
        // inJustDecodeBounds off, builds the reduced bitmap.
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
        if (REQUEST_CODE == SELECT_FILE) {
            bitmap = bm;
            memberImage.setImageBitmap(bm);
        } else if (REQUEST_CODE == SELECT_FILE_BUSINESS) {
            businessbitmap = bm;
            businessLogo.setImageBitmap(bm);
        }
    }

    /**
     * PNG is lossless, and the quality of 100 is ignored for it. The DEFAULT Base64 flag wraps the
     * output with line breaks, and the server receives this text as the image value.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Builds the business JSON keyed by the member's id, with the Base64 logo or an empty string,
     * and posts it only when the app is online. Offline, the callback's alert box is shown
     * instead. Any exception, such as a JSONException, is only logged.
     */
    private void updateBusinessProfile() {
        try {
            JSONObject businessDetails = new JSONObject();
            String imageParam = "";
            if (businessbitmap != null)
                imageParam = BitMapToString(businessbitmap);
            businessDetails.put("mid", member.getId())
                    .put("name", businessName.getText().toString())
                    .put("content", businessContent.getText().toString())
                    .put("description", businessDesc.getText().toString())
                    .put("facebook", businessFacebook.getText().toString())
                    .put("linkedin", businessLinkedin.getText().toString());
            Log.d("params", businessDetails.toString());
            Log.d("imageParma", imageParam);
            // ImmutableMap.Builder rejects null values, which is one reason the image starts as an
            // empty string. Maps.newHashMap copies the result into the mutable HashMap that the
            // request takes.
            HashMap<String, String> businessParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("logo", imageParam)
                    .put("businessdetails", businessDetails.toString())
                    .build());
            Log.d("updateParams", businessParams.toString());
            if (ClubAppApplication.getInstance().isOnline()) {
                UpdateBusinessProfileRequest updateProfileRequest = new UpdateBusinessProfileRequest(getActivity());
                updateProfileRequest.updateBusinessProfile(businessParams, updateBusinessCallBack);
            } else {
                updateBusinessCallBack.showAlertBox();
            }

        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    /**
     * Sends two form values: "image", which is a Base64 PNG or empty, and "update_details", which
     * is the JSON of all fields. The reply goes to updateProfileCallBack, and any exception while
     * building the request is only logged, so no message reaches the user.
     */
    private void updateProfile() {

        try {
            JSONObject memberDetail = new JSONObject();
            String imageParam = "";
            if (bitmap != null)
                imageParam = BitMapToString(bitmap);
            memberDetail.put("id", member.getId())
                    .put("mid", updateMemberType.equals("member") ? member.getId() : member.getMid())
                    .put("name", memberName.getText().toString())
                    .put("mem_dob", dateOfBirth.getText().toString())
                    .put("membertype", updateMemberType)
                    .put("mem_prof", business.getText().toString())
                    .put("mem_mail", emailAddress.getText().toString())
                    .put("mobile", mobile.getText().toString())
                    .put("mem_blood", bloodGroup.getSelectedItem().toString())
                    .put("mem_dom", dateOfMarriage.getText().toString())
                    .put("mem_facebook", facebookId.getText().toString())
                    .put("mem_twitter", TwitterId.getText().toString())
                    .put("mem_res1", res_add1.getText().toString())
                    .put("mem_res2", res_add2.getText().toString())
                    .put("mem_res3", res_add3.getText().toString())
                    .put("mem_rescity", res_city.getText().toString())
                    .put("mem_reszipcode", res_zip.getText().toString())
                    .put("mem_resphone", res_phone.getText().toString())
                    .put("mem_off1", off_add1.getText().toString())
                    .put("mem_off2", off_add2.getText().toString())
                    .put("mem_off3", off_add3.getText().toString())
                    .put("mem_offcity", off_city.getText().toString())
                    .put("mem_offzipcode", off_zip.getText().toString())
                    .put("mem_offphone", off_phone.getText().toString())
                    .put("mem_website", website.getText().toString());
            Log.d("params", memberDetail.toString());
            Log.d("imageParma", imageParam);
            HashMap<String, String> memberParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("image", imageParam)
                    .put("update_details", memberDetail.toString())
                    .build());
            Log.d("updateParams", memberParams.toString());
            // The online check comes before the request is built. Offline, only the callback's
            // alert box is shown, and the entered values stay in the fields.
            if (ClubAppApplication.getInstance().isOnline()) {
                UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(getActivity());
                updateProfileRequest.updateProfile(memberParams, updateProfileCallBack);
            } else {
                updateProfileCallBack.showAlertBox();
            }

        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    /**
     * Builds a dialog around a DatePicker with its calendar pane hidden. Only Set writes a date,
     * and Cancel just closes the dialog.
     */
    private void showCalendar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        builder.setView(picker);
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder.setPositiveButton("Set",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // getMonth is zero-based, hence the + 1. Parts are not zero-padded, so
                        // March is written as 3, not 03, in year-month-day order.
                        Integer selectedId = _btnDateId;
                        if (selectedId.equals(R.id.dob))
                            dateOfBirth.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf((picker.getMonth()) + 1)
                                    + "-" + String.valueOf(picker.getDayOfMonth()));
                        else if (selectedId.equals(R.id.dom))
                            dateOfMarriage.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf((picker.getMonth()) + 1)
                                    + "-" + String.valueOf(picker.getDayOfMonth()));
                        else {
                            // Any other saved id is looked up in the fragment's current view, so a
                            // field created at run time gets the same formatted date.
                            EditText childDob = (EditText) getView().findViewById(selectedId);
                            childDob.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf((picker.getMonth()) + 1)
                                    + "-" + String.valueOf(picker.getDayOfMonth()));
                        }


                    }
                });
        builder.show();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // While this screen is showing, the home action is the only one of these six menu items
        // left visible.
        MenuItem call = menu.findItem(R.id.action_sms_mail);
        call.setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
