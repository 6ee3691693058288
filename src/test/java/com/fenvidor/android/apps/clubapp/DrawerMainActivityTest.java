package com.fenvidor.android.apps.clubapp;

import android.widget.ListView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureConfigMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The main screen: drawer, home screen and logout. */
public class DrawerMainActivityTest extends AppTest {

    @Test
    public void drawerListsTheEnabledFeaturesAndLogoutReturnsToLogin() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        assertShows(main, "Temples Corner");
        ListView menu = (ListView) main.findViewById(R.id.drawer_list);
        assertEquals(8, menu.getCount());
        assertEquals("Home", ((FeatureConfigMap) menu.getItemAtPosition(0)).getConfigName());
        int logout = menu.getCount() - 1;
        menu.performItemClick(menu.getChildAt(logout), logout, logout);
        assertEquals(LoginActivity.class.getName(), LoginTest.nextStarted(main).getComponent().getClassName());
        assertNull(prefs().getString("LOGGED_IN_USER", null));
    }

    @Test
    public void withNoStoredMemberItOpensLogin() throws Exception {
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), LoginTest.nextStarted(main).getComponent().getClassName());
    }
}
