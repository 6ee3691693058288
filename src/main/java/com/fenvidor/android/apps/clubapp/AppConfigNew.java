package com.fenvidor.android.apps.clubapp;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureConfigMap;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.HomeScreenIconMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This club's build of the app: its home screen, its features and its server. The server address
 * is a setting: the system property "clubapp.server", by default the club server on this machine.
 * So are the paged member list ("clubapp.pagination") and the heads-of-family list
 * ("clubapp.hof_member_list"), both off unless the property is "true".
 */
public final class AppConfigNew {

    private static final List<HomeScreenIconMap> ICON_CONFIG = new ArrayList<>();

    /** LADIESENQUIRY: the spouse enquiry form, with its drawer entry. */
    private static final boolean LADIES_ENQUIRY = true;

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
            new FeatureConfigMap(FeatureType.ENQUIRY, true, "Enquiries", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.ENQUIRY, LADIES_ENQUIRY, "Spouse Enquiry", R.drawable.ic_apps_white_24dp, false),
            new FeatureConfigMap(FeatureType.LOGOUT, true, "Logout", R.drawable.ic_apps_white_24dp, false));

    private AppConfigNew() {
    }

    public static Object GetBaseConfig(BaseConfig.ConfigType configType) {
        String server = System.getProperty("clubapp.server", "http://127.0.0.1:8089");
        return BaseConfig.getConfigValue(configType, BaseConfig.HomeScreen.TILES,
                BaseConfig.OtpType.SMS_EMAIL, "Club App", server, server + "/images",
                server + "/restaurants", "club-playlist", "club-playlist-1",
                "Native place", "Gotra", "Anniversary",
                "feedback@club.example", "9000000000", "clubpage", server + "/facebook/clubpage",
                "Our club brings its members together for service and fellowship.",
                "Club House, Main Road",
                false, true, true, true, LADIES_ENQUIRY, true,
                false, Boolean.getBoolean("clubapp.pagination"), false, false,
                Boolean.getBoolean("clubapp.hof_member_list"),
                ICON_CONFIG, BASE_FEATURE);
    }
}
