/*
 * Walks through profile editing after a login: the My Profile chooser inside the main screen, the
 * member and spouse forms, children, business and products, and the member/spouse update dialog.
 * Results are checked in two places: text on screen, and the JSON strings the app keeps in shared
 * preferences under keys such as LOGGED_IN_MEMBER_INFO. The helpers log in afresh, find list rows
 * by their name text, confirm the topmost dialog, and follow started intents into new activities
 * while asserting the target class. Each click has to run before the startNext or nextStarted call
 * that reads the intent it started.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile: the chooser, my profile, spouse, children, business, products and the member/spouse dialog. */
public class ProfileTest extends AppTest {

    /** Logs in through the login screen, waits until the login is stored and forgets the screens started so far. */
    private static void logIn(String mobile, String password) throws Exception {
        // Preferences are cleared first because the wait below watches for LOGGED_IN_USER to
        // appear. Without the clear, a second login in the same test would pass that wait at once
        // on the old value.
        prefs().edit().clear().commit();
        LoginActivity login = LoginTest.logIn(mobile, password);
        waitFor(() -> prefs().getString("LOGGED_IN_USER", null) != null);
        // Each getNextStartedActivity call takes one intent off the queue, so the empty loop ends
        // once nothing the login started is left. Later nextStarted calls then see only new
        // intents.
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    /** Logs in and opens My Profile from the main screen. */
    private static DrawerMainActivity profileChooser(String mobile, String password) throws Exception {
        logIn(mobile, password);
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        main.iconClick(FeatureType.UPDATE_PROFILE, "My Profile");
        // The chooser counts as ready only once memberLayout can be found in the view tree.
        waitFor(() -> main.findViewById(R.id.memberLayout) != null);
        return main;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the confirm button of the dialog on top. */
    private static void confirm() {
        // The dialog on top is found through the shadow, and its confirm button through the
        // SweetAlert library's own id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Taps the view with this id in the list row that shows the name. */
    private static void clickInRow(Activity activity, String name, int id) throws Exception {
        // Only rows currently laid out are children of the RecyclerView. A name that is scrolled
        // off screen, or missing, ends in the AssertionError below.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.nameText)).getText().toString().equals(name)) {
                row.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The next started intent must target exactly the given activity class, otherwise the
     * assertion fails with both class names. The activity is then set up from that intent so its
     * extras reach it.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) throws Exception {
        Intent next = LoginTest.nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The business screen is opened directly with create-mode extras and the given member id,
     * bypassing the chooser.
     */
    private static BusinessActivity business(String mid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class)
                .putExtra("memberType", "MEMBER").putExtra("actionType", "create").putExtra("mid", mid);
        return Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
    }

    @Test
    public void chooserShowsMemberAndSpouseAndOpensTheirProfiles() throws Exception {
        DrawerMainActivity main = profileChooser("9800000001", "arjun123");
        assertShows(main, "Arjun Mehta");
        assertShows(main, "Priya Mehta");
        // For the first member's login, the business screen is started with mid "1".
        main.findViewById(R.id.businessLayout).performClick();
        Intent business = LoginTest.nextStarted(main);
        assertEquals(BusinessActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("1", business.getStringExtra("mid"));
        main.findViewById(R.id.childLayout).performClick();
        assertEquals(ChildProfileActivity.class.getName(), LoginTest.nextStarted(main).getComponent().getClassName());
        // The spouse's form opens inside the main screen, so the chooser must be reopened from the
        // drawer, and memberLayout found again, before the member's form can be tapped.
        main.findViewById(R.id.spouseLayout).performClick();
        assertShows(main, "Interior Design");
        main.iconClick(FeatureType.UPDATE_PROFILE, "My Profile");
        waitFor(() -> main.findViewById(R.id.memberLayout) != null);
        main.findViewById(R.id.memberLayout).performClick();
        assertShows(main, "Textiles");

        // Logging in with the spouse's own mobile shows the same two names in the same places. The
        // business entry is hidden for her.
        DrawerMainActivity spouse = profileChooser("9800000101", "priya123");
        assertEquals("Arjun Mehta", ((TextView) spouse.findViewById(R.id.memberName)).getText().toString());
        assertEquals("Priya Mehta", ((TextView) spouse.findViewById(R.id.spouseName)).getText().toString());
        assertEquals(View.GONE, spouse.findViewById(R.id.businessLayout).getVisibility());
        spouse.findViewById(R.id.spouseLayout).performClick();
        assertShows(spouse, "Interior Design");
    }

    @Test
    public void editMyProfileChangesTheStoredMember() throws Exception {
        DrawerMainActivity main = profileChooser("9800000002", "ravi123");
        main.findViewById(R.id.memberLayout).performClick();
        assertShows(main, "Chartered Accountant");
        // An empty name is rejected before anything is saved.
        type(main, R.id.member_name, "");
        main.findViewById(R.id.btn_update_profile).performClick();
        assertShows(main, "Name is required");
        type(main, R.id.member_name, "Ravi K Shah");
        type(main, R.id.business, "Auditor");
        // A 4x4 bitmap under "data" is passed straight to the container fragment's
        // onActivityResult with request code 0 and RESULT_OK, the way a camera thumbnail would
        // come back.
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        main.getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(0, Activity.RESULT_OK, thumbnail);
        main.findViewById(R.id.btn_update_profile).performClick();
        assertShows(main, "Profile Updated");
        String stored = prefs().getString("LOGGED_IN_MEMBER_INFO", "");
        // Besides the new name and business, the stored member JSON must contain member_2_. The
        // next test shows that this entry is missing when the picked photo is discarded.
        assertTrue(stored, stored.contains("Ravi K Shah") && stored.contains("Auditor") && stored.contains("member_2_"));

        // A spouse saves the main member's form: she logs in again with her own mobile.
        DrawerMainActivity spouse = profileChooser("9800000101", "priya123");
        spouse.findViewById(R.id.memberLayout).performClick();
        assertShows(spouse, "Textiles");
        type(spouse, R.id.business, "Silk Textiles");
        spouse.findViewById(R.id.btn_update_profile).performClick();
        assertShows(spouse, "Profile Updated");
        // Saving the member's form as the spouse keeps her mobile as the login. The change is
        // stored in the spouse info JSON.
        assertEquals("9800000101", prefs().getString("LOGGED_IN_MOBILE", null));
        assertTrue(prefs().getString("LOGGED_IN_MEMBER_SPOUSE_INFO", "").contains("Silk Textiles"));
    }

    @Test
    public void discardedPhotoIsNotUploaded() throws Exception {
        DrawerMainActivity main = profileChooser("9800000005", "rohan123");
        main.findViewById(R.id.memberLayout).performClick();
        assertShows(main, "Software Engineer");
        main.findViewById(R.id.change_photo).performClick();
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        main.getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(0, Activity.RESULT_OK, thumbnail);
        // The picked photo is discarded with img_close before saving, so the stored JSON must hold
        // the new business but no member_5_ entry.
        main.findViewById(R.id.img_close).performClick();
        type(main, R.id.business, "Software Architect");
        main.findViewById(R.id.btn_update_profile).performClick();
        assertShows(main, "Profile Updated");
        String stored = prefs().getString("LOGGED_IN_MEMBER_INFO", "");
        assertTrue(stored, stored.contains("Software Architect") && !stored.contains("member_5_"));
    }

    @Test
    public void spouseIsAddedWithItsRequiredFieldsThenUpdated() throws Exception {
        DrawerMainActivity main = profileChooser("9800000003", "sunita123");
        main.findViewById(R.id.spouseLayout).performClick();
        waitFor(() -> main.findViewById(R.id.btn_add_profile) != null);
        // Adding a spouse checks the required fields in order: name, then date of birth, then date
        // of marriage. Each click shows only the first one still missing. The dates are typed as
        // year-month-day without zero padding.
        main.findViewById(R.id.btn_add_profile).performClick();
        assertShows(main, "Spouse Name Required");
        type(main, R.id.member_name, "Vikram Rao");
        main.findViewById(R.id.btn_add_profile).performClick();
        assertShows(main, "Date of Birth Required");
        type(main, R.id.dob, "1968-3-9");
        main.findViewById(R.id.btn_add_profile).performClick();
        assertShows(main, "Date of Marriage Required");
        type(main, R.id.dom, "1995-12-1");
        main.findViewById(R.id.btn_add_profile).performClick();
        // Once the new spouse is stored, the form switches to update mode and the update button
        // becomes visible.
        waitFor(() -> prefs().getString("LOGGED_IN_MEMBER_SPOUSE_INFO", "").contains("Vikram Rao"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_update_profile).getVisibility());

        type(main, R.id.business, "Architect");
        main.findViewById(R.id.btn_update_profile).performClick();
        waitFor(() -> prefs().getString("LOGGED_IN_MEMBER_SPOUSE_INFO", "").contains("Architect"));
        assertTrue(prefs().getString("LOGGED_IN_MEMBER_SPOUSE_INFO", "").contains("Architect"));
        assertShows(main, "Architect");
    }

    @Test
    public void childrenAreAddedEditedAndDeleted() throws Exception {
        logIn("9800000001", "arjun123");
        // The children screen is built directly after the login and shows the member's existing
        // child.
        ChildProfileActivity children = Robolectric.buildActivity(ChildProfileActivity.class).setup().get();
        assertShows(children, "Kabir Mehta");
        shadowOf(children).clickMenuItem(R.id.action_add);
        // Saving a child starts a fresh ChildProfileActivity, so the variable is reassigned to the
        // started screen instead of reusing the old one.
        ChildUpdateActivity add = startNext(children, ChildUpdateActivity.class);
        type(add, R.id.childName, "Zoya Mehta");
        type(add, R.id.childDob, "2015-4-2");
        add.findViewById(R.id.btn_save_child).performClick();
        children = startNext(add, ChildProfileActivity.class);
        assertShows(children, "Zoya Mehta");

        clickInRow(children, "Kabir Mehta", R.id.updateLayout);
        ChildUpdateActivity edit = startNext(children, ChildUpdateActivity.class);
        type(edit, R.id.childName, "Kabir A Mehta");
        edit.findViewById(R.id.btn_save_child).performClick();
        // This variable is final because the wait lambda below reads it.
        final ChildProfileActivity edited = startNext(edit, ChildProfileActivity.class);
        assertShows(edited, "Kabir A Mehta");

        clickInRow(edited, "Anaya Mehta", R.id.deleteLyout);
        // The first confirm accepts the delete and the second closes the "Child Profile Deleted"
        // message. The row then disappears from the list only later, which is why the test waits.
        confirm();
        assertShows(edited, "Child Profile Deleted");
        confirm();
        waitFor(() -> !screenText(edited).contains("Anaya Mehta"));
        assertFalse(screenText(edited).contains("Anaya Mehta"));
    }

    @Test
    public void businessProfileIsCreatedForAMemberWithoutOne() throws Exception {
        logIn("9800000003", "sunita123");
        // The member with mid "3" starts without a business. An empty business name is rejected
        // first, and the saved name and content then land in LOGGED_IN_MEMBER_BUSINESS_INFO.
        BusinessActivity activity = business("3");
        activity.findViewById(R.id.btn_update_business).performClick();
        assertShows(activity, "Business name is required");
        type(activity, R.id.business_name, "Rao Clinic");
        type(activity, R.id.business_content, "Family practice");
        activity.findViewById(R.id.btn_update_business).performClick();
        assertShows(activity, activity.getString(R.string.business_updated));
        String stored = prefs().getString("LOGGED_IN_MEMBER_BUSINESS_INFO", "");
        assertTrue(stored, stored.contains("Rao Clinic") && stored.contains("Family practice"));
    }

    @Test
    public void productsAreAddedEditedAndDeleted() throws Exception {
        logIn("9800000001", "arjun123");
        BusinessActivity activity = business("1");
        assertShows(activity, "Silk Saree");
        activity.findViewById(R.id.btn_add_product).performClick();
        AddProductActivity add = startNext(activity, AddProductActivity.class);
        type(add, R.id.product_name, "Linen Shirting");
        add.findViewById(R.id.btn_save_product).performClick();
        // Saving a product starts a new business screen, which must list the product just added.
        activity = startNext(add, BusinessActivity.class);
        assertShows(activity, "Linen Shirting");

        clickInRow(activity, "Cotton Suiting", R.id.updateLayout);
        AddProductActivity edit = startNext(activity, AddProductActivity.class);
        type(edit, R.id.product_name, "Cotton Twill");
        edit.findViewById(R.id.btn_save_product).performClick();
        final BusinessActivity edited = startNext(edit, BusinessActivity.class);
        assertShows(edited, "Cotton Twill");

        clickInRow(edited, "Silk Saree", R.id.deleteLyout);
        // These two confirms follow the same sequence as for children: accept the delete, close
        // the "Product Deleted" message, then wait for the row to go.
        confirm();
        assertShows(edited, "Product Deleted");
        confirm();
        waitFor(() -> !screenText(edited).contains("Silk Saree"));
        assertFalse(screenText(edited).contains("Silk Saree"));

        // The business details in the directory list the same products.
        while (shadowOf(edited).getNextStartedActivity() != null) {
        }
        // The started-activity queue is drained first, so the next nextStarted call reads what
        // this main screen's Members click starts rather than an intent left over from the product
        // screens.
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        main.iconClick(FeatureType.MEMBERS, "Members");
        // The directory shows member names in upper case.
        MembersTest.click(main, "ARJUN MEHTA");
        MemberDetailActivity profile = MembersTest.start(MemberDetailActivity.class, LoginTest.nextStarted(main));
        MembersTest.click(profile, "Mehta Textiles");
        BusinessDetailActivity detail = MembersTest.start(BusinessDetailActivity.class, LoginTest.nextStarted(profile));
        detail.findViewById(R.id.productLayout).performClick();
        // The directory's product list must reflect the add, the rename and the delete made above.
        ProductInfoActivity products = MembersTest.start(ProductInfoActivity.class, LoginTest.nextStarted(detail));
        assertShows(products, "Linen Shirting");
        assertShows(products, "Cotton Twill");
        assertFalse(screenText(products).contains("Silk Saree"));
    }

    @Test
    public void updateDialogShowsMemberAndSpouse() throws Exception {
        logIn("9800000001", "arjun123");
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        // The dialog fragment is shown straight on the main screen's support fragment manager
        // under the tag "update". It must list both the member and the spouse.
        new UpdateDialogFragment().show(main.getSupportFragmentManager(), "update");
        assertShows(main, "Arjun Mehta");
        assertShows(main, "Priya Mehta");
    }

    @Test
    public void offlineDeleteOfAChildShowsTheInternetAlert() throws Exception {
        logIn("9800000002", "ravi123");
        ChildProfileActivity children = Robolectric.buildActivity(ChildProfileActivity.class).setup().get();
        assertShows(children, "Dev Shah");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, confirming a delete must show the check_internet message
        // instead of removing the child.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickInRow(children, "Dev Shah", R.id.deleteLyout);
        confirm();
        assertShows(children, children.getString(R.string.check_internet));
    }
}
