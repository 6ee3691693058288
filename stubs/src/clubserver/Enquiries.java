// Stand-in for the club's server: business enquiries and their threads, business ratings, and the spouse enquiry with its OTP.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * /api/insert_enquiry, /api/insert_multiple_enquiry, /api/enquiry_list, /api/update_enquiry,
 * /api/enquiry_success, /api/send_business_rating, /api/spousedataentry and /api/spouseentryverify.
 * An enquiry is kept in the store's "enquiries" list as {EnquiryId, sender_id, receiver_id,
 * business_id, business_name, EnquiryMessage, Enquiryclosed, Closedamount, messages: [{sender_id,
 * receiver_id, message, datetime}]}; a rating in its business's business_rating.rating_details; a
 * spouse enquiry in "spouse_enquiries" with its OTP until it is verified.
 */
public class Enquiries {

    private final Store store;
    private final Profiles profiles;
    private final SecureRandom random = new SecureRandom();

    public Enquiries(Store store, Profiles profiles) {
        this.store = store;
        this.profiles = profiles;
    }

    /**
     * POST /api/insert_enquiry, enquiry_details = JSON {club_code, sender_id, receiver_id,
     * business_id, message, datetime, ...}: a new enquiry to the owner of the business. Answers
     * {status:"1"|"0", Response, message}.
     */
    public JsonElement insertEnquiry(Map<String, String> p) {
        JsonObject details = Profiles.details(p.get("enquiry_details"));
        if (details == null || person(Store.str(details, "sender_id")) == null) {
            return answer("0", "No such sender");
        }
        if (Store.str(details, "message").trim().isEmpty()) {
            return answer("0", "Enquiry Message Required !!");
        }
        String sender = Store.str(details, "sender_id");
        String receiver = Store.str(details, "receiver_id");
        JsonObject business = business(Store.str(details, "business_id"));
        if (business == null || !Store.str(business, "mid").equals(receiver)) {
            return answer("0", "No such business");
        }
        if (receiver.equals(sender)) {
            return answer("0", "Can't Enquiry your own business !!");
        }
        add(sender, receiver, business, details);
        return answer("1", "Your enquiry has been sent to " + Store.str(business, "name"));
    }

    /**
     * POST /api/insert_multiple_enquiry, multiple_enquiry_details = JSON {club_code, sender_id,
     * message, receiver_details: [{receiver_id, business_id, receiver_name, ...}], datetime}: one
     * enquiry to each receiver other than the sender, about the receiver's business with that id or
     * else the receiver's first business (or none), keeping the receiver_name it was addressed to.
     * Answers {status, Response, message}.
     */
    public JsonElement insertMultipleEnquiry(Map<String, String> p) {
        JsonObject details = Profiles.details(p.get("multiple_enquiry_details"));
        if (details == null || person(Store.str(details, "sender_id")) == null) {
            return answer("0", "No such sender");
        }
        if (Store.str(details, "message").trim().isEmpty()) {
            return answer("0", "Enquiry Message Required !!");
        }
        String sender = Store.str(details, "sender_id");
        int sent = 0;
        for (JsonElement e : Store.array(details, "receiver_details")) {
            String receiver = Store.str(e.getAsJsonObject(), "receiver_id");
            if (receiver.equals(sender) || person(receiver) == null) {
                continue;
            }
            JsonObject business = business(Store.str(e.getAsJsonObject(), "business_id"));
            if (business == null || !Store.str(business, "mid").equals(receiver)) {
                JsonArray own = Store.array(store.memberById(receiver), "business_details");
                business = own.size() > 0 ? own.get(0).getAsJsonObject() : null;
            }
            add(sender, receiver, business, details).addProperty("receiver_name", Store.str(e.getAsJsonObject(), "receiver_name"));
            sent++;
        }
        if (sent == 0) {
            return answer("0", "Can't Enquiry your own business !!");
        }
        return answer("1", "Your enquiry has been sent to " + sent + (sent == 1 ? " member" : " members"));
    }

