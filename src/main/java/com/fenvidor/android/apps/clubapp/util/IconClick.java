package com.fenvidor.android.apps.clubapp.util;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

/**
 * Implemented by the main screen: opens the feature a home tile or menu entry names.
 */
public interface IconClick {

    void iconClick(BaseConfig.FeatureType featureType, String title);
}
