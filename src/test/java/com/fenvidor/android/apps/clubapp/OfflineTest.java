/*
 * Tests the offline member store: downloading members and a photo into preferences and the install
 * directory, then showing lists, groups, searches and profiles from that store with no network.
 * setOnline swaps the connectivity manager's active network mid-test. photoRead checks the
 * MemberImageUrl log to prove that a profile used the kept photo file. download drives the drawer
 * entry and waits for the offline flag. Tests compare against Offline built over server.store(),
 * and the clubapp.server and clubapp.login_offline system properties are restored in finally
 * blocks so later tests see their usual values.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.PopupMenu;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

import clubserver.Offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member store for offline use: the download, then the offline lists and profiles. */
public class OfflineTest extends AppTest {

    /**
     * Names the photo the tests expect to be kept. photo() resolves it in the install directory,
     * and Offline.photo gives the server's bytes for it.
     */
    private static final String PHOTO = "member_4_0.png";

    /** Gives ClubAppApplication.isOnline a connected network, or none. */
    static void setOnline(boolean online) {
        // Online sets a connected Wi-Fi NetworkInfo as the active network. Offline sets none, so
        // getActiveNetworkInfo returns null.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The path where the download is expected to write PHOTO, under the directory
     * ClubAppApplication reports for the install.
     */
    static File photo() {
        return new File(ClubAppApplication.getInstance().getInstallDirectoryPath(RuntimeEnvironment.getApplication()), PHOTO);
    }

    /** Whether a profile screen read its photo from the kept file (the path it logs), since the last look. */
    static boolean photoRead() {
        // Scans every MemberImageUrl entry, so the result is true if any profile logged this path
        // since the last clear. Clearing afterwards means each call sees only entries logged after
        // the previous one, and it also drops the logs of all other tags.
        boolean read = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MemberImageUrl")) {
            read = read || item.msg.equals(photo().getPath());
        }
        ShadowLog.clear();
        return read;
    }

    /** Downloads the members from the drawer's entry (a member is logged in). */
    static DrawerMainActivity download() throws Exception {
        // Builds a new main screen, so a member must already be logged in. The assertion repeats
        // the offline-flag check after the wait.
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        openFromDrawer(main, "Offline Members");
        waitFor(() -> "offline".equals(UserUtil.getOfflineAccess(main)));
        assertEquals("offline", UserUtil.getOfflineAccess(main));
        return main;
    }

    /**
     * With login_offline set, login shows the download offer, and the positive button downloads
     * and then moves on to the main screen. Afterwards the store holds 5 members, the offline flag
     * and an update time, and the photo file equals the server's bytes.
     */
    @Test
    public void loginOffersTheDownloadThatKeepsMembersAndPhotos() throws Exception {
        // Cleared in finally, so later logins show no offer even if an assertion here fails.
        System.setProperty("clubapp.login_offline", "true");
        try {
            LoginActivity login = LoginTest.logIn("9800000001", "arjun123");
            assertShows(login, login.getString(R.string.download_offline));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(DrawerMainActivity.class.getName(), LoginTest.nextStarted(login).getComponent().getClassName());
        } finally {
            System.clearProperty("clubapp.login_offline");
        }
        assertEquals(5, UserUtil.getMemberResponse(RuntimeEnvironment.getApplication()).size());
        assertEquals("offline", prefs().getString("offline", null));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("offlineupdatetime", Context.MODE_PRIVATE)
                .getString("offlineupdatetime", "").isEmpty());
        assertArrayEquals(new Offline(server.store()).photo(PHOTO), Files.readAllBytes(photo().toPath()));

