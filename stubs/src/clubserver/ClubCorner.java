// Stand-in for the club's server: team points and teams, TDS statements, payments, wallet history, files (and their PDFs), chat and horoscope.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Store keys: "team_events" ({club_code, event_name, teams:[{team_name, col_1_name, col_1_rank ...
 * col_5_name, col_5_rank}]}), "teams" ({teamName, members:[member ids]}), "tds_statements",
 * "payments", "files" ({club_code, summary, image, pdf}), "chat" ({id, club_code, chat_mid, name,
 * chat, datetime}), "horoscope" ({name, desc, thumb_image, bg_image}). The wallets are Events'
 * "wallets" list: per member {mid, recharge:[...], deduction:[...]}, amounts as whole-number text.
 */
public class ClubCorner {

    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    public ClubCorner(Store store) {
        this.store = store;
    }

    /** GET /api/team_points?club_code= : the club's team events with every team's points. */
    public JsonElement teamPoints(Map<String, String> p) {
        JsonArray events = new JsonArray();
        for (JsonElement e : store.list("team_events")) {
            JsonObject event = e.getAsJsonObject();
            if (Store.str(event, "club_code").equals(p.get("club_code"))) {
                JsonObject item = new JsonObject();
                item.addProperty("event_name", Store.str(event, "event_name"));
                item.add("teams", Store.array(event, "teams").deepCopy());
                events.add(item);
            }
        }
        return events;
    }

