/*
 * Robolectric tests drive the business directory, business details, products, ratings, enquiries
 * and the spouse enquiry form, and check what the test server's store holds after each action.
 * Each test logs a member in through LoginTest and builds DrawerMainActivity or a detail activity.
 * It then clicks views and dialogs and asserts on screen text, toasts, started intents and stored
 * JSON records. The dialog helpers act on whichever dialog was shown last, so each must be called
 * right after the click that opens its dialog, and they idle the main looper so posted work has
 * run before the next assertion. The literal member ids, names and texts rely on the records
 * already in the store.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.fenvidor.android.apps.clubapp.MembersTest.click;
import static com.fenvidor.android.apps.clubapp.MembersTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business directory: businesses, details, products, ratings and enquiries. */
public class BusinessTest extends AppTest {

    /** Logs the member in and opens the feature in the main screen. */
    private static DrawerMainActivity open(String mobile, String password, FeatureType feature, String title) throws Exception {
        // The intent that the login screen starts is taken and dropped, and the main screen is
        // built fresh with setup(). This keeps the login's intent out of later nextStarted checks
        // on the main screen.
        LoginTest.nextStarted(LoginTest.logIn(mobile, password));
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        main.iconClick(feature, title);
        return main;
    }

    /**
     * Waits until the tab bar exists and has more than position tabs, because the tabs appear only
     * once the feature has loaded; getTabAt(position) would return null before that. The looper is
     * then idled so the fragment that the selection posts is in place.
     */
    private static void selectTab(DrawerMainActivity main, int position) throws InterruptedException {
        waitFor(() -> main.findViewById(R.id.tabs) != null && ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() > position);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        shadowOf(getMainLooper()).idle();
    }

    /** Presses the details' enquiry button and sends the text from its dialog. */
    private static void enquire(BusinessDetailActivity detail, String text) {
        // The enquiry button opens the message dialog that answerSupportDialog reads as the latest
        // dialog, so nothing may show another dialog in between.
        detail.findViewById(R.id.enquiryButton).performClick();
        answerSupportDialog(text);
    }

