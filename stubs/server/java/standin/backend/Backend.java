/*
 * Stand-in for the ride-hailing backend the app talks to (stubs/server): an HTTP server (JDK
 * com.sun.net.httpserver) that answers every path the app POSTs under /api/ with the app's reply beans
 * ({"status":200,"error_desc":"...","data":...}), serves uploaded files under /files/ and the web pages
 * under /api/content/app/page and /public/web/static_html/, and runs the long connection (Ws).
 * State lives in Store. Seed logins: 13800138000 / qunar123 (certified driver), 13900139000 / qunar123
 * (uncertified). Start: java standin.backend.Backend [httpPort=8080] [wsPort=httpPort+1] [redisPort=6379].
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One instance holds the Store, the route table filled by the constructor, and the three resources
 * that start() opens. stop() checks each resource for null, which lets start() call it after a
 * failure partway through.
 */
public class Backend {

    /** Seed logins (also in seed.json). */
    public static final String DRIVER_PHONE = "13800138000";
    public static final String DRIVER_PASSWORD = "qunar123";
    public static final String NEW_DRIVER_PHONE = "13900139000";
    public static final String NEW_DRIVER_PASSWORD = "qunar123";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An uploaded file part. */
    public static class Upload {
        /**
         * This is the client's file name from the part's Content-Disposition. The form field name
         * is the key under which the Upload sits in Req.files.
         */
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A request: the JSON body (or multipart/form fields, or the query) and the uploaded files. */
    public static class Req {
        /**
         * Query parameters go in first and body fields after them, so a body field with the same
         * name replaces the query value.
         */
        final JsonObject body;
        final Map<String, Upload> files;

        Req(JsonObject body, Map<String, Upload> files) {
            this.body = body;
            this.files = files;
        }

        /**
         * A key that is present but holds JSON null counts as absent. In that case str gives null
         * and the numeric readers return their default.
         */
        boolean has(String k) {
            return body.has(k) && !body.get(k).isJsonNull();
        }

        /**
         * Primitives come back as their text, so 5 gives "5" and true gives "true". Objects and
         * arrays come back as compact JSON text, so a nested value can still be read as a string.
         */
        String str(String k) {
            if (!has(k)) return null;
            JsonElement e = body.get(k);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /**
         * Every number is read through its text, so "12.5" and 12.5 give the same result. Missing,
         * null or blank gives def. Text that does not parse, such as "abc", fails the whole
         * request with Store.BAD_PARAM instead of falling back to def.
         */
        double dbl(String k, double def) {
            String s = str(k);
            try {
                return s == null || s.trim().isEmpty() ? def : Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                throw new Store.Fail(Store.BAD_PARAM, "参数填写不合法");
            }
        }

        /**
         * The cast truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3. By Java's
         * narrowing rule, values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
         */
        int integer(String k, int def) {
            return (int) dbl(k, def);
        }

        /**
         * This takes the same path as integer. A value above 2^53 can lose precision because it
         * passes through a double.
         */
        long lng(String k, long def) {
            return (long) dbl(k, def);
        }

        Upload file(String k) {
            return files.get(k);
        }

        /**
         * Every value becomes a string through str, or null for JSON null, in the order its key
         * was first added. That means query fields come before body-only fields.
         */
        Map<String, Object> fields() {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) m.put(e.getKey(), str(e.getKey()));
            return m;
        }
    }

    /**
     * The handler returns the reply's data. api merges a Store.Flat result into the top level
     * instead, and turns a thrown Store.Fail into an error reply.
     */
    interface Route {
        Object handle(Req r);
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    /**
     * The worker threads are daemons, so they alone do not keep the JVM running. stop() interrupts
     * any handler still running.
     */
    private ExecutorService pool;
    private Ws ws;

    /**
     * Routes are registered before start() opens a socket. The HashMap is then only read by the
     * pool threads and never written again.
     */
    private Backend(Store store) {
        this.store = store;
        routes();
    }

