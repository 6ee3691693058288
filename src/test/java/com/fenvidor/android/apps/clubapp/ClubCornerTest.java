/*
 * Robolectric tests open club features from the drawer of DrawerMainActivity: team points and
 * teams, the TDS statement, send payment, wallet history, files, chat and horoscope. They check
 * screen text, toasts, started intents and the records the test server stores. open logs a member
 * in and picks a drawer entry, tapRow waits for a RecyclerView row to be laid out before clicking
 * it or a view inside it, and addLine fills the TDS expense-line dialog. Tests that change shared
 * state restore it: the files test resets the bye-laws record in finally, and tests with two
 * logins clear the preferences between members. The chat tests hold the store's lock to hold back
 * server answers while the looper's clock moves on.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team points and teams, TDS statement, send payment, wallet history, files and horoscope, from the drawer. */
public class ClubCornerTest extends AppTest {

    private static DrawerMainActivity open(String mobile, String password, String title) throws Exception {
        // The login screen's started intent is taken and dropped, and the main screen is built
        // fresh before the drawer entry is chosen.
        LoginTest.nextStarted(LoginTest.logIn(mobile, password));
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        openFromDrawer(main, title);
        return main;
    }

    /** Taps view id inside row `row` of the RecyclerView with id list (the whole row when view is 0). */
    private static void tapRow(Activity activity, int list, int row, int view) throws InterruptedException {
        // Waits until at least row plus 1 children exist, because rows are added only after the
        // data loads. getChildAt counts laid-out children, so row is a position among the visible
        // rows.
        final RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        waitFor(() -> recycler.getChildCount() > row);
        View item = recycler.getChildAt(row);
        (view == 0 ? item : item.findViewById(view)).performClick();
        waitFor(() -> true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A PDF viewer app on the device, as most phones have. */
    static void pdfViewer() throws Exception {
        // Registers an activity with an ACTION_VIEW filter for application/pdf, so an intent to
        // view a downloaded PDF resolves to it.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(viewer);
        packages.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void teamPointsListTheClubsEventsAndARowShowsItsFiveColumnsAndTotal() throws Exception {
        DrawerMainActivity main = open("9800000001", "arjun123", "Team Points");
        assertShows(main, "Sports Day 2024");
        // Events of other clubs must not be listed for this member.
        assertFalse(screenText(main).contains("Other Club Games"));
        tapRow(main, R.id.list, 0, 0);
        // The points screen is built from the intent that the row tap started.
        PointsDetailActivity points = Robolectric.buildActivity(PointsDetailActivity.class, LoginTest.nextStarted(main)).setup().get();
        // Red Lions 3+1+2+4+5 and Blue Sharks 1+2+3+2+1: column 5 shown and counted once.
        assertShows(points, "Quiz");
        assertShows(points, "Total - 15");
        assertShows(points, "Total - 9");
    }

    @Test
    public void teamMembersOpenFromTeamPointsWithEachTeamsMembers() throws Exception {
        DrawerMainActivity main = open("9800000001", "arjun123", "Team Points");
        // The team members button on Team Points starts TeamNameActivity.
        main.findViewById(R.id.btn_team_members).performClick();
        TeamNameActivity teams = Robolectric.buildActivity(TeamNameActivity.class, LoginTest.nextStarted(main)).setup().get();
        assertShows(teams, "Red Lions");
        assertShows(teams, "Sunita Rao");
        assertShows(teams, "Priya Mehta");
    }

    @Test
    public void teamMembersOfflineShowTheConnectionAlert() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        // With no active network, the teams screen must show the check_internet text instead of
        // loading.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TeamNameActivity teams = Robolectric.buildActivity(TeamNameActivity.class).setup().get();
        assertShows(teams, teams.getString(R.string.check_internet));
    }

    /** Adds an expense line through the line dialog (opening it first). */
    private static void addLine(DrawerMainActivity main, String gross, String tds, String net) {
        // The add button opens the line dialog, which is then the latest dialog.
        main.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.charges)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.amountTds)).setText(gross);
        ((EditText) dialog.findViewById(R.id.Tds)).setText(tds);
        ((EditText) dialog.findViewById(R.id.netAmount)).setText(net);
        dialog.findViewById(R.id.btn_submit).performClick();
        dialog.dismiss();
    }

    @Test
    public void tdsStatementIsStoredWithItsLines() throws Exception {
        DrawerMainActivity main = open("9800000001", "arjun123", "TDS Statement");
        type(main, R.id.firmName, "Mehta Textiles");
        type(main, R.id.tanNo, "PNEM12345A");
        type(main, R.id.transferDate, "5-3-2024");
        // The line adds up: 10000 gross minus 1000 TDS is 9000 net.
        addLine(main, "10000", "1000", "9000");
        assertShows(main, "Gross Amount : 10000");
        main.findViewById(R.id.btn_submit).performClick();
        assertShows(main, "TDS statement saved: 1 line(s), gross 10000, TDS 1000, net 9000");
        JsonArray stored = server.store().list("tds_statements");
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("Arjun Mehta", last.get("member_name").getAsString());
        assertEquals("Professional fees", last.getAsJsonArray("details").get(0).getAsJsonObject().get("expense_name").getAsString());
    }

    @Test
    public void tdsLinesMustAddUpAndMissingFieldsAreNamed() throws Exception {
        DrawerMainActivity main = open("9800000002", "ravi123", "TDS Statement");
        type(main, R.id.firmName, "Shah Traders");
        main.findViewById(R.id.btn_submit).performClick();
        // With only the firm typed, the empty TAN is the field that gets the error.
        assertEquals("TAN Required", ((EditText) main.findViewById(R.id.tanNo)).getError().toString());

        type(main, R.id.tanNo, "PNES54321B");
        type(main, R.id.transferDate, "6-3-2024");
        main.findViewById(R.id.btn_submit).performClick();
        assertShows(main, "Add at least one expense line");

        // 5000 minus 500 is 4500, so the net of 4600 is refused and the message names 4500.
        addLine(main, "5000", "500", "4600");
        main.findViewById(R.id.btn_submit).performClick();
        assertShows(main, "net amount must be gross amount minus TDS (4500)");

        // The row's x button removes the line from the list.
        tapRow(main, R.id.list, 0, R.id.x_button);
        assertFalse(screenText(main).contains("Gross Amount : 5000"));
    }

    @Test
    public void sendPaymentStoresTheRemainingLines() throws Exception {
        DrawerMainActivity main = open("9800000002", "ravi123", "Send Payment");
        // Adding a line with empty fields puts the error on "towards", and sending with no lines
        // is refused.
        main.findViewById(R.id.btn_add).performClick();
        assertEquals("Towards Required", ((EditText) main.findViewById(R.id.towards)).getError().toString());
        main.findViewById(R.id.btn_send).performClick();
        assertShows(main, "Add at least one payment line");

        type(main, R.id.towards, "Annual fee");
        type(main, R.id.amount, "1000");
        main.findViewById(R.id.btn_add).performClick();
        type(main, R.id.towards, "Hall decoration");
        type(main, R.id.amount, "500");
        main.findViewById(R.id.btn_add).performClick();
        // Row 1 is the 500 line for hall decoration; removing it leaves only the 1000 line to
        // send.
        tapRow(main, R.id.list, 1, R.id.x_button);
        main.findViewById(R.id.btn_send).performClick();
        assertShows(main, "Payment of Rs 1000 sent (1 line(s))");
        JsonArray payments = server.store().list("payments");
        JsonObject last = payments.get(payments.size() - 1).getAsJsonObject();
        // The payment is stored under Ravi's member id "2".
        assertEquals("2", last.get("mid").getAsString());
        assertEquals("Annual fee", last.getAsJsonArray("lines").get(0).getAsJsonObject().get("towards").getAsString());
    }

    @Test
    public void walletHistoryListsEntriesWithTheirSumsOrSaysThereAreNone() throws Exception {
        DrawerMainActivity main = open("9800000002", "ravi123", "Wallet History");
        RecyclerView entries = (RecyclerView) main.findViewById(R.id.rv_wallet_list);
        // Waits for the two wallet entries to load before the summary fields are read.
        waitFor(() -> entries.getAdapter().getItemCount() == 2);
        assertShows(main, "Club dues");
        // Recharge 500, deduction 200.
        assertEquals("500", ((android.widget.TextView) main.findViewById(R.id.tv_summary_recharge)).getText().toString());
        assertEquals("200", ((android.widget.TextView) main.findViewById(R.id.tv_summary_deduction)).getText().toString());
        // The balance and total are 500 recharge minus 200 deduction, which is 300.
        assertEquals("300", ((android.widget.TextView) main.findViewById(R.id.tv_wallet_balance)).getText().toString());
        assertEquals("300", ((android.widget.TextView) main.findViewById(R.id.tv_summary_total)).getText().toString());

        // Clearing the preferences drops the first member's session, so the second login starts
        // clean.
        prefs().edit().clear().commit();
        DrawerMainActivity empty = open("9800000003", "sunita123", "Wallet History");
        assertShows(empty, "No transactions yet");
    }

    @Test
    public void filesListTheClubsFilesAndViewOrDownloadTheirPdf() throws Exception {
        DrawerMainActivity main = open("9800000001", "arjun123", "Files");
        assertShows(main, "Minutes of the annual general meeting");
        // Files of other clubs must not be listed.
        assertFalse(screenText(main).contains("Another club's circular"));

        tapRow(main, R.id.list, 0, R.id.pdf_view);
        String pdfUrl = System.getProperty("clubapp.server") + "/images/pdf/agm-minutes.pdf";
        // Viewing opens the PDF's URL under the server's /images/pdf/ path inside the Google Docs
        // viewer URL.
        assertEquals("http://docs.google.com/viewer?url=" + pdfUrl, LoginTest.nextStarted(main).getData().toString());

        // With a viewer installed, the download ends by starting it on the saved file.
        pdfViewer();
        tapRow(main, R.id.list, 0, R.id.pdf_download);
        Intent viewer = LoginTest.nextStarted(main);
        assertEquals("application/pdf", viewer.getType());
        File saved = new File(viewer.getData().getPath());
        assertTrue(saved.getPath(), saved.getPath().endsWith("/agm-minutes.pdf"));
        // The saved file must begin with the PDF signature; ISO-8859-1 maps each byte to one
        // character, so the check reads the raw bytes.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void filesShowAPathInTheSummaryAndSayWhenAPdfFailsToDownloadOrHasNoViewer() throws Exception {
        JsonObject byeLaws = server.store().list("files").get(1).getAsJsonObject();
        // The backslashes in the summary must be shown exactly as stored.
        byeLaws.addProperty("summary", "Club bye-laws, scanned to C:\\users\\club");
        try {
            DrawerMainActivity main = open("9800000001", "arjun123", "Files");
            assertShows(main, "Club bye-laws, scanned to C:\\users\\club");
            // The server no longer has the bye-laws' PDF.
            byeLaws.addProperty("pdf", "");
            // With activity checking on, a start with no matching activity throws, and this test
            // installs no PDF viewer.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            tapRow(main, R.id.list, 1, R.id.pdf_download);
            waitFor(() -> "Download Failed...".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Download Failed...", ShadowToast.getTextOfLatestToast());
            // Row 0's PDF downloads, but with no viewer the screen must say so in a toast.
            tapRow(main, R.id.list, 0, R.id.pdf_download);
            waitFor(() -> "No application found to open PDF".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("No application found to open PDF", ShadowToast.getTextOfLatestToast());
        } finally {
            // The record is shared store data, so it is reset even when an assertion fails.
            byeLaws.addProperty("summary", "Club bye-laws, revised");
            byeLaws.addProperty("pdf", "bye-laws.pdf");
        }
    }

    /** The chat asks for the next messages only once the last poll has answered, and not while paused. */
    @Test
    public void chatPollsOneAtATimeAndNotWhilePaused() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000002", "ravi123"));
        ActivityController<DrawerMainActivity> screen = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        DrawerMainActivity main = screen.get();
        openFromDrawer(main, "Chat");
        RecyclerView chat = (RecyclerView) main.findViewById(R.id.recyclerview);
        // A slow network: the first poll is answered only after the next one is due.
        synchronized (server.store()) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        }
        waitFor(() -> chat.getAdapter() != null);
        // The pause gives the held-back answer time to arrive once the lock is released.
        Thread.sleep(500);
        waitFor(() -> true);
        // The list must hold exactly the stored messages, with none shown twice by overlapping
        // polls.
        assertEquals(server.store().list("chat").size(), chat.getAdapter().getItemCount());

        // The send is answered after the screen is paused: no poll until it resumes.
        type(main, R.id.messageBox, "Seen after resume");
        // Sending and pausing under the lock makes the send's answer arrive only after the screen
        // is paused.
        synchronized (server.store()) {
            main.findViewById(R.id.sendButton).performClick();
            screen.pause();
        }
        waitFor(() -> ((EditText) main.findViewById(R.id.messageBox)).getText().length() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Thread.sleep(500);
        waitFor(() -> true);
        // The new message is stored but not shown, because no poll ran while the screen was
        // paused.
        assertEquals(server.store().list("chat").size() - 1, chat.getAdapter().getItemCount());
        // Resuming restarts the polling, which then shows the message.
        screen.resume();
        assertChatShows(main, "Seen after resume");
    }

    /** Lets the chat's 2-second poll run, then waits for the text. */
    private static void assertChatShows(DrawerMainActivity main, String text) throws InterruptedException {
        // Moves the looper's clock by two seconds so one poll runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertShows(main, text);
    }

    @Test
    public void chatShowsEveryMembersMessagesAndARowOpensTheSendersProfile() throws Exception {
        DrawerMainActivity main = open("9800000001", "arjun123", "Chat");
        assertChatShows(main, "Welcome to the club chat!");
        type(main, R.id.messageBox, "Hello from Arjun");
        main.findViewById(R.id.sendButton).performClick();
        waitFor(() -> ((EditText) main.findViewById(R.id.messageBox)).getText().length() == 0);
        assertChatShows(main, "Hello from Arjun");

        prefs().edit().clear().commit();
        DrawerMainActivity other = open("9800000003", "sunita123", "Chat");
        // Sunita, a different member, must see Arjun's message.
        assertChatShows(other, "Hello from Arjun");
        tapRow(other, R.id.recyclerview, 0, 0);
        Intent profile = LoginTest.nextStarted(other);
        assertEquals(MemberDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The first row's sender is member 2, and the profile intent carries that id as
        // "memberid".
        assertEquals("2", profile.getStringExtra("memberid"));
    }

    @Test
    public void horoscopeListsTheEntriesAndATapShowsItsReading() throws Exception {
        DrawerMainActivity main = open("9800000001", "arjun123", "Horoscope");
        assertShows(main, "Taurus");
        tapRow(main, R.id.list, 0, 0);
        // Tapping an entry shows its reading on the same screen.
        assertShows(main, "A good week to start new projects.");
    }
}
