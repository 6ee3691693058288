// Stand-in for the outside services the app calls besides the club's server: the restaurant
// search (HOTEL_URL, Zomato-style /search) and YouTube's playlistItems; both answer from the store.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * /restaurants and /youtube/v3/playlistItems. The store's "restaurants" hold {id, name, thumb,
 * cuisines, highlights:[..], lat, lon, location:{address, locality_verbose},
 * user_rating:{aggregate_rating, rating_color}}; "youtube_videos" hold {playlistId, position,
 * videoId, title, description}.
 */
public class OutsideServices {

    /** Results per page, as the restaurant service sends them. */
    private static final int PAGE = 20;
    /** Restaurants further than this from lat/lon are not "nearby". */
    private static final double RADIUS_KM = 10;

    private final Store store;

    public OutsideServices(Store store) {
        this.store = store;
    }

    /**
     * GET /restaurants?q=&lat=&lon=&start= : the restaurants within 10 km of lat/lon whose name,
     * cuisines or highlights hold every word of q, nearest first, PAGE of them from start.
     * Answers {results_found, results_start, results_shown, restaurants:[{restaurant:{name, thumb,
     * cuisines, location:{address, locality_verbose}, user_rating:{aggregate_rating,
     * rating_color}}}]}.
     */
    public JsonElement restaurants(Map<String, String> p) {
        double lat = Double.parseDouble(p.get("lat"));
        double lon = Double.parseDouble(p.get("lon"));
        int start = p.get("start") == null || p.get("start").isEmpty() ? 0 : Integer.parseInt(p.get("start"));
        String[] words = p.get("q") == null ? new String[0] : p.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("restaurants")) {
            JsonObject r = e.getAsJsonObject();
            String text = (Store.str(r, "name") + " " + Store.str(r, "cuisines") + " "
                    + Store.array(r, "highlights")).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches && km(lat, lon, r) <= RADIUS_KM) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparingDouble(r -> km(lat, lon, r)));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + PAGE); i++) {
            JsonObject r = found.get(i);
            JsonObject restaurant = new JsonObject();
            for (String key : new String[]{"name", "thumb", "cuisines", "location", "user_rating"}) {
                restaurant.add(key, r.get(key).deepCopy());
            }
            JsonObject entry = new JsonObject();
            entry.add("restaurant", restaurant);
            page.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("results_found", found.size());
        answer.addProperty("results_start", start);
        answer.addProperty("results_shown", page.size());
        answer.add("restaurants", page);
        return answer;
    }

    /**
     * GET /youtube/v3/playlistItems?part=contentDetails,snippet&maxResults=&playlistId= : the
     * playlist's videos in position order, at most maxResults (default 5), each with the parts
     * asked for: snippet {title, description, playlistId, position, resourceId:{videoId}} and
     * contentDetails {videoId}. Answers {items:[...]}.
     */
    public JsonElement playlistItems(Map<String, String> p) {
        String part = p.get("part") == null ? "" : p.get("part");
        int max = p.get("maxResults") == null ? 5 : Integer.parseInt(p.get("maxResults"));
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : store.list("youtube_videos")) {
            if (Store.str(e.getAsJsonObject(), "playlistId").equals(p.get("playlistId"))) {
                videos.add(e.getAsJsonObject());
            }
        }
        videos.sort(Comparator.comparingInt(v -> v.get("position").getAsInt()));
        JsonArray items = new JsonArray();
        for (JsonObject v : videos.subList(0, Math.min(max, videos.size()))) {
            JsonObject item = new JsonObject();
            if (part.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", Store.str(v, "title"));
                snippet.addProperty("description", Store.str(v, "description"));
                snippet.addProperty("playlistId", Store.str(v, "playlistId"));
                snippet.add("position", v.get("position"));
                JsonObject resourceId = new JsonObject();
                resourceId.addProperty("videoId", Store.str(v, "videoId"));
                snippet.add("resourceId", resourceId);
                item.add("snippet", snippet);
            }
            if (part.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("videoId", Store.str(v, "videoId"));
                item.add("contentDetails", details);
            }
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    /** Great-circle distance in km from lat/lon to the restaurant's lat/lon. */
    private static double km(double lat, double lon, JsonObject r) {
        double lat2 = r.get("lat").getAsDouble();
        double lon2 = r.get("lon").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLon = Math.toRadians(lon2 - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
