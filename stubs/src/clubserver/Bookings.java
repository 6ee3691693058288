// Stand-in for the club's server: conference hall and hotel bookings with their histories.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * /api/conferencehall_list, /api/book_conferencehall, /api/conferencehistory, /api/hotel_list,
 * /api/book_hotels and /api/hotelhistory. The store's "halls" ({id, name, rates:[{rate}]}) and
 * "hotel_groups" ({id, name, hotels:[{name, rates:[{rate}]}]}) are what can be booked; bookings
 * are kept in "hall_bookings" and "hotel_bookings" with their dates as yyyy-MM-dd.
 */
public class Bookings {

    /** The app sends dates unpadded and year first, e.g. 2025-3-5. */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("uuuu-M-d");

    private final Store store;

    public Bookings(Store store) {
        this.store = store;
    }

    /** GET /api/conferencehall_list : the halls with their rates. */
    public JsonElement hallList(Map<String, String> p) {
        return store.list("halls").deepCopy();
    }

    /** GET /api/hotel_list : the hotel groups with their hotels and rates. */
    public JsonElement hotelList(Map<String, String> p) {
        return store.list("hotel_groups").deepCopy();
    }

    /**
     * POST /api/book_conferencehall, form field "conferencehallbooking" = JSON {mid, startdatetime,
     * enddatetime, noofhours, noofpeople, hallname, rate, comments, mobile}. The member (or spouse),
     * the hall and its rate must exist, the end may not come before the start, hours and people are
     * whole numbers above 0 and the mobile has 10 digits. Answers {status:1|0, message}.
     */
    public JsonElement bookHall(Map<String, String> p) {
        JsonObject sent = form(p.get("conferencehallbooking"));
        if (sent == null) {
            return answer(0, "Booking details are missing");
        }
        if (!isMember(Store.str(sent, "mid"))) {
            return answer(0, "Unknown member");
        }
        JsonObject hall = named(store.list("halls"), Store.str(sent, "hallname"));
        if (hall == null || !hasRate(hall, Store.str(sent, "rate"))) {
            return answer(0, "No such hall or rate");
        }
        LocalDate start = date(Store.str(sent, "startdatetime"));
        LocalDate end = date(Store.str(sent, "enddatetime"));
        if (start == null || end == null || end.isBefore(start)) {
            return answer(0, "Give a start date and an end date on or after it");
        }
        if (count(Store.str(sent, "noofhours")) < 1 || count(Store.str(sent, "noofpeople")) < 1) {
            return answer(0, "Hours and people must be whole numbers above 0");
        }
        if (!Store.str(sent, "mobile").matches("\\d{10}")) {
            return answer(0, "The mobile number must have 10 digits");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("id", String.valueOf(store.list("hall_bookings").size() + 1));
        copy(sent, booking, "mid", "rate", "noofhours", "noofpeople", "mobile", "comments");
        booking.addProperty("hallname", Store.str(hall, "name"));
        booking.addProperty("startdatetime", start.toString());
        booking.addProperty("enddatetime", end.toString());
        store.list("hall_bookings").add(booking);
        return answer(1, "Your booking of " + Store.str(hall, "name") + " from " + start + " to " + end
                + " has been received");
    }

    /**
     * POST /api/book_hotels, form field "hotelbooking" = JSON {mid, mobile, checkin, checkout,
     * noofdays, noofrooms, noofadults, hotelname, rate, groupname, comments, noofchild}. The member
     * (or spouse), group, hotel and rate must exist, check-out must come after check-in, rooms and
     * adults are whole numbers above 0, children 0 or more, and the mobile has 10 digits. The
     * number of days is worked out from the dates. Answers {status:1|0, message}.
     */
    public JsonElement bookHotel(Map<String, String> p) {
        JsonObject sent = form(p.get("hotelbooking"));
        if (sent == null) {
            return answer(0, "Booking details are missing");
        }
        if (!isMember(Store.str(sent, "mid"))) {
            return answer(0, "Unknown member");
        }
        JsonObject group = named(store.list("hotel_groups"), Store.str(sent, "groupname"));
        JsonObject hotel = group == null ? null : named(Store.array(group, "hotels"), Store.str(sent, "hotelname"));
        if (hotel == null || !hasRate(hotel, Store.str(sent, "rate"))) {
            return answer(0, "No such hotel group, hotel or rate");
        }
        LocalDate checkin = date(Store.str(sent, "checkin"));
        LocalDate checkout = date(Store.str(sent, "checkout"));
        if (checkin == null || checkout == null || !checkout.isAfter(checkin)) {
            return answer(0, "Give a check-in date and a later check-out date");
        }
        if (count(Store.str(sent, "noofrooms")) < 1 || count(Store.str(sent, "noofadults")) < 1
                || count(Store.str(sent, "noofchild")) < 0) {
            return answer(0, "Rooms and adults must be whole numbers above 0, children 0 or more");
        }
        if (!Store.str(sent, "mobile").matches("\\d{10}")) {
            return answer(0, "The mobile number must have 10 digits");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("id", String.valueOf(store.list("hotel_bookings").size() + 1));
        copy(sent, booking, "mid", "rate", "noofrooms", "noofadults", "noofchild", "mobile", "comments");
        booking.addProperty("hotel_group", Store.str(group, "name"));
        booking.addProperty("hotelname", Store.str(hotel, "name"));
        booking.addProperty("checkin", checkin.toString());
        booking.addProperty("checkout", checkout.toString());
        booking.addProperty("noofdays", String.valueOf(ChronoUnit.DAYS.between(checkin, checkout)));
        store.list("hotel_bookings").add(booking);
        return answer(1, "Your booking at " + Store.str(hotel, "name") + " from " + checkin + " to " + checkout
                + " has been received");
    }

    /** GET /api/conferencehistory?mid= : that member's hall bookings, in the order made. */
    public JsonElement hallHistory(Map<String, String> p) {
        return bookingsOf(store.list("hall_bookings"), p.get("mid"));
    }

    /** GET /api/hotelhistory?mid= : that member's hotel bookings, in the order made. */
    public JsonElement hotelHistory(Map<String, String> p) {
        return bookingsOf(store.list("hotel_bookings"), p.get("mid"));
    }

    /** A member's or a spouse's id (a spouse logs in and books under her own id). */
    private boolean isMember(String mid) {
        if (store.memberById(mid) != null) {
            return true;
        }
        for (JsonElement e : store.members()) {
            if (Store.str(Store.object(e.getAsJsonObject(), "spouse"), "id").equals(mid) && !mid.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray bookingsOf(JsonArray bookings, String mid) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : bookings) {
            if (mid != null && Store.str(e.getAsJsonObject(), "mid").equals(mid.trim())) {
                mine.add(e.deepCopy());
            }
        }
        return mine;
    }

    /** Copies these keys of the sent booking onto the stored one, trimmed. */
    private static void copy(JsonObject sent, JsonObject booking, String... keys) {
        for (String key : keys) {
            booking.addProperty(key, Store.str(sent, key).trim());
        }
    }

    /** The form field's JSON object, or null when it is missing or not an object. */
    private static JsonObject form(String raw) {
        try {
            JsonElement parsed = JsonParser.parseString(raw == null ? "" : raw);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject named(JsonArray items, String name) {
        for (JsonElement e : items) {
            if (Store.str(e.getAsJsonObject(), "name").equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasRate(JsonObject item, String rate) {
        for (JsonElement e : Store.array(item, "rates")) {
            if (Store.str(e.getAsJsonObject(), "rate").equals(rate)) {
                return true;
            }
        }
        return false;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), SENT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The whole number in text, or -1 when it is not one. */
    private static int count(String text) {
        return text.trim().matches("\\d{1,6}") ? Integer.parseInt(text.trim()) : -1;
    }

    private static JsonObject answer(int status, String message) {
        return Profiles.answer(status, message);
    }
}
