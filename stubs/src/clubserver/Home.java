// Stand-in for the club's server: the home screens' wedding anniversaries and the contact-us feedback.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.util.Map;

/**
 * Store list used here: "feedback" ({to, subject, message, time}), one entry per message sent.
 */
public class Home {

    private final Store store;

    public Home(Store store) {
        this.store = store;
    }

    /**
     * GET /api/anniversaries?club_code= : the club's couples married on a day of the past 7 days
     * (past_aday), of the next 7 days (future_aday) or today (present_aday); an empty part is null.
     */
    public JsonElement anniversaries(Map<String, String> p) {
        LocalDate today = LocalDate.now();
        JsonArray[] parts = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonElement e : store.members()) {
            JsonObject m = e.getAsJsonObject();
            String dom = Store.str(m, "dom");
            if (!Store.str(m, "club_code").equals(p.get("club_code")) || dom.length() < 10) {
                continue;
            }
            JsonObject anniversary = new JsonObject();
            for (String key : new String[]{"name", "mobile", "dom"}) {
                anniversary.addProperty(key, Store.str(m, key));
            }
            for (int d = -7; d <= 7; d++) {
                if (MonthDay.from(today.plusDays(d)).equals(MonthDay.parse("--" + dom.substring(5, 10)))) {
                    parts[Integer.signum(d) + 1].add(anniversary);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("past_aday", parts[0].size() == 0 ? null : parts[0]);
        answer.add("present_aday", parts[1].size() == 0 ? null : parts[1]);
        answer.add("future_aday", parts[2].size() == 0 ? null : parts[2]);
        return answer;
    }

    /** POST /api/user_feedback (to, subject, message): keeps the message for the club. */
    public JsonElement feedback(Map<String, String> p) {
        JsonObject feedback = new JsonObject();
        for (String key : new String[]{"to", "subject", "message"}) {
            feedback.addProperty(key, p.getOrDefault(key, ""));
        }
        feedback.addProperty("time", LocalDateTime.now().toString());
        store.list("feedback").add(feedback);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", "Thank you for your feedback");
        return answer;
    }
}
