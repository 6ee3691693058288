// Stand-in for the club's server: the in-memory data store, seeded from a JSON file and changed only in memory.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The whole store is one JsonObject (the seed): top-level arrays such as "members" hold records
 * whose keys are the app models' field names. A member record also holds "password", a nested
 * "spouse" record (Member-shaped, may carry its own "password"), "children", "business_details"
 * and "products", and after a forgot-password request "otp" and "otp_time". Other top-level
 * lists: "professions" (names), "clubs" ({id = club_code, club_name}) and "applicants"
 * (registrations waiting for the club). Nothing is written back to disk.
 */
public class Store {

    /** Keys a record carries besides the plain Member fields; never sent inside "member". */
    private static final String[] NESTED = {"password", "spouse", "children", "business_details", "products",
            "otp", "otp_time"};

    /** String fields of the app's Member model; missing ones are sent as "" so the app never sees null. */
    private static final String[] MEMBER_STRINGS = {
            "id", "mid", "club_code", "name", "mobile", "email", "dob", "dom", "photo", "blobImage",
            "business", "bloodGroup", "bbmPin", "post", "facebook", "twitter", "website",
            "res_add1", "res_add2", "res_add3", "res_city", "res_zip", "res_phone",
            "off_add1", "off_add2", "off_add3", "off_city", "off_zip", "off_phone",
            "extra_column1", "extra_column2", "extra_column3"};

    private final JsonObject data;

    public Store(JsonObject seed) {
        this.data = seed.deepCopy();
    }

    public static Store load(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The top-level array under key, created empty if absent (for collections the seed lacks, e.g. rsvps, payments, feedback). */
    public JsonArray list(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    public JsonArray members() {
        return list("members");
    }

    /** The member whose own "mobile" equals mobile (trimmed), or null. */
    public JsonObject memberByMobile(String mobile) {
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (matches(m, "mobile", mobile)) {
                return m;
            }
        }
        return null;
    }

    /** The member whose spouse record has this mobile, or null. */
    public JsonObject memberBySpouseMobile(String mobile) {
        for (JsonElement e : members()) {
            JsonObject spouse = object(e.getAsJsonObject(), "spouse");
            if (spouse != null && matches(spouse, "mobile", mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member whose own "email" equals email (trimmed, any case), or null. */
    public JsonObject memberByEmail(String email) {
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (matchesIgnoreCase(m, "email", email)) {
                return m;
            }
        }
        return null;
    }

    /** The member whose spouse record has this email (trimmed, any case), or null. */
    public JsonObject memberBySpouseEmail(String email) {
        for (JsonElement e : members()) {
            JsonObject spouse = object(e.getAsJsonObject(), "spouse");
            if (spouse != null && matchesIgnoreCase(spouse, "email", email)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The applicant (registration) whose "mobile" equals mobile (trimmed), or null. */
    public JsonObject applicantByMobile(String mobile) {
        for (JsonElement e : list("applicants")) {
            JsonObject a = e.getAsJsonObject();
            if (matches(a, "mobile", mobile)) {
                return a;
            }
        }
        return null;
    }

    /** The member whose "id" is id, or null. */
    public JsonObject memberById(String id) {
        for (JsonElement e : members()) {
            if (matches(e.getAsJsonObject(), "id", id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of a member or spouse record as the app's Member: no password or nested parts, no null strings. */
    public static JsonObject memberView(JsonObject record) {
        JsonObject view = record.deepCopy();
        for (String key : NESTED) {
            view.remove(key);
        }
        for (String key : MEMBER_STRINGS) {
            if (!view.has(key) || view.get(key).isJsonNull()) {
                view.addProperty(key, "");
            }
        }
        return view;
    }

    /** A Member-shaped copy including spouse, children and business_details (for lists and details). */
    public static JsonObject fullMemberView(JsonObject record) {
        JsonObject view = memberView(record);
        JsonObject spouse = object(record, "spouse");
        view.add("spouse", spouse == null ? null : memberView(spouse));
        view.add("children", array(record, "children").deepCopy());
        view.add("business_details", businesses(record));
        return view;
    }

    /** A copy of the record's business_details, each carrying the record's products as business_images. */
    public static JsonArray businesses(JsonObject record) {
        JsonArray businesses = array(record, "business_details").deepCopy();
        for (JsonElement business : businesses) {
            business.getAsJsonObject().add("business_images", array(record, "products").deepCopy());
        }
        return businesses;
    }

    /** String value of key, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The object under key, or null. */
    public static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under key, or an empty (detached) one. */
    public static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean matches(JsonObject o, String key, String value) {
        return value != null && !value.trim().isEmpty() && str(o, key).trim().equals(value.trim());
    }

    private static boolean matchesIgnoreCase(JsonObject o, String key, String value) {
        return value != null && !value.trim().isEmpty() && str(o, key).trim().equalsIgnoreCase(value.trim());
    }
}
