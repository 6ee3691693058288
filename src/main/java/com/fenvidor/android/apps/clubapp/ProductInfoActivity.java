/*
 * Shows a read-only list of business products passed in as JSON. onCreate sets a toolbar with up
 * navigation and parses the MEMBER_DETAIL_INFO extra into BusinessProducts with Gson. The products
 * are appended to a ProductInfoRVA on a vertical RecyclerView, and the home button finishes the
 * screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductInfoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProductInfoRVA adapter;
    public static final String TAG = ProductInfoActivity.class.getSimpleName();

    /**
     * Intent extra key whose value onCreate parses as a JSON array of BusinessProducts; launchers
     * must put the product JSON under this key.
     */
    public static final String MEMBER_DETAIL_INFO = "member_info";
    private BusinessDetails businessDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_info_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.product_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Product Details");

        Intent intent = getIntent();
        // Gson's TypeToken captures ArrayList<BusinessProducts>, so each JSON element becomes a
        // BusinessProducts object rather than a generic map.
        Type collectionType = new TypeToken<ArrayList<BusinessProducts>>(){}.getType();
        List<BusinessProducts> products = new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), collectionType);
        Log.d("product", "" + products);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        adapter = new ProductInfoRVA(this);
        // Products are appended before the adapter is attached, so the first layout pass already
        // sees the full list.
        adapter.appendProducts(products);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to
            // the previous screen, and other items fall through to the default handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
