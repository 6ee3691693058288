// Stand-in for the club's server: notifications by topic and the push token registrations.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Store lists used here: "notifications" (model NotificationBO fields plus club_code) and
 * "push_devices" ({mid, loginname, deviceid (the push token), mobileid (the device), devicetype,
 * club_code, time}: one record a device).
 */
public class Notifications {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;
    private final Events events;

    public Notifications(Store store, Events events) {
        this.store = store;
        this.events = events;
    }

    /** GET /api/notifications?club_code= : the club's notifications, every topic. */
    public JsonElement notifications(Map<String, String> p) {
        return Events.ofClub(store.list("notifications"), p.get("club_code"), "club_code");
    }

    /**
     * GET /api/gcm_register?loginname=&deviceid=&mobileid=&devicetype=&mid=&club_code= : keeps the
     * member's push token for this device (a device registering again replaces its record).
     * Answers status "0" when stored, "1" with a message otherwise.
     */
    public JsonElement gcmRegister(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        String token = p.getOrDefault("deviceid", "");
        String mid = p.get("mid");
        if (token.isEmpty() || store.memberById(mid) == null && events.spouseById(mid) == null) {
            answer.addProperty("status", "1");
            answer.addProperty("message", "No token or no such member");
            return answer;
        }
        JsonArray devices = store.list("push_devices");
        for (JsonElement e : devices) {
            if (Store.str(e.getAsJsonObject(), "mobileid").equals(p.getOrDefault("mobileid", ""))) {
                devices.remove(e);
                break;
            }
        }
        JsonObject device = new JsonObject();
        for (String key : new String[]{"mid", "loginname", "deviceid", "mobileid", "devicetype", "club_code"}) {
            device.addProperty(key, p.getOrDefault(key, ""));
        }
        device.addProperty("time", LocalDateTime.now().format(TIME));
        devices.add(device);
        answer.addProperty("status", "0");
        answer.addProperty("message", "Registered");
        return answer;
    }
}
