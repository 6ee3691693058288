// Stand-in for the club's server: events, RSVPs, paid bookings from the wallet, committee events and volunteers, awards and attendance.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Store lists used here: "events" (model Event fields plus club_code; totticket is the tickets
 * left), "rsvps", "wallets" (per member {mid, recharge:[{reachargeamount, rechargedatetime}],
 * deduction:[{deductionamount, deductiondatetime, reason}]}: the balance is recharges minus
 * deductions), "committee_events" (CommitteeEvents fields plus "volunteers": [{mid, type}]),
 * "awards" and "attendance" ({mid, eventid, deviceid, type, time}).
 */
public class Events {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    public Events(Store store) {
        this.store = store;
    }

    /** GET /api/events?club_code= : the club's events. */
    public JsonElement events(Map<String, String> p) {
        return ofClub(store.list("events"), p.get("club_code"), "club_code");
    }

    /**
     * GET /api/rsvp?club_code=&event_id=&mid=&attending=&spouse_attending=&kids_attending=&guests= : keeps
     * the member's answer (a new answer replaces the old one).
     */
    public JsonElement rsvp(Map<String, String> p) {
        JsonObject event = find(store.list("events"), "id", p.get("event_id"));
        JsonObject answer = new JsonObject();
        if (event == null || store.memberById(p.get("mid")) == null && spouseById(p.get("mid")) == null) {
            answer.addProperty("message", "No such event or member");
            return answer;
        }
        JsonArray rsvps = store.list("rsvps");
        JsonObject old = find(rsvps, "event_id", p.get("event_id"), "mid", p.get("mid"));
        if (old != null) {
            rsvps.remove(old);
        }
        JsonObject rsvp = new JsonObject();
        for (String key : new String[]{"club_code", "event_id", "mid", "loginname", "attending", "spouse_attending",
                "kids_attending", "guests", "rsvp_type"}) {
            rsvp.addProperty(key, p.getOrDefault(key, ""));
        }
        rsvps.add(rsvp);
        answer.addProperty("message", "RSVP Submitted!");
        return answer;
    }

    /**
     * GET /api/eventspaydeduction?noofpeople=&amount=&mid=&eventid=&eventname= : books tickets of a
     * paid event, paid from the member's wallet. The total must be people × the event's amount,
     * the people 1 to the tickets left, and the balance at least the total.
     */
    public JsonElement payDeduction(Map<String, String> p) {
        JsonObject event = find(store.list("events"), "id", p.get("eventid"));
        if (event == null || !"1".equals(Store.str(event, "payment"))) {
            return status(0, "This event can't be booked");
        }
        int people = number(p.get("noofpeople"));
        int left = number(Store.str(event, "totticket"));
        if (people < 1 || people > left) {
            return status(0, "Only " + left + " tickets left");
        }
        int total = people * number(Store.str(event, "amount"));
        if (number(p.get("amount")) != total) {
            return status(0, "The amount for " + people + " people is " + total);
        }
        JsonObject wallet = wallet(p.get("mid"));
        int balance = balance(wallet);
        if (balance < total) {
            return status(0, "Insufficient wallet balance: " + balance);
        }
        JsonObject deduction = new JsonObject();
        deduction.addProperty("deductionamount", String.valueOf(total));
        deduction.addProperty("deductiondatetime", LocalDateTime.now().format(TIME));
        deduction.addProperty("reason", people + " tickets for " + Store.str(event, "name"));
        wallet.getAsJsonArray("deduction").add(deduction);
        event.addProperty("totticket", String.valueOf(left - people));
        return status(1, "Booked " + people + " tickets for " + Store.str(event, "name")
                + ". Wallet balance: " + (balance - total));
    }

