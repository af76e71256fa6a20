package cn.seldenor.master.specialtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.seldenor.ezcx.client.apublic.greendao.DBManager;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigEntity;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.GDGeoFenceUtil;
import cn.seldenor.ezcx.client.apublic.utils.OkhttpWebSocketUtil2;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.TTSController;
import cn.seldenor.ezcx.qunaerdriver.AppTestCase;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.model.RideModel;

/**
 * Shared set-up of the order and trip tests (issues 5 and 6): the driver online with an order mode, the
 * long connection's page played by the test (Robolectric's WebView runs no JavaScript), the services the
 * screens start, and the speech engine.
 */
public abstract class TripTestCase extends AppTestCase {
    protected static final String AREA = "110105";
    protected int uid;
    protected String token;
    private final List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshSpeechAndSound() {
        engine = null;
        said.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The screens' timers run on threads of their own: each screen a test opened is destroyed after it. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).destroy();
            }
        }
    }

    /** Destroys the screens that have finished, as the system does after finish(). */
    protected void destroyFinished() {
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        return screen.setup().get();
    }


    /**
     * The seed driver logged in and online ("出车") with the order mode (order_type 0 grab / 1 dispatch;
     * type 1 realtime, 2 appointment, 3 all), the socket and Redis settings stored as ConfigService does,
     * and no trip of an earlier test still underway.
     */
    protected void driverOnline(int orderType, int type, long start, long end) {
        loginDriver();
        ids();
        clearUnderway();
        ApiModel api = ApiModel.getInstance();
        assertEquals(200, api.setCommit(uid, token, orderType, type, start, end).toBlocking().first().getStatus());
        assertEquals(200, api.SpecialAccportorder(uid, token, 1, 3, AREA).toBlocking().first().getStatus());
        ConfigEntity.DataBean c = api.getSystemConfig().toBlocking().first().getData();
        SPUtils.put(app(), "redis_host", c.getRedis_host());
        SPUtils.put(app(), "redis_port", c.getRedis_port());
        SPUtils.put(app(), "wokerman_host", c.getWokerman_host());
        SPUtils.put(app(), "wokerman_port", c.getWokerman_port());
        SPUtils.put(app(), "redis_perfix", c.getRedis_perfix());
        loginDriver();
        ids();
    }

    private void ids() {
        uid = (Integer) SPUtils.get(app(), "uid", 0);
        token = (String) SPUtils.get(app(), "token", "");
    }

    /** Ends a realtime trip left underway (it would block grabbing and dispatch): cancelled or billed. */
    private void clearUnderway() {
        UnderwayStrokeBean.DataBean u = ApiModel.getInstance().getUnderwayStroke(uid, token).toBlocking().first().getData();
        if (u == null || u.getIs_underway() != 1) {
            return;
        }
        RideModel m = RideModel.getInstance();
        SpecialPassengerListBean.DataBean s = m.getSpecialPassengerList(uid, token, u.getStroke_id()).toBlocking().first().getData();
        if (s.getStroke_status() < 110) {
            m.getspecialCancelorder(uid, token, s.getOrder_id(), 1, "", AREA).toBlocking().first();
            return;
        }
        if (s.getStroke_status() < 130) {
            m.arriveSpecialDestinationLocation(uid, token, LAT, LON, s.getOrder_id(), "", AREA).toBlocking().first();
        }
        m.setspecialGathering(uid, token, s.getOrder_id(), 0, 0, 0).toBlocking().first();
    }

    /** A new order of a seed passenger; appointment in seconds (0 = realtime). */
    protected static int order(double lat, double lon, String from, String to, long appointment) {
        return backend.addOrder(lat, lon, from, lat + 0.02, lon + 0.02, to, appointment);
    }

    /** Runs the service the screen asked to start (Robolectric only records startService). */
    protected static <T extends Service> T startedService(Class<T> cls) {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return Robolectric.buildService(cls, i).create().get();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private static TextToSpeech engine;
    private static int played;
    private static final List<String> said = new ArrayList<>();

    /** What the speech engine has said so far; each utterance is played to its end. */
    protected static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null) {
            ShadowTextToSpeech shadow = shadowOf(tts);
            if (tts != engine) {
                engine = tts;
                played = 0;
                shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
            List<String> all = shadow.getSpokenTextList();
            while (played < all.size()) {
                said.add(all.get(played++));
                shadow.getUtteranceProgressListener().onDone("");
            }
        }
        return said;
    }

    /**
     * Plays assets/socket.html for the WebView the app handed to OkhttpWebSocketUtil2: connects to the
     * address the app asks for, sends what the app passes to send_click, and hands the server's messages
     * to the registered "Msg" object.
     */
    protected static class SocketPage {
        private final WebView webView;
        private final Object msg;
        private final BlockingQueue<String> incoming = new LinkedBlockingQueue<>();
        private WebSocketClient client;

        SocketPage(WebView webView) {
            this.webView = webView;
            this.msg = shadowOf(webView).getJavascriptInterface("Msg");
        }

        /** The page has loaded: the app calls createSocket_click, the page connects and says so. */
        void open() throws Exception {
            shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/socket.html");
            Matcher m = Pattern.compile("^javascript:createSocket_click\\('(.+)'\\)$").matcher(lastUrl());
            assertTrue(lastUrl(), m.find());
            client = new WebSocketClient(new URI("ws://" + m.group(1))) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                }

                @Override
                public void onMessage(String message) {
                    incoming.add(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
            call("connectSuccess");
            settle();
        }

        String lastUrl() {
            return shadowOf(webView).getLastLoadedUrl();
        }

        /** Sends the message the app last passed to send_click and returns the server's reply (unread). */
        String sent() {
            Matcher m = Pattern.compile("^javascript:send_click\\((.*)\\)$", Pattern.DOTALL).matcher(lastUrl());
            assertTrue(lastUrl(), m.find());
            client.send(m.group(1));
            return m.group(1);
        }

        /** Waits for the server's next message and hands it to Msg.loadMsg; returns it. */
        String receive() throws Exception {
            String text = incoming.poll(5, TimeUnit.SECONDS);
            assertTrue("no message on the long connection", text != null);
            call("loadMsg", text);
            settle();
            return text;
        }

        void close() {
            if (client != null) {
                client.close();
            }
        }

        private void call(String name, Object... args) throws Exception {
            for (Method method : msg.getClass().getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    method.invoke(msg, args);
                    return;
                }
            }
            throw new AssertionError("Msg has no " + name);
        }
    }
}
