// Stand-in for the club's server: member directory, member details, search, birthdays, board and sub-committees.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The member endpoints. Lists hold the members of the asked club_code (khmembers: the club of the
 * member with the given mobile, of the same extra_column1 "type" when one is given), sorted by
 * name, each with its spouse, children and business_details.
 */
public class Members {

    /** Rows per page of members_limit_list. */
    static final int PAGE_SIZE = 3;

    private final Store store;

    public Members(Store store) {
        this.store = store;
    }

    /** GET /api/all_members_list?club_code= (also all_hof_list: the store keeps heads of family). */
    public JsonElement all(Map<String, String> p) {
        return views(club(p.get("club_code")));
    }

    /**
     * GET /api/members_limit_list?limit=<page, from 1>&club_code= : one page of the club's list, or
     * the whole list when limit is not a page number (MemberRequest.list sends limit=null).
     */
    public JsonElement page(Map<String, String> p) {
        List<JsonObject> members = club(p.get("club_code"));
        String limit = p.getOrDefault("limit", "").trim();
        if (!limit.matches("\\d+")) {
            return views(members);
        }
        int page = Integer.parseInt(limit);
        int from = Math.min(members.size(), (page - 1) * PAGE_SIZE);
        return views(members.subList(from, Math.min(members.size(), from + PAGE_SIZE)));
    }