    /** GET /api/committee_events?club_code= : the club's committee events, without volunteers. */
    public JsonElement committeeEvents(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ofClub(store.list("committee_events"), p.get("club_code"), "club_code")) {
            JsonObject event = e.getAsJsonObject().deepCopy();
            event.remove("volunteers");
            list.add(event);
        }
        return list;
    }

    /**
     * GET /api/committee_event_detail?mid=&event_id= : {details:[event], attend: "1" when mid
     * volunteers, members: the volunteers' name and image}.
     */
    public JsonElement committeeEventDetail(Map<String, String> p) {
        JsonObject event = find(store.list("committee_events"), "id", p.get("event_id"));
        JsonObject answer = new JsonObject();
        JsonArray details = new JsonArray();
        JsonArray members = new JsonArray();
        String attend = "0";
        if (event != null) {
            JsonObject detail = event.deepCopy();
            detail.remove("volunteers");
            details.add(detail);
            for (JsonElement v : Store.array(event, "volunteers")) {
                String mid = Store.str(v.getAsJsonObject(), "mid");
                JsonObject who = "S".equals(Store.str(v.getAsJsonObject(), "type")) ? spouseById(mid) : store.memberById(mid);
                JsonObject member = new JsonObject();
                member.addProperty("name", Store.str(who, "name"));
                member.addProperty("image", Store.str(who, "photo"));
                members.add(member);
                if (mid.equals(p.get("mid"))) {
                    attend = "1";
                }
            }
        }
        answer.add("details", details);
        answer.addProperty("attend", attend);
        answer.add("members", members);
        return answer;
    }

    /**
     * GET /api/volunteer_signup?mid=&event_id=&attend=1|0&type=M|S : adds the member to the
     * event's volunteers (once) or takes them off.
     */
    public JsonElement volunteerSignup(Map<String, String> p) {
        JsonObject event = find(store.list("committee_events"), "id", p.get("event_id"));
        String mid = p.get("mid");
        JsonObject who = "S".equals(p.get("type")) ? spouseById(mid) : store.memberById(mid);
        JsonObject answer = new JsonObject();
        if (event == null || who == null) {
            answer.addProperty("status", "0");
            return answer;
        }
        if (!event.has("volunteers")) {
            event.add("volunteers", new JsonArray());
        }
        JsonArray volunteers = event.getAsJsonArray("volunteers");
        JsonObject old = find(volunteers, "mid", mid);
        if (old != null) {
            volunteers.remove(old);
        }
        if ("1".equals(p.get("attend"))) {
            JsonObject volunteer = new JsonObject();
            volunteer.addProperty("mid", mid);
            volunteer.addProperty("type", p.getOrDefault("type", "M"));
            volunteers.add(volunteer);
        }
        answer.addProperty("status", "1");
        return answer;
    }

    /** GET /api/awards?club_code= : the club's awards. */
    public JsonElement awards(Map<String, String> p) {
        return ofClub(store.list("awards"), p.get("club_code"), "club_code");
    }

    /**
     * GET /api/attendance?mid= : over the club's events that take attendance (evt_attendance
     * "1"), which ones the member attended: {total_events, events_attended, events:[{name,
     * eventdate, attended}]}.
     */
    public JsonElement attendance(Map<String, String> p) {
        JsonArray events = new JsonArray();
        int total = 0;
        int attended = 0;
        for (JsonElement e : ofClub(store.list("events"), p.get("club_code"), "club_code")) {
            JsonObject event = e.getAsJsonObject();
            if (!"1".equals(Store.str(event, "evt_attendance"))) {
                continue;
            }
            boolean present = find(store.list("attendance"), "eventid", Store.str(event, "id"), "mid", p.get("mid")) != null;
            JsonObject row = new JsonObject();
            row.addProperty("name", Store.str(event, "name"));
            row.addProperty("eventdate", Store.str(event, "eventdate"));
            row.addProperty("attended", present ? "1" : "0");
            events.add(row);
            total++;
            attended += present ? 1 : 0;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_events", total);
        answer.addProperty("events_attended", attended);
        answer.add("events", events);
        return answer;
    }

    /**
     * GET /api/register_attendance?mid=&eventid=&deviceid=&attend=1&type= : records the member's
     * attendance at the event once; a second time answers "Already attendance added for ".
     */
    public JsonElement registerAttendance(Map<String, String> p) {
        JsonObject event = find(store.list("events"), "id", p.get("eventid"));
        if (event == null || !"1".equals(Store.str(event, "evt_attendance"))) {
            return status(0, "This event takes no attendance");
        }
        JsonArray records = store.list("attendance");
        if (find(records, "eventid", p.get("eventid"), "mid", p.get("mid")) != null) {
            return status(0, "Already attendance added for ");
        }
        JsonObject record = new JsonObject();
        for (String key : new String[]{"mid", "eventid", "deviceid", "type"}) {
            record.addProperty(key, p.getOrDefault(key, ""));
        }
        record.addProperty("time", LocalDateTime.now().format(TIME));
        records.add(record);
        return status(1, "Attendance added for " + Store.str(event, "name"));
    }

    /** The member's wallet, created empty if the member has none yet. */
    private JsonObject wallet(String mid) {
        JsonArray wallets = store.list("wallets");
        JsonObject wallet = find(wallets, "mid", mid);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("mid", mid);
            wallet.add("recharge", new JsonArray());
            wallet.add("deduction", new JsonArray());
            wallets.add(wallet);
        }
        return wallet;
    }

    private static int balance(JsonObject wallet) {
        int balance = 0;
        for (JsonElement r : Store.array(wallet, "recharge")) {
            balance += number(Store.str(r.getAsJsonObject(), "reachargeamount"));
        }
        for (JsonElement d : Store.array(wallet, "deduction")) {
            balance -= number(Store.str(d.getAsJsonObject(), "deductionamount"));
        }
        return balance;
    }

    /** The spouse record whose id is id, or null. */
    JsonObject spouseById(String id) {
        for (JsonElement e : store.members()) {
            JsonObject spouse = Store.object(e.getAsJsonObject(), "spouse");
            if (spouse != null && id != null && id.equals(Store.str(spouse, "id"))) {
                return spouse;
            }
        }
        return null;
    }

    /** The records whose key equals value; all of them when value is absent. */
    static JsonArray ofClub(JsonArray records, String value, String key) {
        JsonArray list = new JsonArray();
        for (JsonElement e : records) {
            if (value == null || value.isEmpty() || value.equals(Store.str(e.getAsJsonObject(), key))) {
                list.add(e);
            }
        }
        return list;
    }

    /** The first record whose keys equal the values (key, value, key, value...), or null. */
    private static JsonObject find(JsonArray records, String... keysAndValues) {
        for (JsonElement e : records) {
            boolean all = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                String value = keysAndValues[i + 1];
                all &= value != null && value.equals(Store.str(e.getAsJsonObject(), keysAndValues[i]));
            }
            if (all) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject status(int status, String message) {
        return Profiles.answer(status, message);
    }
}
