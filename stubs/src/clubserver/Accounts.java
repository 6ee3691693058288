// Stand-in for the club's server: login, password and registration endpoints.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.Map;

/**
 * /api/login, /api/loginchangepassword, /api/forgotpassword, /api/other_details and
 * /api/registration and /api/changepassword. A login is found by mobile among the members, then among the spouses (who
 * log in with their own mobile and password, as memberType "spouse"). Other params (club_code...)
 * are ignored.
 */
public class Accounts {

    /** The keys of the registration form's "detail" JSON, kept on the stored applicant. */
    private static final String[] DETAIL_KEYS = {"name", "mobile", "email", "res_add1", "res_add2", "res_add3",
            "res_city", "res_zip", "professional", "res_phone", "dob", "club_code"};

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    public Accounts(Store store) {
        this.store = store;
    }

    /** GET /api/login?mobile=&password= */
    public JsonElement login(Map<String, String> p) {
        Login who = find(p.get("mobile"));
        String password = p.get("password");
        if (who == null || password == null || password.isEmpty()
                || !password.equals(Store.str(who.record, "password"))) {
            return failure("Invalid username or password");
        }
        return success(who);
    }

    /** GET /api/loginchangepassword?mobile=&password= : sets the password, then answers as a login. */
    public JsonElement loginChangePassword(Map<String, String> p) {
        String password = p.get("password");
        if (password == null || password.isEmpty()) {
            return failure("Password must not be empty");
        }
        Login who = find(p.get("mobile"));
        if (who == null) {
            return failure("Mobile number is not registered");
        }
        who.record.addProperty("password", password);
        return success(who);
    }

