package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;
import com.fenvidor.android.apps.clubapp.model.ProductProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.ProductUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Adds a product (actionType "create") or changes one (actionType "update", extra productDetails =
 * the ProductDetails JSON) through api/updateproductdetails, type "insert" or "update" as the
 * delete in ProductsAdapter sends "delete". On success it logs in again and reopens the business
 * screen with its product list, which was closed when this screen opened.
 */
public class AddProductActivity extends AppCompatActivity {
    private ProductDetails product;
    private EditText productName, productDescription;

    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse response) {
            if (response.getStatus() == 1) {
                String loggedInUserPwd = getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE).getString("LOGGED_IN_PWD", null);
                UserUtil.loginUser(AddProductActivity.this, response, loggedInUserPwd);
                Intent intent = new Intent(AddProductActivity.this, BusinessActivity.class);
                intent.putExtra("memberType", getIntent().getStringExtra("memberType"));
                intent.putExtra("actionType", "create");
                intent.putExtra("mid", getIntent().getStringExtra("mid"));
                startActivity(intent);
                finish();
            }
        }
    };

    private final BaseCallBack<String> productUpdateCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            ProductProfileResponse response = new Gson().fromJson(data, ProductProfileResponse.class);
            if (response.getStatus() == 1) {
                SharedPreferences preferences = getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                new LoginRequest(AddProductActivity.this).login(preferences.getString("LOGGED_IN_MOBILE", null),
                        preferences.getString("LOGGED_IN_PWD", null), loginResponseBaseCallBack);
            } else {
                new SweetAlertDialog(AddProductActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(response.getMessage())
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productName = (EditText) findViewById(R.id.product_name);
        productDescription = (EditText) findViewById(R.id.product_description);
        if ("update".equals(getIntent().getStringExtra("actionType"))) {
            getSupportActionBar().setTitle(R.string.edit_product);
            product = new Gson().fromJson(getIntent().getStringExtra("productDetails"), ProductDetails.class);
            productName.setText(product.getName());
            productDescription.setText(product.getProduct_desc());
        } else {
            getSupportActionBar().setTitle(R.string.add_product);
        }
        findViewById(R.id.btn_save_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProduct();
            }
        });
    }

    private void saveProduct() {
        JSONObject params = new JSONObject();
        try {
            params.put("mid", getIntent().getStringExtra("mid"))
                    .put("productid", product == null ? "" : product.getId())
                    .put("name", productName.getText().toString())
                    .put("description", productDescription.getText().toString())
                    .put("type", product == null ? "insert" : "update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ClubAppApplication.getInstance().isOnline()) {
            new ProductUpdateProfileRequest(this).productUpdateProfile(Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("productdetails", params.toString()).build()), productUpdateCallBack);
        } else {
            productUpdateCallBack.showAlertBox();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
