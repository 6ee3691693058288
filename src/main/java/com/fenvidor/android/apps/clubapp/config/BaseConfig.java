/*
 * Holds the enums and two mutable holder classes that describe a club app's configuration, plus a
 * static lookup that turns a ConfigType key into the matching argument. getConfigValue receives
 * every configuration value as its own parameter and returns only the one the key names, typed as
 * plain Object, so callers must cast the result back to that argument's type. HomeScreenIconMap
 * and FeatureConfigMap are the element types of the lists handed back for the ICON_CONFIG and
 * BASE_FEATURE keys. Nothing is stored statically; each call works only on the arguments it is
 * given.
 */
package com.fenvidor.android.apps.clubapp.config;

import java.util.List;

/**
 * Marked final so it cannot be subclassed; all of its members are static or nested types, so it
 * serves as a namespace rather than as an object with state.
 */
public final class BaseConfig {

    /**
     * HOME_SCREEN hands back the homeScreen argument unchanged, and no code here attaches
     * behaviour to any of these constants.
     */
    public enum HomeScreen {
        CIRCLE, TAB, MANDAR, SQUARE, TILES, WINDOW, NOSLIDER, PALETTE;
    }

    /**
     * These constants reach callers only through the OTP_TYPE key, as the otpType argument passed
     * in.
     */
    public enum OtpType {
        SMS, EMAIL, SMS_EMAIL;
    }

    /**
     * Each constant is a key for getConfigValue, and the type behind it depends on the key: String
     * for the text and URL keys, HomeScreen or OtpType for those two keys, Boolean for the on/off
     * keys, and List for ICON_CONFIG and BASE_FEATURE. A constant added here without a case in
     * that switch yields null.
     */
    public enum ConfigType {
        APP_NAME, BASE_URL, BASE_IMAGE_URL, ENABLE_SLIDER, HOME_SCREEN,
        APP_TYPE, ICON_CONFIG, BASE_FEATURE, HOTEL_URL, YOUTUBE_PLAYLIST_ID, YOUTUBE_PLAYLIST_ID_1,
        EXTRA_COLUMN_1, EXTRA_COLUMN_2, EXTRA_COLUMN_3, FEEDBACK_EMAIL, FEEDBACK_MOBILE, OTP_TYPE,
        MEMBERS_ACTIONBAR, BUSINESS_FRAGMENT, REGISTER_ATTENDANCE, NEWUSER, LOGIN_OFFLINE,
        PAGINATION, CHAT, FACEBOOK_IN_HOME, LADIESENQUIRY, HOF_MEMBER_LIST, FB_PAGE_ID,
        FB_PAGE_URL, ABOUT_US, CONTACT_US;
    }

    /**
     * Tags each HomeScreenIconMap and FeatureConfigMap entry; CHAT, REGISTER_ATTENDANCE,
     * CONTACT_US and ABOUT_US share names with ConfigType constants but belong to a separate type,
     * so values of the two cannot be compared or swapped.
     */
    public enum FeatureType {
        HOME, MEMBERS, EVENTS, EVENT_FEEDBACK, CLUBS_CORNER, BOD, ALBUMS, YOUTUBE, OFFLINE,
        MY_ATTENDANCE, UPDATE_PROFILE, CHANGE_PASSWORD, CONTACT_US, LOGOUT, PREFERENCES,
        ENQUIRY, WALLET_HISTORY, ADVANCE_SEARCH, FACEBOOK, ABOUT_US, CELEBRATIONS, HOTEL_BOOKING,
        CONFERENCE_BOOKING, JAIN_CALENDER, SEARCH_RESTAURANTS, SUBCOMMITTEE, COMMITTEE_EVENTS,
        HOROSCOPE, FILES, UMEED, FEEDBACK, BIRTHDAYS, TDS, USEFULLINKS, APPOINTMENT,TEAM_POINT,
        AWARDS, REGISTER_ATTENDANCE, SEND_PAYMENT, CHAT
    }

    /**
     * Mutable holder for one home-screen icon entry; the constructor stores every argument as
     * given without checks, and each setter later replaces one field, so a list returned under
     * ICON_CONFIG can be altered by whoever holds it.
     */
    public static class HomeScreenIconMap {
        private FeatureType IconFeatureType;
        /**
         * Boxed Integer, so a position may be null, and unboxing it to int at a caller would then
         * throw NullPointerException.
         */
        private Integer IconPosition;
        private String IconName;
        private String IconColor;
        /**
         * Primitive int, unlike IconPosition, so this value and BackgroundImage can never be null.
         */
        private int Icon;
        private int BackgroundImage;

        public HomeScreenIconMap(FeatureType IconFeatureType, Integer IconPosition,
                                 String IconName, String IconColor, int Icon, int BackgroundImage) {
            this.IconFeatureType = IconFeatureType;
            this.IconPosition = IconPosition;
            this.IconName = IconName;
            this.IconColor = IconColor;
            this.Icon = Icon;
            this.BackgroundImage = BackgroundImage;
        }

        public FeatureType getIconFeatureType() {
            return IconFeatureType;
        }

        public void setIconFeatureType(FeatureType iconFeatureType) {
            IconFeatureType = iconFeatureType;
        }

        public Integer getIconPosition() {
            return IconPosition;
        }

        public void setIconPosition(Integer iconPosition) {
            IconPosition = iconPosition;
        }

        public String getIconName() {
            return IconName;
        }

        public void setIconName(String iconName) {
            IconName = iconName;
        }

        public String getIconColor() {
            return IconColor;
        }

        public void setIconColor(String iconColor) {
            IconColor = iconColor;
        }

