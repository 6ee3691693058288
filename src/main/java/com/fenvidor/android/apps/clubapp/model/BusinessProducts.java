package com.fenvidor.android.apps.clubapp.model;

/**
 * Product shown in a business's image list (Gson only); image is a full URL.
 */
public class BusinessProducts {
    private String name;
    private String product_desc;
    private String image;

    public String getName() {
        return name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getImage() {
        return image;
    }
}
