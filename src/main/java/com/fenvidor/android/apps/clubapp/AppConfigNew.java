/*
 * Builds the configuration the rest of the app reads. GetBaseConfig passes fixed club values, the
 * tile list and the drawer list to BaseConfig.getConfigValue, which picks the value for the
 * requested key. The system properties are read again on every call, so a property set later
 * changes later answers. The images, restaurants and page addresses are all built on the server
 * address, so changing it moves them together. CHAT and LADIES_ENQUIRY each feed both a drawer
 * entry and a getConfigValue argument, which keeps the two in step.
 */
package com.fenvidor.android.apps.clubapp;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureConfigMap;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.HomeScreenIconMap;

import java.util.Arrays;
import java.util.List;

/**
 * This club's build of the app: its home screen, its features and its server. The server address
 * is a setting: the system property "clubapp.server", by default the club server on this machine.
 * So are the paged member list ("clubapp.pagination"), the heads-of-family list
 * ("clubapp.hof_member_list") and the member download offered after login
 * ("clubapp.login_offline"), each off unless the property is "true", and the home screen
 * ("clubapp.home_screen": a BaseConfig.HomeScreen name, by default TILES).
 */
public final class AppConfigNew {

    /** The club chat: its drawer entry is there only while this is on. */
    private static final Boolean CHAT = true;

    /**
     * Home screen tiles, one per feature. The number runs 1 to 9 in list order, and each tile has
     * a title, a colour as a hex string and the same two drawables.
     */
    private static final List<HomeScreenIconMap> ICON_CONFIG = Arrays.asList(
            new HomeScreenIconMap(FeatureType.MEMBERS, 1, "Members", "#1E88E5", R.drawable.ic_tile_white, R.drawable.tile_back),
            new HomeScreenIconMap(FeatureType.BIRTHDAYS, 2, "Celebrations", "#E53935", R.drawable.ic_tile_white, R.drawable.tile_back),
            new HomeScreenIconMap(FeatureType.EVENTS, 3, "Events", "#43A047", R.drawable.ic_tile_white, R.drawable.tile_back),
            new HomeScreenIconMap(FeatureType.BOD, 4, "Board", "#8E24AA", R.drawable.ic_tile_white, R.drawable.tile_back),
            new HomeScreenIconMap(FeatureType.ADVANCE_SEARCH, 5, "Search", "#FB8C00", R.drawable.ic_tile_white, R.drawable.tile_back),
            new HomeScreenIconMap(FeatureType.ALBUMS, 6, "Albums", "#00897B", R.drawable.ic_tile_white, R.drawable.tile_back),
            new HomeScreenIconMap(FeatureType.UPDATE_PROFILE, 7, "My Profile", "#D81B60", R.drawable.ic_tile_white, R.drawable.tile_back),
            new HomeScreenIconMap(FeatureType.ABOUT_US, 8, "About Us", "#3949AB", R.drawable.ic_tile_white, R.drawable.tile_back),
            new HomeScreenIconMap(FeatureType.CONTACT_US, 9, "Contact Us", "#6D4C41", R.drawable.ic_tile_white, R.drawable.tile_back));

    /** LADIESENQUIRY: the spouse enquiry form, with its drawer entry. */
    private static final boolean LADIES_ENQUIRY = true;

    /**
     * Drawer entries. Several share a FeatureType and differ only in title: three for MEMBERS and
     * two for ENQUIRY. Member Wings is the only entry with a literal false as its second argument,
     * and HOME is the only one with true as its last.
     */
    private static final List<FeatureConfigMap> BASE_FEATURE = Arrays.asList(
            new FeatureConfigMap(FeatureType.HOME, true, "Home", R.drawable.ic_apps_white_24dp, true),
            new FeatureConfigMap(FeatureType.MEMBERS, true, "Members", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.MEMBERS, true, "Member Groups", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.MEMBERS, false, "Member Wings", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.BOD, true, "Board of Directors", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.SUBCOMMITTEE, true, "Sub-committees", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.BIRTHDAYS, true, "Birthdays", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.ADVANCE_SEARCH, true, "Advance Search", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.CHANGE_PASSWORD, true, "Change Password", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.PREFERENCES, true, "Settings", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.EVENTS, true, "Events", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.COMMITTEE_EVENTS, true, "Committee Events", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.AWARDS, true, "Awards", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.MY_ATTENDANCE, true, "My Attendance", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.REGISTER_ATTENDANCE, true, "Register Attendance", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.CONFERENCE_BOOKING, true, "Conference Hall", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.HOTEL_BOOKING, true, "Hotel Booking", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.SEARCH_RESTAURANTS, true, "Restaurants", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.ALBUMS, true, "Albums", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.UPDATE_PROFILE, true, "My Profile", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.TEAM_POINT, true, "Team Points", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.TDS, true, "TDS Statement", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.SEND_PAYMENT, true, "Send Payment", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.WALLET_HISTORY, true, "Wallet History", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.FILES, true, "Files", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.CHAT, CHAT, "Chat", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.HOROSCOPE, true, "Horoscope", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.ABOUT_US, true, "About Us", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.CONTACT_US, true, "Contact Us", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.OFFLINE, true, "Offline Members", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.ENQUIRY, true, "Enquiries", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.ENQUIRY, LADIES_ENQUIRY, "Spouse Enquiry", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.LOGOUT, true, "Logout", R.drawable.ic_apps_white_24dp, false));

    /**
     * No instances are made; everything is reached through the static GetBaseConfig.
     */
    private AppConfigNew() {
    }

    public static Object GetBaseConfig(BaseConfig.ConfigType configType) {
        String server = System.getProperty("clubapp.server", "http://127.0.0.1:8089");
        // The arguments are positional, and many neighbours are Strings or booleans the compiler
        // cannot tell apart, so their order must match getConfigValue's parameters exactly.
        // HomeScreen.valueOf needs an exact enum constant name; any other clubapp.home_screen
        // value throws IllegalArgumentException here, on every call. Boolean.getBoolean is true
        // only for the text "true" in any letter case, so a missing or misspelt property turns its
        // feature off.
        return BaseConfig.getConfigValue(configType,
                BaseConfig.HomeScreen.valueOf(System.getProperty("clubapp.home_screen", "TILES")),
                BaseConfig.OtpType.SMS_EMAIL, "Club App", server, server + "/images",
                server + "/restaurants", "club-playlist", "club-playlist-1",
                "Native place", "Gotra", "Anniversary",
                "feedback@club.example", "9000000000", "clubpage", server + "/facebook/clubpage",
                "Our club brings its members together for service and fellowship.",
                "Club House, Main Road",
                false, true, true, true, LADIES_ENQUIRY, true,
                Boolean.getBoolean("clubapp.login_offline"), Boolean.getBoolean("clubapp.pagination"), CHAT, false,
                Boolean.getBoolean("clubapp.hof_member_list"),
                ICON_CONFIG, BASE_FEATURE);
    }
}