    /**
     * GET /api/enquiry_list?mid=&club_code= : the member's enquiries, newest first, as {from_me,
     * to_me}: lists of {EnquiryId, EnquiryMessage, business_name, Enquiries: the thread's messages
     * as {enquiry_id, sender_id, name, message, datetime, image}, Enquiryclosed, Closedamount}.
     */
    public JsonElement enquiryList(Map<String, String> p) {
        String mid = p.getOrDefault("mid", "");
        JsonArray fromMe = new JsonArray();
        JsonArray toMe = new JsonArray();
        JsonArray enquiries = store.list("enquiries");
        for (int i = enquiries.size() - 1; i >= 0; i--) {
            JsonObject enquiry = enquiries.get(i).getAsJsonObject();
            if (Store.str(enquiry, "sender_id").equals(mid)) {
                fromMe.add(view(enquiry));
            } else if (Store.str(enquiry, "receiver_id").equals(mid)) {
                toMe.add(view(enquiry));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("from_me", fromMe);
        answer.add("to_me", toMe);
        return answer;
    }

    /**
     * POST /api/update_enquiry, update_enquiry_details = JSON {club_code, sender_id, enquiry_id,
     * receiver_id, message, datetime}: adds the reply to the open enquiry's thread, addressed to the
     * enquiry's other party. Answers {status, Response, message}.
     */
    public JsonElement updateEnquiry(Map<String, String> p) {
        JsonObject details = Profiles.details(p.get("update_enquiry_details"));
        JsonObject enquiry = details == null ? null : enquiry(Store.str(details, "enquiry_id"));
        String sender = Store.str(details, "sender_id");
        if (enquiry == null || otherParty(enquiry, sender) == null) {
            return answer("0", "No such enquiry");
        }
        if (Store.str(details, "message").trim().isEmpty()) {
            return answer("0", "Reply Message Required !!!");
        }
        if (Store.str(enquiry, "Enquiryclosed").equals("1")) {
            return answer("0", "This enquiry is closed");
        }
        enquiry.getAsJsonArray("messages").add(message(sender, otherParty(enquiry, sender), details));
        return answer("1", "Your reply has been sent");
    }

    /**
     * POST /api/enquiry_success, mid, eid, enquiryclosed, reason, amount: a party closes the open
     * enquiry, as a success with the amount, or as a failure when the amount is empty. Answers
     * {status (number), message}.
     */
    public JsonElement enquirySuccess(Map<String, String> p) {
        JsonObject enquiry = enquiry(p.getOrDefault("eid", ""));
        if (enquiry == null || otherParty(enquiry, p.getOrDefault("mid", "")) == null) {
            return Profiles.answer(0, "No such enquiry");
        }
        if (Store.str(enquiry, "Enquiryclosed").equals("1")) {
            return Profiles.answer(0, "This enquiry is already closed");
        }
        String amount = p.getOrDefault("amount", "").trim();
        if (!amount.isEmpty() && !amount.matches("\\d+(\\.\\d{1,2})?")) {
            return Profiles.answer(0, "Enter the amount in figures");
        }
        enquiry.addProperty("Enquiryclosed", "1");
        enquiry.addProperty("Closedamount", amount);
        return Profiles.answer(1, amount.isEmpty() ? "Enquiry closed as failed" : "Enquiry closed as success");
    }

    /**
     * POST /api/send_business_rating, business_rating = JSON {mid, business_id, rating ("3.5"),
     * comments}: keeps the member's review of the business (replacing an earlier one) and sets the
     * business's tot_rating to the mean of its reviews. Answers {status, Response, message}.
     */
    public JsonElement sendBusinessRating(Map<String, String> p) {
        JsonObject details = Profiles.details(p.get("business_rating"));
        JsonObject business = details == null ? null : business(Store.str(details, "business_id"));
        JsonObject member = details == null ? null : person(Store.str(details, "mid"));
        if (business == null || member == null) {
            return answer("0", "No such business");
        }
        float rating;
        try {
            rating = Float.parseFloat(Store.str(details, "rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating <= 0 || rating > 5) {
            return answer("0", "Select a Rating");
        }
        JsonObject summary = Store.object(business, "business_rating");
        if (summary == null) {
            summary = new JsonObject();
            business.add("business_rating", summary);
        }
        JsonArray reviews = Store.array(summary, "rating_details");
        summary.add("rating_details", reviews);
        for (int i = reviews.size() - 1; i >= 0; i--) {
            if (Store.str(reviews.get(i).getAsJsonObject(), "mid").equals(Store.str(member, "id"))) {
                reviews.remove(i);
            }
        }
        JsonObject review = new JsonObject();
        review.addProperty("mid", Store.str(member, "id"));
        review.addProperty("member_name", Store.str(member, "name"));
        review.addProperty("rating", String.valueOf(rating));
        review.addProperty("comments", Store.str(details, "comments"));
        review.addProperty("image", Store.str(member, "photo"));
        reviews.add(review);
        float sum = 0;
        for (JsonElement e : reviews) {
            sum += Float.parseFloat(Store.str(e.getAsJsonObject(), "rating"));
        }
        summary.addProperty("tot_rating", String.format(java.util.Locale.ROOT, "%.1f", sum / reviews.size()));
        return answer("1", "Thank you for rating " + Store.str(business, "name"));
    }

    /**
     * POST /api/spousedataentry, spousedata = JSON {name, mobile, email, updatedby, comments}: keeps
     * the enquiry with a new 6-digit OTP for the mobile (sent there by SMS on the real server).
     * Answers {status (number), message, mobile}.
     */
    public JsonElement spouseDataEntry(Map<String, String> p) {
        JsonObject details = Profiles.details(p.get("spousedata"));
        if (details == null || Store.str(details, "name").trim().isEmpty()) {
            return Profiles.answer(0, "Name Required");
        }
        if (!Store.str(details, "mobile").matches("\\d{10}")) {
            return Profiles.answer(0, "Not a Valid Mobile Number");
        }
        if (!Store.str(details, "email").contains("@")) {
            return Profiles.answer(0, "Not a Valid Email");
        }
        JsonObject entry = details.deepCopy();
        entry.addProperty("otp", String.valueOf(100000 + random.nextInt(900000)));
        entry.addProperty("verified", "0");
        store.list("spouse_enquiries").add(entry);
        JsonObject answer = Profiles.answer(1, "An OTP has been sent to " + Store.str(details, "mobile"));
        answer.addProperty("mobile", Store.str(details, "mobile"));
        return answer;
    }

    /**
     * GET /api/spouseentryverify?mobile=&otp=&club_code= : checks the OTP of the latest unverified
     * spouse enquiry from that mobile and marks it verified. Answers {status (number), message}.
     */
    public JsonElement spouseEntryVerify(Map<String, String> p) {
        JsonArray entries = store.list("spouse_enquiries");
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            if (Store.str(entry, "mobile").equals(p.getOrDefault("mobile", "")) && Store.str(entry, "verified").equals("0")) {
                if (!Store.str(entry, "otp").equals(p.getOrDefault("otp", "").trim())) {
                    return Profiles.answer(0, "Wrong OTP, please check the SMS and try again");
                }
                entry.addProperty("verified", "1");
                return Profiles.answer(1, "Thank you, your enquiry has been registered");
            }
        }
        return Profiles.answer(0, "No enquiry is waiting for this mobile");
    }

    /** Stores a new enquiry from sender to receiver about the business (may be null), and returns it. */
    private JsonObject add(String sender, String receiver, JsonObject business, JsonObject details) {
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("EnquiryId", String.valueOf(store.list("enquiries").size() + 1));
        enquiry.addProperty("sender_id", sender);
        enquiry.addProperty("receiver_id", receiver);
        enquiry.addProperty("business_id", Store.str(business, "id"));
        enquiry.addProperty("business_name", Store.str(business, "name"));
        enquiry.addProperty("EnquiryMessage", Store.str(details, "message"));
        enquiry.addProperty("Enquiryclosed", "0");
        enquiry.addProperty("Closedamount", "");
        JsonArray messages = new JsonArray();
        messages.add(message(sender, receiver, details));
        enquiry.add("messages", messages);
        store.list("enquiries").add(enquiry);
        return enquiry;
    }

    private static JsonObject message(String sender, String receiver, JsonObject details) {
        JsonObject message = new JsonObject();
        message.addProperty("sender_id", sender);
        message.addProperty("receiver_id", receiver);
        message.addProperty("message", Store.str(details, "message"));
        message.addProperty("datetime", Store.str(details, "datetime"));
        return message;
    }

    /** The enquiry as the app's EnquiryListDetails, its messages as EnquiryDetails. */
    private JsonObject view(JsonObject enquiry) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"EnquiryId", "EnquiryMessage", "business_name", "Enquiryclosed", "Closedamount"}) {
            view.addProperty(key, Store.str(enquiry, key));
        }
        JsonArray thread = new JsonArray();
        for (JsonElement e : Store.array(enquiry, "messages")) {
            JsonObject message = e.getAsJsonObject();
            JsonObject from = person(Store.str(message, "sender_id"));
            JsonObject item = new JsonObject();
            item.addProperty("enquiry_id", Store.str(enquiry, "EnquiryId"));
            item.addProperty("sender_id", Store.str(message, "sender_id"));
            item.addProperty("name", from == null ? "Member" : Store.str(from, "name"));
            item.addProperty("message", Store.str(message, "message"));
            item.addProperty("datetime", Store.str(message, "datetime"));
            item.addProperty("image", Store.str(from, "photo"));
            thread.add(item);
        }
        view.add("Enquiries", thread);
        return view;
    }

