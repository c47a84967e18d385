/*
 * Stand-in for the ordering (Plus) backend, which can't be had here: a small working server on
 * port 18081 with in-memory users, sessions, SMS codes, Sodexo cards and reset mails (the
 * catalogue and the orders are in PlusCatalog), and real logic per endpoint. Replies are
 * {"data": ..., "error": ...}; a refused request gets HTTP 200 with data null and the reason in
 * "error", as the app's presenters expect. Tests use start(), stop(), reset() and the seed
 * helpers; `java stub.plus.PlusStub` runs it alone.
 */
package stub.plus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stub.card.CardServer;

public final class PlusStub {

    public static final int PORT = 18081;

    /** A Plus user, with the Sodexo cards added to the account. */
    public static final class User {
        public String id, name, surname, email, password, mobileNo, birthday;
        public final List<Card> cards = new ArrayList<>();
    }

    /** A card of the card system: its number, holder identity and balance. */
    public static final class Card {
        public long number;
        public String tckn, birthdate, holder;
        public double balance, points;
        /** In the loyalty (Brivovex) programme. */
        public boolean brivovex;
        public User owner;
    }

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final Map<String, User> USERS = new LinkedHashMap<>();      // by e-mail
    private static final Map<String, User> SESSIONS = new HashMap<>();         // by token
    private static final Map<String, String> SMS_CODES = new HashMap<>();      // by phone
    static final Map<Long, Card> CARDS = new HashMap<>();              // by number
    private static final List<String> RESET_MAILS = new ArrayList<>();
    private static HttpServer server;

