/*
 * Gson-filled tree for one restaurant search hit: the outer object wraps a Restaurant, which holds
 * its Location and UserRating. Each field name matches its JSON key, and any key the reply lacks
 * leaves that field null, so callers check getLocation and getUser_rating before reading into
 * them.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One entry of the restaurant search: the restaurant with its location and rating (Gson only).
 */
public class SearchHotellistModel {
    private Restaurant restaurant;

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public static class Restaurant {
        private String name;
        private String thumb;
        private String cuisines;
        private Location location;
        private UserRating user_rating;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getCuisines() {
            return cuisines;
        }

        public Location getLocation() {
            return location;
        }

        public UserRating getUser_rating() {
            return user_rating;
        }
    }

    public static class Location {
        private String address;
        /**
         * Holds the area name separately from the full street address.
         */
        private String locality_verbose;

        public String getAddress() {
            return address;
        }

        public String getLocality_verbose() {
            return locality_verbose;
        }
    }

    /** rating_color is hex digits without '#'. */
    public static class UserRating {
        /**
         * Kept as text, e.g. "4.2", so parse it before comparing ratings.
         */
        private String aggregate_rating;
        private String rating_color;

        public String getAggregate_rating() {
            return aggregate_rating;
        }

        public String getRating_color() {
            return rating_color;
        }
    }
}
