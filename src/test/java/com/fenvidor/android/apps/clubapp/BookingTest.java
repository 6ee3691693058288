/*
 * Books a conference hall and a hotel through forms that a fragment shows inside
 * DrawerMainActivity, then checks the confirmations, the field and toast refusals, and the history
 * screens. The helpers do the form work: open logs in and waits for the fragment's first spinner
 * to get its adapter, select and pick set spinners and date dialogs, and type and error write and
 * read EditTexts. One test empties the server's hall list in place and restores it afterwards, so
 * later tests still see the halls.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Conference hall and hotel booking, their refusals and their histories. */
public class BookingTest extends AppTest {

    /** Logs in, opens the feature from the main screen and waits for its first spinner to be bound. */
    private static View open(String mobile, String password, FeatureType feature, int spinner) throws Exception {
        LoginTest.nextStarted(LoginTest.logIn(mobile, password));
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        main.iconClick(feature, "Booking");
        // The fragment, its view and the spinner's adapter may appear later, so the condition
        // checks each of them for null first.
        waitFor(() -> form(main) != null && form(main).findViewById(spinner) != null
                && ((Spinner) form(main).findViewById(spinner)).getAdapter() != null);
        return form(main);
    }

    private static View form(DrawerMainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null until a fragment with a view is in the container, which keeps the waits
        // from failing on a null.
        return fragment == null ? null : fragment.getView();
    }

    private static void select(View form, int spinner, int position) throws Exception {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Waits until the selection has been laid out before the next step.
        waitFor(() -> false == ((Spinner) form.findViewById(spinner)).isLayoutRequested());
    }

    /** Taps the date field and sets the date in its picker dialog. */
    private static void pick(View form, int field, LocalDate date) {
        form.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed date reach the field before the form is read.
        shadowOf(getMainLooper()).idle();
    }