    // ---------------------------------------------------------------- start / stop
    public static Backend start(int httpPort, int redisPort) {
        // Port 0 asks the system for a free port for both servers. Otherwise the long connection
        // takes the next port, so 8080 gives 8081.
        return start(httpPort, httpPort == 0 ? 0 : httpPort + 1, redisPort);
    }

    /**
     * The order matters here. HTTP must be bound before store.root is built, so that a requested
     * port 0 is already resolved. Ws must have begun before boundPort is read and before Store
     * gets it as its pusher.
     */
    public static Backend start(int httpPort, int wsPort, int redisPort) {
        Backend b = new Backend(new Store());
        try {
            b.pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "standin-backend-http");
                    t.setDaemon(true);
                    return t;
                }
            });
            // The server listens on loopback only. A backlog of 0 leaves the queue length at the
            // system default.
            b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            // A single context at "/" sends every request to serve, which does all dispatching by
            // path.
            b.http.createContext("/", b::serve);
            b.http.setExecutor(b.pool);
            b.http.start();
            b.store.root = "http://127.0.0.1:" + b.port() + "/";
            b.store.redisPort = redisPort;
            b.ws = new Ws(wsPort, b.store);
            b.ws.begin();
            b.store.wsPort = b.ws.boundPort();
            b.store.pusher = b.ws;
        } catch (IOException e) {
            b.stop();
            throw new IllegalStateException("stand-in backend could not start: " + e, e);
        }
        return b;
    }

    /**
     * stop(0) does not wait for exchanges in progress, and shutdownNow interrupts their threads.
     */
    public void stop() {
        if (ws != null) ws.end();
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /**
     * This is valid only after start has bound the server; before that, http is null.
     */
    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * This is the port Ws actually bound, which differs from the requested one when 0 was asked
     * for.
     */
    public int wsPort() {
        return store.wsPort;
    }

    /** The app's API base URL: http://127.0.0.1:port/api/ */
    public String baseUrl() {
        return store.root + "api/";
    }

    // ---------------------------------------------------------------- hooks for tests (operator / passenger)
    /** The last SMS code issued to the phone (any purpose), or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** Operator passes both parts of the driver's certification; the car becomes usable. */
    public void passCertification(String phone) {
        store.audit(phone, 0, true);
    }

    /** Operator rejects part 1 (identity/licence), 2 (vehicle) or 0 (both) of the driver's certification. */
    public void rejectCertification(String phone, int part) {
        store.audit(phone, part, false);
    }

    /** Operator passes or rejects an added car. */
    public void auditCar(int carId, boolean pass) {
        store.auditCar(carId, pass);
    }

    /** A new open order of the first seed passenger; appointmentTime in seconds, 0 = now (realtime). */
    public int addOrder(double originLat, double originLon, String origin, double destLat, double destLon, String destination,
                        long appointmentTime) {
        return store.addOrder(originLat, originLon, origin, destLat, destLon, destination, appointmentTime);
    }

    public List<Integer> openOrderIds() {
        return store.openOrderIds();
    }

    public int orderStatus(int orderId) {
        return store.orderStatus(orderId);
    }

    /** The stroke_status of the order's current stroke, -1 when it has none. */
    public int strokeStatus(int orderId) {
        return store.strokeStatus(orderId);
    }

    public int strokeId(int orderId) {
        return store.strokeOf(orderId);
    }

    /** The passenger pays a billed order (order_status 3 → 4); the fare goes to the driver's wallet. */
    public void markPaid(int orderId) {
        store.markPaid(orderId);
    }

    /** The passenger cancels: order_status 8, pushed to the driver's long connections. */
    public void passengerCancel(int orderId) {
        store.passengerCancel(orderId);
    }

    /** The driver's token stops working; status 16 is pushed to that session's long connections. */
    public void forceOffline(String phone) {
        store.forceOffline(phone);
    }

    public double balance(String phone) {
        return store.balance(store.byPhone(phone).id);
    }

    /** Marks the driver's pending withdrawals done. */
    public void settleWithdrawals(String phone) {
        store.settleWithdrawals(phone);
    }

    /** A system message to the driver; returns its id. */
    public int sendMessage(String phone, String content) {
        return store.addMessage(phone, 1, content);
    }

    /** A system message with a web page (the message list opens its url); returns its id. */
    public int sendMessage(String phone, String content, String url) {
        return store.addMessage(phone, 1, content, url);
    }

    /** A new driver made as the seed driver seedPhone is (certified with a car, or not), under another phone, same password. */
    public void addDriver(String phone, String seedPhone) {
        store.addDriver(phone, seedPhone);
    }

    /** The driver's car status: 1 taking orders (online), 0 stopped. */
    public int carStatus(String phone) {
        return store.carStatus(phone);
    }

    /** A system message to the driver showing an image (its imgurl); returns its id. */
    public int sendImageMessage(String phone, String content, String imgurl) {
        return store.addImageMessage(phone, content, imgurl);
    }

    /** What drivers submitted: "feedback", "contact", "appeal", "complain", "cancel". */
    public List<Map<String, Object>> submissions(String kind) {
        return store.submissions(kind);
    }

    /** Makes a newer app version available to checkUpdateInfo. */
    public void publishUpdate(int versionCode, String versionName, String content) {
        store.publishUpdate(versionCode, versionName, content);
    }

    // ---------------------------------------------------------------- routes
    private void routes() {
        // Keys are the part of the path after /api/ and must match exactly. There is no prefix
        // matching, and a trailing slash is not ignored. Method references and lambdas both fit
        // Route because each takes a Req.
        final Store s = store;
        // RideService (specialtrain)
        routes.put("tailoredTaxi/competitionOrder", s::grab);
        routes.put("tailoredTaxi/gathering", s::gathering);
        routes.put("comments/ordercomments", s::comment);
        routes.put("tailoredTaxi/priceDetailTwo", s::priceDetail);
        routes.put("tailoredTaxi/nearbyOrder", s::nearbyOrders);
        routes.put("tailoredTaxi/cancelOrderTwo", s::cancelOrder);
        routes.put("express/sendOrdersTwo", s::sendOrders);
        routes.put("tailoredTaxi/arriveDestination", s::arriveDestination);
        routes.put("tailoredTaxi/arriveOrigin", s::arriveOrigin);
        routes.put("tailoredTaxi/passengerGetOn", s::passengerGetOn);
        routes.put("tailoredTaxi/strokeDetails", s::strokeDetails);
        // ApiService (apublic)
        routes.put("system/config", r -> s.config());
        routes.put("system/systemConfig", r -> s.systemConfig());
        routes.put("system/checkUpdate", r -> s.checkUpdate(r.integer("version_code", 0)));
        // Only the first guide image is sent. An empty list throws IndexOutOfBoundsException,
        // which serve answers with HTTP 500 rather than a JSON status.
        routes.put("content/slideshow", r -> Store.map("img", s.guideImages().get(0)));
        routes.put("content/recommend", r -> s.recommend());
        routes.put("content/valuationStatic", r -> s.valuationStatic(r.str("file_name"), r.str("city_code")));
        routes.put("user/obtainCode", r -> s.obtainCode(r.str("mobile_phone"), r.integer("type", 0)));
        routes.put("user/login", s::login);
        routes.put("user/phoneLogin", s::phoneLogin);
        routes.put("user/register", s::register);
        routes.put("user/forgetPassword", s::forgetPassword);
        routes.put("user/sendVerifyCodeByUid", s::sendCodeByUid);
        routes.put("user/changeLoginPassword", s::changePassword);
        routes.put("user/modifyPhone", s::modifyPhone);
        routes.put("user/updatePersonal", s::updatePersonal);
        routes.put("user/personalInformation", s::personal);
        routes.put("user/signOut", s::signOut);
        routes.put("user/feedback", r -> s.submit(r, "feedback", "note"));
        routes.put("user/realnameAuth", s::realName);
        routes.put("user/commonAddress", s::setCommonAddress);
        routes.put("comments/appeal", r -> s.submit(r, "appeal", "label"));
        routes.put("comments/complain", r -> s.submit(r, "complain", "label"));
        routes.put("comments/contact", r -> s.submit(r, "contact", "label"));
        routes.put("message/unreadCount", s::unread);
        routes.put("message/list", s::messages);
        routes.put("message/read", s::readMessage);
        routes.put("message/delete", s::deleteMessage);
        routes.put("driver/underwayStroke", s::underwayStroke);
        routes.put("driver/acceptOrder", s::acceptOrders);
        routes.put("driver/appointment", s::appointments);
        routes.put("driver/strokeList", s::routes);
        routes.put("driver/heatmap", r -> s.heatmap(r.str("city_code")));
        routes.put("driver/sendOrderLocation", s::sendPlaces);
        routes.put("driver/addSendOrderLocation", s::addSendPlace);
        routes.put("driver/deleteSendOrderLocation", s::deleteSendPlace);
        routes.put("driver/orderMode", s::setMode);
        routes.put("tailoredTaxi/certifyStatus", r -> s.authStatus(r, "tailored"));
        // These arrays name the upload fields the certification routes take. The express and
        // tailored licence routes share one list and differ only in the kind string they pass to
        // Store.
        final String[] licence = {"driving_license_photo", "driving_license_deputy", "identity_card_front", "identity_card_back"};
        final String[] vehicle = {"driving_permit_photo", "commercial_policy_photo", "driver_qualification_certificate",
                "vehicle_operating_license", "driving_permit_deputy_page"};
        routes.put("driver/licenceCertify", r -> s.certifyOne(r, "express", licence));
        routes.put("tailoredTaxi/licenceCertify", r -> s.certifyOne(r, "tailored", licence));
        // A type of 1 selects the tailored record. Any other value selects the express one,
        // including a missing type, which reads as 0.
        routes.put("driver/vehicleCertify", r -> s.certifyTwo(r, r.integer("type", 0) == 1 ? "tailored" : "express", vehicle));
        routes.put("car/addCar", r -> s.addCar(r, vehicle));
        routes.put("car/myCars", s::myCars);
        routes.put("car/selectCar", s::selectCar);
        // auth is called only for its check; if it throws Store.Fail, that becomes the error reply
        // before any brand data is built.
        routes.put("car/brands", r -> {
            s.auth(r);
            return s.brands();
        });
        routes.put("car/models", r -> {
            s.auth(r);
            return s.models(r.integer("brand_id", 0));
        });
        routes.put("wallet/myCards", s::myCards);
        routes.put("wallet/deleteCard", s::deleteCard);
        routes.put("wallet/bindCard", s::bindCard);
        routes.put("wallet/transactionRecords", s::transactions);
        routes.put("wallet/systemTime", s::systemTime);
        // The three withdraw routes share one handler, which receives the payout channel by name.
        routes.put("wallet/withdraw", r -> s.withdraw(r, "bank"));
        routes.put("wallet/withdrawAli", r -> s.withdraw(r, "ali"));
        routes.put("wallet/withdrawWx", r -> s.withdraw(r, "wx"));
        routes.put("wallet/alipayAuthInfo", s::alipayAuthInfo);
        routes.put("wallet/bindAccount", s::bindAccount);
        routes.put("wallet/unbindAccount", s::unbindAccount);
        routes.put("face/accessToken", s::faceToken);
        routes.put("face/policeVerify", s::policeVerify);
    }

    // ---------------------------------------------------------------- HTTP
    private void serve(HttpExchange ex) throws IOException {
        try {
            // getPath returns the percent-decoded path, while the query is kept raw so that
            // query() can decode each name and value separately.
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                // substring(7) drops "/files/", so /files/a/b.png is looked up as a/b.png.
                byte[] f = store.file(path.substring(7));
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type(path), f);
            } else if (path.equals("/api/content/app/page")) {
                // A missing or non-numeric id reaches page as 0 through parseInt.
                String page = store.page(parseInt(query.get("id")), query.get("city_code"));
                sendText(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "not found" : page);
            } else if (path.startsWith("/public/web/static_html/") && path.endsWith(".html")) {
                // The name between the 24-character prefix and ".html" is kept, so
                // /public/web/static_html/about.html gives "about".
                String page = store.staticPage(path.substring(24, path.length() - 5));
                sendText(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "not found" : page);
            } else if (path.startsWith("/api/")) {
                api(ex, path.substring(5), query);
            } else {
                sendText(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendText(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            // Closing in finally ends the exchange on every path, including the 404 and error
            // paths.
            ex.close();
        }
    }

    /**
     * This builds one JsonObject from the query and then the body, and calls the route. A known
     * path is always answered with HTTP 200, even when the route fails, with the outcome in the
     * JSON status field.
     */
    private void api(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        Route route = routes.get(path);
        if (route == null) {
            System.out.println("[standin-backend] " + ex.getRequestMethod() + " /api/" + path + " -> no such path");
            // An unknown path is the only case answered with HTTP 404, still in the same JSON
            // shape.
            reply(ex, 404, Store.map("status", 404, "error_desc", "no such path: " + path, "data", null));
            return;
        }
        JsonObject body = new JsonObject();
        Map<String, Upload> files = new HashMap<>();
        // The query goes in first so that body fields of the same name replace it.
        for (Map.Entry<String, String> q : query.entrySet()) body.addProperty(q.getKey(), q.getValue());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(ex.getRequestBody());
        // Content-Type is matched by prefix and is case-sensitive. "multipart/form-data;
        // boundary=x" matches, while "Multipart/form-data" falls through to the JSON branch.
        if (ct != null && ct.startsWith("multipart/")) {
            multipart(raw, ct, body, files);
        } else if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            // Form-encoded bodies go through the same decoder as the query string.
            for (Map.Entry<String, String> q : query(new String(raw, StandardCharsets.UTF_8)).entrySet()) body.addProperty(q.getKey(), q.getValue());
        } else if (raw.length > 0) {
            // Any other non-empty body, including one with no Content-Type, is parsed as JSON. A
            // top-level array or primitive adds nothing, and malformed JSON throws out to serve.
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) body.add(f.getKey(), f.getValue());
        }
        Map<String, Object> reply;
        try {
            // Only Store.Fail becomes a JSON error here; other exceptions reach serve.
            Object data = route.handle(new Req(body, files));
            reply = Store.map("status", Store.OK, "error_desc", "成功");
            // A Flat result's entries are merged at the top level beside status and error_desc,
            // and may even overwrite them. No "data" key is added in that case.
            if (data instanceof Store.Flat) reply.putAll((Store.Flat) data);
            else reply.put("data", data);
        } catch (Store.Fail f) {
            reply = Store.map("status", f.status, "error_desc", f.getMessage(), "data", null);
        }
        // Each API call is logged with its resulting status and description, whether it succeeded
        // or failed.
        System.out.println("[standin-backend] /api/" + path + " -> " + reply.get("status") + " " + reply.get("error_desc"));
        reply(ex, 200, reply);
    }

    private static void reply(HttpExchange ex, int code, Map<String, Object> reply) throws IOException {
        sendText(ex, code, "application/json; charset=utf-8", GSON.toJson(reply));
    }

    private static void sendText(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body. A length of 0 would mean chunked
        // output of unknown length, so an empty payload must use -1 and skip opening the stream.
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    /**
     * Only .png and .jpg/.jpeg get image types, compared case-insensitively. Everything else is
     * sent as application/octet-stream.
     */
    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /**
     * Null, blank and non-numeric text all give 0 and never throw. For example, "" fails parseInt
     * and falls back to 0.
     */
    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The loop reads until read returns -1 or 0. An empty body gives an empty array, which api
        // treats as having no body.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * A pair without '=' maps to an empty value, so "a&b=1" gives a="" and b="1". A repeated key
     * keeps its last value, and + decodes to a space. A malformed % escape throws
     * IllegalArgumentException up to serve.
     */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) m.put(URLDecoder.decode(kv, "UTF-8"), "");
            else m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** multipart/form-data: text parts become fields (a JSON-encoded part is unwrapped), file parts uploads. */
    private static void multipart(byte[] raw, String ct, JsonObject body, Map<String, Upload> files) {
        String boundary = null;
        for (String p : ct.split(";")) {
            p = p.trim();
            // Quotes around the boundary are removed, so boundary="xyz" and boundary=xyz read
            // alike.
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        // ISO-8859-1 maps each character to exactly one byte, so the delimiter can be matched
        // against the raw bytes.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" is the closing one and ends the walk.
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            // The line ending after the boundary is skipped without being checked.
            start += 2; // CRLF
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            // The search starts at headerEnd. If headerEnd is -1, indexOf clamps the start to 0,
            // but the check below breaks out anyway.
            int next = indexOf(raw, delim, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            // The content runs from just after the blank line to just before the CRLF that
            // precedes the next delimiter. For example, with headers ending at 100 and the next
            // delimiter at 120, the content is bytes 104 to 117, 14 bytes in all. Math.max keeps
            // the length at 0 or more when a delimiter comes too soon.
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(raw, headerEnd + 4, content, 0, content.length);
            String name = null, filename = null, type = "";
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    // Each parameter is trimmed and matched by its whole key plus '=', so "name="
                    // is never confused with "filename=".
                    name = param(h, "name");
                    filename = param(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = lower.substring(13).trim();
                }
            }
            if (name != null) {
                // A part with a filename is treated as an upload even when that filename is empty,
                // because param returns "" rather than null.
                if (filename != null) {
                    files.put(name, new Upload(filename, content));
                } else {
                    String text = new String(content, StandardCharsets.UTF_8);
                    JsonElement value = new JsonPrimitive(text);
                    // Only parts declared with a JSON content type are parsed. An object or array
                    // parsed this way goes into body as is, so str later returns it as JSON text.
                    if (type.contains("json")) {
                        try {
                            value = new JsonParser().parse(text);
                        } catch (RuntimeException ignored) {
                            // not JSON after all: keep the text
                        }
                    }
                    body.add(name, value);
                }
            }
            // The next part starts at the delimiter just found, so each delimiter ends one part
            // and begins the next.
            pos = next;
        }
    }

    /**
     * The value comes back with every double quote removed, or null when the key is absent. For
     * `form-data; name="img"; filename="a.png"` with the key filename, the result is a.png. A
     * value that itself contains ';' is cut short at it.
     */
    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    /**
     * This is a plain byte-by-byte search. A negative from is treated as 0, and a needle longer
     * than the haystack gives -1.
     */
    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- main
    public static void main(String[] args) {
        // The arguments are positional: the HTTP port, then the ws port, then the Redis port. A
        // non-numeric one throws NumberFormatException before anything starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        int redisPort = args.length > 2 ? Integer.parseInt(args[2]) : 6379;
        // The Redis port is only stored in Store, and this server never opens it.
        Backend b = start(port, wsPort, redisPort);
        System.out.println("[standin-backend] API " + b.baseUrl() + "  long connection ws://127.0.0.1:" + b.wsPort()
                + "  redis port told to the app " + redisPort);
        System.out.println("[standin-backend] certified driver " + DRIVER_PHONE + " / " + DRIVER_PASSWORD
                + ", uncertified driver " + NEW_DRIVER_PHONE + " / " + NEW_DRIVER_PASSWORD);
    }
}
