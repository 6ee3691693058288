package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member directory: lists, groups, profiles, search, birthdays, board and sub-committees. */
public class MembersTest extends AppTest {

    /** Logs Arjun in and opens the feature in the main screen. */
    static DrawerMainActivity open(FeatureType feature, String title) throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        main.iconClick(feature, title);
        return main;
    }

    /** Clicks the list row (or other clickable view) that shows the text. */
    static void click(Activity activity, String text) throws InterruptedException {
        assertShows(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> false == true);
    }

    static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void directoryListsSearchesByNameAndOpensTheProfile() throws Exception {
        DrawerMainActivity main = open(FeatureType.MEMBERS, "Members");
        assertShows(main, "SUNITA RAO");
        assertShows(main, "Chartered Accountant");
        MemberListFragment list = (MemberListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        list.onQueryTextChange("sun");
        waitFor(() -> !screenText(main).contains("RAVI SHAH"));
        assertFalse(screenText(main).contains("RAVI SHAH"));
        click(main, "SUNITA RAO");
        Intent profile = LoginTest.nextStarted(main);
        assertEquals(MemberDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("memberid"));
    }
}