    /** The enquiry's party other than id, or null when id is not a party. */
    private static String otherParty(JsonObject enquiry, String id) {
        if (Store.str(enquiry, "sender_id").equals(id)) {
            return Store.str(enquiry, "receiver_id");
        }
        return Store.str(enquiry, "receiver_id").equals(id) ? Store.str(enquiry, "sender_id") : null;
    }

    private JsonObject enquiry(String id) {
        for (JsonElement e : store.list("enquiries")) {
            if (!id.isEmpty() && Store.str(e.getAsJsonObject(), "EnquiryId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A member's business with this id, or null. */
    private JsonObject business(String id) {
        for (JsonElement m : store.members()) {
            for (JsonElement b : Store.array(m.getAsJsonObject(), "business_details")) {
                if (!id.isEmpty() && Store.str(b.getAsJsonObject(), "id").equals(id)) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The member or spouse record with this id, or null. */
    private JsonObject person(String id) {
        JsonObject member = store.memberById(id);
        return member != null ? member : profiles.spouseById(id);
    }

    /** {status (text), Response, message}, the shape SingleEnquiryAddResponse reads. */
    private static JsonObject answer(String status, String message) {
        JsonObject answer = Profiles.answer(status, "message", message);
        answer.addProperty("Response", status.equals("1") ? "Success !!!" : "Oops !!!");
        return answer;
    }
}
