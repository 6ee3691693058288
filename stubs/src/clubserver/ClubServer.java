// Stand-in for the club's server: HTTP front (routing, param and JSON helpers) over the in-memory Store.
package clubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small HTTP server on 127.0.0.1 answering the app's "/api/<name>" calls (and the outside
 * services' plain paths) from a Store loaded from a seed file. Each endpoint is one line in
 * {@link #routes()}:
 * {@code api("name", params -> ...JsonElement...);}. The handler receives the query-string and
 * form-POST params (URL-decoded, form values win) and its answer is sent as JSON.
 */
public class ClubServer {

    /** One endpoint: params in, JSON answer out. */
    public interface Api {
        JsonElement answer(Map<String, String> params) throws Exception;
    }

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_SEED = "stubs/seed.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;

    private ClubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the store read from seedPath. */
    public static ClubServer start(int port, String seedPath) throws IOException {
        return start(port, Store.load(seedPath));
    }

    /** Same as {@link #start(int, String)} with seed data given directly (for tests). */
    public static ClubServer start(int port, JsonObject seed) throws IOException {
        return start(port, new Store(seed));
    }

    private static ClubServer start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ClubServer server = new ClubServer(http, store);
        server.routes();
        http.createContext("/", exchange -> {
            sendJson(exchange, 404, notFound(exchange.getRequestURI().getPath()));
            exchange.close();
        });
        http.setExecutor(null);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** The endpoint table: one registration per endpoint. */
    private void routes() {
        Accounts accounts = new Accounts(store);
        api("login", accounts::login);
        api("loginchangepassword", accounts::loginChangePassword);
        api("forgotpassword", accounts::forgotPassword);
        api("other_details", accounts::otherDetails);
        api("registration", accounts::registration);
        api("changepassword", accounts::changePassword);
        Events events = new Events(store);
        api("events", events::events);
        api("rsvp", events::rsvp);
        api("eventspaydeduction", events::payDeduction);
        api("committee_events", events::committeeEvents);
        api("committee_event_detail", events::committeeEventDetail);
        api("volunteer_signup", events::volunteerSignup);
        api("awards", events::awards);
        api("attendance", events::attendance);
        api("register_attendance", events::registerAttendance);
        Notifications notifications = new Notifications(store, events);
        api("notifications", notifications::notifications);
        api("gcm_register", notifications::gcmRegister);
        Bookings bookings = new Bookings(store);
        api("conferencehall_list", bookings::hallList);
        api("book_conferencehall", bookings::bookHall);
        api("conferencehistory", bookings::hallHistory);
        api("hotel_list", bookings::hotelList);
        api("book_hotels", bookings::bookHotel);
        api("hotelhistory", bookings::hotelHistory);
        OutsideServices outside = new OutsideServices(store);
        path("/restaurants", outside::restaurants);
        path("/youtube/v3/playlistItems", outside::playlistItems);
        Profiles profiles = new Profiles(store);
        api("update_profile", profiles::updateProfile);
        api("addSpouse", profiles::addSpouse);
        api("spouseupdateprofile", profiles::spouseUpdateProfile);
        api("update_child_profile", profiles::updateChildProfile);
        api("updatebusinessdetails", profiles::updateBusinessDetails);
        api("updateproductdetails", profiles::updateProductDetails);
        Members members = new Members(store);
        api("khmembers", members::khMembers);
        api("all_members_list", members::all);
        api("all_hof_list", members::all);
        api("members_limit_list", members::page);
        api("member_details", members::detail);
        api("member_details_hof", members::detail);
        api("search", members::search);
        api("birthdays", members::birthdays);
        api("bod_list", members::board);
        api("subcommittee_list", members::subCommittees);
        ClubCorner corner = new ClubCorner(store);
        api("team_points", corner::teamPoints);
        api("teams", corner::teams);
        api("tds", corner::tds);
        api("payments", corner::payments);
        api("walletdetails", corner::walletDetails);
        api("files", corner::files);
        api("chat_limit_list", corner::chatList);
        api("chat", corner::chat);
        api("horoscope", corner::horoscope);
        files("/images/pdf/", corner::pdf);

        Home home = new Home(store);
        api("anniversaries", home::anniversaries);
        api("user_feedback", home::feedback);
        Offline offline = new Offline(store);
        api("offline_members", offline::members);
        files("/images/members/", offline::photo);
        files("/images/photos/", offline::photo);
        Enquiries enquiries = new Enquiries(store, profiles);
        api("insert_enquiry", enquiries::insertEnquiry);
        api("insert_multiple_enquiry", enquiries::insertMultipleEnquiry);
        api("enquiry_list", enquiries::enquiryList);
        api("update_enquiry", enquiries::updateEnquiry);
        api("enquiry_success", enquiries::enquirySuccess);
        api("send_business_rating", enquiries::sendBusinessRating);
        api("spousedataentry", enquiries::spouseDataEntry);
        api("spouseentryverify", enquiries::spouseEntryVerify);
    }

    /** Registers "/api/<name>". Calls are serialised on the store, so handlers need no locking. */
    public void api(String name, Api api) {
        path("/api/" + name, api);
    }

    /** Registers a plain path (e.g. "/restaurants"), answered like {@link #api}. */
    public void path(String path, Api api) {
        http.createContext(path, exchange -> {
            try {
                String asked = exchange.getRequestURI().getPath();
                if (!asked.equals(path) && !asked.equals(path + "/")) {
                    sendJson(exchange, 404, notFound(asked));
                    return;
                }
                Map<String, String> params = params(exchange);
                JsonElement answer;
                synchronized (store) {
                    answer = api.answer(params);
                }
                sendJson(exchange, 200, answer);
            } catch (Exception e) {
                JsonObject error = new JsonObject();
                error.addProperty("status", 0);
                error.addProperty("Response", "Server error: " + e);
                sendJson(exchange, 500, error);
            } finally {
                exchange.close();
            }
        });
    }

    /** Registers a path prefix whose rest is a file name, answered with the file's bytes (404 when absent). */
    public void files(String prefix, java.util.function.Function<String, byte[]> files) {
        http.createContext(prefix, exchange -> {
            try {
                byte[] bytes;
                synchronized (store) {
                    bytes = files.apply(exchange.getRequestURI().getPath().substring(prefix.length()));
                }
                if (bytes == null) {
                    sendJson(exchange, 404, notFound(exchange.getRequestURI().getPath()));
                    return;
                }
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } finally {
                exchange.close();
            }
        });
    }

    private static JsonObject notFound(String path) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("Response", "No such endpoint: " + path);
        return answer;
    }

    /** Query-string params plus url-encoded form-POST params, URL-decoded; form values win. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseInto(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            try (InputStream in = exchange.getRequestBody()) {
                parseInto(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parseInto(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Sends a JSON answer (nulls kept, so "spouse":null reaches the app). */
    public static void sendJson(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** java clubserver.ClubServer [port [seedPath]], run from the project root. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        ClubServer server = start(port, seed);
        System.out.println("club server on http://127.0.0.1:" + server.port());
    }
}