    /** Ticks every name in the latest multi-choice picker and confirms. */
    private static void pickAll() {
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idled before pressing so the picker's list is filled; the neutral button ticks every
        // name, and the positive one confirms the choice.
        shadowOf(getMainLooper()).idle();
        pick.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void answerSupportDialog(String text) {
        // The message dialog is the support-library AlertDialog, unlike the framework one in
        // pickAll, so the cast must match or it fails.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(text);
        // The framework constant works here because both dialog classes take their button ids from
        // DialogInterface.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the send request and the reply alert it posts, so callers can assert on the result
        // at once.
        shadowOf(getMainLooper()).idle();
    }

    /** The business's details screen, opened as the business list opens it. */
    private static BusinessDetailActivity details(String memberId) {
        // The member's businesses are serialized to JSON and passed as the "member_info" extra,
        // the same shape the business list sends when a row is tapped.
        return start(BusinessDetailActivity.class, new Intent().putExtra("member_info",
                clubserver.Store.businesses(server.store().memberById(memberId)).toString()));
    }

    /** The stored enquiries from sender to receiver with this first message. */
    private static int enquiries(String sender, String receiver, String message) {
        // Counts the matches rather than testing for one, so a duplicate send shows up: the tests
        // expect exactly 1, or 0 for a refused enquiry.
        int count = 0;
        for (JsonElement e : server.store().list("enquiries")) {
            JsonObject enquiry = e.getAsJsonObject();
            if (enquiry.get("sender_id").getAsString().equals(sender) && enquiry.get("receiver_id").getAsString().equals(receiver)
                    && enquiry.get("EnquiryMessage").getAsString().equals(message)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void groupBusinessesSearchByNameAndOpenTheDetails() throws Exception {
        // Group "LIFE" holds two members, and tab 1 of the group is its business list.
        DrawerMainActivity main = open("9800000001", "arjun123", FeatureType.MEMBERS, "Member Groups");
        click(main, "LIFE (2 Members)");
        selectTab(main, 1);
        assertShows(main, "Mehta Textiles");
        BusinessListFragment list = (BusinessListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().findFragmentById(R.id.tabContainer);
        // A query for "rohan" matches no row of Mehta Textiles, so that business must drop out of
        // the list.
        list.onQueryTextChange("rohan");
        waitFor(() -> !screenText(main).contains("Mehta Textiles"));
        assertFalse(screenText(main).contains("Mehta Textiles"));
        // The business row takes the holder that the member without a business had collapsed.
        list.onQueryTextChange("");
        assertShows(main, "Mehta Textiles");
        click(main, "Mehta Textiles");
        // The tapped row starts the details screen; the test checks the target class and then
        // builds the screen from that same intent.
        Intent detail = LoginTest.nextStarted(main);
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertShows(start(BusinessDetailActivity.class, detail), "Family textile shop since 1985.");
    }

    @Test
    public void detailsFromTheProfileShowTheFilledRowsAndOpenTheProducts() throws Exception {
        DrawerMainActivity main = open("9800000002", "ravi123", FeatureType.MEMBERS, "Members");
        click(main, "ARJUN MEHTA");
        MemberDetailActivity profile = start(MemberDetailActivity.class, LoginTest.nextStarted(main));
        click(profile, "Mehta Textiles");
        // The business row on the profile opens the same details screen that the business list
        // opens.
        BusinessDetailActivity detail = start(BusinessDetailActivity.class, LoginTest.nextStarted(profile));
        assertShows(detail, "sales@mehtatextiles.example");
        assertShows(detail, "www.mehtatextiles.example");
        assertShows(detail, "0207654301");
        assertShows(detail, "Shop 4\nMarket Yard\nPune - Maharashtra");
        assertShows(detail, "Retail");
        assertShows(detail, "Sarees, suiting, shirting");
        assertShows(detail, "Wholesale and retail fabrics.");
        // Facebook and LinkedIn rows are hidden because this business has no value for them; only
        // the filled rows are shown.
        assertEquals(View.GONE, detail.findViewById(R.id.facebookLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.linkdnLayout).getVisibility());

        detail.findViewById(R.id.productLayout).performClick();
        ProductInfoActivity products = start(ProductInfoActivity.class, LoginTest.nextStarted(detail));
        assertShows(products, "Silk Saree");
        assertShows(products, "Summer weight cotton");
    }

    @Test
    public void ratingShowsTheReviewsAndChangesTheBusinessTotal() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000003", "sunita123"));
        // Member "1" owns Mehta Textiles, the business named in the thank-you toast below.
        BusinessDetailActivity detail = details("1");
        detail.findViewById(R.id.ratingBarLayout).performClick();
        RatingReviewInfoActivity reviews = start(RatingReviewInfoActivity.class, LoginTest.nextStarted(detail));
        assertShows(reviews, "Fine silk, fair prices.");
        assertShows(reviews, "Ravi Shah");

        // No star chosen: the screen asks for one.
        reviews.findViewById(R.id.btn_submit).performClick();
        // Submitting with no star chosen must show the prompt and send nothing.
        assertShows(reviews, "Select a Rating");
        // The form's stars sit just above the comments; the review rows have stars of the same id.
        View comments = reviews.findViewById(R.id.txtComments);
        android.view.ViewGroup form = (android.view.ViewGroup) comments.getParent();
        ((RatingBar) form.getChildAt(form.indexOfChild(comments) - 1)).setRating(3.5f);
        ((EditText) reviews.findViewById(R.id.txtComments)).setText("Helpful staff");
        reviews.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Thank you for rating Mehta Textiles".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thank you for rating Mehta Textiles", ShadowToast.getTextOfLatestToast());
        // Reads the business's stored rating block back from member 1's first business.
        JsonObject rating = server.store().memberById("1").getAsJsonArray("business_details").get(0)
                .getAsJsonObject().getAsJsonObject("business_rating");
        // After the 3.5 rating, rating_details holds two reviews, and the stored total is compared
        // as the string "4.0".
        assertEquals("4.0", rating.get("tot_rating").getAsString());
        assertEquals(2, rating.getAsJsonArray("rating_details").size());
    }

    @Test
    public void aReviewWithoutARatingShowsNoStarsInARecycledRow() throws Exception {
        // The second review has no "rating" key at all, only a name and comments.
        RatingReviewInfoActivity reviews = start(RatingReviewInfoActivity.class, new Intent().putExtra("businessId", "1").putExtra("member_info",
                "[{\"member_name\":\"Ravi Shah\",\"rating\":\"4.5\"},{\"member_name\":\"Vikram Joshi\",\"comments\":\"Not tried yet\"}]"));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) reviews.findViewById(R.id.list);
        // Row 0 is bound to the rated review (4.5 stars) when the list is first laid out.
        RatingReviewInfoRVA.RatingInfoViewHolder row = (RatingReviewInfoRVA.RatingInfoViewHolder) list.findViewHolderForAdapterPosition(0);
        // The unrated review takes the row that showed the rated one.
        ((RatingReviewInfoRVA) list.getAdapter()).bindViewHolder(row, 1);
        // The row must be reset to zero stars, not keep the 4.5 from the review it showed before.
        assertEquals(0f, ((RatingBar) row.itemView.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void enquiryToABusinessReachesItsOwner() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000003", "sunita123"));
        // Sunita (member 3) opens member 2's business, Shah & Co; the stored enquiry must go from
        // 3 to 2.
        BusinessDetailActivity detail = details("2");
        enquire(detail, "Quote for an annual audit?");
        assertShows(detail, "Your enquiry has been sent to Shah & Co");
        assertEquals(1, enquiries("3", "2", "Quote for an annual audit?"));
    }

    @Test
    public void enquiryWithoutAMessageOrToOnesOwnBusinessIsRefused() throws Exception {
        // Ravi (member 2) opens his own business, so the second enquiry must be refused.
        LoginTest.nextStarted(LoginTest.logIn("9800000002", "ravi123"));
        BusinessDetailActivity detail = details("2");
        // An empty message is refused before the own-business check is reached.
        enquire(detail, "");
        assertShows(detail, "Enquiry Message Required !!");
        enquire(detail, "Any openings?");
        assertShows(detail, "Can't Enquiry your own business !!");
        // The refused enquiry must leave no stored record.
        assertEquals(0, enquiries("2", "2", "Any openings?"));
    }

    @Test
    public void oneEnquiryReachesEachChosenMember() throws Exception {
        // Advance Search with no filters set, so the search returns every member shown to the
        // sender.
        DrawerMainActivity main = open("9800000003", "sunita123", FeatureType.ADVANCE_SEARCH, "Advance Search");
        waitFor(() -> main.findViewById(R.id.btn_search) != null);
        main.findViewById(R.id.btn_search).performClick();
        waitFor(() -> main.findViewById(R.id.fabAddEnquiry) != null);
        main.findViewById(R.id.fabAddEnquiry).performClick();
        pickAll();
        answerSupportDialog("Club picnic on Sunday?");
        // Four members are picked, everyone except the sender 3, and one enquiry is stored for
        // each: receivers 1, 2, 4 and 5.
        assertShows(main, "Your enquiry has been sent to 4 members");
        for (String receiver : new String[]{"1", "2", "4", "5"}) {
            assertEquals(1, enquiries("3", receiver, "Club picnic on Sunday?"));
        }
        // Each receiver is named as the member chosen, not as the sender.
        JsonArray sent = server.store().list("enquiries");
        // The four enquiries are the last ones stored, in the order of the picks, so size minus 4
        // is the one sent to member 1.
        JsonObject toArjun = sent.get(sent.size() - 4).getAsJsonObject();
        assertEquals("1", toArjun.get("receiver_id").getAsString());
        assertEquals("Arjun Mehta", toArjun.get("receiver_name").getAsString());

        // The same enquiry button on a group's business tab offers only the business owners; here
        // that is member 1 alone, hence the singular "1 member".
        main.iconClick(FeatureType.MEMBERS, "Member Groups");
        click(main, "LIFE (2 Members)");
        selectTab(main, 1);
        assertShows(main, "Mehta Textiles");
        main.findViewById(R.id.fabAddEnquiry).performClick();
        pickAll();
        answerSupportDialog("Wedding sarees in bulk?");
        assertShows(main, "Your enquiry has been sent to 1 member");
        assertEquals(1, enquiries("3", "1", "Wedding sarees in bulk?"));
    }

    @Test
    public void myEnquiriesListWhatWasSentToMeAndOpenTheThread() throws Exception {
        DrawerMainActivity main = open("9800000001", "arjun123", FeatureType.ENQUIRY, "Enquiries");
        // Tab 1 lists enquiries that others sent to the logged-in member.
        selectTab(main, 1);
        assertShows(main, "Do you stock linen for office shirts?");
        // The enquiries saved through UserUtil must match the list, with enquiry "1" first among
        // those sent to this member.
        assertEquals("1", UserUtil.getEnquiryDetails(main).getTo_me().get(0).getEnquiryId());
        // Tapping opens the thread in the same activity, so its messages and sender are read from
        // the main screen.
        click(main, "Do you stock linen for office shirts?");
        assertShows(main, "Yes, in white and blue.");
        assertShows(main, "Ravi Shah");
    }

    @Test
    public void replyGoesToTheOtherPartyAndTheListReloads() throws Exception {
        // Ravi sent this enquiry, so his reply must be addressed to Arjun, member 1.
        DrawerMainActivity main = open("9800000002", "ravi123", FeatureType.ENQUIRY, "Enquiries");
        click(main, "Do you stock linen for office shirts?");
        main.findViewById(R.id.replyButton).performClick();
        // An empty reply is refused and nothing is sent.
        assertShows(main, "Reply Message Required !!!");
        ((EditText) main.findViewById(R.id.replyMessage)).setText("Blue please, 20 metres");
        main.findViewById(R.id.replyButton).performClick();
        // The reloaded list's progress dialog comes after the success alert.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EnquiryFragment);
        assertShows(main, "Do you stock linen for office shirts?");
        // All shown dialogs are searched, not just the latest, because the reload's progress
        // dialog is shown after the success alert; the alert must still be showing.
        boolean alerted = false;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder text = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), text);
            alerted |= dialog.isShowing() && text.toString().contains("Your reply has been sent");
        }
        assertTrue(alerted);
        // The replied enquiry is the first one stored, and the reply is the last message in its
        // thread.
        JsonArray thread = server.store().list("enquiries").get(0).getAsJsonObject().getAsJsonArray("messages");
        JsonObject reply = thread.get(thread.size() - 1).getAsJsonObject();
        assertEquals("Blue please, 20 metres", reply.get("message").getAsString());
        assertEquals("1", reply.get("receiver_id").getAsString());
    }

    /**
     * Presses the success button and enters the amount in the dialog it opens, which is then the
     * latest dialog.
     */
    private static void closeAsSuccess(DrawerMainActivity main, String amount) {
        main.findViewById(R.id.successButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog).setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The text field that the screen put into the dialog. */
    private static EditText field(AlertDialog dialog) {
        // android.R.id.custom is the frame that AlertDialog puts a setView view into, and the
        // screen's EditText is its first child.
        return (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void closingAsSuccessKeepsTheAmount() throws Exception {
        DrawerMainActivity main = open("9800000002", "ravi123", FeatureType.ENQUIRY, "Enquiries");
        // Tab 1 holds the enquiries sent to Ravi, among them the one about GST returns.
        selectTab(main, 1);
        click(main, "Can you file our clinic's GST returns?");
        // A non-numeric amount is refused with a toast, and the enquiry stays open.
        closeAsSuccess(main, "a lot");
        waitFor(() -> "Enter the amount in figures".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Enter the amount in figures", ShadowToast.getTextOfLatestToast());
        closeAsSuccess(main, "15000");
        assertShows(main, "Enquiry closed with amount = 15000");
        // Once the enquiry is closed, the reply box is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.replyMessage).getVisibility());
        // The closed enquiry is the second one stored; it keeps the closed flag "1" and the amount
        // as typed.
        JsonObject enquiry = server.store().list("enquiries").get(1).getAsJsonObject();
        assertEquals("1", enquiry.get("Enquiryclosed").getAsString());
        assertEquals("15000", enquiry.get("Closedamount").getAsString());
    }

    @Test
    public void spouseEnquiryIsRegisteredWithTheRightOtp() throws Exception {
        // The spouse enquiry form is opened from the ENQUIRY feature under its own title.
        DrawerMainActivity main = open("9800000001", "arjun123", FeatureType.ENQUIRY, "Spouse Enquiry");
        waitFor(() -> main.findViewById(R.id.women_name) != null);
        ((EditText) main.findViewById(R.id.women_name)).setText("Kavita Desai");
        ((EditText) main.findViewById(R.id.women_mobile)).setText("980000777");
        ((EditText) main.findViewById(R.id.women_email)).setText("kavita@mail.example");
        ((EditText) main.findViewById(R.id.women_description)).setText("Wants to join the ladies wing");
        main.findViewById(R.id.btn_enquiry).performClick();
        // The mobile number has nine digits, so the field shows an error and no request is sent.
        assertEquals("Not a Valid Mobile Number", ((EditText) main.findViewById(R.id.women_mobile)).getError().toString());
        ((EditText) main.findViewById(R.id.women_mobile)).setText("9800007777");
        main.findViewById(R.id.btn_enquiry).performClick();
        // The request's ProgressDialog is an AlertDialog too: wait for the OTP dialog after it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        AlertDialog otp = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText code = field(otp);
        // A code that is not the stored one must be refused.
        code.setText("000000");
        otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertShows(main, "Wrong OTP, please check the SMS and try again");
        // The confirm button closes the result dialog so the OTP dialog can be used again.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        JsonArray entries = server.store().list("spouse_enquiries");
        // The right code is read from the newest stored spouse enquiry, the one this request
        // created.
        code.setText(entries.get(entries.size() - 1).getAsJsonObject().get("otp").getAsString());
        otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertShows(main, "Thank you, your enquiry has been registered");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // After registering, the form is cleared and the stored entry is marked verified "1".
        assertEquals("", ((EditText) main.findViewById(R.id.women_name)).getText().toString());
        assertEquals("1", entries.get(entries.size() - 1).getAsJsonObject().get("verified").getAsString());
    }
}
