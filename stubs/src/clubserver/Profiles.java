// Stand-in for the club's server: the "my profile" endpoints that change a member's stored records.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * /api/update_profile, /api/addSpouse, /api/spouseupdateprofile, /api/update_child_profile,
 * /api/updatebusinessdetails and /api/updateproductdetails. Each takes its details as one JSON
 * text in a form field and changes the stored member record, so the next login answers with the
 * change. An uploaded photo or logo (Base64 text) is kept in the store's "uploads" list and its
 * file name set on the record.
 */
public class Profiles {

    /** Suffix of a profile form key (after "mem_" or "sp_") and the Member field it sets. */
    private static final String[][] PROFILE_KEYS = {
            {"dob", "dob"}, {"dom", "dom"}, {"prof", "business"}, {"mail", "email"}, {"blood", "bloodGroup"},
            {"facebook", "facebook"}, {"twitter", "twitter"}, {"website", "website"},
            {"res1", "res_add1"}, {"res2", "res_add2"}, {"res3", "res_add3"}, {"rescity", "res_city"},
            {"reszipcode", "res_zip"}, {"resphone", "res_phone"},
            {"off1", "off_add1"}, {"off2", "off_add2"}, {"off3", "off_add3"}, {"offcity", "off_city"},
            {"offzipcode", "off_zip"}, {"offphone", "off_phone"}};

    /** Key of the business form and the BusinessDetails field it sets. */
    private static final String[][] BUSINESS_KEYS = {
            {"name", "name"}, {"content", "comp_content"}, {"description", "comp_description"},
            {"facebook", "comp_facebook"}, {"linkedin", "comp_linkedin"}};

    private final Store store;

    public Profiles(Store store) {
        this.store = store;
    }

    /**
     * POST /api/update_profile, image (Base64 or "") and update_details = JSON {id, membertype
     * ("member" or "spouse"), name, mobile, mem_dob, mem_dom, mem_prof, mem_mail, mem_blood, ...}.
     * Answers {status:"1"|"0", Response}.
     */
    public JsonElement updateProfile(Map<String, String> p) {
        JsonObject details = details(p.get("update_details"));
        if (details == null) {
            return answer("0", "Response", "Profile details are missing");
        }
        JsonObject record = "spouse".equals(Store.str(details, "membertype"))
                ? spouseById(Store.str(details, "id")) : store.memberById(Store.str(details, "id"));
        if (record == null) {
            return answer("0", "Response", "No such member");
        }
        String refusal = setPerson(record, details, "mem_", "name", p.get("image"));
        return refusal != null ? answer("0", "Response", refusal) : answer("1", "Response", "Profile Updated");
    }

    /**
     * POST /api/addSpouse, photo and spousedetails = JSON {mid, sp_name, mobile, sp_dob, sp_dom,
     * ...}: adds a spouse to the member mid, which must not have one. Answers {status, message}.
     */
    public JsonElement addSpouse(Map<String, String> p) {
        JsonObject details = details(p.get("spousedetails"));
        JsonObject member = details == null ? null : store.memberById(Store.str(details, "mid"));
        if (member == null) {
            return answer("0", "message", "No such member");
        }
        if (Store.object(member, "spouse") != null) {
            return answer("0", "message", "A spouse is already on record");
        }
        JsonObject spouse = new JsonObject();
        spouse.addProperty("id", nextId());
        spouse.addProperty("mid", Store.str(member, "id"));
        spouse.addProperty("club_code", Store.str(member, "club_code"));
        String refusal = setPerson(spouse, details, "sp_", "sp_name", p.get("photo"));
        if (refusal != null) {
            return answer("0", "message", refusal);
        }
        member.add("spouse", spouse);
        return answer("1", "message", "Spouse Added");
    }

    /** POST /api/spouseupdateprofile, as addSpouse plus the spouse's id, for the spouse on record. */
    public JsonElement spouseUpdateProfile(Map<String, String> p) {
        JsonObject details = details(p.get("spousedetails"));
        JsonObject spouse = details == null ? null : Store.object(store.memberById(Store.str(details, "mid")), "spouse");
        if (spouse == null || !Store.str(spouse, "id").equals(Store.str(details, "id"))) {
            return answer("0", "message", "No such spouse");
        }
        String refusal = setPerson(spouse, details, "sp_", "sp_name", p.get("photo"));
        return refusal != null ? answer("0", "message", refusal) : answer("1", "message", "Spouse Profile Updated");
    }

