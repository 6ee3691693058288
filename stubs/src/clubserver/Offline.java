// Stand-in for the club's server: the member download for offline use and the stored photos.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * GET /api/offline_members?club_code= : every member of the club, sorted by name, with spouse
 * (one with empty fields when there is none), children and business_details; the blobImage of a member
 * or child is the file name of its photo, under which the app keeps the photo. The photos
 * themselves are the store's "uploads" ({name, data: Base64}), served at /images/members/<name>
 * and, for the pictures of push messages, at /images/photos/<name>.
 */
public class Offline {

    private final Store store;

    public Offline(Store store) {
        this.store = store;
    }

    public JsonElement members(Map<String, String> p) {
        JsonArray answer = new JsonArray();
        for (JsonObject record : new Members(store).club(p.get("club_code"))) {
            JsonObject member = Store.fullMemberView(record);
            if (member.get("spouse").isJsonNull()) {
                member.add("spouse", Store.memberView(new JsonObject()));
            }
            member.addProperty("blobImage", Store.str(member, "photo"));
            for (JsonElement child : member.getAsJsonArray("children")) {
                child.getAsJsonObject().addProperty("blobImage", Store.str(child.getAsJsonObject(), "photo"));
            }
            answer.add(member);
        }
        return answer;
    }

    /** The bytes of the uploaded file with this name, or null. */
    public byte[] photo(String name) {
        for (JsonElement e : store.list("uploads")) {
            if (Store.str(e.getAsJsonObject(), "name").equals(name)) {
                return Base64.getDecoder().decode(Store.str(e.getAsJsonObject(), "data"));
            }
        }
        return null;
    }
}