    /** GET /api/khmembers?mobile=&type= */
    public JsonElement khMembers(Map<String, String> p) {
        JsonObject asker = store.memberByMobile(p.get("mobile"));
        if (asker == null) {
            return new JsonArray();
        }
        String type = p.getOrDefault("type", "").trim();
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject m : club(Store.str(asker, "club_code"))) {
            if (type.isEmpty() || type.equals("null") || type.equalsIgnoreCase(Store.str(m, "extra_column1").trim())) {
                members.add(m);
            }
        }
        return views(members);
    }

    /** GET /api/member_details?id=&club_code= (also member_details_hof): {member, spouse, children, business_details}. */
    public JsonElement detail(Map<String, String> p) {
        JsonObject record = store.memberById(p.get("id"));
        JsonObject detail = new JsonObject();
        if (record == null || !Store.str(record, "club_code").equals(p.get("club_code"))) {
            detail.add("member", JsonNull.INSTANCE);
            return detail;
        }
        JsonObject spouse = Store.object(record, "spouse");
        detail.add("member", Store.memberView(record));
        detail.add("spouse", spouse == null ? null : Store.memberView(spouse));
        detail.add("children", Store.array(record, "children").deepCopy());
        detail.add("business_details", Store.businesses(record));
        return detail;
    }

    /**
     * GET /api/search?name=&phone=&blood=&business=&club_code= : the club's members matching every
     * filled field (name and business: part of the text, any case; phone: part of the mobile or a
     * phone; blood: the same group).
     */
    public JsonElement search(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim().toLowerCase();
        String phone = p.getOrDefault("phone", "").trim();
        String blood = p.getOrDefault("blood", "").trim();
        String business = p.getOrDefault("business", "").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : club(p.get("club_code"))) {
            boolean phoneMatches = Store.str(m, "mobile").contains(phone) || Store.str(m, "res_phone").contains(phone)
                    || Store.str(m, "off_phone").contains(phone);
            if (Store.str(m, "name").toLowerCase().contains(name) && phoneMatches
                    && (blood.isEmpty() || Store.str(m, "bloodGroup").equalsIgnoreCase(blood))
                    && Store.str(m, "business").toLowerCase().contains(business)) {
                found.add(m);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("search_results", views(found));
        return answer;
    }

    /**
     * GET /api/birthdays?club_code= : members and spouses born on a day of the past 7 days
     * (past_bday), of the next 7 days (future_bday) or today (present_bday); an empty part is null.
     */
    public JsonElement birthdays(Map<String, String> p) {
        LocalDate today = LocalDate.now();
        JsonArray past = new JsonArray();
        JsonArray future = new JsonArray();
        JsonArray present = new JsonArray();
        for (JsonObject m : club(p.get("club_code"))) {
            for (JsonObject person : new JsonObject[]{m, Store.object(m, "spouse")}) {
                String dob = Store.str(person, "dob");
                if (dob.length() < 10) {
                    continue;
                }
                MonthDay day = MonthDay.parse("--" + dob.substring(5, 10));
                JsonObject birthday = new JsonObject();
                for (String key : new String[]{"name", "mobile", "photo", "dob"}) {
                    birthday.addProperty(key, Store.str(person, key));
                }
                for (int d = -7; d <= 7; d++) {
                    if (MonthDay.from(today.plusDays(d)).equals(day)) {
                        (d < 0 ? past : d > 0 ? future : present).add(birthday);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("past_bday", past.size() == 0 ? null : past);
        answer.add("future_bday", future.size() == 0 ? null : future);
        answer.add("present_bday", present.size() == 0 ? null : present);
        return answer;
    }

    /** GET /api/bod_list?club_code= : the club's members who hold a post. */
    public JsonElement board(Map<String, String> p) {
        List<JsonObject> board = new ArrayList<>();
        for (JsonObject m : club(p.get("club_code"))) {
            if (!Store.str(m, "post").trim().isEmpty()) {
                board.add(m);
            }
        }
        return views(board);
    }

    /**
     * GET /api/subcommittee_list?club_code= : each stored sub-committee ({mid of its head, members:
     * [mid...]}) of the club as the head's BodModel with subCommitteMember.
     */
    public JsonElement subCommittees(Map<String, String> p) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : store.list("subcommittees")) {
            JsonObject head = store.memberById(Store.str(e.getAsJsonObject(), "mid"));
            if (head == null || !Store.str(head, "club_code").equals(p.get("club_code"))) {
                continue;
            }
            JsonObject bod = bod(head);
            JsonArray members = new JsonArray();
            for (JsonElement id : Store.array(e.getAsJsonObject(), "members")) {
                JsonObject member = store.memberById(id.getAsString());
                if (member != null) {
                    members.add(bod(member));
                }
            }
            bod.add("subCommitteMember", members);
            answer.add(bod);
        }
        return answer;
    }

    /** A member as the app's BodModel. */
    private static JsonObject bod(JsonObject m) {
        JsonObject bod = new JsonObject();
        String[][] keys = {{"memberName", "name"}, {"mId", "id"}, {"post", "post"}, {"dob", "dob"},
                {"business", "business"}, {"mobile", "mobile"}, {"email", "email"}, {"faceBook", "facebook"},
                {"twitter", "twitter"}, {"bloodGroup", "bloodGroup"}, {"bbmPin", "bbmPin"}, {"dom", "dom"},
                {"resAdd1", "res_add1"}, {"resAdd2", "res_add2"}, {"resAdd3", "res_add3"}, {"resCity", "res_city"},
                {"resZip", "res_zip"}, {"resPhone", "res_phone"}, {"offAdd1", "off_add1"}, {"offAdd2", "off_add2"},
                {"offAdd3", "off_add3"}, {"offCity", "off_city"}, {"offZip", "off_zip"}, {"offPhone", "off_phone"},
                {"photo", "photo"}, {"webSite", "website"}};
        for (String[] key : keys) {
            bod.addProperty(key[0], Store.str(m, key[1]));
        }
        bod.addProperty("memberType", "member");
        return bod;
    }

    /** The members of the club, sorted by name. */
    List<JsonObject> club(String clubCode) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement e : store.members()) {
            if (Store.str(e.getAsJsonObject(), "club_code").equals(clubCode)) {
                members.add(e.getAsJsonObject());
            }
        }
        members.sort(Comparator.comparing(m -> Store.str(m, "name").toLowerCase()));
        return members;
    }

    private static JsonArray views(List<JsonObject> members) {
        JsonArray answer = new JsonArray();
        for (JsonObject m : members) {
            answer.add(Store.fullMemberView(m));
        }
        return answer;
    }
}
