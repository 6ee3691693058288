/*
 * A form activity for one product. onCreate chooses between adding and editing from the actionType
 * extra and, when editing, fills the fields from the productDetails JSON. The save button builds a
 * JSON object whose type field follows whether a product was loaded. It sends that only when the
 * device is online and otherwise shows the offline alert. The callback parses the server's reply
 * and hands it to the shared onSaved step, and on success onLoggedInAgain reopens the business
 * screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;
import com.fenvidor.android.apps.clubapp.model.ProductProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.ProductUpdateProfileRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a product (actionType "create") or changes one (actionType "update", extra productDetails =
 * the ProductDetails JSON) through api/updateproductdetails, type "insert" or "update" as the
 * delete in ProductsAdapter sends "delete". On success it logs in again and reopens the business
 * screen with its product list, which was closed when this screen opened.
 */
public class AddProductActivity extends ProfileFormActivity {
    /**
     * Null when adding. Whether it is set decides both the productid sent (empty when null) and
     * the type, "insert" or "update".
     */
    private ProductDetails product;
    private EditText productName, productDescription;

    /**
     * A status of 1 counts as saved; the server's message goes along to onSaved either way.
     */
    private final BaseCallBack<String> productUpdateCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            ProductProfileResponse response = new Gson().fromJson(data, ProductProfileResponse.class);
            onSaved(response.getStatus() == 1, response.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other actionType, a missing one included, opens the empty add form.
        boolean update = "update".equals(getIntent().getStringExtra("actionType"));
        setContentView(R.layout.activity_add_product, update ? R.string.edit_product : R.string.add_product);
        productName = (EditText) findViewById(R.id.product_name);
        productDescription = (EditText) findViewById(R.id.product_description);
        if (update) {
            product = new Gson().fromJson(getIntent().getStringExtra("productDetails"), ProductDetails.class);
            productName.setText(product.getName());
            productDescription.setText(product.getProduct_desc());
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
            // For a new product named "Tea" this sends productid "", name "Tea" and type "insert";
            // an edited product sends its loaded id and "update" instead. mid is passed through
            // from the intent as given.
            params.put("mid", getIntent().getStringExtra("mid"))
                    .put("productid", product == null ? "" : product.getId())
                    .put("name", productName.getText().toString())
                    .put("description", productDescription.getText().toString())
                    .put("type", product == null ? "insert" : "update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ClubAppApplication.getInstance().isOnline()) {
            // The whole JSON travels as text in one form field, productdetails; the immutable map
            // is copied into a mutable HashMap for the request.
            new ProductUpdateProfileRequest(this).productUpdateProfile(Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("productdetails", params.toString()).build()), productUpdateCallBack);
        } else {
            // Offline, no request is made and only the callback's alert is shown.
            productUpdateCallBack.showAlertBox();
        }
    }

    @Override
    protected void onLoggedInAgain() {
        // The business screen gets back the same memberType and mid, and the actionType "create"
        // that its add-product button also sends.
        Intent intent = new Intent(this, BusinessActivity.class);
        intent.putExtra("memberType", getIntent().getStringExtra("memberType"));
        intent.putExtra("actionType", "create");
        intent.putExtra("mid", getIntent().getStringExtra("mid"));
        startActivity(intent);
        // Finishing keeps this form off the back stack, so Back from the business screen does not
        // return to it.
        finish();
    }
}