    /**
     * GET /api/forgotpassword?mobile=&email=&method=sms|email : finds the login by mobile (sms) or
     * e-mail (email), member first then spouse, keeps a new 6-digit "otp" and its "otp_time" on
     * that record, and answers {status:1, Response, loginMobileNo (the record's mobile), otp}.
     */
    public JsonElement forgotPassword(Map<String, String> p) {
        String method = p.get("method") == null ? "" : p.get("method").trim().toLowerCase();
        Login who;
        String sentTo;
        if (method.equals("sms")) {
            who = find(p.get("mobile"));
            if (who == null) {
                return failure("No member with that mobile number");
            }
            sentTo = "OTP sent by SMS to " + Store.str(who.record, "mobile");
        } else if (method.equals("email")) {
            who = findByEmail(p.get("email"));
            if (who == null) {
                return failure("No member with that e-mail");
            }
            sentTo = "OTP sent by e-mail to " + Store.str(who.record, "email");
        } else {
            return failure("Method must be sms or email");
        }
        String mobile = Store.str(who.record, "mobile");
        if (mobile.trim().isEmpty()) {
            return failure("That member has no mobile number to log in with");
        }
        String otp = String.valueOf(100000 + random.nextInt(900000));
        who.record.addProperty("otp", otp);
        who.record.addProperty("otp_time", Instant.now().toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("Response", sentTo);
        answer.addProperty("loginMobileNo", mobile);
        answer.addProperty("otp", otp);
        return answer;
    }

    /**
     * GET /api/other_details : {professional:[{prof_name}], clubs:[{id, club_name}]} from the
     * store's "professions" (names) and "clubs" ({id = club_code, club_name}).
     */
    public JsonElement otherDetails(Map<String, String> p) {
        JsonArray professional = new JsonArray();
        for (JsonElement e : store.list("professions")) {
            if (e.isJsonPrimitive()) {
                JsonObject item = new JsonObject();
                item.addProperty("prof_name", e.getAsString());
                professional.add(item);
            }
        }
        JsonArray clubs = new JsonArray();
        for (JsonElement e : store.list("clubs")) {
            if (e.isJsonObject()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Store.str(e.getAsJsonObject(), "id"));
                item.addProperty("club_name", Store.str(e.getAsJsonObject(), "club_name"));
                clubs.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("professional", professional);
        answer.add("clubs", clubs);
        return answer;
    }

    /**
     * POST /api/registration, form field "detail" = JSON {name, mobile, email, res_add1..3,
     * res_city, res_zip, professional, res_phone, dob, club_code}. Name and mobile are required and
     * the mobile must not be a member's, a spouse's or an earlier applicant's; the applicant is
     * added to "applicants". Answers {status:"1"|"0", Response} (status as a string).
     */
    public JsonElement registration(Map<String, String> p) {
        String raw = p.get("detail");
        if (raw == null || raw.trim().isEmpty()) {
            return registrationAnswer("0", "Registration details are missing");
        }
        JsonObject detail;
        try {
            JsonElement parsed = JsonParser.parseString(raw);
            if (!parsed.isJsonObject()) {
                return registrationAnswer("0", "Registration details are not a JSON object");
            }
            detail = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            return registrationAnswer("0", "Registration details are not valid JSON");
        }
        JsonObject applicant = new JsonObject();
        for (String key : DETAIL_KEYS) {
            JsonElement value = detail.get(key);
            if (value != null && !value.isJsonNull() && !value.isJsonPrimitive()) {
                return registrationAnswer("0", "Field " + key + " must be text");
            }
            applicant.addProperty(key, value == null || value.isJsonNull() ? "" : value.getAsString().trim());
        }
        String mobile = Store.str(applicant, "mobile");
        if (Store.str(applicant, "name").isEmpty()) {
            return registrationAnswer("0", "Name is required");
        }
        if (mobile.isEmpty()) {
            return registrationAnswer("0", "Mobile number is required");
        }
        if (find(mobile) != null) {
            return registrationAnswer("0", "Mobile number " + mobile + " already belongs to a member");
        }
        if (store.applicantByMobile(mobile) != null) {
            return registrationAnswer("0", "Mobile number " + mobile + " has already been registered");
        }
        JsonArray applicants = store.list("applicants");
        applicant.addProperty("id", "A" + (applicants.size() + 1));
        applicant.addProperty("received", Instant.now().toString());
        applicants.add(applicant);
        return registrationAnswer("1", "Registration received. The club will contact you.");
    }

    /**
     * GET /api/changepassword?oldpass=&newpass=&username=&membertype= : the login with that mobile
     * and type must have the old password; then the new one is stored.
     */
    public JsonElement changePassword(Map<String, String> p) {
        Login who = find(p.get("username"));
        String newPassword = p.get("newpass");
        if (who == null || !who.type.equals(p.get("membertype"))) {
            return changeAnswer("0", "No such login");
        }
        if (!Store.str(who.record, "password").equals(p.get("oldpass"))) {
            return changeAnswer("0", "Old password is wrong");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return changeAnswer("0", "Password must not be empty");
        }
        who.record.addProperty("password", newPassword);
        return changeAnswer("1", "Password changed");
    }

    private static JsonObject changeAnswer(String status, String message) {
        return Profiles.answer(status, "message", message);
    }

    private static JsonObject registrationAnswer(String status, String message) {
        return Profiles.answer(status, "Response", message);
    }

    /** Which record has this e-mail: a member's own, or a spouse's. */
    private Login findByEmail(String email) {
        JsonObject member = store.memberByEmail(email);
        if (member != null) {
            return new Login(member, member, Store.object(member, "spouse"), "member");
        }
        member = store.memberBySpouseEmail(email);
        if (member != null) {
            return new Login(member, Store.object(member, "spouse"), member, "spouse");
        }
        return null;
    }

    /** Which record logs in with this mobile: the member's own, or a spouse's. */
    private Login find(String mobile) {
        JsonObject member = store.memberByMobile(mobile);
        if (member != null) {
            return new Login(member, member, Store.object(member, "spouse"), "member");
        }
        member = store.memberBySpouseMobile(mobile);
        if (member != null) {
            return new Login(member, Store.object(member, "spouse"), member, "spouse");
        }
        return null;
    }

    /**
     * {status:1, Response, member (the logged-in record, without password and nested parts),
     * spouse (the partner as a Member, or null), children (the household's), memberType,
     * products (the logged-in record's), business (its first business_details entry, or null)}.
     */
    private static JsonObject success(Login who) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("Response", "Login Successful");
        answer.add("member", Store.memberView(who.record));
        answer.add("spouse", who.partner == null ? null : Store.memberView(who.partner));
        answer.add("children", Store.array(who.household, "children").deepCopy());
        answer.addProperty("memberType", who.type);
        answer.add("products", Store.array(who.record, "products").deepCopy());
        JsonArray businesses = Store.businesses(who.record);
        answer.add("business", businesses.size() > 0 ? businesses.get(0) : null);
        return answer;
    }

    private static JsonObject failure(String message) {
        return Profiles.answer(0, "Response", message);
    }

    /** household = the member record; record = who logs in; partner = the other one (may be null). */
    private static final class Login {
        final JsonObject household;
        final JsonObject record;
        final JsonObject partner;
        final String type;

        Login(JsonObject household, JsonObject record, JsonObject partner, String type) {
            this.household = household;
            this.record = record;
            this.partner = partner;
            this.type = type;
        }
    }
}
