/*
 * Tests the events screens end to end against the test server. The static helpers log in and open
 * a drawer feature, tap an event row or the first RecyclerView row, and build the activity that
 * the tap started from its intent. Tests then read the server's store to check the RSVPs, wallet
 * deductions and ticket counts it holds. Some tests edit store entries in place and restore them
 * in finally blocks so later tests see the seeded data. confirm presses the confirm button of the
 * latest dialog, which the paid and volunteer flows show before they submit.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events, RSVP, paid events from the wallet, committee events and volunteering, awards. */
public class EventsTest extends AppTest {

    /** Logs in and opens the drawer's feature. */
    static DrawerMainActivity open(String mobile, String password, FeatureType feature) throws Exception {
        LoginTest.nextStarted(LoginTest.logIn(mobile, password));
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        // iconClick takes the feature and a title; the enum constant's name is passed as that
        // title here.
        main.iconClick(feature, feature.name());
        return main;
    }

    /** Opens the event of the drawer's events list at position, as its row does. */
    static EventDetailActivity event(String mobile, String password, String name) throws Exception {
        DrawerMainActivity main = open(mobile, password, FeatureType.EVENTS);
        assertShows(main, name);
        ListView list = (ListView) main.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Matching is by prefix because a row's toString carries more than the event name. The
            // loop does not stop at the first match, so every row whose text starts with the name
            // is clicked, and the intent taken next is the first one started.
            if (list.getItemAtPosition(i).toString().startsWith(name)) {
                // performItemClick with a null view and the position as id fires the list's item
                // listener as a real row tap would.
                list.performItemClick(null, i, i);
            }
        }
        Intent intent = LoginTest.nextStarted(main);
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    /** Waits for the text in the main screen's list, taps its first row and starts what it opens. */
    static <T extends Activity> T firstRow(DrawerMainActivity main, String shown, Class<T> type) throws Exception {
        assertShows(main, shown);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // The list is measured and laid out explicitly at 1000 by 2000 pixels so that view holders
        // get bound. findViewHolderForAdapterPosition returns null for a position that has no
        // laid-out holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(type, LoginTest.nextStarted(main)).setup().get();
    }

    /**
     * Must run only after the flow has shown its dialog. It takes the most recently shown dialog,
     * so if another dialog came later or none was shown, the button lookup does not reach the
     * intended confirm button.
     */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void eventsListOpensTheEventWithItsVideo() throws Exception {
        EventDetailActivity detail = event("9800000001", "arjun123", "Annual Gala Night");
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("Event Date :2026-09-20 19:00:00") && screen.contains("Club House,\r\n Main Road")
                && screen.contains("Dinner, music") && screen.contains("facebook.com/clubpage/events/gala"));
        detail.findViewById(R.id.img_play).performClick();
        Intent video = LoginTest.nextStarted(detail);
        // The play button passes the video id as an extra, and EventVideo builds the embed URL
        // with autoplay from it, as the next assertion checks.
        assertEquals("gala2026", video.getStringExtra("eventVideoId"));
        EventVideo player = Robolectric.buildActivity(EventVideo.class, video).setup().get();
        assertEquals("https://www.youtube.com/embed/gala2026?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.video_view)).getLastLoadedUrl());
    }

    @Test
    public void rsvpIsStoredAndOtherRepliesSayTryAgain() throws Exception {
        EventDetailActivity detail = event("9800000001", "arjun123", "Annual Gala Night");
        ((Switch) detail.findViewById(R.id.togglebutton)).setChecked(true);
        detail.findViewById(R.id.btn_add_rsvp).performClick();
        assertShows(detail, "RSVP Submitted!");
        JsonObject rsvp = server.store().list("rsvps").get(0).getAsJsonObject();
        assertEquals("1", rsvp.get("event_id").getAsString());
        assertEquals("true", rsvp.get("attending").getAsString());
        assertEquals("false", rsvp.get("spouse_attending").getAsString());

        // Renumbering the first stored event to 99 means the server no longer knows the open
        // event's id 1, so the same tap must now give the failure text. The finally block puts id
        // 1 back for later tests.
        server.store().list("events").get(0).getAsJsonObject().addProperty("id", "99");
        try {
            detail.findViewById(R.id.btn_add_rsvp).performClick();
            assertShows(detail, "Try Again");
        } finally {
            server.store().list("events").get(0).getAsJsonObject().addProperty("id", "1");
        }
    }

