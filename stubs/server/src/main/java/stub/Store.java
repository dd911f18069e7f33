/*
 * Part of the stub backend server (see StubServer): the in-memory store. It loads seed.json,
 * turns relative dates ("@d-1" a day ago, "@m+1:05" the 5th of next month, "@born:14:03" the 3rd
 * of this month 14 years ago, "@born:15:0" today 15 years ago) into real dates and file paths into
 * absolute URLs, and helps the handlers look rows up and add new ones.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class Store {

    public final String baseUrl;
    private final String seedPath;
    private JSONObject db;

    public Store(String seedPath, String baseUrl) throws Exception {
        this.seedPath = seedPath;
        this.baseUrl = baseUrl;
        reset();
    }

    /** Reloads the seed, dropping every write. */
    public synchronized void reset() throws Exception {
        db = (JSONObject) resolve(new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)));
    }

    private Object resolve(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                object.put(key, resolve(object.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) array.put(i, resolve(array.get(i)));
        } else if (value instanceof String) {
            String text = (String) value;
            if (text.startsWith("/files/")) return baseUrl + text;
            if (text.startsWith("@")) return date(text.substring(1));
        }
        return value;
    }

    static String date(String spec) {
        LocalDate today = LocalDate.now();
        if (spec.startsWith("d")) return today.plusDays(Integer.parseInt(spec.substring(1).replace("+", ""))).toString();
        String[] part = spec.split(":");
        if (spec.startsWith("m")) {
            LocalDate month = today.withDayOfMonth(1).plusMonths(Integer.parseInt(part[0].substring(1).replace("+", "")));
            return month.withDayOfMonth(Math.min(Integer.parseInt(part[1]), month.lengthOfMonth())).toString();
        }
        // born:AGE:DAY, a birthday this month; a day of 0 or less counts back from today.
        int day = Integer.parseInt(part[2]);
        LocalDate date = day <= 0 ? today.plusDays(day) : today.withDayOfMonth(Math.min(day, today.lengthOfMonth()));
        return date.minusYears(Integer.parseInt(part[1])).toString();
    }

    public JSONArray table(String name) throws Exception {
        if (!db.has(name)) db.put(name, new JSONArray());
        return db.getJSONArray(name);
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> test) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = table(table);
        for (int i = 0; i < array.length(); i++) {
            JSONObject row = array.getJSONObject(i);
            if (test.test(row)) rows.add(row);
        }
        return rows;
    }

    /** The first row whose key has this value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) throws Exception {
        List<JSONObject> rows = where(table, row -> String.valueOf(value).equals(row.optString(key)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int nextId(String table, String key) throws Exception {
        int max = 0;
        for (JSONObject row : where(table, row -> true)) max = Math.max(max, row.optInt(key));
        return max + 1;
    }

    public void remove(String table, JSONObject row) throws Exception {
        JSONArray array = table(table);
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) == row) {
                array.remove(i);
                return;
            }
        }
    }

    /** The user whose token the Authorization header carries, with or without "Bearer ". */
    public JSONObject userByToken(String authorization) throws Exception {
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        return token.isEmpty() ? null : find("users", "token", token);
    }
}
