/*
 * Holds an address's three lines, city and zip, each set once through the fluent Builder, and
 * renders them for display. toString skips blank parts, trims the rest, and puts " - " between
 * city and zip only when both are present.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A postal address built from its lines; toString gives the text shown on screen, one non-empty
 * part a line, city and zip together on the last line ("Pune - 411001").
 */
public class Address {
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String zip;

    private Address(Builder builder) {
        address1 = builder.address1;
        address2 = builder.address2;
        address3 = builder.address3;
        city = builder.city;
        zip = builder.zip;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        // Each non-blank line ends in a newline; if there is no city or zip, the final trim
        // removes the trailing one.
        for (String line : new String[]{address1, address2, address3}) {
            if (!isEmpty(line)) {
                text.append(line.trim()).append("\n");
            }
        }
        if (!isEmpty(city)) {
            text.append(city.trim());
        }
        if (!isEmpty(zip)) {
            // With no city the zip stands alone, so zip "400001" alone gives "400001" with no
            // separator.
            text.append(isEmpty(city) ? "" : " - ").append(zip.trim());
        }
        // An address whose parts are all null or blank gives an empty string.
        return text.toString().trim();
    }

    /**
     * Null and whitespace-only strings both count as empty, so "  " is skipped the same way as
     * null.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static class Builder {
        private String address1;
        private String address2;
        private String address3;
        private String city;
        private String zip;

        public Builder withAddress1(String address1) {
            this.address1 = address1;
            return this;
        }

        public Builder withAddress2(String address2) {
            this.address2 = address2;
            return this;
        }

        public Builder withAddress3(String address3) {
            this.address3 = address3;
            return this;
        }

        public Builder withCity(String city) {
            this.city = city;
            return this;
        }

        public Builder withZip(String zip) {
            this.zip = zip;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
