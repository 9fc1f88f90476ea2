// Stand-in: part of the replacement for the app's backend server (see BackendServer).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in backend (see BackendServer), seeded from the data file. Records
 * are JSON objects whose keys are the app's entity field names; nothing is written back.
 */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One account; passwords are the lower-case MD5 hex the app sends. */
    static final class User {
        String userId, mobile, password, token, deviceToken;
        String cashPassword = "", nickName = "", sex = "", cityId = "", areaId = "", headImgUrl = "", cash = "0.00";
        long jifeng, totalJifen;
        List<JsonObject> cards = new ArrayList<>(), addresses = new ArrayList<>(), orders = new ArrayList<>(),
                exchanges = new ArrayList<>(), cashes = new ArrayList<>();
    }

    /** The data file's shape. */
    static final class Data {
        List<JsonObject> cities, productTypes, products, sites, boxes, banners, levels;
        JsonObject version;
        List<User> users;
    }

    final Data d;
    /** The data file's folder: pictures/ and download/ are read from there. */
    final Path dir;
    /** Verification codes by mobile. */
    final Map<String, String> codes = new HashMap<>();
    /** Uploaded pictures by name. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private long seq = 1000;

    Store(Path dataFile) throws IOException {
        d = new Gson().fromJson(Files.readString(dataFile, StandardCharsets.UTF_8), Data.class);
        dir = dataFile.toAbsolutePath().getParent();
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    User byMobile(String mobile) {
        for (User u : d.users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose id and current token these are, or null. */
    User byToken(String userId, String token) {
        for (User u : d.users) {
            if (u.userId.equals(userId) && u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A JSON object of the given key/value pairs. */
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A copy of the record with only the given keys. */
    static JsonObject pick(JsonObject rec, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, rec.get(k));
        }
        return o;
    }

    static List<JsonObject> pick(List<JsonObject> list, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(pick(o, keys));
        }
        return out;
    }

    /** The page pageIndex (from 1) of pageSize items; defaults 1 and 20. */
    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int index = Math.max(1, num(p.get("pageIndex"), 1));
        int size = Math.max(1, num(p.get("pageSize"), 20));
        long from = (long) (index - 1) * size;
        return from >= list.size() ? new ArrayList<>()
                : new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    /** Newest first by the time key; among equal times the later added first. */
    static List<JsonObject> newestFirst(List<JsonObject> list, String timeKey) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort(Comparator.comparing((JsonObject o) -> str(o, timeKey)).reversed());
        return out;
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    JsonObject city(String cityId) {
        return find(d.cities, "cityId", cityId == null ? "" : cityId);
    }

    /** The area with this id in this city, or null. */
    JsonObject area(String cityId, String areaId) {
        JsonObject city = city(cityId);
        return city == null ? null : find(listOf(city, "areaList"), "areaId", areaId == null ? "" : areaId);
    }

    static List<JsonObject> listOf(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** "cityName areaName" of a city and area pair. */
    String place(String cityId, String areaId) {
        return str(city(cityId), "cityName") + " " + str(area(cityId, areaId), "areaName");
    }

    /** Level name and points lacking for the next level, from the total points and the thresholds. */
    String[] level(long total) {
        String name = "";
        long next = -1;
        List<JsonObject> levels = new ArrayList<>(d.levels);
        levels.sort(Comparator.comparingLong(o -> o.get("jifen").getAsLong()));
        for (JsonObject l : levels) {
            long at = l.get("jifen").getAsLong();
            if (at <= total) {
                name = str(l, "levelName");
            } else if (next < 0) {
                next = at;
            }
        }
        return new String[] {name, String.valueOf(next < 0 ? 0 : next - total)};
    }

    /** The user as the app's LoginData. */
    JsonObject userInfo(User u) {
        String[] lv = level(u.totalJifen);
        return obj("token", u.token, "userId", u.userId, "flag", "1", "mobile", u.mobile, "nickName", u.nickName,
                "sex", u.sex, "cityId", u.cityId, "cityName", str(city(u.cityId), "cityName"), "areaId", u.areaId,
                "areaName", str(area(u.cityId, u.areaId), "areaName"), "headImgUrl", u.headImgUrl,
                "levelName", lv[0], "jifeng", String.valueOf(u.jifeng), "lackJifen", lv[1], "cash", u.cash);
    }

    /** Users by total points, highest first. */
    List<User> ranked() {
        List<User> out = new ArrayList<>(d.users);
        out.sort(Comparator.comparingLong((User u) -> -u.totalJifen));
        return out;
    }

    /** A shipped or uploaded picture, or null. */
    byte[] picture(String name) throws IOException {
        byte[] up = uploads.get(name);
        return up != null ? up : read("pictures", name);
    }

    byte[] read(String folder, String name) throws IOException {
        Path f = dir.resolve(folder).resolve(name).normalize();
        return f.startsWith(dir.resolve(folder)) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }
}
