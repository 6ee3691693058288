/*
 * Drives the club app under Robolectric through the notification screens, push messages and
 * push-token registration, and checks both what the screens show and what the test server's store
 * records. Each test logs in through mainScreenAs, which goes through LoginTest and then builds
 * DrawerMainActivity. push hands a data map straight to FcmFirebaseMessagingService and returns
 * the notification it posts. runRegistration runs the registration service that a screen asked to
 * start. The @Before step gives every test the same device id and a new LocalBroadcastManager, so
 * receivers left by earlier tests' screens cannot react here.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.fenvidor.android.apps.clubapp.fcm.FcmFirebaseMessagingService;
import com.fenvidor.android.apps.clubapp.gcm.RegistrationIntentService;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications by topic, push messages and their actions, push token registration, debug screen. */
public class NotificationsTest extends AppTest {

    /**
     * A device id, as every device has; and LocalBroadcastManager is one per process: drop the
     * receivers of earlier tests' screens.
     */
    @Before
    public void deviceIdAndFreshLocalBroadcasts() throws Exception {
        // Writes the id into the secure settings of the Robolectric application. The registration
        // tests later expect it back as the stored mobileid and on the debug screen.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Clears the private static singleton field by reflection, so the next getInstance call
        // builds a new manager with no receivers. If the field had another name, getDeclaredField
        // would throw NoSuchFieldException and every test in this class would fail in setup.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Passes the login screen to LoginTest.nextStarted, then builds a fresh DrawerMainActivity and
     * takes it through setup's lifecycle steps up to visible.
     */
    private static DrawerMainActivity mainScreenAs(String mobile, String password) throws Exception {
        LoginTest.nextStarted(LoginTest.logIn(mobile, password));
        return Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
    }

    /** Runs the RegistrationIntentService that the screen started, as Android would (the Facebook SDK starts one too). */
    private static void runRegistration(android.app.Activity screen) {
        // The shadow queues every started service. Intents with no component are skipped until the
        // registration intent comes up. If none had a component, getNextStartedService would
        // return null and the loop's getComponent call would throw NullPointerException.
        Intent started = shadowOf(screen).getNextStartedService();
        while (started.getComponent() == null) {
            started = shadowOf(screen).getNextStartedService();
        }
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread with the same intent the screen
        // sent, as the system would deliver it.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
    }

    /**
     * Cancels all earlier notifications first, so the single entry read afterwards at index 0
     * belongs to this message. The RemoteMessage carries the map as its data. waitFor lets the
     * notification be posted after onMessageReceived has returned.
     */
    private static android.app.Notification push(Map<String, String> data) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Robolectric.setupService(FcmFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        waitFor(() -> shadowOf(manager).size() > 0);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * Reads the Intent that the shadow saved when the PendingIntent was created and returns the
     * class name of its component. That is the screen a tap would open.
     */
    private static String opened(PendingIntent pending) {
        return shadowOf(pending).getSavedIntent().getComponent().getClassName();
    }

    /**
     * Arjun's notification menu lists each topic with its count from the store: Income Tax 2, GST
     * 1, Company Law 1, General 0. Under Income Tax, the row "New TDS rates" opens the
     * Notification detail screen with its date, link and PDF name. The view button builds a viewer
     * URL from the server property plus /images/pdf/ and the stored name. The download button
     * saves advance-tax-circular.pdf in public Downloads and starts an application/pdf viewer on
     * that file.
     */
    @Test
    public void topicsShowTheirCountsAndARowOpensTheNotificationWithItsPdf() throws Exception {
        DrawerMainActivity main = mainScreenAs("9800000001", "arjun123");
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertShows(main, "Income Tax ( 2 )");
        String counts = screenText(main);
        assertTrue(counts, counts.contains("GST ( 1 )") && counts.contains("Company Law ( 1 )") && counts.contains("General ( 0 )"));

        main.findViewById(R.id.btn_income).performClick();
        Notification detail = EventsTest.firstRow(main, "New TDS rates", Notification.class);
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("2026-09-01") && screen.contains("https://www.incometax.gov.in")
                && screen.contains("advance-tax-circular"));
        // getLastLoadDataWithBaseURL returns the HTML the detail screen gave the WebView, so the
        // bold tag is checked in the raw markup, which the screen text would not show.
        String html = shadowOf((android.webkit.WebView) detail.findViewById(R.id.notification_desc)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>advance tax</b> is due"));
        detail.findViewById(R.id.pdf_view).performClick();
        String pdf = System.getProperty("clubapp.server") + "/images/pdf/advance-tax-circular";
        assertEquals("http://docs.google.com/viewer?url=" + pdf, LoginTest.nextStarted(detail).getData().toString());
        ClubCornerTest.pdfViewer();
        detail.findViewById(R.id.pdf_download).performClick();
        Intent viewer = LoginTest.nextStarted(detail);
        assertEquals("application/pdf", viewer.getType());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "advance-tax-circular.pdf");
        // Comparing canonical paths keeps the check true when either path goes through relative
        // segments or a symbolic link.
        assertEquals(saved.getCanonicalPath(), new File(viewer.getData().getPath()).getCanonicalPath());
        // ISO-8859-1 maps each byte to one char, so the file's first four bytes compare exactly
        // with the %PDF header.
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    /**
     * checkActivities(true) makes startActivity throw ActivityNotFoundException when no activity
     * resolves the intent, so no PDF viewer can be found. The stored notification's live_pdf is
     * blanked first, and the download then ends in a toast. The finally puts the name back even if
     * that assertion fails, so the second click downloads the file and reaches the missing-viewer
     * toast instead.
     */
    @Test
    public void aPdfThatFailsToDownloadOrHasNoViewerIsSaidSo() throws Exception {
        DrawerMainActivity main = mainScreenAs("9800000001", "arjun123");
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertShows(main, "Income Tax ( 2 )");
        main.findViewById(R.id.btn_income).performClick();
        Notification detail = EventsTest.firstRow(main, "New TDS rates", Notification.class);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        JsonObject circular = server.store().list("notifications").get(0).getAsJsonObject();
        circular.addProperty("live_pdf", "");
        try {
            detail.findViewById(R.id.pdf_download).performClick();
            waitFor(() -> "Download Failed...".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Download Failed...", ShadowToast.getTextOfLatestToast());
        } finally {
            circular.addProperty("live_pdf", "advance-tax-circular");
        }
        detail.findViewById(R.id.pdf_download).performClick();
        waitFor(() -> "No application found to open PDF".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No application found to open PDF", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Ravi's General topic has no rows, so it shows the empty message. Back returns to the topic
     * list. Under GST this member sees "GST return dates" but no E-invoice notice. Its detail
     * screen sets the document card to GONE, so no PDF buttons are offered.
     */
    @Test
    public void anEmptyTopicSaysSoAndANotificationWithoutPdfHidesTheDocument() throws Exception {
        DrawerMainActivity main = mainScreenAs("9800000002", "ravi123");
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertShows(main, "General ( 0 )");
        main.findViewById(R.id.btn_general).performClick();
        assertShows(main, "No notifications found");

        main.onBackPressed();
        main.findViewById(R.id.btn_gst).performClick();
        assertShows(main, "GST return dates");
        assertFalse(screenText(main), screenText(main).contains("E-invoice"));
        Notification detail = EventsTest.firstRow(main, "GST return dates", Notification.class);
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.documentCard).getVisibility());
    }

    /**
     * An event push shows its message, opens the main screen when tapped, and carries Yes then No
     * actions. Sending Yes stores an RSVP for eventid 3 from member 1 with attending true and
     * rsvp_type notification. Sending No turns that same record to false, and the store still
     * holds one record, for club_code 1.
     */
    @Test
    public void eventPushAnswersTheRsvpFromItsButtons() throws Exception {
        mainScreenAs("9800000001", "arjun123");
        android.app.Notification shown = push(ImmutableMap.of("type", "event", "message", "Yoga Morning on Sunday", "eventid", "3"));
        assertEquals("Yoga Morning on Sunday", shadowOf(shown).getContentText());
        assertEquals(DrawerMainActivity.class.getName(), opened(shown.contentIntent));
        assertEquals("Yes", shown.actions[0].title);
        assertEquals("No", shown.actions[1].title);

        shown.actions[0].actionIntent.send();
        waitFor(() -> "RSVP Submitted!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject rsvp = server.store().list("rsvps").get(0).getAsJsonObject();
        assertEquals("3", rsvp.get("event_id").getAsString());
        assertEquals("1", rsvp.get("mid").getAsString());
        assertEquals("true", rsvp.get("attending").getAsString());
        assertEquals("notification", rsvp.get("rsvp_type").getAsString());

        // The answer "No" replaces the "Yes", for the same club.
        shown.actions[1].actionIntent.send();
        // Waits on the stored value rather than a toast, because the latest toast already reads
        // "RSVP Submitted!" from the Yes answer and could not show that the No arrived.
        waitFor(() -> "false".equals(server.store().list("rsvps").get(0).getAsJsonObject().get("attending").getAsString()));
        assertEquals(1, server.store().list("rsvps").size());
        assertEquals("1", server.store().list("rsvps").get(0).getAsJsonObject().get("club_code").getAsString());
    }

    /**
     * A birthday push offers its three actions in the order WhatsApp, Call, Sms. Call starts
     * ACTION_DIAL on the given mobile with "+91 " in front. The first action only toasts, because
     * the application under test has no WhatsApp installed. A normal push shows its message with
     * no actions and opens the main screen.
     */
    @Test
    public void birthdayPushOffersWhatsAppCallAndSmsAndNormalPushShowsTheMessage() throws Exception {
        mainScreenAs("9800000001", "arjun123");
        android.app.Notification birthday = push(ImmutableMap.of("type", "birthday", "message", "Happy birthday Ravi Shah",
                "mobile", "9800000002", "image", "127.0.0.1:1/ravi.png"));
        assertEquals("Happy birthday Ravi Shah", shadowOf(birthday).getContentText());
        assertEquals(DrawerMainActivity.class.getName(), opened(birthday.contentIntent));
        assertEquals("WhatsApp", birthday.actions[0].title);
        assertEquals("Call", birthday.actions[1].title);
        assertEquals("Sms", birthday.actions[2].title);
        birthday.actions[1].actionIntent.send();
        waitFor(() -> true);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+91 9800000002", call.getData().toString());
        birthday.actions[0].actionIntent.send();
        waitFor(() -> "WhatsApp not Installed".equals(ShadowToast.getTextOfLatestToast()));

        android.app.Notification normal = push(ImmutableMap.of("type", "normal", "message", "Club house closed on Monday", "image", "closed.png"));
        assertEquals("Club house closed on Monday", shadowOf(normal).getContentText());
        // A null actions array counts the same as an empty one, since a notification built without
        // actions may leave the field null.
        assertEquals(0, normal.actions == null ? 0 : normal.actions.length);
        assertEquals(DrawerMainActivity.class.getName(), opened(normal.contentIntent));

        // A photo that the server holds is the picture, not the bundled balloon.
        android.app.Notification photo = push(ImmutableMap.of("type", "normal", "message", "New photos", "image", "member_4_0.png"));
        // The decoded picture's width is what tells the server's photo apart here.
        assertEquals(2, ((android.graphics.Bitmap) photo.extras.getParcelable(android.app.Notification.EXTRA_PICTURE)).getWidth());
    }

    /**
     * Sunita's main screen starts the registration service. Once it has run, the stored push
     * device holds the saved gcmtoken, member 3, her login name, the secure-settings id and
     * devicetype android. A second main screen after that queues no registration service.
     */
    @Test
    public void mainScreenRegistersThePushTokenOnce() throws Exception {
        DrawerMainActivity main = mainScreenAs("9800000003", "sunita123");
        runRegistration(main);
        // Waits for the sentTokenToServer preference before reading the saved token and the store.
        waitFor(() -> main.getSharedPreferences("sentTokenToServer", Context.MODE_PRIVATE).getBoolean("sentTokenToServer", false));
        String token = main.getSharedPreferences("gcmtoken", Context.MODE_PRIVATE).getString("gcmtoken", null);
        JsonObject device = server.store().list("push_devices").get(0).getAsJsonObject();
        assertEquals(token, device.get("deviceid").getAsString());
        assertEquals("3", device.get("mid").getAsString());
        assertEquals("Sunita Rao", device.get("loginname").getAsString());
        assertEquals("a1b2c3d4", device.get("mobileid").getAsString());
        assertEquals("android", device.get("devicetype").getAsString());

        DrawerMainActivity again = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedService();
        // Only the first service queued by the new screen is checked. Both null and an intent with
        // no component pass.
        assertTrue(next == null || next.getComponent() == null);
    }

    /**
     * Settings opens from the drawer and is built from the intent the main screen started for a
     * result. The preference fragment's list row at position 1 opens DebugBuild. Before any
     * re-registration, that screen shows the device id and an empty update time. Re-register runs
     * the registration service again. The screen then shows the saved token and a non-empty
     * gcmupdatetime, and the store's first push device belongs to member 101.
     */
    @Test
    public void debugScreenFromSettingsShowsTheTokenAndReRegisters() throws Exception {
        DrawerMainActivity main = mainScreenAs("9800000101", "priya123");
        openFromDrawer(main, "Settings");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> true);
        ListView preferences = (ListView) fragment.getView().findViewById(android.R.id.list);
        preferences.performItemClick(null, 1, 1);
        DebugBuild debug = Robolectric.buildActivity(DebugBuild.class, LoginTest.nextStarted(settings)).setup().get();
        assertShows(debug, "a1b2c3d4");
        assertEquals("", ((android.widget.TextView) debug.findViewById(R.id.GcmUpdatedAt)).getText().toString());

        debug.findViewById(R.id.GcmReRegister).performClick();
        runRegistration(debug);
        String token = debug.getSharedPreferences("gcmtoken", Context.MODE_PRIVATE).getString("gcmtoken", null);
        assertShows(debug, token);
        String time = debug.getSharedPreferences("gcmupdatetime", Context.MODE_PRIVATE).getString("gcmupdatetime", "");
        assertFalse(time.isEmpty());
        assertShows(debug, time);
        assertEquals("101", server.store().list("push_devices").get(0).getAsJsonObject().get("mid").getAsString());
    }
}
