/*
 * A form activity for the member's business. onCreate fills the fields from the stored login data,
 * wires the logo picker, save and add-product buttons, and lists the stored products. A picked
 * logo stays in logo as a Bitmap until saving. It is then sent as Base64 PNG text next to the
 * business fields as JSON. The server's reply goes to the shared onSaved step, and onLoggedInAgain
 * refills the form from the stored data and shows the success message.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;
import com.fenvidor.android.apps.clubapp.model.UpdateBusinessProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.UpdateBusinessProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in member's business profile (extras memberType, actionType, mid): creates or updates
 * the business through api/updatebusinessdetails with the fields MyProfileFragment's
 * updateBusinessProfile sends, then logs in again so the stored business is the saved one. Below
 * it, the member's products (ProductsAdapter) and a button to add one.
 */
public class BusinessActivity extends ProfileFormActivity {
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    static final int SELECT_LOGO = 1;
    private String mid;
    /**
     * Null until a logo is picked in this screen. While it is null, saving sends an empty logo and
     * the form shows the stored image.
     */
    private Bitmap logo;
    private ImageView businessLogo;
    private EditText businessName, businessContent, businessDesc, businessFacebook, businessLinkedin;

    /**
     * A status of 1 counts as saved; the server's message goes to onSaved either way.
     */
    private final BaseCallBack<String> updateBusinessCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            UpdateBusinessProfileResponse response = new Gson().fromJson(data, UpdateBusinessProfileResponse.class);
            onSaved(response.getStatus() == 1, response.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business, R.string.business_profile);
        mid = getIntent().getStringExtra("mid");
        businessLogo = (ImageView) findViewById(R.id.business_logo);
        businessName = (EditText) findViewById(R.id.business_name);
        businessContent = (EditText) findViewById(R.id.business_content);
        businessDesc = (EditText) findViewById(R.id.business_description);
        businessFacebook = (EditText) findViewById(R.id.business_facebook);
        businessLinkedin = (EditText) findViewById(R.id.business_linkedin);
        // Must follow the findViewById calls, since it writes into those fields.
        showBusiness();

        findViewById(R.id.change_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // The chooser wraps the pick intent; the result comes back to onActivityResult
                // under SELECT_LOGO.
                startActivityForResult(Intent.createChooser(intent, "Select Logo"), SELECT_LOGO);
            }
        });
        findViewById(R.id.btn_update_business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBusinessProfile();
            }
        });
        findViewById(R.id.btn_add_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessActivity.this, AddProductActivity.class);
                intent.putExtra("memberType", getIntent().getStringExtra("memberType"));
                intent.putExtra("actionType", "create");
                intent.putExtra("mid", mid);
                startActivity(intent);
                // This screen closes. AddProductActivity opens a fresh one after a successful
                // save, which reads the products again from the stored login.
                finish();
            }
        });

        // The products come from the stored login data, not the server; with none stored the list
        // gets no adapter and stays empty.
        List<ProductDetails> products = UserUtil.getLoggedInMemberProductInfo(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (products != null) {
            recyclerView.setAdapter(new ProductsAdapter(products, this));
        }
    }

    /**
     * Fills the form from the stored business; with none stored the form stays empty for a new one.
     */
    private void showBusiness() {
        BusinessDetails business = UserUtil.getLoggedInMemberBusinessInfo(this);
        if (business != null) {
            businessName.setText(business.getName());
            businessContent.setText(business.getComp_content());
            businessDesc.setText(business.getComp_description());
            businessFacebook.setText(business.getComp_facebook());
            businessLinkedin.setText(business.getComp_linkedin());
            // After a logo has been picked, refilling the form keeps the picked image instead of
            // loading the stored one over it.
            if (logo == null) {
                Glide.with(getApplicationContext()).load(business.getImage())
                        .error(R.drawable.product_paceholder).into(businessLogo);
            }
        }
    }

    private void updateBusinessProfile() {
        JSONObject businessDetails = new JSONObject();
        String logoParam = "";
        if (logo != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect, and Base64.DEFAULT
            // breaks the text into lines. With no logo picked, this step is skipped and the logo
            // field stays "".
            logo.compress(Bitmap.CompressFormat.PNG, 100, png);
            logoParam = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        }
        try {
            businessDetails.put("mid", mid)
                    .put("name", businessName.getText().toString())
                    .put("content", businessContent.getText().toString())
                    .put("description", businessDesc.getText().toString())
                    .put("facebook", businessFacebook.getText().toString())
                    .put("linkedin", businessLinkedin.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ClubAppApplication.getInstance().isOnline()) {
            // Two form fields: logo, the Base64 text or "", and businessdetails, the JSON text of
            // the five fields and mid.
            new UpdateBusinessProfileRequest(this).updateBusinessProfile(Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("logo", logoParam)
                    .put("businessdetails", businessDetails.toString())
                    .build()), updateBusinessCallBack);
        } else {
            updateBusinessCallBack.showAlertBox();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves logo as it was.
        if (requestCode == SELECT_LOGO && resultCode == RESULT_OK) {
            try {
                // If the stream cannot be decoded, decodeStream returns null, logo goes back to
                // null and the next save sends no logo.
                logo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                businessLogo.setImageBitmap(logo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onLoggedInAgain() {
        // By now the stored business is the saved one, so the form shows what the server holds.
        showBusiness();
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.business_updated))
                .show();
    }
}