    @Test
    public void paidEventIsBookedFromTheWallet() throws Exception {
        EventDetailActivity detail = event("9800000001", "arjun123", "Charity Dinner");
        ((EditText) detail.findViewById(R.id.txtNoOfPeople)).setText("2");
        detail.findViewById(R.id.btn_add_rsvp).performClick();
        // Two people at a total of 500 means 250 per person for this event. The balance shown
        // afterwards is 1500, so the wallet held 2000 before this booking.
        assertShows(detail, "Total Amount is : 500");
        confirm();
        assertShows(detail, "Booked 2 tickets for Charity Dinner. Wallet balance: 1500");
        JsonObject wallet = server.store().list("wallets").get(0).getAsJsonObject();
        assertEquals("500", wallet.getAsJsonArray("deduction").get(0).getAsJsonObject().get("deductionamount").getAsString());
        // The second stored event is the paid one, and after 2 tickets are booked its totticket
        // reads 8.
        assertEquals("8", server.store().list("events").get(1).getAsJsonObject().get("totticket").getAsString());
    }

    @Test
    public void tooManyPeopleOrTooLittleBalanceIsRefused() throws Exception {
        EventDetailActivity detail = event("9800000002", "ravi123", "Charity Dinner");
        EditText people = (EditText) detail.findViewById(R.id.txtNoOfPeople);
        // 11 is one more than the maximum that the expected message names.
        people.setText("11");
        detail.findViewById(R.id.btn_add_rsvp).performClick();
        assertShows(detail, "Max ticket is 10");
        people.setText("2");
        detail.findViewById(R.id.btn_add_rsvp).performClick();
        confirm();
        // This member's wallet holds 300, below the 500 that 2 tickets cost, so the booking is
        // refused and the wallet's deduction list keeps its single existing entry.
        assertShows(detail, "Insufficient wallet balance: 300");
        assertEquals(1, server.store().list("wallets").get(1).getAsJsonObject().getAsJsonArray("deduction").size());
    }

    @Test
    public void committeeEventVolunteerSignupReloadsTheVolunteers() throws Exception {
        // firstRow taps the first committee event and builds the detail activity from the intent
        // that the tap started.
        CommitteeEventsDetailActivity detail = firstRow(open("9800000003", "sunita123", FeatureType.COMMITTEE_EVENTS),
                "Blood Donation Camp", CommitteeEventsDetailActivity.class);
        assertShows(detail, "Volunteers register donors");
        assertTrue(screenText(detail).contains("2026-09-10"));
        Switch attend = (Switch) detail.findViewById(R.id.switch1);
        // The switch starts off for this member, so the sign-up below is the one that turns it on.
        assertTrue(!attend.isChecked());
        attend.setChecked(true);
        detail.findViewById(R.id.submitBtn).performClick();
        assertShows(detail, detail.getString(R.string.signup));
        confirm();
        // After the sign-up the volunteers list is fetched again, and it must grow to two entries
        // once the new volunteer is included.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        assertShows(detail, "Sunita Rao");
        assertTrue(screenText(detail).contains(detail.getString(R.string.you_volunteer)));

        // Tree Plantation has no volunteers: the hidden list shows again with the first one.
        CommitteeEventsDetailActivity trees = Robolectric.buildActivity(CommitteeEventsDetailActivity.class,
                new Intent().putExtra("event_id", "2").putExtra("club_code", "1")).setup().get();
        // The detail is built straight from an intent carrying the event_id and club_code extras
        // it reads, without going through the list.
        assertShows(trees, "Planting 200 saplings");
        ((Switch) trees.findViewById(R.id.switch1)).setChecked(true);
        trees.findViewById(R.id.submitBtn).performClick();
        assertShows(trees, trees.getString(R.string.signup));
        confirm();
        assertShows(trees, "Sunita Rao");
    }

    @Test
    public void awardsListOpensTheAwardAndItsPhoto() throws Exception {
        AwardsDetailActivity detail = firstRow(open("9800000001", "arjun123", FeatureType.AWARDS),
                "Green Award", AwardsDetailActivity.class);
        assertShows(detail, "2026-03-15");
        assertTrue(screenText(detail).contains("https://www.club.example/awards/2026"));
        // The award description is loaded into a WebView as HTML, so the bold markup is checked in
        // the data last passed to loadDataWithBaseURL.
        String html = shadowOf((WebView) detail.findViewById(R.id.notification_desc)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>service projects</b>"));
        detail.findViewById(R.id.backdrop).performClick();
        Intent photo = LoginTest.nextStarted(detail);
        assertEquals(FullImageViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("https://www.club.example/images/best_club.png", photo.getStringArrayListExtra("pics").get(0));
        // Building the full-image screen from the intent checks only that it starts with the pics
        // list without throwing.
        Robolectric.buildActivity(FullImageViewActivity.class, photo).setup();
    }
}
