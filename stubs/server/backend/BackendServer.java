// Stand-in for the app's backend server: the HTTP front (servlets, sessions, uploads, files, transcode service).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's server on 127.0.0.1. Paths (under the base URL):
 * request_mobile_servlet, request_post_servlet and search_servlet take a JSON body and dispatch on
 * its "opcode"; field_of_study_servlet?type=designation; image_upload_servlet (multipart part
 * "file"); files/&lt;name&gt; serves stored files; online/api/v1/session/create and
 * online/api/v1/session/detail/sid/&lt;id&gt; are the transcode service; notification_rule_hit is
 * the URL the in-app notification rules carry; query is the chat agent (Agent); files/formResponse
 * takes a training form's answers. The token comes from the header "authtoken", else
 * the body field "authtoken", else the query parameter; without a known token every opcode except
 * the login ones answers {"status":"failed","message":"NO SESSION"}.
 */
public class BackendServer {

    /** One opcode handler. */
    interface Op {
        Object run(Req r);
    }

    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "mob-send-otp", "mob-resend-otp", "mob-verify-otp", "mob-otp-call-back", "log-app-events"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Op> ops = new HashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        store.load(readSeed());
        Accounts.register(ops);
        Wall.register(ops);
        Lessons.register(ops);
        Trainings.register(ops);
        Groups.register(ops);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return store.base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A copy of one table of the store: what the app sent and the stand-in kept, for tests to read. */
    public JSONArray rows(String table) {
        synchronized (store) {
            JSONArray out = new JSONArray();
            for (JSONObject row : store.t(table)) {
                out.put(Json.copy(row));
            }
            return out;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    /** seed.json next to this class on the classpath, else in the source tree (stubs/server/backend). */
    private static String readSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            File file = new File(System.getProperty("backend.seed", "stubs/server/backend/seed.json"));
            in = new FileInputStream(file);
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("authtoken");
            if (path.equals("request_mobile_servlet") || path.equals("request_post_servlet") || path.equals("search_servlet")) {
                JSONObject in = jsonBody(new String(body, StandardCharsets.UTF_8));
                if (token == null || token.isEmpty()) {
                    token = Json.s(in, "authtoken");
                }
                send(ex, 200, dispatch(in, user(token, query)).toString());
            } else if (path.equals("field_of_study_servlet")) {
                JSONObject user = user(token, query);
                synchronized (store) {
                    send(ex, 200, (user == null ? noSession() : Accounts.fieldOfStudy(store, query.get("type"))).toString());
                }
            } else if (path.equals("image_upload_servlet")) {
                JSONObject user = user(token, query);
                Object answer;
                synchronized (store) {
                    answer = user == null ? new JSONArray().put(Json.obj("status", "-1", "message", "NO SESSION"))
                            : Accounts.imageUpload(store, user, ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
                send(ex, 200, answer.toString());
            } else if (path.equals("files/formResponse") && ex.getRequestMethod().equalsIgnoreCase("POST")) {
                byte[] page;
                synchronized (store) {
                    page = Lessons.formResponse(store, form(new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
                }
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
            } else if (path.startsWith("files/") && ex.getRequestMethod().equalsIgnoreCase("GET")) {
                serveFile(ex, path.substring(6), query);
            } else if (path.equals("online/api/v1/session/create")) {
                synchronized (store) {
                    send(ex, 200, Groups.transcodeCreate(store, form(new String(body, StandardCharsets.UTF_8))).toString());
                }
            } else if (path.startsWith("online/api/v1/session/detail/sid/")) {
                synchronized (store) {
                    send(ex, 200, Groups.transcodeDetail(store, path.substring("online/api/v1/session/detail/sid/".length())).toString());
                }
            } else if (path.equals("query")) {
                // The chat agent (Agent): the library sends the user's token as its bearer key.
                JSONObject user = user(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""), query);
                synchronized (store) {
                    send(ex, user == null ? 401 : 200, (user == null ? noSession()
                            : Agent.query(store, user, Json.parse(new String(body, StandardCharsets.UTF_8)))).toString());
                }
            } else if (path.equals("notification_rule_hit")) {
                JSONObject user = user(token, query);
                synchronized (store) {
                    send(ex, 200, (user == null ? noSession() : Groups.notificationHit(store, user, query)).toString());
                }
            } else {
                send(ex, 404, Json.fail("Not found: " + path).toString());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Json.fail(String.valueOf(e)).toString());
        } finally {
            ex.close();
        }
    }

    private Object dispatch(JSONObject in, JSONObject user) {
        String opcode = Json.s(in, "opcode").trim();
        Op op = ops.get(opcode);
        if (op == null) {
            return Json.fail("Unknown opcode: " + opcode);
        }
        if (user == null && !OPEN.contains(opcode)) {
            return noSession();
        }
        synchronized (store) {
            if (user != null) {
                Json.put(user, "lastonline", Json.now());
            }
            return op.run(new Req(store, in, user));
        }
    }

    private static JSONObject noSession() {
        return Json.obj("status", "failed", "message", "NO SESSION");
    }

    private JSONObject user(String token, Map<String, String> query) {
        if (token == null || token.isEmpty() || token.equals("auth_token")) {
            token = query.get("authtoken");
        }
        synchronized (store) {
            Integer id = token == null ? null : store.sessions.get(token);
            return id == null ? null : store.user(id);
        }
    }

    /** The body as JSON: raw JSON text, or a form whose first field holds it. */
    private static JSONObject jsonBody(String text) {
        String t = text.trim();
        if (!t.startsWith("{") && t.contains("=")) {
            Map<String, String> f = form(t);
            t = f.isEmpty() ? "" : f.values().iterator().next().trim();
        }
        return t.startsWith("{") ? Json.parse(t) : new JSONObject();
    }

    private void serveFile(HttpExchange ex, String name, Map<String, String> query) throws IOException {
        if (name.contains("&")) {
            // download links get "&trackdl=1&..." appended even when they carry no query yet
            query.putAll(form(name.substring(name.indexOf('&') + 1)));
            name = name.substring(0, name.indexOf('&'));
        }
        byte[] data;
        String type;
        synchronized (store) {
            data = store.files.get(name);
            type = store.fileTypes.get(name);
            if (data != null && "1".equals(query.get("trackdl"))) {
                Integer user = store.sessions.get(query.get("authtoken"));
                store.insert("downloads", Json.obj("id", store.nextId(), "file", name, "usmrefid", user == null ? 0 : user,
                        "postId", Json.num(query.get("chprefid")), "rchrefid", Json.num(query.get("rchrefid")), "time", Json.now()));
            }
        }
        if (data == null) {
            send(ex, 404, Json.fail("No such file").toString());
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
