package com.fenvidor.android.apps.clubapp.model;

/**
 * Product of the logged-in member (Gson only); product_photo "" means no photo, image is a full URL.
 */
public class ProductDetails {
    private String id;
    private String name;
    private String product_desc;
    private String product_photo;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getProduct_photo() {
        return product_photo;
    }

    public String getImage() {
        return image;
    }
}
