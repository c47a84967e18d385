// Stand-in for the WIAPush push panel that the SDK (com.garvaren.wiapush) talks to: HTTPS on port
// 18082 with the certificate the app pins (res/raw/wiapush2019), POST getRequest.html with a JSON
// command, the panel's Basic credential, token login with expiry, and in-memory devices, inboxes,
// tags, panel settings and geofences. Tests seed and reset it; main() starts it for the start command.
package stub.push;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushPanelServer {
    public static final int PORT = 18082;
    /** The Basic credential every SDK sends (app.core.Constants.basicAuthHeader). */
    static final String GATE = "Basic " + Base64.getEncoder().encodeToString("wiapush:sdk".getBytes(StandardCharsets.UTF_8));
    /** Status code of a reply to an expired or unknown token (app.core.Constants.versionCode). */
    static final int TOKEN_EXPIRED = 401;
    static final String APP = "com.brabebex.sodexo";

    public static class Device {
        public String pushKey;
        public final Map<String, JsonObject> tags = new LinkedHashMap<>();
        public final List<JsonObject> inbox = new ArrayList<>();
        public final List<JsonObject> touches = new ArrayList<>();
    }

    private final HttpsServer server;
    private final Gson gson = new Gson();
    public final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();
    public final Map<String, Device> devices = new HashMap<>();
    public final JsonObject version = new JsonObject();
    public final JsonObject permission = new JsonObject();
    private final List<JsonObject> geofences = new ArrayList<>();
    public int logins;
    private int nextPushId = 1;

    private PushPanelServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server/stub/push/panel.p12")) {
            keys.load(in, "wiapush".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "wiapush".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/getRequest.html", this::handle);
        reset();
    }

    public static PushPanelServer start() throws Exception {
        PushPanelServer panel = new PushPanelServer();
        panel.server.start();
        return panel;
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the app's account, the default settings and no devices, sessions or fences. */
    public synchronized void reset() {
        accounts.clear();
        accounts.put("sodexo-android", new String[]{"sodexo-panel-key", APP});
        sessions.clear();
        expiries.clear();
        devices.clear();
        geofences.clear();
        logins = 0;
        version.addProperty("androidSdkStatus", true);
        version.addProperty("androidForceUpdate", false);
        version.addProperty("androidVersion", "2.4.4");
        version.add("cancelBtn", button("", "Later"));
        version.add("marketBtn", button("market://details?id=" + APP, "Update"));
        permission.addProperty("text", "Allow notifications");
        permission.addProperty("message", "We send you offers and card news.");
        permission.addProperty("version", "1");
    }

    public synchronized Device device(String deviceId) {
        return devices.computeIfAbsent(deviceId, id -> new Device());
    }

    /** Puts a push into the device's inbox and returns its id. */
    public synchronized String sendPush(String deviceId, String title, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("message", message);
        JsonObject push = new JsonObject();
        push.addProperty("ID", String.valueOf(nextPushId++));
        push.addProperty("SENDING_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        push.addProperty("IS_READ", 0);
        push.addProperty("STATUS", 1);
        push.add("DATA", data);
        device(deviceId).inbox.add(0, push);
        return push.get("ID").getAsString();
    }

    public synchronized void addGeofence(String id, double lat, double lon, long distance, String endDate) {
        JsonObject fence = new JsonObject();
        fence.addProperty("ID", id);
        fence.addProperty("LOCATEX", lat);
        fence.addProperty("LOCATEY", lon);
        fence.addProperty("DISTANCE", distance);
        fence.add("CAMPAIGN", new JsonObject());
        fence.addProperty("END_DATE", endDate);
        geofences.add(fence);
    }

    public synchronized void removeGeofence(String id) {
        geofences.removeIf(f -> f.get("ID").getAsString().equals(id));
    }

    /** Every token handed out so far stops being valid. */
    public synchronized void expireTokens() {
        expiries.replaceAll((token, expiry) -> 0L);
    }

    private static JsonObject button(String link, String text) {
        JsonObject button = new JsonObject();
        button.addProperty("link", link);
        button.addProperty("text", text);
        return button;
    }

    private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        JsonObject reply;
        int http = 200;
        if (!"POST".equals(exchange.getRequestMethod()) || !GATE.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            http = 401;
            reply = fail(401, "Unauthorized");
        } else {
            JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            reply = command(request);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(http, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject command(JsonObject request) {
        String command = text(request, "command");
        if ("login".equals(command)) {
            String[] account = accounts.get(text(request, "userName"));
            if (account == null || !account[0].equals(text(request, "password")) || !account[1].equals(text(request, "appName"))) {
                return fail(403, "Invalid credentials");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, new String[]{account[1], text(request, "deviceId")});
            expiries.put(token, System.currentTimeMillis() + 30 * 60 * 1000L);
            logins++;
            JsonObject settings = new JsonObject();
            settings.add("androidForceUpdate", version.get("androidForceUpdate"));
            settings.add("androidSdkStatus", version.get("androidSdkStatus"));
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            data.addProperty("refreshToken", UUID.randomUUID().toString());
            data.add("settings", settings);
            return ok(data);
        }
        String token = text(request, "token");
        if (token == null || !sessions.containsKey(token) || expiries.get(token) < System.currentTimeMillis()) {
            return fail(TOKEN_EXPIRED, "Token expired");
        }
        Device device = device(sessions.get(token)[1]);
        JsonObject data = new JsonObject();
        switch (String.valueOf(command)) {
            case "register":
                for (JsonElement element : request.getAsJsonArray("user")) {
                    JsonObject parameter = element.getAsJsonObject();
                    device.tags.put(text(parameter, "key"), parameter);
                }
                device.pushKey = device.tags.containsKey("push_key") ? text(device.tags.get("push_key"), "value") : null;
                return ok(data);
            case "push.getMyNotification":
                JsonArray notifications = new JsonArray();
                device.inbox.forEach(notifications::add);
                data.add("notifications", notifications);
                return ok(data);
            case "push.isReadPush":
            case "push.deletedPush":
                JsonObject push = device.inbox.stream().filter(p -> p.get("ID").getAsString().equals(text(request, "pushId"))).findFirst().orElse(null);
                if (push == null) {
                    return fail(404, "Push not found");
                }
                if (command.equals("push.isReadPush")) {
                    push.addProperty("IS_READ", 1);
                } else {
                    device.inbox.remove(push);
                }
                return ok(data);
            case "push.getBadge":
                data.addProperty("badge", device.inbox.stream().filter(p -> p.get("IS_READ").getAsInt() == 0).count());
                return ok(data);
            case "push.getMyValue":
                JsonArray values = new JsonArray();
                device.tags.forEach((key, parameter) -> {
                    JsonObject value = new JsonObject();
                    JsonElement v = parameter.get("value");
                    value.addProperty("key", key);
                    value.addProperty("value", v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    value.addProperty("type", parameter.has("type") ? text(parameter, "type")
                            : v == null || !v.isJsonPrimitive() ? "object" : v.getAsJsonPrimitive().isNumber() ? "number"
                            : v.getAsJsonPrimitive().isBoolean() ? "boolean" : "string");
                    values.add(value);
                });
                data.add("values", values);
                return ok(data);
            case "push.getVersion":
                return ok(version.deepCopy());
            case "push.getPermissionText":
                return ok(permission.deepCopy());
            case "push.getGeofence":
                double lat = request.get("geoX").getAsDouble(), lon = request.get("geoY").getAsDouble();
                JsonArray fences = new JsonArray();
                geofences.stream().filter(f -> metres(lat, lon, f.get("LOCATEX").getAsDouble(), f.get("LOCATEY").getAsDouble()) <= 50_000)
                        .sorted((a, b) -> Double.compare(metres(lat, lon, a.get("LOCATEX").getAsDouble(), a.get("LOCATEY").getAsDouble()),
                                metres(lat, lon, b.get("LOCATEX").getAsDouble(), b.get("LOCATEY").getAsDouble())))
                        .forEach(fences::add);
                data.add("push", fences);
                return ok(data);
            case "heatMap.sendTouchLocation":
                request.getAsJsonArray("touches").forEach(t -> device.touches.add(t.getAsJsonObject()));
                return ok(data);
            default:
                return fail(400, "Unknown command " + command);
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("statusCode", 200);
        reply.addProperty("statusDetailMessage", "OK");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("statusCode", code);
        reply.addProperty("statusDetailMessage", message);
        return reply;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("push panel stand-in on https://localhost:" + PORT + "/");
    }
}