        public int getIcon() {
            return Icon;
        }

        public void setIcon(int icon) {
            Icon = icon;
        }

        public int getBackgroundImage() {
            return BackgroundImage;
        }

        public void setBackgroundImage(int backgroundImage) {
            BackgroundImage = backgroundImage;
        }
    }

    /**
     * Mutable holder for one entry of the BASE_FEATURE list, pairing a FeatureType with an enabled
     * flag, a display name, an icon value and a selection flag, none of which is checked on
     * construction.
     */
    public static class FeatureConfigMap {
        private FeatureType FeatureConfigType;
        /**
         * Boxed Boolean, as is IsSelected, so either may be null, and using it directly as an if
         * condition would then throw NullPointerException.
         */
        private Boolean ConfigEnableType;
        private String ConfigName;
        private int ConfigIcon;
        private Boolean IsSelected;

        public FeatureConfigMap(FeatureType FeatureConfigType, Boolean ConfigEnableType,
                                String ConfigName, int ConfigIcon, Boolean IsSelected) {
            this.FeatureConfigType = FeatureConfigType;
            this.ConfigEnableType = ConfigEnableType;
            this.ConfigName = ConfigName;
            this.ConfigIcon = ConfigIcon;
            this.IsSelected = IsSelected;
        }

        public FeatureType getFeatureConfigType() {
            return FeatureConfigType;
        }

        public void setFeatureConfigType(FeatureType featureConfigType) {
            FeatureConfigType = featureConfigType;
        }

        public Boolean getConfigEnableType() {
            return ConfigEnableType;
        }

        public void setConfigEnableType(Boolean configEnableType) {
            ConfigEnableType = configEnableType;
        }

        public String getConfigName() {
            return ConfigName;
        }

        public void setConfigName(String configName) {
            ConfigName = configName;
        }

        public int getConfigIcon() {
            return ConfigIcon;
        }

        public void setConfigIcon(int configIcon) {
            ConfigIcon = configIcon;
        }

        /**
         * The accessor pair drops the field's Is prefix, so it is getSelected and setSelected
         * rather than getIsSelected.
         */
        public Boolean getSelected() {
            return IsSelected;
        }

        public void setSelected(Boolean selected) {
            IsSelected = selected;
        }
    }

    /**
     * Picks one argument by key: for example, a call with ConfigType.BASE_URL returns the baseUrl
     * argument, which the caller must cast back to String, and a cast to any other type throws
     * ClassCastException. Arguments the key does not name are never read, so they may be null
     * without effect.
     */
    public static Object getConfigValue(ConfigType configType, HomeScreen homeScreen,
                                        OtpType otpType, String appName, String baseUrl,
                                        String baseImageUrl, String hotelUrl, String youtubeId,
                                        String youtubeId_1, String extra_column_1,
                                        String extra_column_2, String extra_column_3,
                                        String feedback_email, String feedback_mobile, String fb_page_id,
                                        String fb_page_url, String about_us, String contact_us,
                                        Boolean enableSlider,
                                        Boolean members_actionbar, Boolean business_fragment,
                                        Boolean register_attendance,
                                        Boolean ladies_enquiry, Boolean new_user,
                                        Boolean login_offline, Boolean pagination, Boolean chat,
                                        Boolean facebook_in_home, Boolean hof_members_list,
                                        List<HomeScreenIconMap> iconConfig, List<FeatureConfigMap> baseFeature) {

        // A null configType throws NullPointerException here, because a switch on an enum reads
        // its ordinal; no case falls through, since each one returns.
        switch (configType) {
            case APP_NAME:
                return appName;
            case BASE_URL:
                return baseUrl;
            case BASE_IMAGE_URL:
                return baseImageUrl;
            case HOME_SCREEN:
                return homeScreen;
            case OTP_TYPE:
                return otpType;
            case MEMBERS_ACTIONBAR:
                return members_actionbar;
            case BUSINESS_FRAGMENT:
                return business_fragment;
            case REGISTER_ATTENDANCE:
                return register_attendance;
            case LADIESENQUIRY:
                return ladies_enquiry;
            case NEWUSER:
                return new_user;
            case LOGIN_OFFLINE:
                return login_offline;
            case PAGINATION:
                return pagination;
            case CHAT:
                return chat;
            case FACEBOOK_IN_HOME:
                return facebook_in_home;
            case HOF_MEMBER_LIST:
                return hof_members_list;
            case ENABLE_SLIDER:
                return enableSlider;
            case ICON_CONFIG:
                return iconConfig;
            case BASE_FEATURE:
                return baseFeature;
            case HOTEL_URL:
                return hotelUrl;
            case YOUTUBE_PLAYLIST_ID:
                return youtubeId;
            case YOUTUBE_PLAYLIST_ID_1:
                return youtubeId_1;
            case EXTRA_COLUMN_1:
                return extra_column_1;
            case EXTRA_COLUMN_2:
                return extra_column_2;
            case EXTRA_COLUMN_3:
                return extra_column_3;
            case FEEDBACK_EMAIL:
                return feedback_email;
            case FEEDBACK_MOBILE:
                return feedback_mobile;
            case FB_PAGE_ID:
                return fb_page_id;
            case FB_PAGE_URL:
                return fb_page_url;
            case ABOUT_US:
                return about_us;
            case CONTACT_US:
                return contact_us;
            // Reached by APP_TYPE, which has no case of its own, and by any constant added later
            // without one; the null returned here cannot be told apart from a null argument passed
            // for a key that does have a case.
            default:
                return null;
        }
    }
}
