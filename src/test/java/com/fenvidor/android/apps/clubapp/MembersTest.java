/*
 * Tests the member directory screens. open logs in and opens a drawer feature. click finds a
 * visible TextView with exactly the given text and taps its nearest ancestor that has a click
 * listener. start builds an activity from an intent retargeted to the class asked for. Tests check
 * what profiles, groups, searches, birthday lists and board lists show, and the intents their rows
 * and menus start. Several tests edit members in the server's store and restore them in finally
 * blocks, and some set the clubapp.pagination system property for the paged list and clear it
 * afterwards.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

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
        // Waiting for the text first means the view is on screen before find searches the tree for
        // it.
        assertShows(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matching TextView to the first ancestor with a click listener, which in
        // a list is the row itself. If no ancestor has one, the climb reaches the decor view,
        // whose parent is not a View, and the cast throws a ClassCastException.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs the work the click posted, such as showing a dialog or
        // starting an activity, before the caller checks for it.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given string exactly. A
     * hidden view and everything under it are skipped. The first match in child order wins, and it
     * returns null when there is no match.
     */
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
        // setClass replaces the intent's component, so an intent taken from a started activity can
        // be built as the exact class the test names.
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void directoryListsSearchesByNameAndOpensTheProfile() throws Exception {
        DrawerMainActivity main = open(FeatureType.MEMBERS, "Members");
        assertShows(main, "SUNITA RAO");
        assertShows(main, "Chartered Accountant");
        MemberListFragment list = (MemberListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The query goes straight to the fragment's query listener, without typing into a search
        // view.
        list.onQueryTextChange("sun");
        waitFor(() -> !screenText(main).contains("RAVI SHAH"));
        assertFalse(screenText(main).contains("RAVI SHAH"));
        click(main, "SUNITA RAO");
        Intent profile = LoginTest.nextStarted(main);
        assertEquals(MemberDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("memberid"));
    }

    @Test
    public void withPaginationThePagesLoadOneAfterAnotherIntoThePagedList() throws Exception {
        // The property switches the directory to its paged adapter, and the finally block clears
        // it so other tests get the plain list.
        System.setProperty("clubapp.pagination", "true");
        try {
            DrawerMainActivity main = open(FeatureType.MEMBERS, "Members");
            assertShows(main, "VIKRAM JOSHI");
            RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
            assertTrue(list.getAdapter() instanceof MemberPaginationRvAdapter);
            // The last page's loading row goes once the empty page after it has come back.
            waitFor(() -> list.getAdapter().getItemCount() == 5);
            assertEquals(5, list.getAdapter().getItemCount());
            click(main, "RAVI SHAH");
            Intent profile = LoginTest.nextStarted(main);
            MemberDetailActivity detail = start(MemberDetailActivity.class, profile);
            assertShows(detail, "Neha Shah");
        } finally {
            System.clearProperty("clubapp.pagination");
        }
    }

    @Test
    public void groupsCountTheirMembersAndOpenASearchableList() throws Exception {
        DrawerMainActivity main = open(FeatureType.MEMBERS, "Member Groups");
        // Each group row shows its member count, here 2, 2 and 1 for the three seeded groups.
        assertShows(main, "FCP (2 Members)");
        assertShows(main, "LIFE (2 Members)");
        assertShows(main, "PATRON (1 Members)");
        click(main, "LIFE (2 Members)");
        assertShows(main, "Rohan Joshi");
        assertShows(main, "Arjun Mehta");
        MemberFragment group = (MemberFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.tabContainer);
        // Searching an occupation word keeps only the group's matching members, so the filter
        // looks at more than names.
        group.onQueryTextChange("software");
        waitFor(() -> !screenText(main).contains("Arjun Mehta"));
        assertFalse(screenText(main).contains("Arjun Mehta"));
        assertShows(main, "Rohan Joshi");

        main.iconClick(FeatureType.MEMBERS, "Member Wings");
        // A wing with no members is still listed, with a count of 0.
        assertShows(main, "YOUTH WING ( 0 )");

        System.setProperty("clubapp.pagination", "true");
        try {
            // With pagination on, the groups screen opens again and a group row must still list
            // its member.
            main.iconClick(FeatureType.MEMBERS, "Member Groups");
            assertShows(main, "FCP (2 Members)");
            click(main, "PATRON (1 Members)");
            assertShows(main, "Ravi Shah");
        } finally {
            System.clearProperty("clubapp.pagination");
        }
    }

    @Test
    public void anEmptyWingWarnsAndItsSearchFindsNoOne() throws Exception {
        DrawerMainActivity main = open(FeatureType.MEMBERS, "Member Wings");
        click(main, "YOUTH WING ( 0 )");
        // An empty group shows the no-members message, and searching it must not bring in members
        // from outside the group.
        assertShows(main, main.getString(R.string.no_members));
        MemberFragment group = (MemberFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.tabContainer);
        group.onQueryTextChange("joshi");
        assertFalse(screenText(main).contains("Rohan Joshi"));
    }

    @Test
    public void profileShowsTheMemberAndOpensSpouseAndMemberChild() throws Exception {
        DrawerMainActivity main = open(FeatureType.MEMBERS, "Members");
        click(main, "VIKRAM JOSHI");
        MemberDetailActivity detail = start(MemberDetailActivity.class, LoginTest.nextStarted(main));
        assertShows(detail, "Builder");
        assertShows(detail, "9 River Side\nBaner\nPune - 411045");
        assertShows(detail, "Native place : Nashik");
        assertShows(detail, "Gotra : Kashyap");
        // The spouse row opens SpouseActivity, which is built from the started intent to check the
        // spouse's profile.
        click(detail, "Meena Joshi");
        Intent spouse = LoginTest.nextStarted(detail);
        assertShows(start(SpouseActivity.class, spouse), "Architect");
        click(detail, "Rohan Joshi");
        Intent child = LoginTest.nextStarted(detail);
        // The member-child row opens Childmemberdetail with the child's own member id, 5.
        assertEquals(Childmemberdetail.class.getName(), child.getComponent().getClassName());
        assertEquals("5", child.getStringExtra("memberid"));
    }

    @Test
    public void memberChildProfileIsFetchedById() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        // Only the id and name are passed in; the profession, date and mail must come from
        // fetching member 5.
        Intent intent = new Intent().putExtra("memberid", "5").putExtra("membername", "Rohan Joshi");
        Childmemberdetail child = start(Childmemberdetail.class, intent);
        assertShows(child, "Software Engineer");
        assertShows(child, "02-Oct");
        assertShows(child, "rohan@club.example");
    }

    @Test
    public void profilesHideEmptyFieldsShowAChildWithoutBirthDateAndOpenAMemberChild() throws Exception {
        JsonObject ravi = server.store().memberById("2");
        JsonObject dev = ravi.getAsJsonArray("children").get(0).getAsJsonObject();
        // The current address is read first so that the finally block can put it back.
        String address = clubserver.Store.str(ravi, "res_add1");
        // An empty address, a child with no birth date and an empty spouse name give every profile
        // screen empty fields to hide.
        ravi.addProperty("res_add1", "");
        JsonElement dob = dev.remove("dob");
        ravi.getAsJsonObject("spouse").addProperty("name", "");
        try {
            DrawerMainActivity main = open(FeatureType.MEMBERS, "Members");
            click(main, "RAVI SHAH");
            Activity member = start(MemberDetailActivity.class, LoginTest.nextStarted(main));
            main.iconClick(FeatureType.SUBCOMMITTEE, "Sub-committees");
            click(main, "Arjun Mehta (President)");
            click(main, "Ravi Shah");
            Activity board = start(SCMemberDetailActivity.class, LoginTest.nextStarted(main));
            // Childmemberdetail is built for member 2 directly, so all three screens show the same
            // member.
            Activity child = start(Childmemberdetail.class, new Intent().putExtra("memberid", "2"));
            for (Activity profile : new Activity[]{member, board, child}) {
                assertShows(profile, "Dev Shah");
                // On all three screens, each of these layouts must be gone because its fields are
                // empty.
                for (int id : new int[]{R.id.spouseNameLayout, R.id.residentialCardView, R.id.residentialPhoneLayout, R.id.extraCardView}) {
                    assertEquals(View.GONE, profile.findViewById(id).getVisibility());
                }
            }
        } finally {
            ravi.addProperty("res_add1", address);
            dev.add("dob", dob);
            ravi.getAsJsonObject("spouse").addProperty("name", "Neha Shah");
        }
        // After the restore, the child-detail screen for member 4 lists member 5 as a child, and
        // that row opens member 5.
        Childmemberdetail vikram = start(Childmemberdetail.class, new Intent().putExtra("memberid", "4"));
        click(vikram, "Rohan Joshi");
        assertEquals("5", LoginTest.nextStarted(vikram).getStringExtra("memberid"));
    }

    @Test
    public void advanceSearchFiltersOnTheServerAndOpensTheDetail() throws Exception {
        DrawerMainActivity main = open(FeatureType.ADVANCE_SEARCH, "Advance Search");
        // Only the blood group is filled in. The filtering happens in the server's answer, so a
        // member who does not match must be absent from the list.
        search(main, "", "", "O+", "");
        assertShows(main, "ROHAN JOSHI");
        assertFalse(screenText(main).contains("ARJUN MEHTA"));
        click(main, "ROHAN JOSHI");
        SearchDetailActivity detail = start(SearchDetailActivity.class, LoginTest.nextStarted(main));
        assertShows(detail, "02-Oct");

        main.onBackPressed();
        // A partial name and a partial phone number together narrow the results to the member
        // matching both.
        search(main, "sh", "0202", "", "");
        assertShows(main, "RAVI SHAH");
        assertFalse(screenText(main).contains("ARJUN MEHTA"));
        main.onBackPressed();
        search(main, "nobody", "", "", "");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // A query that matches no one leaves the results adapter with zero items.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void searchDetailOfAMemberWithoutAMobileHidesItsRow() throws Exception {
        // fullMemberView builds the member JSON that the detail reads from its member_info extra.
        // With the mobile key removed, the mobile row must be gone.
        JsonObject vikram = clubserver.Store.fullMemberView(server.store().memberById("4"));
        vikram.remove("mobile");
        SearchDetailActivity detail = start(SearchDetailActivity.class, new Intent().putExtra("member_info", vikram.toString()));
        assertShows(detail, "Builder");
        assertEquals(View.GONE, detail.findViewById(R.id.mobileLayout).getVisibility());
    }

    private static void search(DrawerMainActivity main, String name, String phone, String blood, String business) throws Exception {
        // The search form's fields may not exist yet right after the feature opens, so the helper
        // waits for the name field before filling in any field.
        waitFor(() -> main.findViewById(R.id.search_name) != null);
        ((TextView) main.findViewById(R.id.search_name)).setText(name);
        ((TextView) main.findViewById(R.id.search_phone)).setText(phone);
        ((TextView) main.findViewById(R.id.search_blood)).setText(blood);
        ((TextView) main.findViewById(R.id.search_business)).setText(business);
        main.findViewById(R.id.btn_search).performClick();
        // Waits until the results fragment has replaced the form in the container.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchResult);
    }

    @Test
    public void birthdaysShowTodayOpenAndTheWeeksOnATap() throws Exception {
        JsonObject sunita = server.store().memberById("3");
        JsonObject neha = server.store().memberById("2").getAsJsonObject("spouse");
        String sunitaDob = sunita.get("dob").getAsString();
        String nehaDob = neha.get("dob").getAsString();
        sunita.addProperty("dob", LocalDate.now().minusYears(50).toString());
        // The spouse's birthday is set 3 days ahead, so it falls in next week's list and not
        // today's.
        neha.addProperty("dob", LocalDate.now().plusDays(3).minusYears(40).toString());
        try {
            DrawerMainActivity main = open(FeatureType.BIRTHDAYS, "Birthdays");
            assertShows(main, "Sunita Rao");
            assertShows(main, "Last week");
            assertFalse(screenText(main).contains("Neha Shah"));
            // Next week's birthdays appear only after their entry is tapped.
            click(main, "Next week");
            assertShows(main, "Neha Shah");
            assertEquals(UserUtil.getCurrentDate(), UserUtil.getCelebrationBirthdayCacheDate(main));

            assertEquals("tel:9800000003", birthdayAction(main, R.id.birthday_call).getDataString());
            assertEquals("sms:9800000003", birthdayAction(main, R.id.birthday_sms).getDataString());
            // Registering a package named com.whatsapp makes that action available. The started
            // intent is a chooser wrapping the chat intent, so the chat is read from EXTRA_INTENT.
            PackageInfo whatsApp = new PackageInfo();
            whatsApp.packageName = "com.whatsapp";
            shadowOf(main.getPackageManager()).installPackage(whatsApp);
            Intent chat = birthdayAction(main, R.id.birthday_whatsapp).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("com.whatsapp", chat.getPackage());
            assertEquals("smsto:9800000003", chat.getDataString());
            // The contact item first asks for confirmation, and only the dialog's positive button
            // starts the insert-contact intent carrying the name.
            birthdayAction(main, R.id.birthday_contact);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            Intent contact = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, contact.getAction());
            assertEquals("Sunita Rao", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        } finally {
            sunita.addProperty("dob", sunitaDob);
            neha.addProperty("dob", nehaDob);
        }
    }

    /** Taps today's birthday row and picks the popup's item; returns the intent it started. */
    private static Intent birthdayAction(DrawerMainActivity main, int item) throws InterruptedException {
        click(main, "Sunita Rao");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item, as a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void subCommitteesOpenTheirMembersAndMessageTheBoard() throws Exception {
        DrawerMainActivity main = open(FeatureType.SUBCOMMITTEE, "Sub-committees");
        click(main, "Ravi Shah (Secretary)");
        // This board member has no sub-committee, and the list says so.
        assertShows(main, "No Subcommittee");
        click(main, "Arjun Mehta (President)");
        assertShows(main, "Vikram Joshi");
        click(main, "Vikram Joshi");
        Intent member = LoginTest.nextStarted(main);
        assertEquals("4", member.getStringExtra("memberid"));
        assertShows(start(SCMemberDetailActivity.class, member), "Native place : Nashik");

        shadowOf(main).clickMenuItem(R.id.action_sms_mail);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.message_sms));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
        // The neutral button is pressed before the positive one. The resulting sms URI lists two
        // mobiles, each followed by a comma.
        pick.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("sms:9800000001,9800000002,", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void boardListsNameAndPostAndOpensTheBoardMember() throws Exception {
        DrawerMainActivity main = open(FeatureType.BOD, "Board of Directors");
        assertShows(main, "TREASURER");
        assertShows(main, "SECRETARY");
        // Only members holding a board post appear, so a member without one must be absent.
        assertFalse(screenText(main).contains("Sunita Rao"));
        click(main, "PRESIDENT");
        BodDetailActivity bod = start(BodDetailActivity.class, LoginTest.nextStarted(main));
        assertShows(bod, "Arjun Mehta");
        assertShows(bod, "President");
    }

    @Test
    public void directoryMailsTheChosenMembers() throws Exception {
        DrawerMainActivity main = open(FeatureType.MEMBERS, "Members");
        assertShows(main, "SUNITA RAO");
        shadowOf(main).clickMenuItem(R.id.action_sms_mail);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.message_email));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
        // The first entry in the pick list is tapped before confirming. The mail then goes to that
        // member's address alone, followed by a comma.
        pick.getListView().performItemClick(pick.getListView().getChildAt(0), 0, 0);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data's scheme-specific part is the part after the scheme, here the address list
        // alone.
        assertEquals("arjun@club.example,", mail.getData().getSchemeSpecificPart());
    }
}
