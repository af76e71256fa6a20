/*
 * Stand-in for the backend's long connection (stubs/server): a WebSocket server (Java-WebSocket) that
 * answers the app's socket messages {"method":..., "content":{uid, token, ...}}:
 *   tailoredTaxiSendOrders      -> SendOrderBean   {status, data{stroke_id, order_id}} (dispatches an order)
 *   isReceiving                 -> ConnectionBean  {status, data{order_id, order_status}}
 *   calculatedTailoredTaxiPrice -> ObtainPriceBean {status, data{price, order_id, distance}}
 * A bad token is answered with status 16 (forced offline). A connection belongs to the driver whose
 * token it last sent; Store pushes to it (order_status 8 when the passenger cancels, 16 when forced offline).
 */
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Store pushes messages through this server. A connection gets pushes only after it has sent a
 * message whose token was accepted.
 */
class Ws extends WebSocketServer implements Store.Pusher {

    private final Store store;
    /**
     * Each value is {uid as Integer, token}. It is replaced on every accepted message and removed
     * on close. A connection whose messages were all rejected has no entry, so push skips it.
     */
    private final Map<WebSocket, Object[]> owners = new ConcurrentHashMap<>(); // {uid, token}
    /**
     * Released once, either by onStart when the server is listening or by a server-level onError.
     * begin waits on it.
     */
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    Ws(int port, Store store) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        setReuseAddr(true);
        setDaemon(true);
    }

    /**
     * start() returns at once and runs the server on its own thread. Waiting on the latch turns a
     * bind failure or a 10-second stall into an IOException for the caller.
     */
    void begin() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("long connection did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // This is checked after the wait, because onError records the failure before it releases
        // the latch.
        if (failure != null) throw new IOException("long connection did not start: " + failure, failure);
    }

    int boundPort() {
        return getPort();
    }

    void end() {
        try {
            // Waits up to 1000 ms for connections to close. An interruption is not thrown; the
            // thread's interrupt flag is set again instead.
            stop(1000);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        owners.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // A null connection means the server itself failed, for example while binding. Errors on a
        // single connection are only logged by the per-message reply path.
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Map<String, Object> reply;
        String method = "";
        try {
            JsonObject m = new JsonParser().parse(text).getAsJsonObject();
            method = m.has("method") ? m.get("method").getAsString() : "";
            JsonObject content = m.has("content") ? m.getAsJsonObject("content") : new JsonObject();
            Backend.Req r = new Backend.Req(content, new HashMap<String, Backend.Upload>());
            // The top-level uid, or 0, is only the default passed for the content's uid.
            int uid = r.integer("uid", m.has("uid") ? m.get("uid").getAsInt() : 0);
            Store.User u = store.byToken(r.str("token"), uid);
            if (u == null) throw new Store.Fail(Store.FORCED_OFFLINE, "登录已失效，请重新登录");
            // The owner is recorded before the method runs. So the connection receives pushes even
            // when the request itself then fails.
            owners.put(conn, new Object[]{u.id, r.str("token")});
            Object data;
            if ("tailoredTaxiSendOrders".equals(method)) {
                data = store.dispatch(u, r.dbl("lat", 0), r.dbl("lon", 0), r.integer("type", 0), r.lng("start_time", 0), r.lng("end_time", 0));
            } else if ("isReceiving".equals(method)) {
                data = store.orderState(u, r.integer("order_id", 0));
            } else if ("calculatedTailoredTaxiPrice".equals(method)) {
                data = store.tripPrice(u, r.integer("order_id", 0), r.dbl("distance", 0));
            } else {
                throw new Store.Fail(Store.BAD_PARAM, "unknown method " + method);
            }
            reply = Store.map("status", Store.OK, "error_desc", "成功", "data", data);
        } catch (Store.Fail f) {
            reply = Store.map("status", f.status, "error_desc", f.getMessage(), "data", null);
        } catch (RuntimeException e) {
            reply = Store.map("status", Store.BAD_PARAM, "error_desc", "参数填写不合法", "data", null);
        }
        // method stays "" when parsing failed before it was read.
        System.out.println("[standin-backend] ws " + method + " -> " + reply.get("status") + " " + reply.get("error_desc"));
        send(conn, reply);
    }

    private static void send(WebSocket conn, Map<String, Object> message) {
        // A reply or push to a connection that has closed meanwhile is dropped without error.
        if (conn.isOpen()) conn.send(Backend.GSON.toJson(message));
    }

    @Override
    public void push(int uid, String token, Map<String, Object> message) {
        // This iterates over a copy, so closes during the loop do not disturb it. A null token
        // reaches every connection of the uid. Otherwise only connections whose last accepted
        // token matches get the message: with uid 7 on tokens "a" and "b", push(7, "a", m) sends
        // only to the first.
        for (Map.Entry<WebSocket, Object[]> e : new HashSet<>(owners.entrySet())) {
            if ((Integer) e.getValue()[0] == uid && (token == null || token.equals(e.getValue()[1]))) send(e.getKey(), message);
        }
    }
}
