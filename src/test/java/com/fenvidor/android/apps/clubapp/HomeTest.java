/*
 * Tests the home screen variants and the screens they lead to. The clubapp.home_screen system
 * property picks the variant before the main screen is built, and the @After method clears it so
 * other tests get the default home. home logs in only when no member id is stored, so one test can
 * open several home variants under the same login. shown reads the fragment in the container. Some
 * tests move member dates in the server's store to today to make birthdays or anniversaries, and
 * restore them in finally blocks.
 */
package com.fenvidor.android.apps.clubapp;

import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** The home screens, today's celebrations, quick search, contact us, about us and the options menu. */
public class HomeTest extends AppTest {

    @After
    public void defaultHome() {
        // System properties are shared by the whole JVM, so without this the variant set by home
        // would carry into later tests.
        System.clearProperty("clubapp.home_screen");
    }

    /** Logs Arjun in and opens the main screen with the named home variant. */
    static DrawerMainActivity home(String variant) throws Exception {
        System.setProperty("clubapp.home_screen", variant);
        // Skipping the login when a member id is already stored lets a test open a second home
        // variant without logging in again.
        if (prefs().getString("LOGGED_IN_USER", null) == null) {
            LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        }
        return Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
    }

    static Fragment shown(DrawerMainActivity main) throws InterruptedException {
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachHomeVariantOpensAndItsTilesOpenTheirFeature() throws Exception {
        // Each row holds the variant name, the home fragment it must show, the id of the tile to
        // tap, and the fragment that tap must open. SQUARE has 0 as its tile id because its tiles
        // are grid items, which are tapped by position instead.
        Object[][] variants = {
                {"CIRCLE", FirstFragment.class, R.id.membersView, MemberListFragment.class},
                {"PALETTE", HomeScreenFragment.class, R.id.clubscornerLayout, AttendanceListFragment.class},
                {"MANDAR", MandarHomeFragment.class, R.id.celebrationsView, BirthdayFragment.class},
                {"SQUARE", SquareTileFragment.class, 0, MemberListFragment.class},
                {"TILES", HomeTileFragment.class, R.id.bodLayout, BodFragment.class},
                {"WINDOW", HomeWindowFragment.class, R.id.memberLayout, MemberListFragment.class},
                {"NOSLIDER", HomeNosliderFragment.class, R.id.facebookLayout, SubCommitteeFragment.class}};
        for (Object[] variant : variants) {
            DrawerMainActivity main = home((String) variant[0]);
            assertEquals(variant[1], shown(main).getClass());
            // The home's birthday and anniversary answers come back before a tile leaves it.
            waitFor(() -> UserUtil.getCelebrationAnniversaryCacheDate(main) != null);
            if ("SQUARE".equals(variant[0])) {
                GridView grid = (GridView) main.findViewById(R.id.list);
                assertShows(main, "Contact Us");
                // The grid's first child is tapped, and for SQUARE that tile must open the member
                // list.
                grid.performItemClick(grid.getChildAt(0), 0, 0);
            } else {
                main.findViewById((Integer) variant[2]).performClick();
            }
            // The variant name is the assertion message, so a failure names the home that opened
            // the wrong fragment.
            assertEquals((String) variant[0], variant[3], shown(main).getClass());
        }
    }

    @Test
    public void theSquareTilesStillAnswerAfterTheScreenIsRecreated() throws Exception {
        home("SQUARE");
        // recreate() destroys the activity and builds it again, so this checks that the grid still
        // handles taps after recreation.
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().recreate().get();
        GridView grid = (GridView) main.findViewById(R.id.list);
        assertShows(main, "Members");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(MemberListFragment.class, shown(main).getClass());
    }

    @Test
    public void todaysBirthdaysAndAnniversariesAreCountedCachedAndOpenTheBirthdayList() throws Exception {
        // Member 3's birth date and member 2's marriage date are moved to today, 50 and 20 years
        // back, so each counts once. The original values are kept for the finally block.
        JsonObject sunita = server.store().memberById("3");
        JsonObject ravi = server.store().memberById("2");
        String sunitaDob = sunita.get("dob").getAsString();
        String raviDom = ravi.get("dom").getAsString();
        sunita.addProperty("dob", LocalDate.now().minusYears(50).toString());
        ravi.addProperty("dom", LocalDate.now().minusYears(20).toString());
        try {
            DrawerMainActivity main = home("CIRCLE");
            // One of each is expected, including the trailing comma and space the text carries.
            assertShows(main, "1 birthday, 1 anniversary, ");
            // Once the counts have come back, the anniversary cache date must equal UserUtil's
            // current date.
            assertEquals(UserUtil.getCurrentDate(), UserUtil.getCelebrationAnniversaryCacheDate(main));
            main.findViewById(R.id.statusView).performClick();
            assertEquals(BirthdayFragment.class, shown(main).getClass());

            // The anniversary is put back before the PALETTE home opens, yet one anniversary is
            // still expected. So that home must use the counts cached earlier today rather than
            // fetch them again.
            ravi.addProperty("dom", raviDom);
            DrawerMainActivity palette = home("PALETTE");
            assertShows(palette, "Arjun Mehta");
            assertShows(palette, "1 birthday, 1 anniversary");
        } finally {
            sunita.addProperty("dob", sunitaDob);
            ravi.addProperty("dom", raviDom);
        }
    }

    /** Types the query in the home's search bar and presses the keyboard's search key. */
    static void search(DrawerMainActivity main, String query) {
        EditText searchBar = (EditText) main.findViewById(R.id.searchBar);
        searchBar.setText(query);
        // IME_ACTION_SEARCH fires the bar's editor action listener, as the keyboard's search key
        // would.
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void quickSearchByNameOrPhoneOpensTheResults() throws Exception {
        DrawerMainActivity main = home("CIRCLE");
        search(main, "sunita");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchResult);
        assertShows(main, "SUNITA RAO");
        main.onBackPressed();
        // A partial phone number matches every member whose mobile contains it, so more than one
        // member is listed.
        search(main, "98000000");
        assertShows(main, "RAVI SHAH");
        assertShows(main, "ARJUN MEHTA");
        main.onBackPressed();
        search(main, "nobody");
        assertShows(main, "No Data Found");
        // A search that finds no one shows its message and leaves the home fragment in the
        // container.
        assertEquals(FirstFragment.class, shown(main).getClass());
    }

    @Test
    public void contactUsShowsTheClubAndSendsTheFeedback() throws Exception {
        DrawerMainActivity main = home("TILES");
        openFromDrawer(main, "Contact Us");
        assertShows(main, "feedback@club.example");
        assertShows(main, "Club House, Main Road");
        main.findViewById(R.id.btn_feedback).performClick();
        assertShows(main, "Please enter your feedback");
        EditText feedback = (EditText) main.findViewById(R.id.feedback);
        // A string of 201 characters, one over the 200-character limit that the error text states.
        feedback.setText(new String(new char[201]).replace('\0', 'x'));
        assertEquals("201 of at most 200 characters", ((TextInputLayout) main.findViewById(R.id.text1)).getError().toString());
        feedback.setText("Please add a Sunday badminton slot");
        main.findViewById(R.id.btn_feedback).performClick();
        JsonArray stored = server.store().list("feedback");
        waitFor(() -> stored.size() == 1);
        assertEquals("feedback@club.example", stored.get(0).getAsJsonObject().get("to").getAsString());
        // The subject joins the sender's mobile, the app name and the feedback category with
        // underscores.
        assertEquals("9800000001_Club App_general_feedback", stored.get(0).getAsJsonObject().get("subject").getAsString());
        assertShows(main, "Thank you for your feedback");

        // The MANDAR home opens its own contact-us fragment, whose feedback goes to a different
        // address than the one sent from the TILES home.
        DrawerMainActivity mandar = home("MANDAR");
        mandar.iconClick(FeatureType.CONTACT_US, "Contact Us");
        assertEquals(MandarContactUs.class, shown(mandar).getClass());
        ((EditText) mandar.findViewById(R.id.feedback)).setText("Great app");
        mandar.findViewById(R.id.btn_feedback).performClick();
        // The second feedback is checked at index 1 of the same stored list.
        waitFor(() -> stored.size() == 2);
        assertEquals("contact@club.example", stored.get(1).getAsJsonObject().get("to").getAsString());
        assertEquals("Great app", stored.get(1).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void thePaletteHomesAboutIconShowsTheClubsAboutText() throws Exception {
        DrawerMainActivity main = home("PALETTE");
        main.findViewById(R.id.about).performClick();
        assertShows(main, "Our club brings its members together for service and fellowship.");
    }

    @Test
    public void birthdaysListedFirstLeaveTheHomeToFetchTheAnniversaries() throws Exception {
        DrawerMainActivity tiles = home("TILES");
        // Opening the birthdays list first fills only the birthday cache, so the PALETTE home
        // opened next must still show the anniversaries section.
        tiles.iconClick(FeatureType.BIRTHDAYS, "Celebrations");
        waitFor(() -> UserUtil.getCelebrationBirthdayCacheDate(tiles) != null);
        DrawerMainActivity palette = home("PALETTE");
        assertShows(palette, palette.getString(R.string.anniversaries));
    }

    @Test
    public void theOptionsMenuOpensHomeMembersAndSearch() throws Exception {
        DrawerMainActivity main = home("TILES");
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // onOptionsItemSelected is called directly with items from the toolbar's menu, which the
        // activity inflated during setup.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_members));
        assertEquals(MemberListFragment.class, shown(main).getClass());
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_member_search));
        assertEquals(AdvanceSearchFragment.class, shown(main).getClass());
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_member_home));
        assertEquals(HomeTileFragment.class, shown(main).getClass());
    }
}