    /** GET /api/teams : every team with its members' names and photos, from the member records. */
    public JsonElement teams(Map<String, String> p) {
        JsonArray teams = new JsonArray();
        for (JsonElement e : store.list("teams")) {
            JsonObject team = e.getAsJsonObject();
            JsonArray members = new JsonArray();
            for (JsonElement id : Store.array(team, "members")) {
                JsonObject person = person(id.getAsString());
                if (person != null) {
                    JsonObject member = new JsonObject();
                    member.addProperty("name", Store.str(person, "name"));
                    member.addProperty("photo", Store.str(person, "photo"));
                    members.add(member);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("teamName", Store.str(team, "teamName"));
            item.add("teams", members);
            teams.add(item);
        }
        return teams;
    }

    /**
     * POST /api/tds, form field "tds" = JSON {member_name, firm_name, tan, date, details:
     * [{expense_name, gross_amount, tds, net_amount}]}. Firm, TAN, date and at least one line are
     * required, and each line's net amount must be its gross amount less its TDS. The statement is
     * kept with its totals. Answers {status:"1"|"0", response}.
     */
    public JsonElement tds(Map<String, String> p) {
        JsonObject statement = parseObject(p.get("tds"));
        if (statement == null) {
            return answer("0", "The statement is missing or not valid JSON");
        }
        String[][] required = {{"firm_name", "Firm name"}, {"tan", "TAN"}, {"date", "Date"}};
        for (String[] field : required) {
            if (Store.str(statement, field[0]).trim().isEmpty()) {
                return answer("0", field[1] + " is required");
            }
        }
        JsonArray details = Store.array(statement, "details");
        if (details.size() == 0) {
            return answer("0", "Add at least one expense line");
        }
        BigDecimal gross = BigDecimal.ZERO;
        BigDecimal tds = BigDecimal.ZERO;
        BigDecimal net = BigDecimal.ZERO;
        for (int i = 0; i < details.size(); i++) {
            JsonObject line = details.get(i).getAsJsonObject();
            String name = "Line " + (i + 1) + " (" + Store.str(line, "expense_name") + ")";
            BigDecimal lineGross = amount(Store.str(line, "gross_amount"));
            BigDecimal lineTds = amount(Store.str(line, "tds"));
            BigDecimal lineNet = amount(Store.str(line, "net_amount"));
            if (lineGross == null || lineTds == null || lineNet == null) {
                return answer("0", name + ": amounts must be numbers");
            }
            if (lineTds.compareTo(lineGross) > 0) {
                return answer("0", name + ": TDS is more than the gross amount");
            }
            if (lineGross.subtract(lineTds).compareTo(lineNet) != 0) {
                return answer("0", name + ": net amount must be gross amount minus TDS ("
                        + lineGross.subtract(lineTds).toPlainString() + ")");
            }
            gross = gross.add(lineGross);
            tds = tds.add(lineTds);
            net = net.add(lineNet);
        }
        JsonObject stored = statement.deepCopy();
        stored.addProperty("total_gross", gross.toPlainString());
        stored.addProperty("total_tds", tds.toPlainString());
        stored.addProperty("total_net", net.toPlainString());
        stored.addProperty("received", LocalDateTime.now().format(DATETIME));
        store.list("tds_statements").add(stored);
        return answer("1", "TDS statement saved: " + details.size() + " line(s), gross " + gross.toPlainString()
                + ", TDS " + tds.toPlainString() + ", net " + net.toPlainString());
    }

    /**
     * POST /api/payments, form fields mid, club_code and payment = JSON [{towards, ammount}]. The
     * member must exist, there must be a line, each with a purpose and a whole amount above 0. The
     * payment is kept with its total. Answers {status:"1"|"0", response}.
     */
    public JsonElement payments(Map<String, String> p) {
        if (person(p.get("mid")) == null) {
            return answer("0", "Unknown member");
        }
        JsonArray lines;
        try {
            JsonElement parsed = JsonParser.parseString(p.getOrDefault("payment", ""));
            lines = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (JsonParseException e) {
            lines = new JsonArray();
        }
        if (lines.size() == 0) {
            return answer("0", "Add at least one payment line");
        }
        long total = 0;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (Store.str(line, "towards").trim().isEmpty()) {
                return answer("0", "Line " + (i + 1) + ": say what the payment is towards");
            }
            long amount = wholeAmount(Store.str(line, "ammount"));
            if (amount <= 0) {
                return answer("0", "Line " + (i + 1) + ": the amount must be a whole number above 0");
            }
            total += amount;
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("mid", p.get("mid"));
        payment.addProperty("club_code", p.get("club_code"));
        payment.add("lines", lines);
        payment.addProperty("total", String.valueOf(total));
        payment.addProperty("datetime", LocalDateTime.now().format(DATETIME));
        store.list("payments").add(payment);
        return answer("1", "Payment of Rs " + total + " sent (" + lines.size() + " line(s))");
    }

    /** GET /api/walletdetails?mid= : {recharge:[...], deduction:[...]} from that member's wallet. */
    public JsonElement walletDetails(Map<String, String> p) {
        JsonObject wallet = null;
        for (JsonElement e : store.list("wallets")) {
            if (Store.str(e.getAsJsonObject(), "mid").equals(p.get("mid"))) {
                wallet = e.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("recharge", Store.array(wallet, "recharge").deepCopy());
        answer.add("deduction", Store.array(wallet, "deduction").deepCopy());
        return answer;
    }

    /** GET /api/files?mid=&club_code= : {files:[{summary, image, pdf}]} of that club. */
    public JsonElement files(Map<String, String> p) {
        JsonArray files = new JsonArray();
        for (JsonElement e : store.list("files")) {
            JsonObject file = e.getAsJsonObject();
            if (Store.str(file, "club_code").equals(p.get("club_code"))) {
                JsonObject item = new JsonObject();
                item.addProperty("summary", Store.str(file, "summary"));
                item.addProperty("image", Store.str(file, "image"));
                item.addProperty("pdf", Store.str(file, "pdf"));
                files.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("files", files);
        return answer;
    }

    /**
     * GET /images/pdf/&lt;name&gt; : a one-page PDF for a file or notification listed under that
     * name, showing its name and summary or title; 404 for any other name.
     */
    public byte[] pdf(String rawName) {
        String name = URLDecoder.decode(rawName, StandardCharsets.UTF_8);
        for (JsonElement e : store.list("files")) {
            if (Store.str(e.getAsJsonObject(), "pdf").equals(name) && !name.isEmpty()) {
                return onePagePdf(name, Store.str(e.getAsJsonObject(), "summary"));
            }
        }
        for (JsonElement e : store.list("notifications")) {
            if (Store.str(e.getAsJsonObject(), "live_pdf").equals(name) && !name.isEmpty()) {
                return onePagePdf(name, Store.str(e.getAsJsonObject(), "title"));
            }
        }
        return null;
    }

    /** GET /api/chat_limit_list?club_code=&chat_id= : that club's messages after chat_id, oldest first. */
    public JsonElement chatList(Map<String, String> p) {
        long after = wholeAmount(p.get("chat_id"));
        JsonArray messages = new JsonArray();
        for (JsonElement e : store.list("chat")) {
            JsonObject message = e.getAsJsonObject();
            if (Store.str(message, "club_code").equals(p.get("club_code"))
                    && Long.parseLong(Store.str(message, "id")) > after) {
                messages.add(message.deepCopy());
            }
        }
        return messages;
    }

    /**
     * POST /api/chat, form field chat_details = JSON {chat_mid, chat_message, club_code}: keeps the
     * message under the next id with the sender's name and the time. Answers {status, message}.
     */
    public JsonElement chat(Map<String, String> p) {
        JsonObject details = parseObject(p.get("chat_details"));
        JsonObject sender = details == null ? null : person(Store.str(details, "chat_mid"));
        if (sender == null) {
            return chatAnswer("0", "Unknown sender");
        }
        if (Store.str(details, "chat_message").trim().isEmpty()) {
            return chatAnswer("0", "The message is empty");
        }
        JsonArray chat = store.list("chat");
        long last = 0;
        for (JsonElement e : chat) {
            last = Math.max(last, Long.parseLong(Store.str(e.getAsJsonObject(), "id")));
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(last + 1));
        message.addProperty("club_code", Store.str(details, "club_code"));
        message.addProperty("chat_mid", Store.str(details, "chat_mid"));
        message.addProperty("name", Store.str(sender, "name"));
        message.addProperty("chat", Store.str(details, "chat_message"));
        message.addProperty("datetime", LocalDateTime.now().format(DATETIME));
        chat.add(message);
        return chatAnswer("1", "Message sent");
    }

    /** GET /api/horoscope : every horoscope entry. */
    public JsonElement horoscope(Map<String, String> p) {
        return store.list("horoscope").deepCopy();
    }

    /** The member, or the spouse, whose "id" is id; null when none. */
    private JsonObject person(String id) {
        JsonObject member = store.memberById(id);
        if (member != null) {
            return member;
        }
        for (JsonElement e : store.members()) {
            JsonObject spouse = Store.object(e.getAsJsonObject(), "spouse");
            if (spouse != null && id != null && Store.str(spouse, "id").equals(id.trim())) {
                return spouse;
            }
        }
        return null;
    }

    private static JsonObject parseObject(String raw) {
        try {
            JsonElement parsed = raw == null ? null : JsonParser.parseString(raw);
            return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The whole number in text, or -1 when it is not one. */
    private static long wholeAmount(String text) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject answer(String status, String response) {
        return Profiles.answer(status, "response", response);
    }

    private static JsonObject chatAnswer(String status, String message) {
        return Profiles.answer(status, "message", message);
    }

    /** A minimal one-page PDF (Helvetica) with the given lines of text. */
    static byte[] onePagePdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*");
        }
        text.append(" ET");
        byte[] content = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                + " /Resources << /Font << /F1 5 0 R >> >> >>");
        objects.add("<< /Length " + content.length + " >>\nstream\n" + text + "\nendstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