    /**
     * POST /api/update_child_profile, image and update_child_details = JSON {id, mid, name,
     * child_dob, relation, marital, updatetype "insert" | "update" | "delete"}. Answers
     * {status:"1"|"0", Response}.
     */
    public JsonElement updateChildProfile(Map<String, String> p) {
        JsonObject details = details(p.get("update_child_details"));
        JsonObject member = details == null ? null : store.memberById(Store.str(details, "mid"));
        if (member == null) {
            return answer("0", "Response", "No such member");
        }
        JsonArray children = listOf(member, "children");
        String type = Store.str(details, "updatetype");
        JsonObject child = type.equals("insert") ? null : byId(children, Store.str(details, "id"));
        if (!type.equals("insert") && child == null) {
            return answer("0", "Response", "No such child");
        }
        if (type.equals("delete")) {
            children.remove(child);
            return answer("1", "Response", "Child Profile Deleted");
        }
        if (!type.equals("insert") && !type.equals("update")) {
            return answer("0", "Response", "Unknown update type " + type);
        }
        if (Store.str(details, "name").trim().isEmpty()) {
            return answer("0", "Response", "Name is required");
        }
        if (child == null) {
            child = new JsonObject();
            child.addProperty("id", nextId());
            child.addProperty("mid", Store.str(member, "id"));
            child.addProperty("photo", "");
            child.addProperty("blobImage", "");
            child.addProperty("Is_member", "0");
            child.addProperty("Member_id", "");
            children.add(child);
        }
        child.addProperty("name", Store.str(details, "name").trim());
        child.addProperty("dob", Store.str(details, "child_dob"));
        child.addProperty("relation", Store.str(details, "relation"));
        child.addProperty("marital", Store.str(details, "marital"));
        upload(child, "photo", "child_", p.get("image"));
        return answer("1", "Response", type.equals("insert") ? "Child Profile Added" : "Child Profile Updated");
    }

    /**
     * POST /api/updatebusinessdetails, logo and businessdetails = JSON {mid, name, content,
     * description, facebook, linkedin}: creates the member's business or changes the first one.
     * Answers {status:1|0, message}.
     */
    public JsonElement updateBusinessDetails(Map<String, String> p) {
        JsonObject details = details(p.get("businessdetails"));
        JsonObject member = details == null ? null : store.memberById(Store.str(details, "mid"));
        if (member == null) {
            return answer(0, "No such member");
        }
        if (Store.str(details, "name").trim().isEmpty()) {
            return answer(0, "Business name is required");
        }
        JsonArray businesses = listOf(member, "business_details");
        if (businesses.size() == 0) {
            JsonObject business = new JsonObject();
            business.addProperty("id", nextId());
            business.addProperty("mid", Store.str(member, "id"));
            for (String key : new String[]{"image", "blobImage", "comp_email", "comp_website", "comp_phone",
                    "comp_add1", "comp_add2", "comp_add3", "comp_city", "comp_state", "comp_category",
                    "comp_subcategory", "comp_offered"}) {
                business.addProperty(key, "");
            }
            JsonObject rating = new JsonObject();
            rating.addProperty("tot_rating", "");
            rating.add("rating_details", new JsonArray());
            business.add("business_rating", rating);
            businesses.add(business);
        }
        JsonObject business = businesses.get(0).getAsJsonObject();
        for (String[] key : BUSINESS_KEYS) {
            business.addProperty(key[1], Store.str(details, key[0]).trim());
        }
        upload(business, "image", "business_", p.get("logo"));
        return answer(1, "Business Profile Updated");
    }

    /**
     * POST /api/updateproductdetails, productdetails = JSON {mid, productid, name, description,
     * type "insert" | "update" | "delete"}. Answers {status:1|0, message}.
     */
    public JsonElement updateProductDetails(Map<String, String> p) {
        JsonObject details = details(p.get("productdetails"));
        JsonObject member = details == null ? null : store.memberById(Store.str(details, "mid"));
        if (member == null) {
            return answer(0, "No such member");
        }
        JsonArray products = listOf(member, "products");
        String type = Store.str(details, "type");
        JsonObject product = type.equals("insert") ? null : byId(products, Store.str(details, "productid"));
        if (!type.equals("insert") && product == null) {
            return answer(0, "No such product");
        }
        if (type.equals("delete")) {
            products.remove(product);
            return answer(1, "Product Deleted");
        }
        if (!type.equals("insert") && !type.equals("update")) {
            return answer(0, "Unknown type " + type);
        }
        if (Store.str(details, "name").trim().isEmpty()) {
            return answer(0, "Product name is required");
        }
        if (product == null) {
            product = new JsonObject();
            product.addProperty("id", nextId());
            product.addProperty("product_photo", "");
            product.addProperty("image", "");
            products.add(product);
        }
        product.addProperty("name", Store.str(details, "name").trim());
        product.addProperty("product_desc", Store.str(details, "description"));
        return answer(1, type.equals("insert") ? "Product Added" : "Product Updated");
    }

