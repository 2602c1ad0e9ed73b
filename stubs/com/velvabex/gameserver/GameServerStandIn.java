// Stand-in for the game's server and the ad SDK's settings server: a small HTTP server on 127.0.0.1 that answers from what it is sent, and a Volley queue that sends the SDK's requests to it.
package com.velvabex.gameserver;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServerStandIn {

    public static final String SETTINGS_PATH = "/api/ad/union/sdk/settings/";

    /** One request as the server got it. */
    public static class Received {
        public final String method;
        public final String path;
        public final String appid;
        public final String body;

        Received(String method, String path, String appid, String body) {
            this.method = method;
            this.path = path;
            this.appid = appid;
            this.body = body;
        }

        public JSONObject json() throws JSONException {
            return new JSONObject(body);
        }
    }

    private static class User {
        final String idCard;
        final LocalDate birthDate;

        User(String idCard, LocalDate birthDate) {
            this.idCard = idCard;
            this.birthDate = birthDate;
        }
    }

    private final Clock clock;
    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean tapTap;

    public GameServerStandIn(Clock clock) throws IOException {
        this.clock = clock;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, such as http://127.0.0.1:40123. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** From now on, tells unverified users that TapTap may verify them. */
    public void allowTapTap() {
        tapTap = true;
    }

    public void stop() {
        server.stop(0);
    }

    /** A Volley queue whose requests go to this server, whatever host their URL names. */
    public RequestQueue requestQueue(Context context) {
        return Volley.newRequestQueue(context, new HurlStack(url -> {
            try {
                URL original = new URL(url);
                String file = original.getFile();
                return baseUrl() + (file.isEmpty() ? "/" : file);
            } catch (IOException e) {
                return null;
            }
        }));
    }

    /** What the server got on a path, oldest first. */
    public List<Received> received(String path) {
        List<Received> found = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        received.add(new Received(exchange.getRequestMethod(), path, exchange.getRequestHeaders().getFirst("appid"), body));
        JSONObject answer;
        int status = 200;
        try {
            switch (path) {
                case "/default/user/getUserAuth":
                    answer = getUserAuth(new JSONObject(body));
                    break;
                case "/default/user/auth":
                    answer = auth(new JSONObject(body));
                    break;
                case "/default/user/videoAd":
                case "/default/user/event":
                    answer = new JSONObject().put("code", 0);
                    break;
                case SETTINGS_PATH:
                    answer = new JSONObject().put("code", 0).put("app_id", exchange.getRequestHeaders().getFirst("app-id"))
                            .put("timestamp", clock.millis()).put("splash_ad", 1);
                    break;
                default:
                    status = 404;
                    answer = new JSONObject().put("code", 404).put("msg", "not found");
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject getUserAuth(JSONObject request) throws JSONException {
        User user = users.get(request.optString("userId"));
        if (user == null) {
            return new JSONObject().put("code", 2).put("data", new JSONObject().put("canTapTap", tapTap));
        }
        return new JSONObject().put("code", 0).put("data", authData(user));
    }

    /** Code 1: the ID's birth date can't be read; code 11: the ID is bound to another user. */
    private synchronized JSONObject auth(JSONObject request) throws JSONException {
        String userId = request.optString("userId");
        String idCard = request.optString("idcard");
        LocalDate birthDate;
        try {
            birthDate = idCard.length() == 18 && request.optString("name").length() > 0
                    ? LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) : null;
        } catch (DateTimeParseException e) {
            birthDate = null;
        }
        if (birthDate == null) {
            return new JSONObject().put("code", 1).put("msg", "invalid id");
        }
        for (Map.Entry<String, User> entry : users.entrySet()) {
            if (entry.getValue().idCard.equals(idCard) && !entry.getKey().equals(userId)) {
                return new JSONObject().put("code", 11).put("msg", "id bound to another user");
            }
        }
        User user = new User(idCard, birthDate);
        users.put(userId, user);
        return new JSONObject().put("code", 0).put("data", authData(user));
    }

    private JSONObject authData(User user) throws JSONException {
        ZonedDateTime now = ZonedDateTime.now(clock);
        int age = Period.between(user.birthDate, now.toLocalDate()).getYears();
        DayOfWeek day = now.getDayOfWeek();
        boolean canPlay = age >= 18 || day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        return new JSONObject().put("age", age).put("timestamp", clock.millis()).put("canPlay", canPlay);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
