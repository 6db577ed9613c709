package com.zalvilin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The transport against a server that records what it gets and answers with a set status and
 * body, and the rules the request tasks build on it.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnnectionTest {

    private Application app;
    private SharedPreferences preferences;
    private HttpServer server;
    /**
     * The handler runs on the server's thread. Both lists are filled together under the lock on
     * bodies, so index i in each belongs to the same request.
     */
    private final List<String> bodies = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    /**
     * volatile, so a status or answer set on the test thread is seen by the handler thread.
     */
    private volatile int status = 200;
    private volatile String answer = "{\"status\":\"success\",\"message\":\"ok\"}";

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        preferences = Singleton.getReferenceProvider(app).getSharedPreferences();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            synchronized (bodies) {
                bodies.add(body.toString("UTF-8"));
                tokens.add(exchange.getRequestHeaders().getFirst("authtoken"));
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent up front; with HttpServer, a length of 0 would switch the
            // response to chunked and -1 would mean no body.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void pointAt(String url) {
        // The server choice and its URL are stored, then choice 3 is applied, so every request
        // below goes to this server.
        preferences.edit().putInt("choose_server", 3).putString("local_server_url", url).commit();
        ConstantValues.changeServer(3, app);
    }

    @Test
    public void storedTokenGoesInTheHeaderAndReplacesThePlaceholder() throws Exception {
        preferences.edit().putString("auth_token", "tok-1").commit();

        // The value "auth_token" in the request is the placeholder that gets swapped for the
        // stored token, both in the body and in the authtoken header.
        String feed = NetworkConnnection.doNetworkHit(new JSONObject().put("opcode", "x").put("authtoken", "auth_token"), app);

        assertEquals(answer, feed);
        assertEquals("tok-1", tokens.get(0));
        assertEquals("tok-1", new JSONObject(bodies.get(0)).getString("authtoken"));
    }

    @Test
    public void failuresComeBackAsTheirNames() throws Exception {
        JSONObject request = new JSONObject().put("opcode", "x");
        // Each failure comes back as the simple name of its exception, not as a thrown error. A
        // 500 status gives ClientProtocolException, and a stopped server gives IOException.
        status = 500;
        assertEquals("ClientProtocolException", NetworkConnnection.doNetworkHit(request, app));

        server.stop(0);
        assertEquals("IOException", NetworkConnnection.getFeedFromNetwork(request, app));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // With no active network, ConnectionException is returned before anything is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("ConnectionException", NetworkConnnection.doNetworkHitPHP(request, app));
    }

    @Test
    public void requestAndResponseSizesAddToTheUsageOfTheNetworkType() throws Exception {
        JSONObject request = new JSONObject().put("opcode", "x");
        // Sizes are counted in UTF-8 bytes. The first hit goes out on the default network, which
        // counts as mobile, and the next two on Wi-Fi. Mobile requests end at 100 plus one
        // request, Wi-Fi at two requests.
        long sent = request.toString().getBytes(StandardCharsets.UTF_8).length;
        long received = answer.getBytes(StandardCharsets.UTF_8).length;
        preferences.edit().putLong("data_used_in_request_application_mobile", 100).commit();

        NetworkConnnection.doNetworkHit(request, app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkConnnection.doNetworkHit(request, app);
        NetworkConnnection.doNetworkHit(request, app);

        assertEquals(100 + sent, preferences.getLong("data_used_in_request_application_mobile", 0));
        assertEquals(received, preferences.getLong("data_used_in_response_application_mobile", 0));
        assertEquals(2 * sent, preferences.getLong("data_used_in_request_application_wifi", 0));
        assertEquals(2 * received, preferences.getLong("data_used_in_response_application_wifi", 0));
    }

    @Test
    public void requestTaskSendsNothingWithoutAStoredToken() throws Exception {
        // The 2048 is left alone because no report goes out without a token, so the counter is not
        // reset.
        preferences.edit().putLong("data_used_in_request_application_mobile", 2048).commit();
        RequestBean bean = new RequestBean();
        bean.setContext(app);
        bean.setMethod("data_used_in_application");
        bean.setJsonRequest(new JSONObject().put("opcode", "logappdatausage"));

        // get() blocks until the task has finished; its result is null and the server has received
        // nothing.
        assertNull(new NetworkCallForServices(bean, app).execute().get());

        assertEquals(0, bodies.size());
        assertEquals(2048, preferences.getLong("data_used_in_request_application_mobile", 0));
    }
}