    /**
     * Sets a member's or spouse's fields from a profile form whose keys carry prefix ("mem_" or
     * "sp_"), name under nameKey and the mobile under "mobile"; only keys the form holds change.
     * Returns why it was refused (nothing changed then), or null.
     */
    private String setPerson(JsonObject record, JsonObject details, String prefix, String nameKey, String photo) {
        if (Store.str(details, nameKey).trim().isEmpty()) {
            return "Name is required";
        }
        if (details.has("mobile")) {
            String mobile = Store.str(details, "mobile").trim();
            JsonObject owner = mobile.isEmpty() ? null : store.memberByMobile(mobile);
            JsonObject spouseOwner = mobile.isEmpty() ? null : Store.object(store.memberBySpouseMobile(mobile), "spouse");
            if ((owner != null && owner != record) || (spouseOwner != null && spouseOwner != record)) {
                return "Mobile number " + mobile + " belongs to another member";
            }
            record.addProperty("mobile", mobile);
        }
        record.addProperty("name", Store.str(details, nameKey).trim());
        for (String[] key : PROFILE_KEYS) {
            if (details.has(prefix + key[0])) {
                record.addProperty(key[1], Store.str(details, prefix + key[0]).trim());
            }
        }
        upload(record, "photo", "member_", photo);
        return null;
    }

    /** A Base64 upload is kept under a new file name, set on record's key; "" or a URL keeps the old one. */
    private void upload(JsonObject record, String key, String namePrefix, String data) {
        if (data == null || data.trim().isEmpty() || data.startsWith("http")) {
            return;
        }
        String name = namePrefix + Store.str(record, "id") + "_" + store.list("uploads").size() + ".png";
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.addProperty("data", data.replaceAll("\\s", ""));
        store.list("uploads").add(file);
        record.addProperty(key, name);
    }

    /** The spouse record with this id, or null. */
    JsonObject spouseById(String id) {
        for (JsonElement e : store.members()) {
            JsonObject spouse = Store.object(e.getAsJsonObject(), "spouse");
            if (spouse != null && !id.isEmpty() && Store.str(spouse, "id").equals(id)) {
                return spouse;
            }
        }
        return null;
    }

    /** One more than the largest numeric id anywhere among the members and their parts. */
    private String nextId() {
        return String.valueOf(maxId(store.members()) + 1);
    }

    private static long maxId(JsonElement e) {
        long max = 0;
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                max = Math.max(max, maxId(item));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("id") && entry.getValue().isJsonPrimitive()
                        && entry.getValue().getAsString().matches("\\d{1,18}")) {
                    max = Math.max(max, Long.parseLong(entry.getValue().getAsString()));
                } else {
                    max = Math.max(max, maxId(entry.getValue()));
                }
            }
        }
        return max;
    }

    /** The item of list whose "id" is id, or null. */
    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && !id.isEmpty() && Store.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The record's array under key, added empty when it has none. */
    private static JsonArray listOf(JsonObject record, String key) {
        if (!record.has(key) || !record.get(key).isJsonArray()) {
            record.add(key, new JsonArray());
        }
        return record.getAsJsonArray(key);
    }

    /** The form field's JSON object, or null when absent or not an object. */
    static JsonObject details(String raw) {
        try {
            JsonElement parsed = raw == null ? null : JsonParser.parseString(raw);
            return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** {status (text), <textKey>: text}, the shape of the profile, spouse and child answers. */
    static JsonObject answer(String status, String textKey, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty(textKey, text);
        return answer;
    }

    /** {status (number), <textKey>: text}. */
    static JsonObject answer(int status, String textKey, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty(textKey, text);
        return answer;
    }

    /** {status (number), message}, the shape of the business and product answers. */
    static JsonObject answer(int status, String message) {
        return answer(status, "message", message);
    }
}