    private static void type(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static String error(View form, int field) {
        // Returns null when the field shows no error.
        CharSequence error = ((EditText) form.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void hallBookingIsStoredAndListedInTheHistory() throws Exception {
        View form = open("9800000002", "ravi123", FeatureType.CONFERENCE_BOOKING, R.id.spnhall_name);
        select(form, R.id.spnhall_name, 1);
        select(form, R.id.spnhall_rate, 2);
        LocalDate start = LocalDate.now().plusDays(10);
        pick(form, R.id.hall_start_date, start);
        pick(form, R.id.hall_end_date, start.plusDays(1));
        type(form, R.id.hall_start_time, "6");
        type(form, R.id.hall_people, "40");
        type(form, R.id.hall_mobile, "9800000002");
        type(form, R.id.hall_email, "ravi@club.example");
        // Ticking the terms opens a dialog that must be closed before submitting.
        form.findViewById(R.id.item_check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.x_button).performClick();
        form.findViewById(R.id.btn_submit).performClick();
        DrawerMainActivity main = (DrawerMainActivity) form.getContext();
        // The message names the hall and the start date in LocalDate's year-month-day form.
        assertShows(main, "Your booking of Main Conference Hall from " + start);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming the booking clears the form, so the mobile field is empty again.
        assertEquals("", ((EditText) form.findViewById(R.id.hall_mobile)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_history);
        HallBookingHistoryActivity history = Robolectric.buildActivity(HallBookingHistoryActivity.class,
                LoginTest.nextStarted(main)).setup().get();
        assertShows(history, "Half day - 7000");
        // The day is zero-padded, so day 5 becomes "05", as the history row shows it.
        String day = String.format("%02d", start.getDayOfMonth());
        String screen = screenText(history);
        // The row lists the hall, the rate, the From label and the day on consecutive lines.
        org.junit.Assert.assertTrue(screen, screen.contains("Main Conference Hall\nHalf day - 7000\nFrom\n" + day)
                && screen.contains("40"));
    }

    @Test
    public void hallFormRefusesMissingFieldsAndUntickedTerms() throws Exception {
        View form = open("9800000003", "sunita123", FeatureType.CONFERENCE_BOOKING, R.id.spnhall_name);
        form.findViewById(R.id.btn_submit).performClick();
        // The checks come in a fixed order: hall, rent, start date, date order, mobile, then the
        // terms. Each refusal is provoked by fixing the one before it.
        assertEquals("Select the Hall Name !!!", ShadowToast.getTextOfLatestToast());
        select(form, R.id.spnhall_name, 2);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select the Hall Rent!!!", ShadowToast.getTextOfLatestToast());
        select(form, R.id.spnhall_rate, 1);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("CheckIn Date Required", error(form, R.id.hall_start_date));
        // Setting the end date and then moving the start a day later makes checkout fall before
        // checkin.
        pick(form, R.id.hall_start_date, LocalDate.now().plusDays(3));
        pick(form, R.id.hall_end_date, LocalDate.now().plusDays(3));
        pick(form, R.id.hall_start_date, LocalDate.now().plusDays(4));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("CheckOut Date cannot be before CheckIn Date", error(form, R.id.hall_end_date));
        pick(form, R.id.hall_end_date, LocalDate.now().plusDays(4));
        type(form, R.id.hall_start_time, "2");
        type(form, R.id.hall_people, "8");
        type(form, R.id.hall_mobile, "98000");
        // A five-digit mobile is refused on the field.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Not a Valid Mobile Number", error(form, R.id.hall_mobile));
        type(form, R.id.hall_mobile, "9800000003");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Accept the Terms & Conditions", ShadowToast.getTextOfLatestToast());

        HallBookingHistoryActivity history = Robolectric.buildActivity(HallBookingHistoryActivity.class).setup().get();
        // No refused booking was stored, so this member's history shows the not-found text.
        assertShows(history, history.getString(R.string.booking_not_found));
    }

    @Test
    public void aClubWithNoHallsShowsOnlyTheHint() throws Exception {
        JsonArray stored = server.store().list("halls");
        // A copy is kept before the list returned by the store is emptied in place, leaving the
        // server serving no halls.
        JsonArray halls = stored.deepCopy();
        while (stored.size() > 0) {
            stored.remove(0);
        }
        try {
            View form = open("9800000003", "sunita123", FeatureType.CONFERENCE_BOOKING, R.id.spnhall_name);
            // Only the spinner's first entry, the hint, remains.
            assertEquals(1, ((Spinner) form.findViewById(R.id.spnhall_name)).getCount());
        } finally {
            // The halls are restored even when the check fails, so later tests keep them.
            stored.addAll(halls);
        }
    }

    @Test
    public void hotelBookingCountsTheDaysAndIsListedInTheHistory() throws Exception {
        View form = open("9800000101", "priya123", FeatureType.HOTEL_BOOKING, R.id.spnhotel_group);
        select(form, R.id.spnhotel_group, 1);
        select(form, R.id.spnhotel_name, 2);
        select(form, R.id.spnhotel_rate, 1);
        // Across a month's end: the last day of next month to three days later.
        LocalDate checkin = LocalDate.now().plusMonths(1).withDayOfMonth(LocalDate.now().plusMonths(1).lengthOfMonth());
        pick(form, R.id.checkin_date, checkin);
        pick(form, R.id.checkout_date, checkin.plusDays(3));
        // The day count is filled in from the two dates.
        assertEquals("3", ((EditText) form.findViewById(R.id.hotel_days)).getText().toString());
        type(form, R.id.hotel_rooms, "1");
        type(form, R.id.hotel_adults, "2");
        // An empty child count is refused, even with every other field set.
        type(form, R.id.hotel_child, "");
        type(form, R.id.hotel_mobile, "9800000101");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Number of Childs Required", error(form, R.id.hotel_child));
        type(form, R.id.hotel_child, "0");
        // A checkin four days after the old one falls a day past the checkout.
        pick(form, R.id.checkin_date, checkin.plusDays(4));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("CheckOut Date cannot be before CheckIn Date", error(form, R.id.checkout_date));
        // Restoring the original checkin lets the booking through.
        pick(form, R.id.checkin_date, checkin);
        form.findViewById(R.id.btn_submit).performClick();
        DrawerMainActivity main = (DrawerMainActivity) form.getContext();
        assertShows(main, "Your booking at Sahyadri Inn, Lonavala from " + checkin);

        shadowOf(main).clickMenuItem(R.id.action_history);
        HotelBookingHistoryActivity history = Robolectric.buildActivity(HotelBookingHistoryActivity.class,
                LoginTest.nextStarted(main)).setup().get();
        assertShows(history, "Sahyadri Inn, Lonavala");
        String screen = screenText(history);
        // The rate, the hotel group and the day count all appear in the history row.
        org.junit.Assert.assertTrue(screen, screen.contains("Standard - 3000") && screen.contains("Sahyadri Hotels")
                && screen.contains("Days:\n3"));
    }
}
