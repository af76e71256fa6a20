/*
 * Stand-in for the ride-hailing backend's data (stubs/server): the state the stand-in backend keeps in
 * memory - drivers with password hashes, SMS codes, tokens, certification records, cars, bank cards,
 * wallet and transactions, orders and strokes, comments, messages and what drivers submit - and the
 * operations the HTTP paths and the long connection run on it. Seeded from standin/backend/seed.json.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Store {

    // ---------------------------------------------------------------- status codes of the replies
    static final int OK = 200;
    static final int BAD_PARAM = -1;          // 参数填写不合法 / 验证失败 (wrong or expired SMS code)
    static final int PHONE_EXISTS = 3;        // 手机号码已经存在
    static final int PWD_MISMATCH = 4;        // 密码不一致
    static final int PHONE_FORMAT = 5;        // 手机号码格式错误
    static final int LOGIN_FAILED = 6;        // 账号或密码错误
    static final int NOT_REGISTERED = 7;      // 该手机号未注册
    static final int FORCED_OFFLINE = 16;     // token unknown or replaced: forced offline (the app's 16)
    static final int UPLOAD_FAILED = 19;      // 上传图片失败
    static final int NOT_FOUND = 26;          // 该消息不存在 / record not found
    static final int ORDER_TAKEN = 30;        // grab refused
    static final int ORDER_STATE = 31;        // a trip stage out of order, or not this driver's order
    static final int NOT_CERTIFIED = 32;      // cannot take orders: certification or car missing
    static final int ORDER_UNDERWAY = 33;     // another trip is underway
    static final int BALANCE = 34;            // withdrawal refused
    static final int NO_DISPATCH = 35;        // no order to dispatch
    static final int NO_UPDATE = 53;          // already the newest version
    static final int NO_CITY_PAGE = 117;      // no city-specific valuation page: use the plain one

    // ---------------------------------------------------------------- stroke_status / order_status
    static final int STROKE_TO_PICK_UP = 0, STROKE_AT_ORIGIN = 100, STROKE_ON_BOARD = 110,
            STROKE_ARRIVED = 130, STROKE_PAID = 133, STROKE_ENDED = 134, STROKE_CANCELLED = 140;
    static final int ORDER_OPEN = 0, ORDER_ASSIGNED = 1, ORDER_IN_TRIP = 2, ORDER_BILLED = 3,
            ORDER_PAID = 4, ORDER_PASSENGER_CANCELLED = 8;

    static final int PAGE = 10;

    /** An error reply: the status code and its error_desc. */
    public static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String desc) {
            super(desc);
            this.status = status;
        }
    }

    /** Sends a message to the long connections of a user (or of one token of a user when token != null). */
    interface Pusher {
        void push(int uid, String token, Map<String, Object> message);
    }

    // ---------------------------------------------------------------- records
    static class User {
        int id;
        String mobile, salt, hash, token, userSig, nickname, avatar = "", realName = "", identityCard = "";
        int gender, age, autonym, grade;
        String signature = "", hometown = "", hobby = "", servicePoint = "100";
        String aliUserid = "", aliName = "", wxOpenid = "", wxName = "";
        int stasus, serviceType = 3;
        long onlineSince, onlineSeconds;
        String onlineDay = "";
        int orderType, modeType = 1;
        long modeStart, modeEnd;
        double lat, lon;
        long createdAt;
        List<Map<String, Object>> commonAddress = new ArrayList<>();
        List<Map<String, Object>> sendPlaces = new ArrayList<>();
        Map<String, Cert> certs = new HashMap<>(); // "tailored1", "tailored2", "express1", "express2"
    }

    static class Cert {
        int id, state; // 0 pending, 1 passed, 2 rejected
        Map<String, Object> fields = new LinkedHashMap<>();
    }

    static class Car {
        int id, driverId, state, type, inUse; // state 0 in audit, 1 passed, 2 rejected
        String plate, version, color;
    }

    static class Card {
        int id, userId;
        String type, number, name, mobile, bankName, address;
    }

    static class Txn {
        int id, userId, type, state; // type 1 income, 2 expense, 3 withdrawal; state 0 pending, 1 done
        String title, orderSn = "";
        double amount;
        long createdAt;
    }

    static class Passenger {
        int id, gender;
        String nickname, mobile, avatar;
    }

    static class Comment {
        int rank;
        String content, label;
    }

    static class Order {
        int id, isAppointment, orderStatus, driverId, strokeId, seatNum = 1;
        Passenger passenger;
        String originAddress, destAddress, adcode, citycode, orderSn;
        double oLat, oLon, dLat, dLon;
        long appointmentTime, createdAt, onboardAt, arrivedAt;
        double boardLat, boardLon, tripMeters, fare, toll, luqiao, parking;
        Comment driverComment;
    }

    static class Stroke {
        int id, orderId, driverId, status;
        long createdAt;
    }

    static class Message {
        int id, userId, type, read;
        String content, url = "", imgurl = "";
        long createdAt;
    }

    static class Code {
        String code;
        long expires;
    }

    // ---------------------------------------------------------------- state
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Map<Integer, Code>> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, Car> cars = new LinkedHashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final List<Txn> txns = new ArrayList<>();
    private final Map<Integer, Passenger> passengers = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Stroke> strokes = new LinkedHashMap<>();
    private final Map<Integer, Message> messages = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> submissions = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject update;
    private int nextId = 1;
    String root = "http://127.0.0.1/"; // set by Backend once the port is known
    int wsPort, redisPort;
    Pusher pusher;

    Store() {
        InputStream in = Store.class.getResourceAsStream("/standin/backend/seed.json");
        if (in == null) throw new IllegalStateException("standin/backend/seed.json is not on the class path");
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        update = seed.getAsJsonObject("update");
        loadSeed();
    }

    private int id() {
        return nextId++;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- seed
    private void loadSeed() {
        for (JsonElement e : seed.getAsJsonArray("passengers")) {
            JsonObject o = e.getAsJsonObject();
            Passenger p = new Passenger();
            p.id = id();
            p.nickname = o.get("nickname").getAsString();
            p.mobile = o.get("mobile").getAsString();
            p.gender = o.get("gender").getAsInt();
            p.avatar = placeholderPng("avatar_p" + p.id + ".png", o.get("colour").getAsString());
            passengers.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("drivers")) seedDriver(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject from = o.getAsJsonObject("origin"), to = o.getAsJsonObject("destination");
            long in = o.get("appointment_in_minutes").getAsLong();
            addOrder(passengerAt(o.get("passenger").getAsInt()), from.get("address").getAsString(), from.get("lat").getAsDouble(),
                    from.get("lon").getAsDouble(), to.get("address").getAsString(), to.get("lat").getAsDouble(), to.get("lon").getAsDouble(),
                    o.get("adcode").getAsString(), o.get("citycode").getAsString(), in == 0 ? 0 : now() + in * 60);
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            b.addProperty("img", placeholderPng("brand_" + b.get("id").getAsInt() + ".png", b.get("colour").getAsString()));
        }
        JsonArray guide = seed.getAsJsonArray("guide_images");
        for (int i = 0; i < guide.size(); i++) placeholderPng("guide_" + (i + 1) + ".png", guide.get(i).getAsString());
    }

    /** A driver as seed.json describes one (certified ones get both certification parts passed and a car). */
    private User seedDriver(JsonObject o) {
        User u = newUser(o.get("mobile").getAsString(), o.get("password").getAsString());
        u.nickname = o.get("nickname").getAsString();
        u.gender = o.get("gender").getAsInt();
        u.age = o.get("age").getAsInt();
        u.lat = o.get("lat").getAsDouble();
        u.lon = o.get("lon").getAsDouble();
        u.avatar = placeholderPng("avatar_u" + u.id + ".png", o.get("colour").getAsString());
        if (o.has("real_name")) {
            u.realName = o.get("real_name").getAsString();
            u.identityCard = o.get("identity_card").getAsString();
            u.autonym = 1;
        }
        if (o.get("certified").getAsBoolean()) {
            JsonObject c = o.getAsJsonObject("car");
            Cert one = new Cert();
            one.id = id();
            one.state = 1;
            one.fields.put("real_name", u.realName);
            one.fields.put("driving_license_number", u.identityCard);
            one.fields.put("receive_date", now() - 10L * 365 * 86400);
            one.fields.put("city_name", o.get("city").getAsString());
            one.fields.put("age", String.valueOf(u.age));
            one.fields.put("gender", u.gender);
            u.certs.put("tailored1", one);
            Cert two = new Cert();
            two.id = one.id;
            two.state = 1;
            two.fields.put("licence_plate", c.get("plate").getAsString());
            two.fields.put("owner_name", u.realName);
            two.fields.put("vehicle_brand", c.get("version").getAsString() + " " + c.get("color").getAsString());
            two.fields.put("vehicle_registration_date", now() - 3L * 365 * 86400);
            two.fields.put("engine_number", c.get("engine_number").getAsString());
            two.fields.put("emissions", c.get("emissions").getAsString());
            two.fields.put("vehicle_identification_number", c.get("vin").getAsString());
            u.certs.put("tailored2", two);
            Car car = new Car();
            car.id = id();
            car.driverId = u.id;
            car.state = 1;
            car.inUse = 1;
            car.type = c.get("type").getAsInt();
            car.plate = c.get("plate").getAsString();
            car.version = c.get("version").getAsString();
            car.color = c.get("color").getAsString();
            cars.put(car.id, car);
        }
        if (o.has("bank_cards")) {
            for (JsonElement b : o.getAsJsonArray("bank_cards")) {
                JsonObject bo = b.getAsJsonObject();
                addCard(u, bo.get("type").getAsString(), bo.get("number").getAsString(), bo.get("name").getAsString(),
                        bo.get("mobile").getAsString(), bo.get("bank_name").getAsString(), "");
            }
        }
        if (o.has("income")) {
            for (JsonElement t : o.getAsJsonArray("income")) {
                JsonObject to = t.getAsJsonObject();
                Txn txn = addTxn(u.id, 1, 1, to.get("title").getAsString(), to.get("amount").getAsDouble(), "");
                txn.createdAt = now() - to.get("days_ago").getAsLong() * 86400;
            }
        }
        if (o.has("messages")) {
            for (JsonElement m : o.getAsJsonArray("messages")) {
                JsonObject mo = m.getAsJsonObject();
                addMessage(u.id, mo.get("type").getAsInt(), mo.get("content").getAsString());
            }
        }
        return u;
    }

    /** Test hook: a new driver made as the seed driver with seedPhone is, under another phone, without its messages, cards or income. */
    synchronized void addDriver(String phone, String seedPhone) {
        if (byPhone(phone) != null) throw new IllegalArgumentException("driver exists: " + phone);
        for (JsonElement e : seed.getAsJsonArray("drivers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!o.get("mobile").getAsString().equals(seedPhone)) continue;
            o.addProperty("mobile", phone);
            o.remove("messages");
            o.remove("bank_cards");
            o.remove("income");
            if (o.has("car")) o.getAsJsonObject("car").addProperty("plate", "京T" + phone.substring(6));
            seedDriver(o);
            return;
        }
        throw new IllegalArgumentException("no seed driver " + seedPhone);
    }

    private Passenger passengerAt(int index) {
        return new ArrayList<>(passengers.values()).get(index);
    }

    private User newUser(String mobile, String password) {
        User u = new User();
        u.id = id();
        u.mobile = mobile;
        u.salt = hex(bytes(16));
        u.hash = hash(u.salt, password);
        u.nickname = "司机" + mobile.substring(7);
        u.createdAt = now();
        users.put(u.id, u);
        return u;
    }

    // ---------------------------------------------------------------- small helpers
    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            return hex(d.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String moneyText(double v) {
        return String.format("%.2f", v);
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------- files
    /** Stores an upload and gives the URL it is served back under. */
    synchronized String storeFile(String name, byte[] data) {
        String clean = (name == null ? "file" : name).replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = id() + "_" + clean;
        files.put(stored, data);
        return root + "files/" + stored;
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** A one-colour PNG (64x64) kept under files/name; returns its URL. */
    private String placeholderPng(String name, String colour) {
        int rgb = Integer.parseInt(colour.substring(1), 16);
        int w = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(13);
        png.write(10);
        png.write(26);
        png.write(10);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        files.put(name, png.toByteArray());
        return "files/" + name; // made absolute by url() when replied
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(n >>> 24);
        out.write(n >>> 16 & 255);
        out.write(n >>> 8 & 255);
        out.write(n & 255);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16 & 255));
        out.write((int) (c >>> 8 & 255));
        out.write((int) (c & 255));
    }

    /** Relative file paths ("files/x.png") become absolute URLs of this server. */
    String url(String s) {
        return s == null || s.isEmpty() || s.startsWith("http") ? nz(s) : root + s;
    }

    // ---------------------------------------------------------------- tokens and users
    synchronized User auth(Backend.Req r) {
        User u = tokens.get(r.str("token"));
        if (u == null || (r.has("uid") && u.id != r.integer("uid", -1))) {
            throw new Fail(FORCED_OFFLINE, "登录已失效，请重新登录");
        }
        return u;
    }

    synchronized User byToken(String token, int uid) {
        User u = tokens.get(token);
        return u == null || u.id != uid ? null : u;
    }

    synchronized User byPhone(String phone) {
        for (User u : users.values()) if (u.mobile.equals(phone)) return u;
        return null;
    }

    private Map<String, Object> session(User u) {
        dropSession(u, "您的账号已在其他设备登录");
        u.token = hex(bytes(16));
        u.userSig = hex(bytes(24));
        tokens.put(u.token, u);
        return map("token", u.token, "user_sig", u.userSig, "user", userJson(u));
    }

    private Map<String, Object> userJson(User u) {
        onlineTick(u);
        Car car = carInUse(u.id);
        Cert one = u.certs.get("tailored1"), two = u.certs.get("tailored2");
        Cert eOne = u.certs.get("express1"), eTwo = u.certs.get("express2");
        int today = 0, done = 0;
        String day = day(now());
        for (Stroke s : strokes.values()) {
            if (s.driverId == u.id && day(s.createdAt).equals(day)) {
                today++;
                if (s.status >= STROKE_ARRIVED && s.status != STROKE_CANCELLED) done++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("real_name", u.realName);
        m.put("identity_card", u.identityCard);
        m.put("mobile_phone", u.mobile);
        m.put("gender", u.gender);
        m.put("age", u.age);
        m.put("signature", u.signature);
        m.put("hometown", u.hometown);
        m.put("hobby", u.hobby);
        m.put("service_point", u.servicePoint);
        m.put("grade", u.grade);
        m.put("autonym", u.autonym);
        m.put("express_owner_certify", passed(eOne, eTwo) ? 1 : 0);
        m.put("express_certify_one", state(eOne));
        m.put("express_certify_two", state(eTwo));
        m.put("express_certify_id", eOne == null ? 0 : eOne.id);
        m.put("avatar", url(u.avatar));
        m.put("comment_goodrate", "100");
        m.put("balance", moneyText(balance(u.id)));
        m.put("car_status", map("stasus", u.stasus, "service_type", u.serviceType, "online_hours_today", u.onlineSeconds));
        m.put("car_info", map("license_plate", car == null ? "" : car.plate, "car_version", car == null ? "" : car.version,
                "car_color", car == null ? "" : car.color));
        m.put("tailored_taxi_certify_state", map("taxi_owner_certify", passed(one, two) ? 1 : 0, "certify_one", state(one),
                "certify_two", state(two), "certify_id", one == null ? 0 : one.id));
        m.put("today_order_num", map("order_num", today, "turnover_ratio", today == 0 ? 0.0 : money(100.0 * done / today)));
        m.put("created_at", u.createdAt);
        m.put("wx_nickname", u.wxName);
        m.put("ali_nickname", u.aliName);
        m.put("wx_openid", u.wxOpenid);
        m.put("ali_userid", u.aliUserid);
        m.put("order_mode", map("order_type", u.orderType, "type", u.modeType, "start_time", u.modeStart, "end_time", u.modeEnd));
        m.put("common_address", u.commonAddress);
        return m;
    }

    /** 3 = not submitted (what SpecialActivity tests), else the record's state. */
    private static int state(Cert c) {
        return c == null ? 3 : c.state;
    }

    private static boolean passed(Cert a, Cert b) {
        return a != null && b != null && a.state == 1 && b.state == 1;
    }

    private static String day(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000));
    }

    private void onlineTick(User u) {
        String today = day(now());
        if (!today.equals(u.onlineDay)) {
            u.onlineDay = today;
            u.onlineSeconds = 0;
        }
        if (u.stasus == 1 && u.onlineSince > 0) {
            u.onlineSeconds += now() - u.onlineSince;
            u.onlineSince = now();
        }
    }

    // ---------------------------------------------------------------- SMS codes
    /** Issues a code for the phone and purpose; 1 register, 2 change password, 3 forget, 4 bind card, 5 phone login, 6 new phone. */
    synchronized Object obtainCode(String phone, int type) {
        if (!isPhone(phone)) throw new Fail(PHONE_FORMAT, "手机号码格式错误");
        User u = byPhone(phone);
        if ((type == 1 || type == 6) && u != null) throw new Fail(PHONE_EXISTS, "手机号码已经存在");
        if ((type == 3 || type == 5) && u == null) throw new Fail(NOT_REGISTERED, "该手机号未注册");
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = now() + 300;
        Map<Integer, Code> byType = codes.get(phone);
        if (byType == null) codes.put(phone, byType = new HashMap<>());
        byType.put(type, c);
        lastCodes.put(phone, c.code);
        // The code only goes to standard output and into lastCodes for lastCode to read back. No
        // SMS is sent, whereas the real backend delivers the code to the phone.
        System.out.println("[standin-backend] SMS to " + phone + " (type " + type + "): " + c.code);
        return null;
    }

    private void useCode(String phone, int type, String given) {
        Map<Integer, Code> byType = codes.get(phone);
        Code c = byType == null ? null : byType.get(type);
        if (c == null || c.expires < now() || !c.code.equals(given)) throw new Fail(BAD_PARAM, "验证码错误或已失效");
        byType.remove(type);
    }

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    private static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 8 || pwd.length() > 16 || !pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+")) {
            throw new Fail(BAD_PARAM, "密码须为8-16位字母和数字组合");
        }
    }

    // ---------------------------------------------------------------- account
    synchronized Object register(Backend.Req r) {
        String phone = r.str("mobile_phone"), pwd = r.str("password");
        if (!isPhone(phone)) throw new Fail(PHONE_FORMAT, "手机号码格式错误");
        if (byPhone(phone) != null) throw new Fail(PHONE_EXISTS, "手机号码已经存在");
        if (pwd == null || !pwd.equals(r.str("confirm_password"))) throw new Fail(PWD_MISMATCH, "密码不一致");
        checkPassword(pwd);
        useCode(phone, 1, r.str("verify_code"));
        User u = newUser(phone, pwd);
        position(u, r);
        u.avatar = placeholderPng("avatar_u" + u.id + ".png", "#7F8FA6");
        addMessage(u.id, 1, "欢迎注册成为平台司机，请先完成车主认证后出车接单。");
        return session(u);
    }

    synchronized Object login(Backend.Req r) {
        String phone = r.str("mobile_phone");
        if (!isPhone(phone)) throw new Fail(PHONE_FORMAT, "手机号码格式错误");
        User u = byPhone(phone);
        if (u == null || !u.hash.equals(hash(u.salt, nz(r.str("password"))))) throw new Fail(LOGIN_FAILED, "账号或密码错误");
        position(u, r);
        return session(u);
    }

    synchronized Object phoneLogin(Backend.Req r) {
        String phone = r.str("mobile_phone");
        if (!isPhone(phone)) throw new Fail(PHONE_FORMAT, "手机号码格式错误");
        User u = byPhone(phone);
        if (u == null) throw new Fail(NOT_REGISTERED, "该手机号未注册");
        useCode(phone, 5, r.str("verify_code"));
        position(u, r);
        return session(u);
    }

    private void position(User u, Backend.Req r) {
        double lat = r.dbl("lat", 0), lon = r.dbl("lon", r.dbl("lng", 0));
        if (lat != 0 && lon != 0) {
            u.lat = lat;
            u.lon = lon;
        }
    }

    synchronized Object forgetPassword(Backend.Req r) {
        String phone = r.str("mobile_phone"), pwd = r.str("new_password");
        if (!isPhone(phone)) throw new Fail(PHONE_FORMAT, "手机号码格式错误");
        User u = byPhone(phone);
        if (u == null) throw new Fail(NOT_REGISTERED, "该手机号未注册");
        if (pwd == null || !pwd.equals(r.str("confirm_password"))) throw new Fail(PWD_MISMATCH, "密码不一致");
        checkPassword(pwd);
        useCode(phone, 3, r.str("verify_code"));
        u.salt = hex(bytes(16));
        u.hash = hash(u.salt, pwd);
        dropSession(u, "密码已重置，请重新登录");
        return map("user", userJson(u));
    }

    synchronized Object sendCodeByUid(Backend.Req r) {
        User u = auth(r);
        int type = r.integer("type", 0);
        String mobile = type == 2 ? u.mobile : r.str("mobile");
        return obtainCode(mobile, type);
    }

    synchronized Object changePassword(Backend.Req r) {
        User u = auth(r);
        String pwd = r.str("password");
        checkPassword(pwd);
        useCode(u.mobile, 2, r.str("verify_code"));
        u.salt = hex(bytes(16));
        u.hash = hash(u.salt, pwd);
        return null;
    }

    synchronized Object modifyPhone(Backend.Req r) {
        User u = auth(r);
        String mobile = r.str("mobile");
        if (!isPhone(mobile)) throw new Fail(PHONE_FORMAT, "手机号码格式错误");
        if (byPhone(mobile) != null) throw new Fail(PHONE_EXISTS, "手机号码已经存在");
        useCode(mobile, 6, r.str("verify_code"));
        u.mobile = mobile;
        return null;
    }

    synchronized Object signOut(Backend.Req r) {
        User u = auth(r);
        tokens.remove(u.token);
        u.token = null;
        if (u.stasus == 1) {
            onlineTick(u);
            u.stasus = 0;
        }
        return null;
    }

    synchronized Object personal(Backend.Req r) {
        User u = auth(r);
        return map("token", u.token, "user_sig", u.userSig, "user", userJson(u));
    }

    /** A new nickname (when not empty) and/or avatar (when a file part comes). */
    synchronized Object updatePersonal(Backend.Req r) {
        User u = auth(r);
        Backend.Upload avatar = r.file("avatar");
        if (avatar != null && avatar.data.length == 0) throw new Fail(UPLOAD_FAILED, "上传图片失败");
        if (avatar != null) u.avatar = storeFile(avatar.name, avatar.data);
        String nick = r.str("nickname");
        if (!empty(nick)) u.nickname = nick.trim();
        return map("token", u.token, "user_sig", u.userSig, "user", userJson(u));
    }

    synchronized Object realName(Backend.Req r) {
        User u = auth(r);
        String name = r.str("real_name"), card = r.str("identity_card");
        if (empty(name) || !isIdCard(card)) throw new Fail(BAD_PARAM, "身份信息不正确");
        u.realName = name.trim();
        u.identityCard = card.toUpperCase();
        u.autonym = 1;
        return map("autonym", u.autonym, "real_name", u.realName, "identity_card", u.identityCard);
    }

    /** The PRC resident ID: 17 digits and a check character. */
    static boolean isIdCard(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    // ---------------------------------------------------------------- config
    synchronized Object config() {
        JsonObject s = seed.getAsJsonObject("system");
        return map("encrypt_state", s.get("encrypt_state").getAsString(), "automatic_account", s.get("automatic_account").getAsString(),
                "phone", s.get("phone").getAsString(), "dialing_hidden", s.get("dialing_hidden").getAsString(),
                "customer_service_site", root + "api/content/app/page?id=6", "face_recognition", s.get("face_recognition").getAsString());
    }

    synchronized Object systemConfig() {
        JsonObject s = seed.getAsJsonObject("system");
        // Both hosts are fixed to the loopback address, with the ports of this process. The real
        // backend names the servers the app should connect to.
        return map("redis_host", "127.0.0.1", "redis_port", String.valueOf(redisPort), "wokerman_host", "127.0.0.1",
                "wokerman_port", String.valueOf(wsPort), "redis_perfix", s.get("redis_perfix").getAsString(), "system_config", "1");
    }

    synchronized Object checkUpdate(int versionCode) {
        if (update.get("version_code").getAsInt() <= versionCode) throw new Fail(NO_UPDATE, "已是最新版本");
        return map("version_code", update.get("version_code").getAsInt(), "version_name", update.get("version_name").getAsString(),
                "content", update.get("content").getAsString(), "is_force", update.get("is_force").getAsInt(),
                "url", root + "files/" + update.get("file").getAsString());
    }

    synchronized void publishUpdate(int versionCode, String versionName, String content) {
        update = new JsonObject();
        update.addProperty("version_code", versionCode);
        update.addProperty("version_name", versionName);
        update.addProperty("content", content);
        update.addProperty("is_force", 0);
        update.addProperty("file", "qunar_driver_" + versionName + ".apk");
    }

    synchronized List<String> guideImages() {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= seed.getAsJsonArray("guide_images").size(); i++) l.add(root + "files/guide_" + i + ".png");
        return l;
    }

    synchronized Object recommend() {
        JsonObject o = seed.getAsJsonObject("recommend");
        return map("title", o.get("title").getAsString(), "content", o.get("content").getAsString(),
                "url", root + "api/content/app/page?id=" + o.get("page").getAsInt());
    }

    // ---------------------------------------------------------------- pages (articles, fare rules)
    synchronized String page(int id, String cityCode) {
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsInt() == id) {
                String body = a.get("body").getAsString();
                if (a.has("fare_rule")) body += fareTable(rule(cityCode));
                return html(a.get("title").getAsString(), body);
            }
        }
        return null;
    }

    /** static_html pages: "<file><citycode>.html" for a city with a fare rule, "<file>.html" the plain one. */
    synchronized String staticPage(String name) {
        for (String f : new String[]{"tailoredTaxi", "express", "designatedDriver"}) {
            if (name.equals(f)) return html("计价规则", "<p>按起步价、里程费、时长费和远途费计价，具体以所在城市为准。</p>");
            if (name.startsWith(f)) {
                JsonObject rule = ruleOrNull(name.substring(f.length()));
                if (rule != null && f.equals("tailoredTaxi")) return html(rule.get("city").getAsString() + "专车计价规则", fareTable(rule));
            }
        }
        return null;
    }

    synchronized Object valuationStatic(String fileName, String cityCode) {
        if (!"tailoredTaxi".equals(fileName) || ruleOrNull(cityCode) == null) throw new Fail(NO_CITY_PAGE, "该城市暂无计价规则");
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String fareTable(JsonObject r) {
        return "<table border=\"1\"><tr><td>起步价（含" + r.get("start_km").getAsInt() + "公里）</td><td>" + r.get("start_fee").getAsDouble()
                + "元</td></tr><tr><td>里程费</td><td>" + r.get("per_km").getAsDouble() + "元/公里</td></tr><tr><td>时长费</td><td>"
                + r.get("per_minute").getAsDouble() + "元/分钟</td></tr><tr><td>远途费（超过" + r.get("long_km").getAsInt() + "公里）</td><td>"
                + r.get("long_per_km").getAsDouble() + "元/公里</td></tr></table>";
    }

    private JsonObject ruleOrNull(String cityCode) {
        for (JsonElement e : seed.getAsJsonArray("fare_rules")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("citycode").getAsString().equals(cityCode)) return r;
        }
        return null;
    }

    private JsonObject rule(String cityCode) {
        JsonObject r = ruleOrNull(cityCode);
        return r != null ? r : seed.getAsJsonArray("fare_rules").get(0).getAsJsonObject();
    }

    /** The fare parts of a trip: mileage (start fee included), time, long distance. */
    private double[] fare(String cityCode, double meters, double minutes) {
        JsonObject r = rule(cityCode);
        double km = meters / 1000;
        double mileage = r.get("start_fee").getAsDouble() + Math.max(0, km - r.get("start_km").getAsDouble()) * r.get("per_km").getAsDouble();
        double time = Math.max(0, minutes) * r.get("per_minute").getAsDouble();
        double far = Math.max(0, km - r.get("long_km").getAsDouble()) * r.get("long_per_km").getAsDouble();
        return new double[]{money(mileage), money(time), money(far), money(money(mileage) + money(time) + money(far))};
    }

    /** Estimated price of an open order: its straight-line length at 30 km/h. */
    private double estimate(Order o) {
        double m = metres(o.oLat, o.oLon, o.dLat, o.dLon);
        return fare(o.citycode, m, m / 1000 / 30 * 60)[3];
    }

    // ---------------------------------------------------------------- certification, cars
    /**
     * Part one (ID card + driving licence) of "tailored" or "express" certification; is_modify 1 re-submits.
     * Photo keys are the request's; a first submission needs all four photos.
     */
    synchronized Object certifyOne(Backend.Req r, String kind, String[] photoKeys) {
        User u = auth(r);
        String name = r.str("real_name"), number = r.str("driving_license_number");
        if (empty(name) || !isIdCard(number) || r.lng("receive_date", 0) <= 0) throw new Fail(BAD_PARAM, "参数填写不合法");
        Cert c = u.certs.get(kind + "1");
        boolean modify = r.integer("is_modify", 0) == 1 && c != null;
        if (!modify) {
            c = new Cert();
            c.id = id();
        }
        storePhotos(r, c, photoKeys, !modify);
        c.fields.put("real_name", name.trim());
        c.fields.put("driving_license_number", number.toUpperCase());
        c.fields.put("receive_date", r.lng("receive_date", 0));
        c.fields.put("city_name", nz(r.str("city_name")));
        c.fields.put("age", nz(r.str("age")));
        c.fields.put("gender", r.integer("gender", 0));
        c.state = 0;
        u.certs.put(kind + "1", c);
        addMessage(u.id, 1, "您的身份信息已提交，请耐心等待审核。");
        return map("certify_id", c.id);
    }

    /** Part two (vehicle licence); for "tailored" it also adds the car, audited with the certification. */
    synchronized Object certifyTwo(Backend.Req r, String kind, String[] photoKeys) {
        User u = auth(r);
        Cert c = u.certs.get(kind + "2");
        boolean modify = c != null && c.state != 1;
        if (c == null) {
            c = new Cert();
        }
        Cert one = u.certs.get(kind + "1");
        c.id = one == null ? id() : one.id;
        Object before = c.fields.get("licence_plate");
        vehicleFields(r, c, photoKeys, !modify);
        c.state = 0;
        u.certs.put(kind + "2", c);
        if (kind.equals("tailored")) {
            Car car = null;
            for (Car x : cars.values()) if (x.driverId == u.id && x.plate.equals(before)) car = x;
            if (car != null) cars.remove(car.id);
            newCar(u, c);
        }
        return map("certify_id", c.id);
    }

    /** "Add car" from My cars: a car in audit, not in use. */
    synchronized Object addCar(Backend.Req r, String[] photoKeys) {
        User u = auth(r);
        Cert c = new Cert();
        vehicleFields(r, c, photoKeys, true);
        for (Car x : cars.values()) {
            if (x.driverId == u.id && x.plate.equals(c.fields.get("licence_plate"))) throw new Fail(BAD_PARAM, "该车辆已添加");
        }
        Car car = newCar(u, c);
        return map("certify_id", car.id, "car_id", car.id);
    }

    private void vehicleFields(Backend.Req r, Cert c, String[] photoKeys, boolean photosRequired) {
        String plate = r.str("licence_plate"), owner = r.str("owner_name"), brand = r.str("vehicle_brand");
        if (empty(plate) || empty(owner) || empty(brand) || r.lng("vehicle_registration_date", 0) <= 0
                || empty(r.str("engine_number")) || empty(r.str("vehicle_identification_number"))) {
            throw new Fail(BAD_PARAM, "参数填写不合法");
        }
        storePhotos(r, c, photoKeys, photosRequired);
        c.fields.put("licence_plate", plate.trim());
        c.fields.put("owner_name", owner.trim());
        c.fields.put("vehicle_brand", brand.trim());
        c.fields.put("vehicle_registration_date", r.lng("vehicle_registration_date", 0));
        c.fields.put("engine_number", r.str("engine_number"));
        c.fields.put("emissions", nz(r.str("emissions")));
        c.fields.put("vehicle_identification_number", r.str("vehicle_identification_number"));
    }

    private Car newCar(User u, Cert c) {
        Car car = new Car();
        car.id = id();
        car.driverId = u.id;
        car.plate = (String) c.fields.get("licence_plate");
        String brand = (String) c.fields.get("vehicle_brand"); // "brand model colour" as the car picker writes it
        int last = brand.lastIndexOf(' ');
        boolean withColour = brand.split(" ").length > 2;
        car.version = withColour ? brand.substring(0, last) : brand;
        car.color = withColour ? brand.substring(last + 1) : "";
        car.type = 0;
        cars.put(car.id, car);
        return car;
    }

    private void storePhotos(Backend.Req r, Cert c, String[] keys, boolean required) {
        for (String k : keys) {
            Backend.Upload f = r.file(k);
            if (f != null && f.data.length > 0) c.fields.put(k, storeFile(f.name, f.data));
            else if (required || f != null) throw new Fail(UPLOAD_FAILED, "上传图片失败");
        }
    }

    synchronized Object authStatus(Backend.Req r, String kind) {
        User u = auth(r);
        return map("certify_one", certJson(u.certs.get(kind + "1")), "certify_two", certJson(u.certs.get(kind + "2")));
    }

    private Map<String, Object> certJson(Cert c) {
        if (c == null) return map("state", 3, "certify_id", 0);
        Map<String, Object> m = new LinkedHashMap<>(c.fields);
        m.put("state", c.state);
        m.put("certify_id", c.id);
        return m;
    }

    /** Operator: passes (or rejects) a driver's certification; part 0 = both parts, 1 = identity, 2 = vehicle. */
    synchronized void audit(String phone, int part, boolean pass) {
        User u = byPhone(phone);
        if (u == null) throw new IllegalArgumentException("no driver " + phone);
        for (int p = 1; p <= 2; p++) {
            if (part != 0 && part != p) continue;
            Cert c = u.certs.get("tailored" + p);
            if (c == null) throw new IllegalStateException("part " + p + " not submitted by " + phone);
            c.state = pass ? 1 : 2;
        }
        Cert one = u.certs.get("tailored1"), two = u.certs.get("tailored2");
        if (two != null) {
            for (Car car : cars.values()) {
                if (car.driverId == u.id && car.plate.equals(two.fields.get("licence_plate"))) {
                    car.state = two.state == 1 ? 1 : two.state == 2 ? 2 : 0;
                    if (passed(one, two) && carInUse(u.id) == null) car.inUse = 1;
                }
            }
        }
        addMessage(u.id, 1, pass ? "恭喜您，车主认证已审核通过，可以出车接单了。" : "很抱歉，您的认证资料未通过审核，请修改后重新提交。");
    }

    synchronized void auditCar(int carId, boolean pass) {
        Car car = cars.get(carId);
        if (car == null) throw new IllegalArgumentException("no car " + carId);
        car.state = pass ? 1 : 2;
        addMessage(car.driverId, 1, "您的车辆" + car.plate + (pass ? "已审核通过。" : "未通过审核。"));
    }

    private Car carInUse(int driverId) {
        for (Car c : cars.values()) if (c.driverId == driverId && c.inUse == 1 && c.state == 1) return c;
        return null;
    }

    synchronized Object myCars(Backend.Req r) {
        User u = auth(r);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Car c : cars.values()) {
            if (c.driverId == u.id) {
                all.add(map("car_id", c.id, "state", c.state, "driver", c.inUse, "type", c.type, "car_version", c.version,
                        "car_color", c.color, "license_plate", c.plate));
            }
        }
        return paged("cars", all, r.integer("by_no", 1), PAGE);
    }

    synchronized Object selectCar(Backend.Req r) {
        User u = auth(r);
        Car car = cars.get(r.integer("car_id", 0));
        if (car == null || car.driverId != u.id) throw new Fail(NOT_FOUND, "车辆不存在");
        if (car.state != 1) throw new Fail(NOT_CERTIFIED, "车辆未通过审核");
        if (u.stasus == 1) throw new Fail(ORDER_UNDERWAY, "请先收车再更换车辆");
        for (Car c : cars.values()) if (c.driverId == u.id) c.inUse = c == car ? 1 : 0;
        return null;
    }

    synchronized Object brands() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            l.add(map("id", b.get("id").getAsInt(), "initial", b.get("initial").getAsString(), "name", b.get("name").getAsString(),
                    "img", url(b.get("img").getAsString())));
        }
        return map("vehicles", l);
    }

    synchronized Object models(int brandId) {
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("id").getAsInt() != brandId) continue;
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement me : b.getAsJsonArray("models")) {
                JsonObject m = me.getAsJsonObject();
                List<String> colours = new ArrayList<>();
                for (JsonElement c : m.getAsJsonArray("color")) colours.add(c.getAsString());
                l.add(map("id", m.get("id").getAsInt(), "name", m.get("name").getAsString(), "initial", b.get("initial").getAsString(),
                        "img", url(b.get("img").getAsString()), "color", colours));
            }
            return map("vehicles", l);
        }
        throw new Fail(NOT_FOUND, "品牌不存在");
    }

    // ---------------------------------------------------------------- going online, order mode, places
    synchronized Object acceptOrders(Backend.Req r) {
        User u = auth(r);
        int status = r.integer("car_status", 0);
        onlineTick(u);
        if (status == 1) {
            if (!passed(u.certs.get("tailored1"), u.certs.get("tailored2"))) throw new Fail(NOT_CERTIFIED, "请先完成车主认证");
            if (carInUse(u.id) == null) throw new Fail(NOT_CERTIFIED, "没有可用的车辆");
            if (u.stasus != 1) u.onlineSince = now();
            u.stasus = 1;
            u.serviceType = 3;
        } else {
            if (underway(u) != null) throw new Fail(ORDER_UNDERWAY, "当前有单正在进行，请先完成此单！");
            u.stasus = 0;
            u.onlineSince = 0;
        }
        return map("car_status", u.stasus);
    }

    synchronized Object setMode(Backend.Req r) {
        User u = auth(r);
        int orderType = r.integer("order_type", -1), type = r.integer("type", -1);
        long start = r.lng("start_time", 0), end = r.lng("end_time", 0);
        if ((orderType != 0 && orderType != 1) || type < 1 || type > 3) throw new Fail(BAD_PARAM, "参数填写不合法");
        if (type != 1 && start > 0 && end > 0 && end <= start) throw new Fail(BAD_PARAM, "结束时间须晚于开始时间");
        u.orderType = orderType;
        u.modeType = type;
        u.modeStart = start;
        u.modeEnd = end;
        return null;
    }

    synchronized Object sendPlaces(Backend.Req r) {
        User u = auth(r);
        return map("send_order_location", u.sendPlaces);
    }

    synchronized Object addSendPlace(Backend.Req r) {
        User u = auth(r);
        if (u.sendPlaces.size() >= 3) throw new Fail(BAD_PARAM, "最多设置3个派单地点");
        if (empty(r.str("address"))) throw new Fail(BAD_PARAM, "参数填写不合法");
        u.sendPlaces.add(map("id", id(), "address", r.str("address"), "lat", r.dbl("lat", 0), "lon", r.dbl("lon", 0)));
        return null;
    }

    synchronized Object deleteSendPlace(Backend.Req r) {
        User u = auth(r);
        int id = r.integer("id", 0);
        for (Map<String, Object> p : u.sendPlaces) {
            if (((Integer) p.get("id")) == id) {
                u.sendPlaces.remove(p);
                return null;
            }
        }
        throw new Fail(NOT_FOUND, "地点不存在");
    }

    synchronized Object setCommonAddress(Backend.Req r) {
        User u = auth(r);
        int code = r.integer("address_code", 0);
        if (empty(r.str("address"))) throw new Fail(BAD_PARAM, "参数填写不合法");
        Map<String, Object> a = map("address", r.str("address"), "address_code", code, "city", nz(r.str("city")),
                "city_code", nz(r.str("city_code")), "district", nz(r.str("district")), "lat", String.valueOf(r.dbl("lat", 0)),
                "lon", String.valueOf(r.dbl("lon", 0)));
        for (int i = 0; i < u.commonAddress.size(); i++) {
            if (((Integer) u.commonAddress.get(i).get("address_code")) == code) {
                u.commonAddress.set(i, a);
                return null;
            }
        }
        u.commonAddress.add(a);
        return null;
    }

    // ---------------------------------------------------------------- orders
    synchronized int addOrder(Passenger p, String from, double oLat, double oLon, String to, double dLat, double dLon,
                              String adcode, String citycode, long appointmentTime) {
        Order o = new Order();
        o.id = id();
        o.passenger = p;
        o.originAddress = from;
        o.oLat = oLat;
        o.oLon = oLon;
        o.destAddress = to;
        o.dLat = dLat;
        o.dLon = dLon;
        o.adcode = adcode;
        o.citycode = citycode;
        o.isAppointment = appointmentTime > 0 ? 1 : 0;
        o.appointmentTime = appointmentTime > 0 ? appointmentTime : now();
        o.createdAt = now();
        o.orderSn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", o.id);
        o.fare = estimate(o);
        orders.put(o.id, o);
        return o.id;
    }

    synchronized int addOrder(double oLat, double oLon, String from, double dLat, double dLon, String to, long appointmentTime) {
        return addOrder(passengerAt(0), from, oLat, oLon, to, dLat, dLon, "110105", "010", appointmentTime);
    }

    private Map<String, Object> place(String address, double lat, double lon) {
        return map("address", address, "lat", String.valueOf(lat), "lon", String.valueOf(lon));
    }

    private Map<String, Object> listOrderJson(Order o, double fromLat, double fromLon) {
        Passenger p = o.passenger;
        return map("order_id", o.id, "avatar", url(p.avatar), "nickname", p.nickname, "gender", p.gender, "mobile", p.mobile,
                "appointment_time", String.valueOf(o.appointmentTime), "is_appointment", o.isAppointment,
                "distance", metres(fromLat, fromLon, o.oLat, o.oLon), "origin", place(o.originAddress, o.oLat, o.oLon),
                "destination", place(o.destAddress, o.dLat, o.dLon), "transaction_price", price(o), "service_type", 3,
                "seat_num", o.seatNum, "order_status", o.orderStatus);
    }

    private static double price(Order o) {
        return money(o.fare + o.toll + o.luqiao + o.parking);
    }

    /** Open orders the driver's order mode admits, nearest first. */
    private List<Order> openOrders(User u, double lat, double lon, String areaCode, int type, long start, long end) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.orderStatus != ORDER_OPEN) continue;
            if (!empty(areaCode) && areaCode.length() >= 4 && !o.adcode.startsWith(areaCode.substring(0, 4))) continue;
            if (type == 1 && o.isAppointment == 1) continue;
            if (type == 2 && o.isAppointment == 0) continue;
            if (o.isAppointment == 1 && type != 1 && start > 0 && end > 0 && (o.appointmentTime < start || o.appointmentTime > end)) continue;
            l.add(o);
        }
        final double la = lat, lo = lon;
        Collections.sort(l, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Double.compare(metres(la, lo, a.oLat, a.oLon), metres(la, lo, b.oLat, b.oLon));
            }
        });
        return l;
    }

    synchronized Object nearbyOrders(Backend.Req r) {
        User u = auth(r);
        double lat = r.dbl("lat", 0), lon = r.dbl("lon", 0);
        if (lat == 0 && lon == 0) throw new Fail(BAD_PARAM, "获取当前位置失败");
        u.lat = lat;
        u.lon = lon;
        List<Map<String, Object>> l = new ArrayList<>();
        for (Order o : openOrders(u, lat, lon, r.str("area_code"), u.modeType, u.modeStart, u.modeEnd)) l.add(listOrderJson(o, lat, lon));
        int count = Math.max(1, r.integer("count", 20));
        return paged("orders", l, r.integer("by_no", 1), count);
    }

    private static Map<String, Object> paged(String key, List<?> all, int page, int size) {
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        int to = Math.min(all.size(), from + size);
        List<Object> part = new ArrayList<>(from < to ? all.subList(from, to) : Collections.emptyList());
        return map(key, part, "more", to < all.size() ? 1 : 0);
    }

    /** The driver's stroke that is not done: realtime and not billed, or an appointment already started. */
    private Stroke underway(User u) {
        for (Stroke s : strokes.values()) {
            if (s.driverId != u.id || s.status == STROKE_CANCELLED) continue;
            Order o = orders.get(s.orderId);
            boolean open = s.status < STROKE_ARRIVED || (s.status == STROKE_ARRIVED && o.orderStatus < ORDER_BILLED);
            if (open && (o.isAppointment == 0 || s.status >= STROKE_AT_ORIGIN)) return s;
        }
        return null;
    }

    private Stroke assign(User u, Order o) {
        if (!passed(u.certs.get("tailored1"), u.certs.get("tailored2")) || carInUse(u.id) == null) {
            throw new Fail(NOT_CERTIFIED, "请先完成车主认证");
        }
        if (u.stasus != 1) throw new Fail(NOT_CERTIFIED, "请先出车");
        if (o == null || o.orderStatus != ORDER_OPEN) throw new Fail(ORDER_TAKEN, "手慢了，订单已被抢走");
        if (o.isAppointment == 0 && underway(u) != null) throw new Fail(ORDER_UNDERWAY, "当前有单正在进行，请先完成此单！");
        Stroke s = new Stroke();
        s.id = id();
        s.orderId = o.id;
        s.driverId = u.id;
        s.status = STROKE_TO_PICK_UP;
        s.createdAt = now();
        strokes.put(s.id, s);
        o.driverId = u.id;
        o.strokeId = s.id;
        o.orderStatus = ORDER_ASSIGNED;
        return s;
    }

    synchronized Object grab(Backend.Req r) {
        User u = auth(r);
        position(u, r);
        Stroke s = assign(u, orders.get(r.integer("order_id", 0)));
        return map("stroke_id", s.id, "order_id", s.orderId);
    }

    /** Dispatch: the nearest open order the mode admits is assigned to the driver. */
    synchronized Map<String, Object> dispatch(User u, double lat, double lon, int type, long start, long end) {
        if (lat != 0 || lon != 0) {
            u.lat = lat;
            u.lon = lon;
        }
        if (u.stasus != 1) throw new Fail(NOT_CERTIFIED, "请先出车");
        if (underway(u) != null) throw new Fail(ORDER_UNDERWAY, "当前有单正在进行");
        for (Order o : openOrders(u, u.lat, u.lon, null, type == 0 ? u.modeType : type, start, end)) {
            if (metres(u.lat, u.lon, o.oLat, o.oLon) > 20000) break;
            Stroke s = assign(u, o);
            return map("stroke_id", s.id, "order_id", o.id);
        }
        throw new Fail(NO_DISPATCH, "附近暂无可派订单");
    }

    synchronized Object sendOrders(Backend.Req r) {
        User u = auth(r);
        return dispatch(u, r.dbl("lat", 0), r.dbl("lon", 0), r.integer("type", 1), r.lng("start_time", 0), r.lng("end_time", 0));
    }

    /** The driver's order with its stroke, or a refusal. */
    private Order driverOrder(User u, int orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.driverId != u.id || o.strokeId == 0) throw new Fail(ORDER_STATE, "订单不存在或已取消");
        if (o.orderStatus == ORDER_PASSENGER_CANCELLED) throw new Fail(ORDER_STATE, "乘客已取消订单");
        return o;
    }

    private Stroke stage(Order o, int min, int max) {
        Stroke s = strokes.get(o.strokeId);
        if (s.status < min || s.status > max) throw new Fail(ORDER_STATE, "订单状态已变更，请刷新");
        return s;
    }

    synchronized Object arriveOrigin(Backend.Req r) {
        User u = auth(r);
        Order o = driverOrder(u, r.integer("order_id", 0));
        Stroke s = stage(o, STROKE_TO_PICK_UP, STROKE_AT_ORIGIN - 1);
        position(u, r);
        s.status = STROKE_AT_ORIGIN;
        return null;
    }

    synchronized Object passengerGetOn(Backend.Req r) {
        User u = auth(r);
        Order o = driverOrder(u, r.integer("order_id", 0));
        Stroke s = stage(o, STROKE_AT_ORIGIN, STROKE_ON_BOARD - 1);
        position(u, r);
        s.status = STROKE_ON_BOARD;
        o.orderStatus = ORDER_IN_TRIP;
        o.onboardAt = now();
        o.boardLat = r.dbl("lat", u.lat);
        o.boardLon = r.dbl("lon", u.lon);
        o.tripMeters = 0;
        return null;
    }

    /** The running price during the trip, from the distance the app has measured. */
    synchronized Map<String, Object> tripPrice(User u, int orderId, double meters) {
        Order o = driverOrder(u, orderId);
        stage(o, STROKE_ON_BOARD, STROKE_ARRIVED - 1);
        o.tripMeters = Math.max(o.tripMeters, meters);
        double[] f = fare(o.citycode, o.tripMeters, (now() - o.onboardAt) / 60.0);
        return map("order_id", o.id, "price", moneyText(f[3]), "distance", (long) o.tripMeters);
    }

    synchronized Object arriveDestination(Backend.Req r) {
        User u = auth(r);
        Order o = driverOrder(u, r.integer("order_id", 0));
        Stroke s = stage(o, STROKE_ON_BOARD, STROKE_ARRIVED - 1);
        position(u, r);
        double lat = r.dbl("lat", u.lat), lon = r.dbl("lon", u.lon);
        o.arrivedAt = now();
        o.tripMeters = Math.max(o.tripMeters, metres(o.boardLat, o.boardLon, lat, lon));
        o.fare = fare(o.citycode, o.tripMeters, (o.arrivedAt - o.onboardAt) / 60.0)[3];
        s.status = STROKE_ARRIVED;
        return null;
    }

    /** The bill: the fare plus the driver's surcharges; may be confirmed again until the passenger pays. */
    synchronized Object gathering(Backend.Req r) {
        User u = auth(r);
        Order o = driverOrder(u, r.integer("order_id", 0));
        stage(o, STROKE_ARRIVED, STROKE_ARRIVED);
        if (o.orderStatus >= ORDER_PAID) throw new Fail(ORDER_STATE, "乘客已支付");
        double toll = r.dbl("toll_fee", 0), luqiao = r.dbl("luqiao_fee", 0), parking = r.dbl("parking_fee", 0);
        if (toll < 0 || luqiao < 0 || parking < 0 || toll > 1000 || luqiao > 1000 || parking > 1000) {
            throw new Fail(BAD_PARAM, "附加费用须在0-1000元之间");
        }
        o.toll = money(toll);
        o.luqiao = money(luqiao);
        o.parking = money(parking);
        o.orderStatus = ORDER_BILLED;
        return map("order_id", o.id, "order_sn", o.orderSn, "price", moneyText(o.fare), "toll_fee", moneyText(o.toll),
                "luqiao_fee", moneyText(o.luqiao), "parking_fee", moneyText(o.parking), "total_prices", moneyText(price(o)));
    }

    synchronized Object priceDetail(Backend.Req r) {
        User u = auth(r);
        Order o = orders.get(r.integer("order_id", 0));
        if (o == null || o.driverId != u.id) throw new Fail(ORDER_STATE, "订单不存在");
        long end = o.arrivedAt > 0 ? o.arrivedAt : o.onboardAt > 0 ? now() : 0;
        double minutes = o.onboardAt > 0 ? (end - o.onboardAt) / 60.0 : 0;
        double[] f = o.onboardAt > 0 ? fare(o.citycode, o.tripMeters, minutes) : new double[]{o.fare, 0, 0, o.fare};
        return map("distance", String.format("%.2f", o.tripMeters / 1000), "duration", String.valueOf((long) Math.ceil(minutes)),
                "mileage_fee", moneyText(f[0]), "how_fee", moneyText(f[1]), "long_fee", moneyText(f[2]), "total_prices", moneyText(price(o)),
                "coupon_value", moneyText(0), "thank_fee", moneyText(0), "parking_fee", moneyText(o.parking), "luqiao_fee", moneyText(o.luqiao),
                "toll_fee", moneyText(o.toll));
    }

    /** Driver cancels before the passenger is on board: the order is open again. */
    synchronized Object cancelOrder(Backend.Req r) {
        User u = auth(r);
        Order o = driverOrder(u, r.integer("order_id", 0));
        Stroke s = stage(o, STROKE_TO_PICK_UP, STROKE_ON_BOARD - 1);
        s.status = STROKE_CANCELLED;
        o.driverId = 0;
        o.strokeId = 0;
        o.orderStatus = ORDER_OPEN;
        submit("cancel", map("uid", u.id, "order_id", o.id, "stroke_id", s.id, "note", nz(r.str("note")), "created_at", now()));
        return null;
    }

    synchronized Object comment(Backend.Req r) {
        User u = auth(r);
        Order o = driverOrder(u, r.integer("order_id", 0));
        Stroke s = stage(o, STROKE_ARRIVED, STROKE_ENDED);
        int rank = r.integer("rank", 0);
        if (rank < 1 || rank > 5) throw new Fail(BAD_PARAM, "请选择评价星级");
        if (o.orderStatus < ORDER_BILLED) throw new Fail(ORDER_STATE, "请先确认账单");
        if (o.driverComment != null) throw new Fail(ORDER_STATE, "您已评价过该订单");
        Comment c = new Comment();
        c.rank = rank;
        c.content = nz(r.str("content"));
        c.label = nz(r.str("label"));
        o.driverComment = c;
        if (o.orderStatus >= ORDER_PAID) s.status = STROKE_ENDED;
        return null;
    }

    synchronized Object strokeDetails(Backend.Req r) {
        User u = auth(r);
        Stroke s = strokes.get(r.integer("stroke_id", 0));
        if (s == null || s.driverId != u.id) throw new Fail(ORDER_STATE, "行程不存在");
        Order o = orders.get(s.orderId);
        Passenger p = o.passenger;
        Comment c = o.driverComment;
        int orderStatus = o.strokeId == s.id || o.orderStatus == ORDER_PASSENGER_CANCELLED ? o.orderStatus : ORDER_OPEN;
        return map("order_id", o.id, "stroke_id", s.id, "order_sn", o.orderSn, "mobile", p.mobile, "change_mobile", "", "axb_mobile", "",
                "nickname", p.nickname, "avatar", url(p.avatar), "gender", p.gender, "origin", place(o.originAddress, o.oLat, o.oLon),
                "destination", place(o.destAddress, o.dLat, o.dLon), "order_status", orderStatus, "stroke_status", s.status,
                "transaction_price", price(o), "seat_num", o.seatNum, "is_change", 0, "is_appointment", o.isAppointment,
                "appointment_time", String.valueOf(o.appointmentTime), "distance", metres(u.lat, u.lon, o.oLat, o.oLon),
                "service_type", 3, "my_comment", map("label", c == null ? "" : c.label, "rank", c == null ? 0 : c.rank,
                        "content", c == null ? "" : c.content));
    }

    synchronized Object underwayStroke(Backend.Req r) {
        User u = auth(r);
        Stroke s = underway(u);
        if (s == null) return map("is_underway", 0, "service_type", 3, "stroke_id", 0, "is_start", 0);
        return map("is_underway", 1, "service_type", 3, "stroke_id", s.id, "order_id", s.orderId, "is_start", isStart(s));
    }

    /** 1 accepted, 2 in progress, 3 ended, 4 cancelled (the route list's is_start). */
    private static int isStart(Stroke s) {
        return s.status == STROKE_CANCELLED ? 4 : s.status >= STROKE_ARRIVED ? 3 : s.status >= STROKE_AT_ORIGIN ? 2 : 1;
    }

    synchronized Object routes(Backend.Req r) {
        User u = auth(r);
        List<Map<String, Object>> l = new ArrayList<>();
        List<Stroke> mine = new ArrayList<>();
        for (Stroke s : strokes.values()) if (s.driverId == u.id) mine.add(0, s);
        for (Stroke s : mine) {
            Order o = orders.get(s.orderId);
            l.add(map("stroke_id", s.id, "order_id", o.id, "service_type", 3, "is_pooling", 0, "created_at", String.valueOf(s.createdAt),
                    "origin", o.originAddress, "destination", o.destAddress, "is_start", isStart(s),
                    "is_all_comment", o.driverComment != null && o.strokeId == s.id ? 1 : 0));
        }
        return paged("strokes", l, r.integer("by_no", 1), PAGE);
    }

    synchronized Object appointments(Backend.Req r) {
        User u = auth(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Stroke s : strokes.values()) {
            Order o = orders.get(s.orderId);
            if (s.driverId == u.id && o.isAppointment == 1 && s.status < STROKE_AT_ORIGIN && o.strokeId == s.id) {
                l.add(map("stroke_id", s.id, "order_id", o.id, "appointment_time", String.valueOf(o.appointmentTime), "is_appointment", 1,
                        "distance", metres(u.lat, u.lon, o.oLat, o.oLon), "service_type", 3,
                        "origin", place(o.originAddress, o.oLat, o.oLon), "destination", place(o.destAddress, o.dLat, o.dLon)));
            }
        }
        return paged("orders", l, r.integer("by_no", 1), PAGE);
    }

    synchronized Object heatmap(String cityCode) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.orderStatus == ORDER_OPEN && o.citycode.equals(cityCode)) l.add(map("lat", o.oLat, "lng", o.oLon));
        }
        return map("coverage", l);
    }

    /** ConnectionBean for "isReceiving": the order's current order_status. */
    synchronized Map<String, Object> orderState(User u, int orderId) {
        Order o = orders.get(orderId);
        if (o == null || (o.driverId != u.id && o.orderStatus != ORDER_PASSENGER_CANCELLED)) throw new Fail(ORDER_STATE, "订单不存在");
        return map("order_id", o.id, "order_status", o.orderStatus);
    }

    /** Passenger pays the billed order: the fare becomes the driver's income. */
    synchronized void markPaid(int orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.orderStatus != ORDER_BILLED) throw new IllegalStateException("order " + orderId + " is not billed");
        o.orderStatus = ORDER_PAID;
        Stroke s = strokes.get(o.strokeId);
        s.status = o.driverComment != null ? STROKE_ENDED : STROKE_PAID;
        addTxn(o.driverId, 1, 1, "订单收入", price(o), o.orderSn);
        addMessage(o.driverId, 2, "乘客已支付订单" + o.orderSn + "，车费" + moneyText(price(o)) + "元已转入您的钱包。");
    }

    /** Passenger cancels: order_status 8 is pushed to the driver's long connections. */
    synchronized void passengerCancel(int orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.orderStatus >= ORDER_IN_TRIP) throw new IllegalStateException("order " + orderId + " cannot be cancelled");
        int driver = o.driverId;
        if (o.strokeId != 0) strokes.get(o.strokeId).status = STROKE_CANCELLED;
        o.orderStatus = ORDER_PASSENGER_CANCELLED;
        if (driver != 0) {
            addMessage(driver, 2, "乘客已取消订单" + o.orderSn + "。");
            if (pusher != null) pusher.push(driver, null, map("status", OK, "error_desc", "乘客已取消订单", "data", map("order_id", o.id, "order_status", o.orderStatus)));
        }
    }

    synchronized void forceOffline(String phone) {
        dropSession(byPhone(phone), "您已被强制下线");
    }

    /** The token stops working; its long connections get status 16. */
    private void dropSession(User u, String desc) {
        if (u == null || u.token == null) return;
        String old = u.token;
        tokens.remove(old);
        u.token = null;
        if (pusher != null) pusher.push(u.id, old, map("status", FORCED_OFFLINE, "error_desc", desc));
    }

    synchronized int orderStatus(int orderId) {
        return orders.get(orderId).orderStatus;
    }

    synchronized int strokeStatus(int orderId) {
        Order o = orders.get(orderId);
        return o.strokeId == 0 ? -1 : strokes.get(o.strokeId).status;
    }

    synchronized int strokeOf(int orderId) {
        return orders.get(orderId).strokeId;
    }

    synchronized List<Integer> openOrderIds() {
        List<Integer> l = new ArrayList<>();
        for (Order o : orders.values()) if (o.orderStatus == ORDER_OPEN) l.add(o.id);
        return l;
    }

    // ---------------------------------------------------------------- wallet
    private Txn addTxn(int userId, int type, int state, String title, double amount, String orderSn) {
        Txn t = new Txn();
        t.id = id();
        t.userId = userId;
        t.type = type;
        t.state = state;
        t.title = title;
        t.amount = money(amount);
        t.orderSn = orderSn;
        t.createdAt = now();
        txns.add(t);
        return t;
    }

    synchronized double balance(int userId) {
        double b = 0;
        for (Txn t : txns) if (t.userId == userId) b += t.type == 1 ? t.amount : -t.amount;
        return money(b);
    }

    private double income(int userId) {
        double b = 0;
        for (Txn t : txns) if (t.userId == userId && t.type == 1) b += t.amount;
        return money(b);
    }

    synchronized Object transactions(Backend.Req r) {
        User u = auth(r);
        int status = r.integer("status", 3);
        String month = r.str("date");
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (t.userId != u.id || (status == 1 || status == 2) && t.type != status) continue;
            if (!empty(month) && !new SimpleDateFormat("yyyy-MM").format(new Date(t.createdAt * 1000)).equals(month)) continue;
            l.add(map("id", t.id, "title", t.title, "created_at", t.createdAt, "type", t.type, "state", t.state,
                    "amount", moneyText(t.amount), "order_sn", t.orderSn));
        }
        Map<String, Object> m = paged("accounts", l, r.integer("by_no", 1), PAGE);
        List<Card> mine = cardsOf(u.id);
        Card first = mine.isEmpty() ? null : mine.get(0);
        m.put("balance", moneyText(balance(u.id)));
        m.put("bank_card_num", mine.size());
        m.put("coupon_num", 0);
        m.put("accruing_amounts", moneyText(income(u.id)));
        m.put("bank_card_type", first == null ? "" : first.type);
        m.put("bank_card_id", first == null ? 0 : first.id);
        m.put("bank_card", first == null ? "" : first.number);
        return m;
    }

    synchronized Object systemTime(Backend.Req r) {
        auth(r);
        return map("system_time", now());
    }

    /**
     * A withdrawal lowers the balance at once and stays pending (state 0).
     * way "bank" (bank_card_id), "ali" (ali_userid) or "wx" (wx_openid).
     */
    synchronized Object withdraw(Backend.Req r, String way) {
        User u = auth(r);
        double amount = money(r.dbl("amount", 0));
        String title;
        if (way.equals("bank")) {
            Card c = cards.get(r.integer("bank_card_id", 0));
            if (c == null || c.userId != u.id) throw new Fail(BALANCE, "请选择银行卡");
            title = "提现到" + c.type + "(" + c.number.substring(c.number.length() - 4) + ")";
        } else if (way.equals("ali")) {
            if (empty(u.aliUserid) || !u.aliUserid.equals(r.str("ali_userid"))) throw new Fail(BALANCE, "请先绑定支付宝账号");
            title = "提现到支付宝";
        } else {
            if (empty(u.wxOpenid) || !u.wxOpenid.equals(r.str("wx_openid"))) throw new Fail(BALANCE, "请先绑定微信账号");
            title = "提现到微信";
        }
        if (amount <= 0) throw new Fail(BALANCE, "请输入正确的提现金额");
        if (amount > balance(u.id)) throw new Fail(BALANCE, "余额不足");
        addTxn(u.id, 3, 0, title, amount, "");
        return map("balance", moneyText(balance(u.id)));
    }

    synchronized void settleWithdrawals(String phone) {
        User u = byPhone(phone);
        for (Txn t : txns) if (t.userId == u.id && t.type == 3) t.state = 1;
    }

    private List<Card> cardsOf(int userId) {
        List<Card> l = new ArrayList<>();
        for (Card c : cards.values()) if (c.userId == userId) l.add(c);
        return l;
    }

    private Card addCard(User u, String type, String number, String name, String mobile, String bankName, String address) {
        Card c = new Card();
        c.id = id();
        c.userId = u.id;
        c.type = type;
        c.number = number;
        c.name = name;
        c.mobile = mobile;
        c.bankName = bankName;
        c.address = address;
        cards.put(c.id, c);
        return c;
    }

    synchronized Object myCards(Backend.Req r) {
        User u = auth(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Card c : cardsOf(u.id)) {
            l.add(map("id", c.id, "bank_card_type", c.type, "bank_card", c.number, "name", c.name, "mobile", c.mobile,
                    "bank_name", c.bankName));
        }
        return map("bankcards", l);
    }

    /** bank_contacts is the card's bank (the card type shown), bank_name the branch; the holder defaults to the real name. */
    synchronized Object bindCard(Backend.Req r) {
        User u = auth(r);
        String number = nz(r.str("bank_card")).replace(" ", ""), mobile = r.str("mobile");
        if (!number.matches("\\d{12,19}") || empty(r.str("bank_contacts"))) throw new Fail(BAD_PARAM, "银行卡信息不正确");
        if (!isPhone(mobile)) throw new Fail(PHONE_FORMAT, "手机号码格式错误");
        useCode(mobile, 4, r.str("verify_code"));
        String holder = empty(r.str("account_name")) ? u.realName : r.str("account_name");
        addCard(u, r.str("bank_contacts"), number, holder, mobile, nz(r.str("bank_name")), nz(r.str("bank_address")));
        return null;
    }

    synchronized Object deleteCard(Backend.Req r) {
        User u = auth(r);
        Card c = cards.get(r.integer("card_id", 0));
        if (c == null || c.userId != u.id) throw new Fail(NOT_FOUND, "银行卡不存在");
        cards.remove(c.id);
        return null;
    }

    /** Binds the Alipay ("ali") or WeChat ("wx") account the app got from its sign-in; the account id is shown as its name. */
    synchronized Object bindAccount(Backend.Req r) {
        User u = auth(r);
        String type = r.str("type"), account = r.str("account");
        if (empty(account) || empty(r.str("auth_code"))) throw new Fail(BAD_PARAM, "授权失败");
        String shown = account;
        if ("ali".equals(type)) {
            u.aliUserid = account;
            u.aliName = shown;
        } else if ("wx".equals(type)) {
            u.wxOpenid = account;
            u.wxName = shown;
        } else {
            throw new Fail(BAD_PARAM, "参数填写不合法");
        }
        return map("account", account, "name", shown);
    }

    synchronized Object unbindAccount(Backend.Req r) {
        User u = auth(r);
        String type = r.str("type");
        if ("ali".equals(type)) {
            u.aliUserid = "";
            u.aliName = "";
        } else if ("wx".equals(type)) {
            u.wxOpenid = "";
            u.wxName = "";
        } else {
            throw new Fail(BAD_PARAM, "参数填写不合法");
        }
        return map("type", type);
    }

    /** The Alipay sign-in parameters for this driver (the Alipay stand-in answers them). */
    synchronized Object alipayAuthInfo(Backend.Req r) {
        User u = auth(r);
        // The string declares sign_type=RSA2 but carries no sign parameter. Alipay's auth info is
        // signed by the merchant, so this one is only usable with an Alipay side that skips
        // signature checks.
        return map("auth_info", "apiname=com.alipay.account.auth&app_name=mc&biz_type=openservice&product_id=APP_FAST_LOGIN"
                + "&scope=kuajie&sign_type=RSA2&target_id=" + u.id + "_" + hex(bytes(8)));
    }

    // ---------------------------------------------------------------- face check (police ID photos are not had)
    private final List<String> faceTokens = new ArrayList<>();

    synchronized Object faceToken(Backend.Req r) {
        if (empty(r.str("ak")) || empty(r.str("sk"))) throw new Fail(BAD_PARAM, "参数填写不合法");
        // Any non-empty ak and sk get a fresh random token; the pair itself is never checked. A
        // real token service refuses credentials it does not know.
        String t = hex(bytes(16));
        faceTokens.add(t);
        return flat("access_token", t);
    }

    /** Checks the request; the police photo of the ID cannot be fetched here, so the check fails with 222350. */
    synchronized Object policeVerify(Backend.Req r) {
        if (!faceTokens.contains(nz(r.str("access_token")))) throw new Fail(110, "Access token invalid or no longer valid");
        if (empty(r.str("name")) || !isIdCard(r.str("id_card_number"))) throw new Fail(222351, "身份证号与姓名不匹配或该身份证号不存在");
        Backend.Upload image = r.file("image");
        if (image == null || image.data.length == 0) throw new Fail(UPLOAD_FAILED, "上传图片失败");
        throw new Fail(222350, "公安网图片不存在或质量过低");
    }

    /** A reply whose fields go at the top level beside status and error_desc (AccessToken, LivenessVsIdcardResult). */
    static class Flat extends LinkedHashMap<String, Object> {
    }

    static Flat flat(Object... kv) {
        Flat f = new Flat();
        f.putAll(map(kv));
        return f;
    }

    // ---------------------------------------------------------------- messages and submissions
    synchronized Message addMessage(int userId, int type, String content) {
        Message m = new Message();
        m.id = id();
        m.userId = userId;
        m.type = type;
        m.content = content;
        m.createdAt = now();
        messages.put(m.id, m);
        return m;
    }

    synchronized int addMessage(String phone, int type, String content) {
        return addMessage(byPhone(phone).id, type, content).id;
    }

    synchronized int addMessage(String phone, int type, String content, String url) {
        Message m = addMessage(byPhone(phone).id, type, content);
        m.url = url;
        return m.id;
    }

    synchronized int carStatus(String phone) {
        return byPhone(phone).stasus;
    }

    synchronized int addImageMessage(String phone, String content, String imgurl) {
        Message m = addMessage(byPhone(phone).id, 1, content);
        m.imgurl = imgurl;
        return m.id;
    }

    synchronized Object messages(Backend.Req r) {
        User u = auth(r);
        List<Map<String, Object>> l = new ArrayList<>();
        List<Message> all = new ArrayList<>(messages.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Message m = all.get(i);
            if (m.userId != u.id) continue;
            l.add(map("id", m.id, "is_readed", m.read, "content", m.content, "created_at", m.createdAt, "type", m.type,
                    "url", m.url, "imgurl", m.imgurl, "stroke_info", null));
        }
        return paged("messages", l, r.integer("by_no", 1), PAGE);
    }

    private Message myMessage(User u, int id) {
        Message m = messages.get(id);
        if (m == null || m.userId != u.id) throw new Fail(NOT_FOUND, "该消息不存在");
        return m;
    }

    synchronized Object readMessage(Backend.Req r) {
        User u = auth(r);
        myMessage(u, r.integer("message_id", 0)).read = 1;
        return null;
    }

    synchronized Object deleteMessage(Backend.Req r) {
        User u = auth(r);
        messages.remove(myMessage(u, r.integer("message_id", 0)).id);
        return null;
    }

    synchronized Object unread(Backend.Req r) {
        User u = auth(r);
        int n = 0;
        for (Message m : messages.values()) if (m.userId == u.id && m.read == 0) n++;
        return map("unread", n);
    }

    /** Stores what a driver submits (feedback, contact, appeal, complaint): the request's fields plus the time. */
    synchronized Object submit(Backend.Req r, String kind, String... required) {
        User u = auth(r);
        for (String k : required) if (empty(r.str(k))) throw new Fail(BAD_PARAM, "参数填写不合法");
        Map<String, Object> m = r.fields();
        m.remove("token");
        m.put("uid", u.id);
        m.put("created_at", now());
        submit(kind, m);
        return null;
    }

    private void submit(String kind, Map<String, Object> m) {
        List<Map<String, Object>> l = submissions.get(kind);
        if (l == null) submissions.put(kind, l = new ArrayList<>());
        l.add(m);
    }

    synchronized List<Map<String, Object>> submissions(String kind) {
        List<Map<String, Object>> l = submissions.get(kind);
        return l == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(l);
    }
}
