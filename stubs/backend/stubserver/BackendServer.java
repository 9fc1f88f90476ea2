// Stand-in: replaces the app's backend server, which cannot be had (see the class comment).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Store.find;
import static stubserver.Store.obj;
import static stubserver.Store.page;
import static stubserver.Store.pick;
import static stubserver.Store.str;

/**
 * Stand-in for the app's backend server, which cannot be had. A small HTTP server (JDK
 * com.sun.net.httpserver and gson) on 127.0.0.1 that answers every /workapp/api/* call AsyncHelper
 * makes (form-encoded POST, UTF-8) with {"code","message","data"} JSON computed from an in-memory
 * Store seeded from a data file, and serves pictures (shipped and uploaded) under
 * /portrait/manager/ and the new version's file under /download/.
 * Codes: 200 success, -2 token and userId of no logged-in user, 400 any other refusal.
 * Usage: BackendServer PORT DATA_FILE. Verification codes are "sent" as lines "mobile code"
 * appended to the file named by the system property recbox.sms.outbox (default sms-outbox.txt)
 * and printed to stdout.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String API = "/workapp/api/", PICS = "/portrait/manager/", DOWNLOAD = "/download/";
    /** The calls made without a login. */
    private static final Set<String> OPEN = Set.of("sendVerifyCode", "regist", "login", "resetPassword");
    private static final String[] CASH = {"cashId", "cash", "bankCardNo", "cashTime", "status"},
            CASH_INFO = plus(CASH, "bankName", "bankNo", "account", "applyMsg", "payTime", "payMsg"),
            EXCHANGE = {"exchangeId", "productName", "number", "exchangeTime", "status"},
            EXCHANGE_INFO = plus(EXCHANGE, "cashTime", "jifen", "totalJifen", "city", "address", "linkman", "phone"),
            ORDER = {"orderId", "orderTime", "itemName", "number", "unit", "jifen", "cash", "flag"},
            ORDER_INFO = plus(ORDER, "orderNo", "siteName", "assetId", "subAssetId", "price"),
            PRODUCT = {"productId", "productName", "jifeng", "pic"},
            PRODUCT_INFO = plus(PRODUCT, "pics", "productInfo"),
            ADDRESS = {"addressId", "cityId", "areaId", "address", "linkman", "phone", "flag"};

    interface Api {
        JsonObject call(Map<String, String> p, Store.User u) throws IOException;
    }

    /** A refused call: its code and readable message. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Store s;
    private final Map<String, Api> apis = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("BackendServer on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts a server on 127.0.0.1:port seeded from the data file; server.stop(0) ends it. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        BackendServer b = new BackendServer(new Store(Paths.get(dataFile)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, b::api);
        server.createContext(PICS, ex -> file(ex, b.s.picture(name(ex, PICS))));
        server.createContext(DOWNLOAD, ex -> file(ex, b.s.read("download", name(ex, DOWNLOAD))));
        server.start();
        return server;
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        String host = ex.getRequestHeaders().getFirst("Host");
        p.put(":host", host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        String name = ex.getRequestURI().getPath().substring(API.length());
        JsonObject reply;
        try {
            Api api = apis.get(name);
            if (api == null) {
                throw new Refusal(404, "接口不存在");
            }
            Store.User u = OPEN.contains(name) ? null : s.byToken(p.get("userId"), p.get("token"));
            if (u == null && !OPEN.contains(name)) {
                throw new Refusal(-2, "登录已失效，请重新登录");
            }
            reply = api.call(p, u);
        } catch (Refusal r) {
            reply = reply(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(500, "服务器内部错误", null);
        }
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(UTF_8));
    }

    private BackendServer(Store s) {
        this.s = s;
        // accounts
        apis.put("sendVerifyCode", (p, u) -> {
            String mobile = p.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                throw no("请输入正确的手机号");
            }
            boolean known = s.byMobile(mobile) != null;
            if ("1".equals(p.get("flag")) && known) {
                throw no("该手机号已注册");
            } else if (!"1".equals(p.get("flag")) && !known) {
                throw no("该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            s.codes.put(mobile, code);
            Path outbox = Paths.get(System.getProperty("recbox.sms.outbox", "sms-outbox.txt"));
            Files.writeString(outbox, mobile + " " + code + "\n", UTF_8, StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
            System.out.println(mobile + " " + code);
            return ok("验证码已发送", null);
        });
        apis.put("regist", (p, u) -> {
            String mobile = p.getOrDefault("mobile", "");
            if (s.byMobile(mobile) != null) {
                throw no("该手机号已注册");
            } else if (empty(p.get("password"))) {
                throw no("密码不能为空");
            }
            useCode(mobile, p.get("verifyCode"));
            u = new Store.User();
            u.userId = s.nextId();
            u.mobile = mobile;
            u.password = p.get("password");
            s.d.users.add(u);
            return ok("注册成功", s.userInfo(u));
        });
        apis.put("login", (p, u) -> {
            u = s.byMobile(p.getOrDefault("mobile", ""));
            if (u == null || !u.password.equalsIgnoreCase(p.getOrDefault("password", ""))) {
                throw no("手机号或密码错误");
            }
            u.token = UUID.randomUUID().toString().replace("-", "");
            if (!empty(p.get("deviceToken"))) {
                u.deviceToken = p.get("deviceToken");
            }
            return ok("登录成功", s.userInfo(u));
        });
        apis.put("resetPassword", (p, u) -> {
            u = s.byMobile(p.getOrDefault("mobile", ""));
            if (u == null) {
                throw no("该手机号未注册");
            } else if (empty(p.get("password"))) {
                throw no("密码不能为空");
            }
            useCode(u.mobile, p.get("verifyCode"));
            u.password = p.get("password");
            return ok("密码重置成功", null);
        });
        apis.put("getUserInfo", (p, u) -> ok("获取成功", s.userInfo(u)));
        apis.put("setUserInfo", (p, u) -> {
            if (empty(p.get("nickName"))) {
                throw no("昵称不能为空");
            } else if (!"1".equals(p.get("sex")) && !"2".equals(p.get("sex"))) {
                throw no("请选择性别");
            } else if (s.area(p.get("cityId"), p.get("areaId")) == null) {
                throw no("请选择正确的所在地");
            }
            u.headImgUrl = headImg(u, p.getOrDefault("headImgUrl", ""));
            u.nickName = p.get("nickName");
            u.sex = p.get("sex");
            u.cityId = p.get("cityId");
            u.areaId = p.get("areaId");
            return ok("保存成功", s.userInfo(u));
        });
        apis.put("setDeviceToken", (p, u) -> {
            u.deviceToken = p.getOrDefault("deviceToken", "");
            return ok("设置成功", null);
        });
        apis.put("getAreaList", (p, u) -> {
            JsonObject r = reply(200, "获取成功", null);
            r.remove("data");
            r.add("dataList", GSON.toJsonTree(s.d.cities));
            return r;
        });
        // passwords
        apis.put("updatePassword", (p, u) -> {
            boolean login = "1".equals(p.get("flag"));
            String old = login ? u.password : u.cashPassword;
            if (!login && empty(old)) {
                throw no("尚未设置提现密码");
            } else if (!old.equalsIgnoreCase(p.getOrDefault("oldPswd", ""))) {
                throw no("原密码错误");
            } else if (empty(p.get("newPswd"))) {
                throw no("新密码不能为空");
            }
            if (login) {
                u.password = p.get("newPswd");
            } else {
                u.cashPassword = p.get("newPswd");
            }
            return ok("密码修改成功", null);
        });
        apis.put("isSetCashPassword", (p, u) -> ok("获取成功", obj("result", empty(u.cashPassword) ? "1" : "0")));
        apis.put("setCashPassword", (p, u) -> {
            if (empty(p.get("password"))) {
                throw no("提现密码不能为空");
            }
            useCode(u.mobile, p.get("verifyCode"));
            u.cashPassword = p.get("password");
            return ok("提现密码设置成功", null);
        });
        apis.put("checkCashPassword", (p, u) -> {
            if (empty(u.cashPassword)) {
                throw no("尚未设置提现密码");
            } else if (!u.cashPassword.equalsIgnoreCase(p.getOrDefault("password", ""))) {
                throw no("提现密码错误");
            }
            return ok("验证通过", null);
        });
        // bank cards and addresses
        apis.put("getBankCardList", (p, u) -> ok("获取成功",
                wrap("cardList", pick(u.cards, "bankCardId", "bankName", "bankNo", "account"))));
        apis.put("addBankCard", (p, u) -> {
            for (String k : new String[] {"bankName", "bankBranch", "bankNo", "account"}) {
                if (empty(p.get(k))) {
                    throw no("请填写完整的银行卡信息");
                }
            }
            String id = s.nextId();
            u.cards.add(obj("bankCardId", id, "bankName", p.get("bankName"), "bankBranch", p.get("bankBranch"),
                    "bankNo", p.get("bankNo"), "account", p.get("account")));
            return ok("添加成功", id);
        });
        apis.put("delBankCard", (p, u) -> {
            u.cards.remove(mine(u.cards, "bankCardId", p.get("bankCardId"), "银行卡不存在"));
            return ok("删除成功", null);
        });
        apis.put("getAddressList", (p, u) -> {
            List<JsonObject> list = new ArrayList<>();
            u.addresses.forEach(a -> list.add(address(a)));
            return ok("获取成功", wrap("addressList", list));
        });
        apis.put("getAddressInfo", (p, u) ->
                ok("获取成功", address(mine(u.addresses, "addressId", p.get("addressId"), "收货地址不存在"))));
        apis.put("addAddress", (p, u) -> {
            if (s.area(p.get("cityId"), p.get("areaId")) == null) {
                throw no("请选择正确的所在地");
            } else if (empty(p.get("address")) || empty(p.get("linkman")) || empty(p.get("phone"))) {
                throw no("请填写完整的收货地址");
            }
            boolean edit = !empty(p.get("addressId"));
            JsonObject a = edit ? mine(u.addresses, "addressId", p.get("addressId"), "收货地址不存在")
                    : obj("addressId", s.nextId());
            for (String k : new String[] {"cityId", "areaId", "address", "linkman", "phone"}) {
                a.addProperty(k, p.get(k));
            }
            boolean isDefault = "1".equals(p.get("flag"));
            if (isDefault) {
                u.addresses.forEach(o -> o.addProperty("flag", "2"));
            }
            a.addProperty("flag", isDefault ? "1" : "2");
            if (!edit) {
                u.addresses.add(a);
            }
            return ok(edit ? "修改成功" : "添加成功", str(a, "addressId"));
        });
        apis.put("delAddress", (p, u) -> {
            u.addresses.remove(mine(u.addresses, "addressId", p.get("addressId"), "收货地址不存在"));
            return ok("删除成功", null);
        });
        // wallet
        apis.put("cashApply", (p, u) -> {
            BigDecimal amount, have = new BigDecimal(u.cash);
            try {
                amount = new BigDecimal(p.getOrDefault("cash", "").trim());
            } catch (NumberFormatException e) {
                throw no("请输入正确的提现金额");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                throw no("请输入正确的提现金额");
            } else if (amount.compareTo(have) > 0) {
                throw no("提现金额超过当前余额");
            }
            JsonObject card = mine(u.cards, "bankCardId", p.get("bankCardId"), "请选择您的提现银行卡");
            u.cash = have.subtract(amount).setScale(2).toPlainString();
            String id = s.nextId();
            u.cashes.add(obj("cashId", id, "cash", amount.setScale(2).toPlainString(), "bankCardNo",
                    str(card, "bankNo"), "cashTime", Store.now(), "status", "1", "bankName", str(card, "bankName"),
                    "bankNo", str(card, "bankNo"), "account", str(card, "account"), "applyMsg",
                    p.getOrDefault("msg", ""), "payTime", "", "payMsg", ""));
            return ok("提现申请已提交", id);
        });
        apis.put("getCashList", (p, u) ->
                ok("获取成功", wrap("cashList", pick(page(Store.newestFirst(u.cashes, "cashTime"), p), CASH))));
        apis.put("getCashInfo", (p, u) ->
                ok("获取成功", pick(mine(u.cashes, "cashId", p.get("cashId"), "提现记录不存在"), CASH_INFO)));
        // mall
        apis.put("getProductList", (p, u) -> {
            JsonObject data = obj("jifeng", String.valueOf(u.jifeng));
            data.add("productList", GSON.toJsonTree(pick(page(s.d.products, p), PRODUCT)));
            data.add("typeList", GSON.toJsonTree(pick(s.d.productTypes, "typeId", "typeName")));
            return ok("获取成功", data);
        });
        apis.put("getProductListByType", (p, u) -> {
            List<JsonObject> list = new ArrayList<>();
            s.d.products.stream().filter(o -> str(o, "typeId").equals(p.get("typeId"))).forEach(list::add);
            return ok("获取成功", wrap("productList", pick(page(list, p), PRODUCT)));
        });
        apis.put("getProductInfo", (p, u) ->
                ok("获取成功", pick(mine(s.d.products, "productId", p.get("productId"), "商品不存在"), PRODUCT_INFO)));
        apis.put("exchange", (p, u) -> {
            JsonObject product = mine(s.d.products, "productId", p.get("productId"), "商品不存在");
            int n = Store.num(p.get("number"), 0);
            if (n < 1) {
                throw no("请输入正确的兑换数量");
            }
            JsonObject a = mine(u.addresses, "addressId", p.get("addressId"), "请选择您的收货地址");
            long each = Long.parseLong(str(product, "jifeng")), cost = each * n;
            if (cost > u.jifeng) {
                throw no("积分不足，还差" + (cost - u.jifeng) + "积分");
            }
            u.jifeng -= cost;
            String id = s.nextId(), time = Store.now();
            u.exchanges.add(obj("exchangeId", id, "productName", str(product, "productName"), "number",
                    String.valueOf(n), "exchangeTime", time, "status", "1", "cashTime", time, "jifen",
                    String.valueOf(each), "totalJifen", String.valueOf(cost), "city",
                    s.place(str(a, "cityId"), str(a, "areaId")), "address", str(a, "address"), "linkman",
                    str(a, "linkman"), "phone", str(a, "phone")));
            return ok("兑换成功", id);
        });
        apis.put("getExchangeOrderList", (p, u) -> ok("获取成功",
                wrap("exchangeList", pick(page(Store.newestFirst(u.exchanges, "exchangeTime"), p), EXCHANGE))));
        apis.put("getExchangeOrderInfo", (p, u) -> ok("获取成功",
                pick(mine(u.exchanges, "exchangeId", p.get("exchangeId"), "兑换记录不存在"), EXCHANGE_INFO)));
        // recycling
        apis.put("openBox", (p, u) -> {
            JsonObject box = mine(s.d.boxes, "subAssetNo", p.getOrDefault("subAssetNo", "").trim(),
                    "无法识别该回收箱，请扫描回收箱上的二维码");
            BigDecimal number = new BigDecimal(str(box, "number"));
            long jifen = number.multiply(new BigDecimal(str(box, "jifenPerUnit"))).longValue();
            BigDecimal cash = number.multiply(new BigDecimal(str(box, "price"))).setScale(2, RoundingMode.HALF_UP);
            String id = s.nextId(), time = Store.now();
            u.orders.add(obj("orderId", id, "orderTime", time, "itemName", str(box, "itemName"), "number",
                    number.toPlainString(), "unit", str(box, "unit"), "jifen", String.valueOf(jifen), "cash",
                    cash.toPlainString(), "flag", "2", "orderNo", "R" + time.replaceAll("\\D", "") + id,
                    "siteName", str(find(s.d.sites, "siteId", str(box, "siteId")), "siteName"), "assetId",
                    str(box, "assetId"), "subAssetId", str(box, "subAssetNo"), "price", str(box, "price")));
            u.jifeng += jifen;
            u.totalJifen += jifen;
            u.cash = new BigDecimal(u.cash).add(cash).setScale(2).toPlainString();
            return ok("开箱成功，请投递", id);
        });
        apis.put("getOrderList", (p, u) ->
                ok("获取成功", wrap("orderList", pick(page(Store.newestFirst(u.orders, "orderTime"), p), ORDER))));
        apis.put("getOrderInfo", (p, u) ->
                ok("获取成功", pick(mine(u.orders, "orderId", p.get("orderId"), "订单不存在"), ORDER_INFO)));
        // ranking and version
        apis.put("getRanking", (p, u) -> {
            long rank = 1 + s.d.users.stream().filter(o -> o.areaId.equals(u.areaId) && o.totalJifen > u.totalJifen)
                    .count();
            JsonObject data = obj("areaName", str(s.area(u.cityId, u.areaId), "areaName"), "ranking",
                    String.valueOf(rank));
            data.add("imgList", GSON.toJsonTree(pick(s.d.banners, "imgUrl", "linkUrl")));
            return ok("获取成功", data);
        });
        apis.put("getRankingList", (p, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (Store.User o : page(s.ranked(), p)) {
                list.add(obj("nickName", empty(o.nickName) ? o.mobile.replaceAll("(\\d{3})\\d{4}", "$1****")
                        : o.nickName, "sex", o.sex, "levelName", s.level(o.totalJifen)[0], "totalJifen",
                        String.valueOf(o.totalJifen), "headImgUrl", o.headImgUrl));
            }
            return ok("获取成功", wrap("rankingList", list));
        });
        apis.put("checkVersion", (p, u) -> {
            JsonObject v = s.d.version;
            return ok("获取成功", obj("version", str(v, "version"), "downloadUrl",
                    "http://" + p.get(":host") + DOWNLOAD + str(v, "file")));
        });
    }

    /** The address as the app's AddressData, with its city and area names. */
    private JsonObject address(JsonObject a) {
        JsonObject o = pick(a, ADDRESS);
        o.addProperty("cityName", str(s.city(str(a, "cityId")), "cityName"));
        o.addProperty("areaName", str(s.area(str(a, "cityId"), str(a, "areaId")), "areaName"));
        return o;
    }

    /**
     * The new avatar name: a picture (Base64, URL-encoded by the app) is stored under a new name; a
     * plain name or URL is kept as it is; empty keeps the old one.
     */
    private String headImg(Store.User u, String value) {
        if (empty(value)) {
            return u.headImgUrl;
        }
        String raw = value;
        try {
            raw = value.contains("%") ? URLDecoder.decode(value, UTF_8) : value;
        } catch (IllegalArgumentException e) {
            // not URL-encoded: kept as sent
        }
        if (raw.length() < 16 || !raw.matches("[A-Za-z0-9+/=\\s]+")) {
            return raw;
        }
        byte[] pic;
        try {
            pic = Base64.getDecoder().decode(raw.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return raw;
        }
        String name = "head_" + u.userId + "_" + s.nextId() + (pic.length > 0 && pic[0] == (byte) 0x89 ? ".png" : ".jpg");
        s.uploads.put(name, pic);
        return name;
    }

    /** The code sent to this mobile must be the given one; it is used up. */
    private void useCode(String mobile, String code) {
        if (empty(code) || !code.equals(s.codes.get(mobile))) {
            throw no("验证码错误");
        }
        s.codes.remove(mobile);
    }

    private static JsonObject mine(List<JsonObject> list, String key, String id, String refusal) {
        JsonObject o = find(list, key, id == null ? "" : id);
        if (o == null) {
            throw no(refusal);
        }
        return o;
    }

    private static JsonObject ok(String message, Object data) {
        return reply(200, message, GSON.toJsonTree(data));
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static JsonObject wrap(String key, Object list) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(list));
        return o;
    }

    private static Refusal no(String message) {
        return new Refusal(400, message);
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String[] plus(String[] a, String... b) {
        String[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static void form(String body, Map<String, String> into) {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private static String name(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(prefix.length());
    }

    private static void file(HttpExchange ex, byte[] content) throws IOException {
        String n = ex.getRequestURI().getPath();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        if (content == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF_8));
        } else {
            send(ex, 200, type, content);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
