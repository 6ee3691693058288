package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import clubserver.ClubServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Base of the app's tests: the stand-in club server runs in-process on a free port with the
 * seed data, the app points at it, and each test starts with empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ClubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ClubServer.start(0, ClubServer.DEFAULT_SEED);
        System.setProperty("clubapp.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearPreferences() {
        prefs().edit().clear().commit();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
    }

    /** Lets the main looper run until the condition holds (Volley answers on it), for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the activity's screen shows the text, and fails if it never does. */
    protected static void assertShows(final Activity activity, final String text) throws InterruptedException {
        waitFor(() -> screenText(activity).contains(text));
        org.junit.Assert.assertTrue(screenText(activity), screenText(activity).contains(text));
    }

    /** Taps the drawer menu's entry with this title. */
    protected static void openFromDrawer(DrawerMainActivity main, String title) throws InterruptedException {
        android.widget.ListView menu = (android.widget.ListView) main.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(((com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureConfigMap) menu.getItemAtPosition(i)).getConfigName())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        waitFor(() -> true);
    }

    /** Every text shown on the activity's window and in its latest dialog. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