    private PlusStub() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", PlusStub::handle);
        server.start();
    }

    /** Stops outside the lock: the server waits for a request in hand, which needs the lock to end. */
    public static void stop() {
        HttpServer running;
        synchronized (PlusStub.class) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    public static synchronized void reset() {
        USERS.clear();
        SESSIONS.clear();
        SMS_CODES.clear();
        CARDS.clear();
        RESET_MAILS.clear();
        PlusCatalog.reset();
    }

    // ---- seed helpers and what the stand-in "sent" ----

    public static synchronized User addUser(String email, String password, String name, String surname) {
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.email = email;
        user.password = password;
        user.name = name;
        user.surname = surname;
        USERS.put(email.toLowerCase(), user);
        return user;
    }

    /** Opens a session for the user, as a login or the card app's hand-over does; returns its token. */
    public static synchronized String session(String email) {
        String token = UUID.randomUUID().toString();
        SESSIONS.put(token, USERS.get(email.toLowerCase()));
        return token;
    }

    /** A card of the card system that a user may add, given its holder's identity number and birthday (d/M/yyyy). */
    public static synchronized Card issueCard(long number, String tckn, String birthdate, String holder, double balance) {
        Card card = new Card();
        card.number = number;
        card.tckn = tckn;
        card.birthdate = birthdate;
        card.holder = holder;
        card.balance = balance;
        CARDS.put(number, card);
        return card;
    }

    public static synchronized User user(String email) {
        return USERS.get(email.toLowerCase());
    }

    /** The last code texted to the phone, or null. */
    public static synchronized String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The addresses a password-reset mail went to. */
    public static synchronized List<String> resetMails() {
        return new ArrayList<>(RESET_MAILS);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Plus stub on http://localhost:" + PORT + "/");
    }

    // ---- the endpoints ----

    private static void handle(HttpExchange exchange) throws IOException {
        Object reply;
        int status = 200;
        synchronized (PlusStub.class) {
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            String route = exchange.getRequestMethod() + " " + path;
            JsonObject body = readBody(exchange);
            User caller = caller(exchange);
            switch (route) {
                case "POST /api/token": reply = token(body); break;
                case "GET /api/user": reply = getUser(caller, query(exchange, "id")); break;
                case "POST /api/user": reply = register(body); break;
                case "POST /api/UserEmailExists": reply = emailExists(body); break;
                case "POST /api/RemindPassword": reply = remindPassword(body); break;
                case "POST /api/SendSms": reply = sendSms(body); break;
                case "GET /api/CustomerSodexoCardList": reply = cardList(caller); break;
                case "POST /api/CustomerSodexoCardAdd": reply = addCard(caller, body); break;
                default:
                    reply = PlusCatalog.handle(route, body, caller, exchange.getRequestURI().getQuery());
                    if (reply == null && caller == null && route.contains("/api/")) {
                        reply = refuse("Oturum bulunamadı");
                    } else if (reply == null) {
                        status = 404;
                        reply = refuse("Bilinmeyen istek: " + route);
                    }
            }
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> token(JsonObject body) {
        User user = USERS.get(text(body, "email").toLowerCase());
        if (user == null || !text(body, "password").equals(user.password)) {
            return refuse("E-posta adresi veya şifre hatalı");
        }
        String token = session(user.email);
        return ok(Map.of("customerId", user.id, "authToken", token, "user", userJson(user)));
    }

    /** id 0 is the caller, known by the session token it sends. */
    private static Map<String, Object> getUser(User caller, String id) {
        User user = "0".equals(id) ? caller
                : USERS.values().stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
        if (caller == null || user == null) return refuse("Oturum bulunamadı");
        return ok(authResult(user, tokenOf(caller)));
    }

    private static Map<String, Object> register(JsonObject body) {
        String email = text(body, "email");
        String phone = text(body, "MobileNo");
        String sent = SMS_CODES.get(phone);
        if (sent == null || body.get("SmsCode") == null || body.get("SmsCode").isJsonNull()
                || body.get("SmsCode").getAsInt() != Integer.parseInt(sent)) {
            return refuse("Doğrulama kodu hatalı");
        }
        if (USERS.containsKey(email.toLowerCase())) return refuse("Bu e-posta adresi zaten kayıtlı");
        User user = addUser(email, text(body, "password"), text(body, "name"), text(body, "surname"));
        user.mobileNo = phone;
        user.birthday = day(text(body, "birthday"));
        SMS_CODES.remove(phone);
        return ok(authResult(user, session(email)));
    }

    private static Map<String, Object> emailExists(JsonObject body) {
        boolean exists = USERS.containsKey(text(body, "email").toLowerCase());
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", exists);
        if (exists) reply.put("message", "Bu e-posta adresi ile kayıtlı bir kullanıcı var");
        return reply;
    }

    private static Map<String, Object> remindPassword(JsonObject body) {
        User user = USERS.get(text(body, "email").toLowerCase());
        if (user == null) return refuse("Bu e-posta adresi ile kayıtlı bir kullanıcı yok");
        RESET_MAILS.add(user.email);
        return ok(Map.of("email", user.email));
    }

    /** Texts a new 4-digit code to a Turkish mobile number (10 digits, starting with 5). */
    private static Map<String, Object> sendSms(JsonObject body) {
        String phone = text(body, "PhoneNumber");
        if (!phone.matches("5[0-9]{9}")) return refuse("Geçersiz telefon numarası");
        SMS_CODES.put(phone, String.format("%04d", 1000 + RANDOM.nextInt(9000)));
        return ok(Map.of("success", true));
    }

    private static Map<String, Object> cardList(User caller) {
        if (caller == null) return refuse("Oturum bulunamadı");
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Card card : caller.cards) {
            cards.add(PlusCatalog.cardJson(card, caller));
        }
        return ok(Map.of("cards", cards));
    }

    /** The card must exist, belong to the given identity and birthday, and not be on another account. */
    private static Map<String, Object> addCard(User caller, JsonObject body) {
        if (caller == null) return refuse("Oturum bulunamadı");
        Card card = body.get("cardNumber") == null ? null : CARDS.get(body.get("cardNumber").getAsLong());
        if (card == null || !card.tckn.equals(text(body, "tckimlik"))
                || !sameDay(card.birthdate, text(body, "birthdate"))) {
            return refuse("Kart bilgileri doğrulanamadı");
        }
        if (card.owner != null && card.owner != caller) return refuse("Bu kart başka bir hesaba kayıtlı");
        if (card.owner == null) {
            card.owner = caller;
            caller.cards.add(card);
        }
        return ok(Map.of("cardId", card.number));
    }

    // ---- helpers ----

    private static Map<String, Object> authResult(User user, String token) {
        Map<String, Object> result = new HashMap<>();
        result.put("user", userJson(user));
        result.put("token", token);
        return result;
    }

    private static Map<String, Object> userJson(User user) {
        Map<String, Object> u = new HashMap<>();
        u.put("id", user.id);
        u.put("name", user.name);
        u.put("surname", user.surname);
        u.put("email", user.email);
        u.put("mobileNo", user.mobileNo);
        u.put("birthday", user.birthday);
        return u;
    }

    /** Both d/M/yyyy and dd/MM/yyyy name the same day. */
    private static boolean sameDay(String a, String b) {
        String[] x = a.split("/"), y = b.split("/");
        if (x.length != 3 || y.length != 3) return false;
        try {
            for (int i = 0; i < 3; i++) if (Integer.parseInt(x[i].trim()) != Integer.parseInt(y[i].trim())) return false;
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /** A day sent as d/M/yyyy, kept as yyyy-MM-dd as the user data gives it back; null if none. */
    private static String day(String dMy) {
        String[] x = dMy.split("/");
        try {
            return x.length == 3 ? LocalDate.of(Integer.parseInt(x[2].trim()), Integer.parseInt(x[1].trim()),
                    Integer.parseInt(x[0].trim())).toString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String tokenOf(User user) {
        return SESSIONS.entrySet().stream().filter(e -> e.getValue() == user).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /**
     * The user of the session token sent; a token that the card API handed out (getPlusToken) opens
     * a session for its card user, whose Plus account is made from the card account on first use.
     */
    private static User caller(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String token = auth.substring(7);
        CardServer.User cardUser = SESSIONS.containsKey(token) ? null : CardServer.plusUser(token);
        if (cardUser != null) {
            User user = USERS.get(cardUser.email.toLowerCase());
            if (user == null) {
                user = addUser(cardUser.email, null, cardUser.name, cardUser.surname);
                user.mobileNo = cardUser.phone;
            }
            SESSIONS.put(token, user);
        }
        return SESSIONS.get(token);
    }

    private static String query(HttpExchange exchange, String name) {
        String q = exchange.getRequestURI().getQuery();
        String value = null;
        if (q == null) return null;
        // "api/user?id" with the id added gives "?id&id=0": the last value counts.
        for (String part : q.split("&")) {
            String[] kv = part.split("=", 2);
            if (kv[0].equals(name) && kv.length > 1) value = kv[1];
        }
        return value;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    static String text(JsonObject body, String key) {
        return body.get(key) == null || body.get(key).isJsonNull() ? "" : body.get(key).getAsString();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> refuse(String error) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", null);
        reply.put("error", error);
        return reply;
    }
}