        // The drawer's entry downloads them again.
        prefs().edit().remove("memberResponse").remove("offline").commit();
        // The assertion on delete also proves the first download wrote the file.
        assertTrue(photo().delete());
        download();
        assertTrue(photo().exists());
        assertTrue(UserUtil.checkMemberResponse(RuntimeEnvironment.getApplication()));
    }

    /**
     * Offline, Members lists the kept members. Vikram's row opens a contact dialog with spouse,
     * date and address, and its call button dials tel:9800000004. Searching "sun" leaves only
     * Sunita, and an empty query brings everyone back. The email choice lists all 5 kept members,
     * and Member Groups shows each group's count.
     */
    @Test
    public void offlineTheListsComeFromTheStoreAndRowsOpenTheContactDialog() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        DrawerMainActivity main = download();
        setOnline(false);
        main.iconClick(FeatureType.MEMBERS, "Members");
        assertShows(main, "Doctor");
        // Rows bound while scrolling keep the members' contact details out of the log.
        assertFalse(ShadowLog.getLogsForTag("member").stream().anyMatch(item -> item.msg.contains("9800000004")));
        MembersTest.click(main, "Vikram Joshi");
        assertShows(main, "Meena Joshi");
        assertShows(main, "21-Jul");
        assertShows(main, "9 River Side");
        ShadowDialog.getLatestDialog().findViewById(R.id.mem_call).performClick();
        Intent dial = LoginTest.nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000004", dial.getDataString());
        ShadowDialog.getLatestDialog().findViewById(R.id.x_button).performClick();

        // Sunita has no spouse: the spouse card stays hidden.
        MembersTest.click(main, "Sunita Rao");
        assertShows(main, "3 Rose Villa");
        assertFalse(screenText(main).contains(main.getString(R.string.label_spouse)));
        ShadowDialog.getLatestDialog().dismiss();

        MemberListFragment list = (MemberListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertShows(main, "Vikram Joshi");
        // Called directly on the fragment after the menu item has opened the search, as typing
        // would trigger it.
        list.onQueryTextChange("sun");
        waitFor(() -> !screenText(main).contains("Vikram Joshi"));
        assertTrue(screenText(main).contains("Sunita Rao"));
        // (?s) lets . match newlines, so the pattern checks the whole multi-line screen text for
        // the four other names.
        assertFalse(screenText(main).matches("(?s).*(Arjun Mehta|Ravi Shah|Rohan Joshi|Vikram Joshi).*"));
        list.onQueryTextChange("");
        assertShows(main, "Vikram Joshi");
        // The SMS/mail popup offers the kept members.
        shadowOf(main).clickMenuItem(R.id.action_sms_mail);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the popup's listener as a click on the email item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.message_email));
        assertEquals(5, ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        main.iconClick(FeatureType.MEMBERS, "Member Groups");
        assertShows(main, "FCP (2 Members)");
        assertShows(main, "PATRON (1 Members)");
    }

    /**
     * The sub-committee list is opened while online. Only Vikram's profile, opened after going
     * offline, must come from the store, and it reads the kept photo. The same holds through
     * Member Groups, where the profile shows a three-line address and a relative.
     */
    @Test
    public void offlineProfilesComeFromTheStoreWithTheKeptPhoto() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        DrawerMainActivity main = download();
        main.iconClick(FeatureType.SUBCOMMITTEE, "Sub-committees");
        MembersTest.click(main, "Arjun Mehta (President)");
        setOnline(false);
        MembersTest.click(main, "Vikram Joshi");
        SCMemberDetailActivity sc = MembersTest.start(SCMemberDetailActivity.class, LoginTest.nextStarted(main));
        assertShows(sc, "Builder");
        assertShows(sc, "Meena Joshi");
        // photoRead also clears the log, so the later call counts only the member-group profile.
        assertTrue(photoRead());

        main.iconClick(FeatureType.MEMBERS, "Member Groups");
        MembersTest.click(main, "FCP (2 Members)");
        MembersTest.click(main, "Vikram Joshi");
        MemberDetailActivity detail = MembersTest.start(MemberDetailActivity.class, LoginTest.nextStarted(main));
        assertShows(detail, "9 River Side\nBaner\nPune - 411045");
        assertShows(detail, "Rohan Joshi");
        assertTrue(photoRead());
    }

    /**
     * With nothing downloaded and no network, Members, Member Groups and Offline Members each show
     * check_internet, and search finds no one. Online, with the server property changed so the
     * request fails, the download shows network_failure and leaves neither a fragment tagged
     * offline nor the offline flag.
     */
    @Test
    public void withNothingKeptOrAFailedDownloadTheScreensShowAnAlert() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        setOnline(false);
        String alert = main.getString(R.string.check_internet);
        main.iconClick(FeatureType.MEMBERS, "Members");
        assertShows(main, alert);
        // Typing in the list's search with nothing kept finds no one.
        ((MemberListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).onQueryTextChange("sun");
        assertFalse(screenText(main).contains("Sunita Rao"));
        main.iconClick(FeatureType.MEMBERS, "Member Groups");
        assertShows(main, alert);
        main.iconClick(FeatureType.OFFLINE, "Offline Members");
        assertShows(main, alert);
        // A download that fails keeps nothing and closes with the network-failure alert.
        setOnline(true);
        String server = System.getProperty("clubapp.server");
        // The old value is put back in finally, so later tests reach the usual server.
        System.setProperty("clubapp.server", "http://127.0.0.1:1");
        try {
            main.iconClick(FeatureType.OFFLINE, "Offline Members");
            assertShows(main, main.getString(R.string.network_failure));
        } finally {
            System.setProperty("clubapp.server", server);
        }
        assertNull(main.getSupportFragmentManager().findFragmentByTag("offline"));
        assertNull(UserUtil.getOfflineAccess(main));
        // Back offline, so the sub-committee check has no network while the offline flag is set.
        setOnline(false);
        // With the offline flag set, sub-committees (not kept offline) are still asked for.
        UserUtil.putOfflineAccess(main);
        main.iconClick(FeatureType.SUBCOMMITTEE, "Sub-committees");
        assertShows(main, alert);
    }
}
