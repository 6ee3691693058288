/*
 * Shows the logged-in member's products with edit and delete actions, and refreshes itself after a
 * delete. Edit serializes the product to JSON, opens AddProductActivity in update mode and
 * finishes the host. Delete asks for confirmation, then posts a productdetails JSON with type
 * delete through ProductUpdateProfileRequest, and productDeleteCallBack reports the result. On
 * success, confirming the dialog logs in again with the mobile number and password saved in shared
 * preferences. loginResponseBaseCallBack then stores the fresh login, reloads the member's
 * products from UserUtil and swaps them into this adapter. The context must be an Activity, since
 * it is cast throughout.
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
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;
import com.fenvidor.android.apps.clubapp.model.ProductProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.ProductUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {

    public List<ProductDetails> productDetails;
    private  Context context;
    /**
     * Built once per adapter and used by every post-delete re-login, so the refreshed list lands
     * in this adapter.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack;

    ProductsAdapter(List<ProductDetails> productDetails ,Context context ) {
        // Built with the constructor's context parameter, as the field is not set yet.
        loginResponseBaseCallBack = new  BaseCallBack<LoginResponse>((Activity) context) {
            @Override
            public void onDataReady(LoginResponse response) {
                // Status 1 means the login succeeded; any other status leaves the current list on
                // screen unchanged.
                if (response.getStatus() == 1) {
                    // The password is read back from preferences because UserUtil.loginUser stores
                    // the new response together with it.
                    String loggedInUserPwd = context.getSharedPreferences("ClubappSharedPreference",Context.MODE_PRIVATE).getString("LOGGED_IN_PWD", null);
                    UserUtil.loginUser((Activity) context, response, loggedInUserPwd);
                    // The products come from the newly stored login data, so the list shows the
                    // server's state after the delete.
                    List<ProductDetails> productDetails = UserUtil.getLoggedInMemberProductInfo((Activity) context);
                    updateProduct(productDetails);
                    notifyDataSetChanged();
                }
            }
        };

        this.context = context;
        this.productDetails = productDetails;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference rather than copying into it; the caller's list becomes the
     * backing data for binding and counting.
     */
    public void updateProduct(List<ProductDetails> productDetails){
        this.productDetails = productDetails;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_view, viewGroup, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder productViewHolder, int i) {

        final  ProductDetails product = productDetails.get(i);
        productViewHolder.nameText.setText(product.getName());
        productViewHolder.dateText.setText(product.getProduct_desc());

        // An empty photo string selects a round letter avatar built from the first character of
        // the name, so a product named "Rice" shows an R. Otherwise Glide loads getImage, with the
        // product placeholder shown on error.
        if ((product.getProduct_photo()).equals("")) {
            String firstLetter = String.valueOf(product.getName().charAt(0));
            productViewHolder.circleImageView.setImageDrawable(generateTextDrawable(firstLetter));
        }else {
        Glide.with(context).load(product.getImage())
           .error(R.drawable.product_paceholder)
                .into(productViewHolder.circleImageView);
        }
        // The member and the type are looked up on every bind and captured by both listeners
        // below, so a click uses the values from the row's last bind.
        final Member member = UserUtil.getLoggedInMember(context);
        final  String memType = String.valueOf(UserUtil.getLoggedInMemberType((Activity) context));

        productViewHolder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host activity is finished right after the edit screen is launched, so this
                // list is not left behind it.
                Intent intent = new Intent(context, AddProductActivity.class);
                intent.putExtra("memberType", memType);
                intent.putExtra("actionType", "update");
                // A MEMBER type sends the member's id and any other type sends its mid; the delete
                // request below picks the value the same way.
                intent.putExtra("mid", (memType.equals("MEMBER")) ? member.getId() : member.getMid());
                // The whole product travels as JSON so the edit screen can receive all of its
                // fields.
                intent.putExtra("productDetails", new Gson().toJson(product));
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        });

        productViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you Sure?")
                        .setContentText("Do you want to delete product values?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    // Format: {"mid":"< member id >","productid": "< product id > ","name":"<product name>","description":"<product description>","type":"insert/update/delete"}
                                    JSONObject params = new JSONObject();
                                    // Name and description are sent with the product id for a
                                    // delete too, matching the insert/update/delete payload shape.
                                    params.put("mid", (memType.equals("MEMBER")) ? member.getId() : member.getMid())
                                            .put("productid", product.getId())
                                            .put("name", product.getName())
                                            .put("description",product.getProduct_desc())
                                            .put("type", "delete");

                                    Log.d("params", params.toString());
                                    // The request takes a flat string map, so the whole JSON
                                    // object is sent as one productdetails string value.
                                    HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                            .put("productdetails", params.toString()).build());

                                    Log.d("updateParams", updateParams.toString());
                                    // Offline, no request is made and the callback's showAlertBox
                                    // runs instead.
                                    if (ClubAppApplication.getInstance().isOnline()) {
                                        ProductUpdateProfileRequest request = new ProductUpdateProfileRequest(context);
                                        request.productUpdateProfile(updateParams, productDeleteCallBack);
                                    }else{
                                        productDeleteCallBack.showAlertBox();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The confirm dialog closes whether the request was sent, skipped
                                // offline or threw, since the outcome arrives through
                                // productDeleteCallBack.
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

    @Override
    public int getItemCount() {
        return productDetails.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private BaseCallBack<String> productDeleteCallBack = new BaseCallBack<String>((Activity) context) {
        // Built before the constructor sets context, so the host is read from context when used.
        @Override
        public Activity getActivity() {
            return (Activity) context;
        }

        @Override
        public void onDataReady(String data) {

            // data is the raw response text; it is parsed into ProductProfileResponse to read its
            // status and message.
            Log.d("productProfileRes", data.toString());
            Gson gson = new Gson();
            ProductProfileResponse response = gson.fromJson(data, ProductProfileResponse.class);
            Log.d("", "" + response.getStatus());

            // Status 1 is success: the message shows in a success dialog whose confirm button
            // starts the refresh. Any other status shows the server message in an error dialog,
            // and the list stays as it is.
            if (response.getStatus() == 1) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(response.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Logging in again is how the product list gets reloaded. The
                                // stored mobile number and password are reused, and
                                // loginResponseBaseCallBack applies the result to this adapter.
                                LoginRequest loginRequest = new LoginRequest(getActivity());
                                SharedPreferences preferences = context.getSharedPreferences("ClubappSharedPreference",Context.MODE_PRIVATE);
                                String mobileNumber = preferences.getString("LOGGED_IN_MOBILE", null);
                                String loggedInUserPwd = preferences.getString("LOGGED_IN_PWD", null);
                                loginRequest.login(mobileNumber, loggedInUserPwd, loginResponseBaseCallBack);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(response.getMessage())
                        .show();
            }
        }
    };

    /**
     * Each call picks a random material color, so the same letter may get a different color on
     * every rebind; the drawable is 50 by 50.
     */
    public TextDrawable generateTextDrawable(String letter) {
        // generate random color
        ColorGenerator generator = ColorGenerator.MATERIAL;
        TextDrawable textDrawable = TextDrawable.builder()
                .beginConfig()
                .width(50)
                .height(50)
                .endConfig().buildRound(letter, generator.getRandomColor());
        return textDrawable;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
        public TextView dateText;
        public TextView nameText;
        public CircleImageView circleImageView;
        /**
         * update and delete are private yet still set from onBindViewHolder, because an enclosing
         * class can reach the private members of its nested class.
         */
        private RelativeLayout update;
        private RelativeLayout delete;

        ProductViewHolder( View itemView) {
            super(itemView);

            eView = itemView;
            circleImageView = (CircleImageView) eView.findViewById(R.id.circle_imageChild);
            nameText = (TextView) eView.findViewById(R.id.nameText);
            dateText = (TextView) eView.findViewById(R.id.dateText);
            update = (RelativeLayout) eView.findViewById(R.id.updateLayout);
            delete = (RelativeLayout) eView.findViewById(R.id.deleteLyout);

        }
    }
}
