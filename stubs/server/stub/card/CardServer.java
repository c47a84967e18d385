/*
 * Stand-in for the app's card backend (the classic card API), which can't be had here: a small
 * working HTTP server on localhost:18080 answering POST /getRequest.html, where the JSON body's
 * "command" picks the action, over in-memory data (app sessions, users, cards, places, content).
 * Tests and the start command drive it through the static API below. GET /img/<name> serves the
 * pictures that users upload. Card numbers and payment codes travel encoded with the app's own
 * CipherUtil when it is on the class path (Base64 otherwise).
 */
package stub.card;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public final class CardServer {
    public static final int PORT = 18080;
    static final String BASE = "http://localhost:" + PORT + "/", IMG = BASE + "img/";
    static final Locale TR = new Locale("tr", "TR");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Random RND = new SecureRandom();

    /** A card of the backend's catalogue; owner stays null until a user adds it. */
    public static class Card {
        public String no, service, exp = "12/2030", exchangeInfo = "gsm";
        public boolean cheque, virtual, blocked, exchange;
        /** Mobile payment: 0 not registered, 1 registered, 2 awaiting approval, 3 to be activated. */
        public int mp;
        public double balance, waiting, points, totalPoints, usedPoints;
        public User owner;
        /** Store-redirection prompt sent with the balance (androidStoreLink, buttonName, infoText, iosStoreLink). */
        public Map<String, String> redirection;
        public final List<Map<String, String>> txs = new ArrayList<>();
    }

    public static class User {
        public String id, contactId, email, password, phone, name, surname, birthDay = "1990-01-01", tcNo = "",
                passwordReset = "0", lastLogin = "", lastFail = "";
        /** App token this user is logged in on; null when logged out. */
        public String session;
        public boolean loyal, permsSet;
        public final Map<String, String> perms = m("sms", "false", "email", "false", "call", "false");
        public final Set<String> favorites = new LinkedHashSet<>();
        public Map<String, String> device;
    }

    static class Otp {
        String code, type, merchant;
        Card card;
        long until;
    }

    public static final Map<String, String> params = new LinkedHashMap<>(), appUsers = new HashMap<>();
    /** Last SMS or e-mail "sent" to each phone number or address: codes, user names, passwords. */
    public static final Map<String, String> sent = new LinkedHashMap<>();
    public static final Map<String, User> users = new LinkedHashMap<>();
    public static final Map<String, Card> cards = new LinkedHashMap<>();
    /** Every request received, as its parameters. */
    public static final List<Map<String, String>> log = new ArrayList<>();
    /** Non-null: every command but getVersion answers SERVICE_IS_CLOSING with this text. */
    public static volatile String closing;
    /** Number of coming requests to answer with HTTP 500. */
    public static volatile int failNext;
    /** Where the ordering (Plus) part is offered; null: not offered, getPlusToken hands out no token. */
    public static volatile String plusUrl;
    static int version, seq;
    static boolean forceUpdate;
    static final Set<String> tokens = new HashSet<>();
    static final Map<String, Otp> otps = new HashMap<>();
    static final Map<String, Map<String, String>> pushes = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>(), plusTokens = new HashMap<>();
    static final Map<String, byte[]> imgs = new HashMap<>();
    /** A 1x1 PNG, the picture of every seeded place. */
    static final byte[] DOT = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** Places of the catalogue (BRANCH_ID, BRAND_NAME, GEO_X, GEO_Y, TYPES, ...); tests may add copies. */
    public static final List<Map<String, String>> places = new ArrayList<>();
    public static final List<Map<String, String>> online = new ArrayList<>(), campaigns = new ArrayList<>(),
            valdeTec = new ArrayList<>(), loyaltyInfo = new ArrayList<>(), categories = new ArrayList<>(),
            cities = new ArrayList<>(), districts = new ArrayList<>(), comments = new ArrayList<>();
    static final Gson GSON = new Gson();
    static final Map<String, String> SERVICES = m("4", "Restaurant Pass", "71", "Business Pass", "32", "Gift Pass Gıda", "42", "Gift Pass Karma", "40", "Hediye Kart");
    static HttpServer server;
    static Map<String, String> q = new HashMap<>();

    static {
        reset();
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(PORT), 0);
        server.createContext("/getRequest.html", CardServer::handle);
        server.createContext("/img/", CardServer::picture);
        server.start();
    }

    /** Stops outside the lock: the server waits for a request in hand, which needs the lock to end. */
    public static void stop() {
        HttpServer running;
        synchronized (CardServer.class) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    /** Back to the seed data: app user appuser, demo user demo@example.com / Demo1234 with one card. */
    public static synchronized void reset() {
        for (Collection<?> c : List.of(params.entrySet(), appUsers.entrySet(), sent.entrySet(), users.entrySet(), cards.entrySet(), log,
                tokens, otps.entrySet(), pushes.entrySet(), codes.entrySet(), plusTokens.entrySet(), imgs.entrySet(), places, online,
                campaigns, valdeTec, loyaltyInfo, categories, cities, districts, comments)) c.clear();
        closing = null;
        failNext = version = seq = 0;
        forceUpdate = false;
        plusUrl = "http://localhost:18081/";
        appUsers.put("appuser", "PASSWORD_PLACEHOLDER");
        params.putAll(m("cms.loyalty.isActive", "true", "mpayment.merchantEnabled", "true", "mpayment.status", "true",
                "sodexo.fuelpass.info", "<b>FuelPass</b> ile anlaşmalı akaryakıt istasyonlarında kartınızla ödeme yapabilirsiniz."));
        User u = addUser("demo@example.com", "Demo1234", "5321234567", "DEMO", "KULLANICI");
        Card c = addCard(u, "6375780000000001", "4", 250);
        c.mp = 1;
        c.points = c.totalPoints = 12.5;
        tx(c, "Yükleme", 300, 0, "Yükleme", "1", LocalDateTime.now().minusDays(10));
        tx(c, "Demo Restoran", 50, 2.5, "Harcama", "0", LocalDateTime.now().minusDays(2));
        addCard(null, "6375780000000002", "4", 100);
        addCard(null, "6375780000000003", "4", 80).cheque = true;
        addCard(null, "6375780000000004", "40", 75).exchange = true;
        for (String s : List.of("34|İstanbul", "6|Ankara")) cities.add(row(s, "CITY_ID", "DEFINITION"));
        for (String s : List.of("1|Kadıköy|34", "2|Beşiktaş|34", "3|Çankaya|6")) districts.add(row(s, "TOWN_ID", "TOWN", "CITY_ID"));
        for (String s : List.of("1|Restoran", "2|Kafe", "3|Market")) categories.add(row(s + "|" + IMG + "cat" + s.charAt(0), "ID", "DEFINITION", "PICTURE"));
        for (String s : List.of("B1|Demo Restoran|Caferağa Mah. Moda Cad. 1|40.9900|29.0250|34|1|1|restaurantPass|4|8.5|5|1|1",
                "B2|Kafe Moda|Moda Cad. 20|40.9850|29.0270|34|1|2|restaurantPass,giftMeal|0|7.0|0|0|1",
                "B3|Boğaz Lokantası|Çırağan Cad. 5|41.0430|29.0070|34|2|1|restaurantPass,businessPass|1|9.0|3|1|0",
                "B4|Mahalle Market|Bahariye Cad. 8|40.9950|29.0300|34|1|3|giftMix,giftMeal,giftWear|0|6.5|0|0|0",
                "B5|Ankara Sofrası|Tunalı Hilmi Cad. 3|39.9000|32.8600|6|3|1|restaurantPass|4|8.0|2|1|1",
                "B6|Yol Akaryakıt|Barbaros Bulvarı 40|41.0500|29.0100|34|2|3|fuelPass|0|7.5|0|0|0")) {
            Map<String, String> p = row(s, "BRANCH_ID", "BRAND_NAME", "ADDRESS", "GEO_X", "GEO_Y", "CITY_ID", "TOWN_ID", "CATEGORY_ID",
                    "TYPES", "SERVICE_CONTROL", "SCORE", "LOYALITY_RATE", "MPAYMENT", "CONTACTLESS");
            p.putAll(m("picture", IMG + "p" + p.get("BRANCH_ID"), "SHORT_NAME", p.get("BRAND_NAME"), "PHONE1", "02165550000", "VOTES", "4",
                    "F_ONLY_MPAYMENT", "0", "F_TRACEITUP", "0", "TRACEITUP_TEXT", "", "MOBILE_OTP", "0", "CAMPAIGN_ID", ""));
            places.add(p);
        }
        for (Map<String, String> p : places) imgs.put("p" + p.get("BRANCH_ID"), DOT);
        for (String s : List.of("O1|Online Market|https://market.example.com|1", "O2|Kitap Dünyası|https://kitap.example.com|0")) {
            Map<String, String> p = row(s, "BRANCH_ID", "USER_CODE", "CHANNEL_INFO", "MOBILE_OTP");
            p.putAll(m("BRAND_NAME", p.get("USER_CODE"), "picture", IMG + "o" + p.get("BRANCH_ID"), "passType", "restaurantPass"));
            online.add(p);
        }
        for (String s : List.of("1|Hafta Sonu İndirimi|Anlaşmalı restoranlarda %20 indirim|1", "2|Yeni Mekanlar|Bu ay eklenen mekanları keşfedin|2")) {
            Map<String, String> c2 = row(s, "ID", "TITLE", "SHORTDESCRIPTION", "TYPE");
            String id = c2.get("ID");
            c2.putAll(m("DESCRIPTION", c2.get("SHORTDESCRIPTION") + ". Kampanya ay sonuna kadar geçerlidir.", "SUB_TEXT", "<b>" + c2.get("TITLE") + "</b>",
                    "PIC1", IMG + "c" + id, "PIC2", IMG + "c" + id + "b", "URL", "https://example.com/kampanya/" + id, "CODE", "",
                    "SOCIALMEDIATEXT", c2.get("TITLE") + " #Cardo"));
            campaigns.add(c2);
            imgs.put("c" + id + "b", DOT);
        }
        for (String s : List.of("1|Sağlıklı Beslenme|Dengeli beslenmenin püf noktaları", "2|Düzenli Egzersiz|Her gün 30 dakika yürüyün")) {
            Map<String, String> v = row(s, "ID", "TITLE", "DESCRIPTION");
            String id = v.get("ID");
            v.putAll(m("DESCRIPTION", Base64.getEncoder().encodeToString(v.get("DESCRIPTION").getBytes(StandardCharsets.UTF_8)), "PIC", IMG + "v" + id,
                    "PIC2", IMG + "v" + id + "b", "LINK", "https://example.com/iyi-yasa/" + id, "MYORDER", id, "SOCIALMEDIATEXT", v.get("TITLE")));
            valdeTec.add(v);
        }
        for (String s : List.of("1|Her harcamanızda puan kazanın", "2|Puanlarınızla anlaşmalı restoranlarda ödeme yapın"))
            loyaltyInfo.add(row(s + "|" + IMG + "l" + s.charAt(0), "ID", "TEXT", "IMAGE"));
    }

    public static synchronized User addUser(String email, String password, String phone, String name, String surname) {
        User u = new User();
        u.id = String.valueOf(1001 + users.size());
        u.contactId = "5" + u.id;
        u.email = email;
        u.password = password;
        u.phone = phone;
        u.name = name;
        u.surname = surname;
        users.put(u.id, u);
        return u;
    }

    /** Puts a card in the catalogue, held by owner (null: free to add). */
    public static synchronized Card addCard(User owner, String no, String service, double balance) {
        Card c = new Card();
        c.no = no;
        c.service = service;
        c.balance = balance;
        c.owner = owner;
        cards.put(no, c);
        return c;
    }

    /** Adds a place (types: pass types joined by commas) around which tests look; returns its record. */
    public static synchronized Map<String, String> addPlace(String branch, String name, double lat, double lng, String types, String score) {
        Map<String, String> p = row(branch + "|" + name + "|" + name + " Cad. 1|" + lat + "|" + lng + "|34|1|1|" + types + "|0|" + score + "|0|0|0|" + IMG + "p" + branch + "||02165550000|0",
                "BRANCH_ID", "BRAND_NAME", "ADDRESS", "GEO_X", "GEO_Y", "CITY_ID", "TOWN_ID", "CATEGORY_ID", "TYPES", "SERVICE_CONTROL", "SCORE",
                "LOYALITY_RATE", "MPAYMENT", "CONTACTLESS", "picture", "CAMPAIGN_ID", "PHONE1", "VOTES");
        p.putAll(m("SHORT_NAME", name, "F_ONLY_MPAYMENT", "0", "F_TRACEITUP", "0", "TRACEITUP_TEXT", "", "MOBILE_OTP", "0"));
        places.add(p);
        imgs.put("p" + branch, DOT);
        return p;
    }

    /** A comment by the user on a place, with the given pictures (Base64), as the app sends it. */
    public static synchronized void addComment(User u, String branch, String text, String score, String... pictures) {
        q = m("comment", text, "score", score);
        for (int i = 0; i < pictures.length; i++) q.put(i == 0 ? "picture" : "picture" + (i + 1), pictures[i]);
        comment(u, place(branch));
    }

    /** The reply to getVersion: the newest version code, and whether updating is forced. */
    public static synchronized void version(int code, boolean force) {
        version = code;
        forceUpdate = force;
    }

    /** Drops every app session (the app then gets APP-NOTLOGINNED and logs in again). */
    public static synchronized void expireSessions() {
        tokens.clear();
    }

    /** Logs the user in on another device, so this device gets OTHER_DEVICE_ON_LOGIN. */
    public static synchronized void loginElsewhere(User u) {
        u.session = token();
    }

    /** A payment code for the card (type 25 balance, 26 points) at the merchant, valid 180 s; the card's earlier one goes. */
    public static synchronized String issueCode(Card card, String type, String merchant) {
        otps.values().removeIf(o -> o.card == card);
        Otp otp = new Otp();
        do otp.code = String.format("%06d", RND.nextInt(1000000)); while (otps.containsKey(otp.code));
        otp.card = card;
        otp.type = type;
        otp.merchant = merchant;
        otp.until = System.currentTimeMillis() + 180_000;
        otps.put(otp.code, otp);
        return otp.code;
    }

    /** A merchant charges a payment code: returns the push id of the result, or null for an unknown code. */
    public static synchronized String pay(String otp, double amount) {
        Otp o = otps.remove(otp);
        if (o == null || o.until < System.currentTimeMillis()) return null;
        Card c = o.card;
        boolean byPoints = o.type.equals("26");
        String shop = places.stream().filter(p -> p.get("BRANCH_ID").equals(o.merchant)).map(p -> p.get("BRAND_NAME")).findFirst().orElse("Üye İşyeri");
        double rate = places.stream().filter(p -> p.get("BRANCH_ID").equals(o.merchant)).mapToDouble(p -> num(p.get("LOYALITY_RATE"), 0)).findFirst().orElse(0);
        Map<String, String> t = m("userId", c.owner.id, "merchantName", shop, "transactionDate", LocalDateTime.now().format(STAMP), "transactionType", o.type);
        if ((byPoints ? c.points : c.balance) < amount) t.putAll(m("errorCode", "51", "errorMessage", "Yetersiz bakiye"));
        else {
            double earned = !byPoints && c.owner.loyal && c.service.equals("4") ? amount * rate / 100 : 0;
            if (byPoints) c.points -= amount;
            else c.balance -= amount;
            c.usedPoints += byPoints ? amount : 0;
            c.points += earned;
            c.totalPoints += earned;
            tx(c, shop, amount, earned, byPoints ? "Puan ile Ödeme" : "Mobil Ödeme", "0", LocalDateTime.now());
            t.putAll(m("errorCode", "00", "errorMessage", "", "usedAmount", money(byPoints ? 0 : amount), "usedPoints", pts(byPoints ? amount : 0),
                    "earnedPoints", pts(earned), "remainingBalance", money(c.balance), "remainingPoint", pts(c.points)));
        }
        String id = String.valueOf(9000 + pushes.size());
        pushes.put(id, t);
        return id;
    }

    /** The user a Plus token handed out by getPlusToken belongs to, or null. */
    public static synchronized User plusUser(String plusToken) {
        return users.get(plusTokens.get(plusToken));
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out = new byte[0];
        int status = 500;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (failNext > 0) failNext--;
        else try {
            q = new LinkedHashMap<>();
            JsonElement in = new JsonParser().parse(body);
            if (in.isJsonObject()) in.getAsJsonObject().entrySet().forEach(e -> q.put(e.getKey(),
                    e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().isJsonNull() ? "" : e.getValue().toString()));
            log.add(q);
            Object reply;
            try {
                reply = run(p("command"));
            } catch (Reply r) {
                reply = r.reply;
            }
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            status = 200;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static synchronized void picture(HttpExchange ex) throws IOException {
        byte[] b = imgs.get(ex.getRequestURI().getPath().substring(5));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
        if (b != null) ex.getResponseBody().write(b);
        ex.close();
    }

    static Object run(String cmd) {
        if (closing != null && !cmd.equals("getVersion")) return reply("SERVICE_IS_CLOSING", closing);
        if (!cmd.equals("login") && !cmd.equals("getVersion") && !tokens.contains(p("token")))
            return reply("APP-NOTLOGINNED", "Oturumunuzun süresi doldu.");
        User u;
        Card c;
        switch (cmd) {
            case "login":
                need(p("password").equals(appUsers.get(p("username"))), "Uygulama girişi yapılamadı.");
                return ok(null, "token", token());
            case "getVersion":
                return ok(null, "forceUpdateVersion", "" + version, "forceUpdate", "" + forceUpdate, "storeLink",
                        p("deviceType").equals("Huawei") ? "appmarket://details?id=com.brabebex.sodexo" : "market://details?id=com.brabebex.sodexo",
                        "message", forceUpdate ? "Devam etmek için uygulamayı güncellemeniz gerekiyor." : "Uygulamanın yeni sürümü yayında.",
                        "buttons", List.of("Güncelle", forceUpdate ? "Çıkış" : "Devam Et"));
            case "getParams":
                need(params.containsKey(p("paramName")), "Parametre bulunamadı.");
                return ok(null, "value", params.get(p("paramName")));
            case "userLoginV2":
                return ok(null, "response", phoneOf(passwordUser()));
            case "userLoginWithSmsCodeV2":
                u = passwordUser();
                if (!q.containsKey("smsCode")) return ok(sms(u.phone), "response", phoneOf(u));
                need(codeOk(u.phone, "smsCode"), "Doğrulama kodu hatalı.");
                u.session = p("token");
                u.lastLogin = now();
                return ok(null, "id", u.id, "LOYALTY_ENABLED", loyaltyEnabled(u), "PASSWORD_RESET", u.passwordReset, "response", phoneOf(u));
            case "forgotUserName":
                u = find(x -> x.phone.equals(p("cepNo")));
                need(u != null, "Bu telefon numarasıyla kayıtlı kullanıcı bulunamadı.");
                sent.put(u.phone, u.email);
                return ok("Kullanıcı adınız telefonunuza SMS ile gönderildi.", "searchTypeResult", "1");
            case "forgotPassword":
                u = find(x -> x.email.equalsIgnoreCase(p("email")));
                need(u != null, "Bu e-posta adresiyle kayıtlı kullanıcı bulunamadı.");
                u.password = String.format("Sdx%05d", RND.nextInt(100000));
                u.passwordReset = "1";
                sent.put(u.email, u.password);
                return ok("Yeni şifreniz e-posta adresinize gönderildi.", "searchTypeResult", "1");
            case "registerUser":
                need(find(x -> x.email.equalsIgnoreCase(p("email"))) == null, "Bu e-posta adresiyle kayıtlı bir kullanıcı var.");
                need(find(x -> x.phone.equals(p("cepNo"))) == null, "Bu telefon numarasıyla kayıtlı bir kullanıcı var.");
                if (p("smsCode").isEmpty()) return ok(sms(p("cepNo")));
                need(codeOk(p("cepNo"), "smsCode"), "Doğrulama kodu hatalı.");
                u = addUser(p("email"), p("userPassword"), p("cepNo"), p("name"), p("surName"));
                u.birthDay = or(p("birthday"), u.birthDay);
                u.tcNo = p("tcNo");
                return ok("Kaydınız tamamlandı.");
            case "myProfileV2":
                u = me();
                return ok(null, "data", List.of(profile(u)), "userCheck", "" + !u.permsSet,
                        "userCheckText", "Lütfen iletişim tercihlerinizi belirleyin.", "LOYALTY_ENABLED", loyaltyEnabled(u));
            case "userProfileUpdate":
                return updateProfile(me());
            case "userProfilePhotoUpdate":
                u = me();
                need(image("u" + u.id, p("profileIco")), "Fotoğraf okunamadı.");
                return ok("Profil fotoğrafınız güncellendi.");
            case "userlogout":
                u = users.get(p("id"));
                if (u != null && p("token").equals(u.session)) u.session = null;
                return ok("Çıkış yapıldı.");
            case "sendDeviceInfo":
                me().device = new LinkedHashMap<>(q);
                return ok(null);
            case "menuLogInsert":
                return ok(null);
            case "contactUs":
                need(!p("email").isBlank() && !p("myThink").isBlank(), "Lütfen e-posta adresinizi ve mesajınızı yazın.");
                return ok("Mesajınız için teşekkür ederiz, en kısa sürede size dönüş yapacağız.");
            case "getBalance":
                u = me();
                c = card(u, p("cardNo"));
                return ok(null, "serviceId", c.service, "balance", money(c.balance), "waitingBalance", money(c.waiting),
                        "availablePoint", pts(c.points), "totalLoyalityPoint", pts(c.totalPoints), "usedLoyalityPoint", pts(c.usedPoints),
                        "loyaltyRegister", "" + (u.loyal || !c.service.equals("4") || !"true".equals(params.get("cms.loyalty.isActive"))),
                        "loyaltyRegisterText", "Brivovex'e katılarak harcamalarınızdan puan kazanmak ister misiniz?", "redirection", c.redirection);
            case "spendDetail":
                return ok(null, "data", spending(card(me(), p("cardNo"))));
            case "getCardAvailabity":
                u = me();
                c = catalogue(u);
                return ok(c.owner == null ? "Kart eklenebilir." : "Bu kart başka bir hesaba tanımlı. Eklerseniz o hesaptan kaldırılacak. Onaylıyor musunuz?",
                        "cardAvailabity", "" + (c.owner == null));
            case "addCardV2":
                u = me();
                need(p("contactId").isEmpty() || p("contactId").equals(u.contactId), "Kullanıcı bilgileri eşleşmiyor.");
                catalogue(u).owner = u;
                return ok("Kartınız hesabınıza eklendi.", "searchTypeResult", "1", "removeCardExplanationText", "");
            case "addCardBlock":
            case "cardBlock":
                Card blocked = card(me(), p("cardNo"));
                need(!blocked.blocked, "Kartınız zaten bloke.");
                blocked.blocked = true;
                otps.values().removeIf(o -> o.card == blocked);
                return ok("Kartınız bloke edildi.");
            case "cardInfo":
                c = card(me(), p("cardNo"));
                return ok(null, "data", m("CARD_NO", c.no, "SERVICE_ID", c.service, "CARD_STATUS", c.blocked ? "BLOKE" : "AKTIF",
                        "EXPIRATION_DATE", c.exp, "BALANCE", money(c.balance)));
            case "exchangeCardBalance":
                c = card(me(), p("cardNo"));
                String to = p("exchangeInfo").trim();
                double amount = c.balance;
                need(c.service.equals("40") && c.exchange && amount > 0, "Bu kartın bakiyesi aktarılamaz.");
                need(c.exchangeInfo.equals("gsm") ? to.matches("\\d{10}") : to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Aktarım bilgisi hatalı.");
                c.balance = 0;
                c.exchange = false;
                tx(c, to, amount, 0, "Bakiye Aktarımı", "0", LocalDateTime.now());
                sent.put(to, money(amount));
                return ok(money(amount) + " TL bakiyeniz " + to + " hesabına aktarıldı.");
            case "getMpPaymentRegister":
                return ok(null, "mpStatus", "" + card(me(), p("cardNo")).mp);
            case "mPaymentRegister":
                c = card(me(), p("cardNo"));
                need(c.mp != 1, "Kartınız mobil ödemeye zaten kayıtlı.");
                need(c.mp != 2, "Mobil ödeme kaydınız şirket onayı bekliyor.");
                c.mp = c.mp == 3 ? 1 : 2; // a new card waits for its company's approval; a closed one opens at once
                return ok(c.mp == 1 ? "Kartınız mobil ödemeye açıldı." : "Başvurunuz şirket yetkilinizin onayına gönderildi.");
            case "generateOTPV2":
                Card paying = card(me(), cipher("decode", p("cardData")));
                need(!paying.blocked && paying.mp == 1, "Kartınız mobil ödemeye kayıtlı değil.");
                need("true".equals(params.get("mpayment.status")), "Mobil ödeme şu anda kullanılamıyor.");
                return ok(null, "otp", cipher("encode", issueCode(paying, or(p("paymentType"), "25"), p("merchantCode"))), "otpValidateSecond", 180);
            case "cancelOTPV2":
                c = card(me(), cipher("decode", p("cardData")));
                Otp active = otps.get(cipher("decode", p("otpData")));
                need(active != null && active.card == c, "İptal edilecek ödeme kodu bulunamadı.");
                otps.remove(active.code);
                return ok("Ödeme kodunuz iptal edildi.");
            case "getPushInfo":
                u = me();
                Map<String, String> t = pushes.get(p("pushId"));
                return ok(null, "data", t != null && t.get("userId").equals(u.id) ? t : m("errorCode", "99", "errorMessage", "İşlem bulunamadı."));
            case "getPlusToken":
                u = me();
                if (plusUrl == null) return ok(null);
                String plus = "plus-" + UUID.randomUUID();
                plusTokens.put(plus, u.id);
                return ok(null, "plusToken", plus, "url", plusUrl);
            case "getValdeTec":
                return ok(null, "curl", IMG + "valdetec", "data", valdeTec);
            case "getCampaing":
                return ok(null, "curl", IMG + "campaign", "data", campaigns.stream().filter(x -> has("campaingID", x.get("ID"))).toList());
            case "getCampaingCode":
                u = me();
                Map<String, String> campaign = campaigns.stream().filter(x -> x.get("ID").equals(p("campaingId"))).findFirst().orElse(null);
                need(campaign != null && !campaign.get("TYPE").equals("2"), "Bu kampanya için kod verilmiyor.");
                Map<String, String> coded = new LinkedHashMap<>(campaign);
                coded.put("CODE", codes.computeIfAbsent(u.id + "/" + campaign.get("ID"), k -> String.format("SDX%s%04d", campaign.get("ID"), ++seq)));
                return ok(null, "data", List.of(coded));
            case "getLoyalytInfo":
                return ok(null, "data", loyaltyInfo);
            case "setLoyalityRegister":
            case "signBrivovex":
                u = me();
                need("true".equals(params.get("cms.loyalty.isActive")), "Brivovex şu anda kullanılamıyor.");
                need(!u.loyal, "Brivovex programına zaten katıldınız.");
                u.loyal = true;
                return ok("Brivovex programına katıldınız.", "messageStatus", "true");
            case "getLoyalityStatus":
            case "getLoyaltyStatus":
                return ok(null, "isRegistered", "" + me().loyal);
            case "getBrivovexSozlesme":
                return ok(null, "data", "<h3>Brivovex Üyelik Sözleşmesi</h3><p>Harcamalarınızdan kazandığınız puanlar anlaşmalı "
                        + "restoranlarda ödeme olarak kullanılabilir. Puanlar kazanıldıkları yılın sonunda geçerliliğini yitirir.</p>");
            case "getUserPermissions":
                return ok(null, "data", me().perms);
            case "setUserPermissionsNew":
                u = me();
                for (String k : u.perms.keySet()) if (q.containsKey(k)) u.perms.put(k, "" + p(k).matches("true|1"));
                u.permsSet = true;
                return ok("İletişim tercihleriniz kaydedildi.", "data", u.perms);
            case "getNearestPlaceNew":
                return ok(null, "data", search(null, true));
            case "getRestaurantPassPointsNew":
                return ok(null, "data", search("restaurantPass", false));
            case "getPassPoints":
                return ok(null, "data", search(null, false));
            case "searchMerchantByScore":
                return ok(null, "merchants", search(null, false));
            case "getSearchPay":
                return ok(null, "data", online);
            case "getCompanyAboutDetail":
                Map<String, String> pl = place(p("branch_id"));
                return ok(null, "searchTypeResult", "1", "data", List.of(m("BRAND_NAME", pl.get("BRAND_NAME"), "PHONE1", pl.get("PHONE1"),
                        "ADDRESS", pl.get("ADDRESS"), "picture", pl.get("picture"), "defaultFirmPicture", pl.get("picture"),
                        "TRACEITUP_TEXT", pl.get("TRACEITUP_TEXT"), "F_TRACEITUP", pl.get("F_TRACEITUP"), "serviceControl", pl.get("SERVICE_CONTROL"))));
            case "myFavorite":
                u = me();
                String branch = place(p("branchId")).get("BRANCH_ID");
                if (p("favoriteType").equals("deleteFavorite")) {
                    need(u.favorites.remove(branch), "Bu mekan favorilerinizde değil.");
                    return ok("Mekan favorilerinizden çıkarıldı.");
                }
                need(u.favorites.add(branch), "Bu mekan zaten favorilerinizde.");
                return ok("Mekan favorilerinize eklendi.");
            case "getMyFavorite":
                Set<String> favorites = me().favorites;
                return ok(null, "favorites", places.stream().filter(x -> favorites.contains(x.get("BRANCH_ID"))).map(CardServer::located).toList());
            case "insertComment":
                return ok(comment(me(), place(p("contentId"))));
            case "getForumCommentsText":
            case "getComment":
                return ok(null, "data", comments.stream().filter(x -> x.get("PLACE").equals(p("contentId"))).toList());
            case "getForumCommentsPicture":
                return ok(null, "pictures", comments.stream().filter(x -> x.get("PLACE").equals(p("contentId")) && x.containsKey("pic1")).toList());
            case "getListCategory":
                return ok(null, "data", categories);
            case "getListCategoryNew":
                List<Map<String, String>> all = new ArrayList<>(categories);
                all.add(0, m("ID", "", "DEFINITION", "Tümü", "PICTURE", IMG + "cat0"));
                return ok(null, "data", all);
            case "getListCity":
                return ok(null, "data", cities);
            case "getListDistrict":
                return ok(null, "data", districts.stream().filter(x -> x.get("CITY_ID").equals(p("cityId"))).toList());
            default:
                return reply("FAIL", "Geçersiz komut.");
        }
    }

    /** The user the request's id names, logged in on this app token. */
    static User me() {
        User u = users.get(p("id"));
        if (u == null || u.session == null) throw new Reply(reply("USER-NOT-LOGINNED", "Lütfen giriş yapın."));
        if (!u.session.equals(p("token"))) {
            if (tokens.contains(u.session))
                throw new Reply(reply("OTHER_DEVICE_ON_LOGIN", "Hesabınıza başka bir cihazdan giriş yapıldı."));
            u.session = p("token"); // the device came back with a new app session
        }
        return u;
    }

    static User passwordUser() {
        User u = find(x -> x.email.equalsIgnoreCase(p("userName")));
        if (u != null && !u.password.equals(p("userPassword"))) u.lastFail = now();
        need(u != null && u.password.equals(p("userPassword")), "E-posta adresiniz veya şifreniz hatalı.");
        return u;
    }

    static User find(java.util.function.Predicate<User> f) {
        return users.values().stream().filter(f).findFirst().orElse(null);
    }

    static Card card(User u, String no) {
        Card c = cards.get(no);
        need(c != null && c.owner == u, "Kart bulunamadı.");
        return c;
    }

    /** The catalogue card a user asks to add: of the kind asked for, usable and not theirs yet. */
    static Card catalogue(User u) {
        Card c = cards.get(p("cardNo"));
        need(c != null && c.cheque == p("isCheque").equals("1"), "Kart bulunamadı.");
        need(!c.blocked, "Bu kart bloke edilmiş.");
        need(c.owner != u, "Bu kart zaten hesabınıza tanımlı.");
        return c;
    }

    static Object updateProfile(User u) {
        if (q.containsKey("userPasswordChange")) {
            need(u.password.equals(p("userPassword")), "Mevcut şifreniz hatalı.");
            u.password = p("userPasswordChange");
            u.passwordReset = "0";
            return ok("Şifreniz güncellendi.", "isGsmChange", "false", "inValidOtp", "false");
        }
        User other = find(x -> x.email.equalsIgnoreCase(p("reqEmail")));
        need(other == null || other == u, "Bu e-posta adresi başka bir hesapta kayıtlı.");
        String phone = p("cepNo");
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            need(find(x -> x.phone.equals(phone)) == null, "Bu telefon numarası başka bir hesapta kayıtlı.");
            if (!q.containsKey("otp")) return ok(sms(phone), "isGsmChange", "true", "inValidOtp", "false");
            if (!codeOk(phone, "otp")) return ok("Doğrulama kodu hatalı.", "isGsmChange", "true", "inValidOtp", "true");
            u.phone = phone;
        }
        u.name = or(p("name"), u.name);
        u.surname = or(p("surName"), u.surname);
        u.birthDay = or(p("birthday"), u.birthDay);
        u.email = or(p("reqEmail"), u.email);
        u.tcNo = or(p("tcNo"), u.tcNo);
        image("u" + u.id, p("profileIco"));
        return ok("Bilgileriniz güncellendi.", "isGsmChange", "false", "inValidOtp", "false");
    }

    static Map<String, Object> profile(User u) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.owner != u) continue;
            boolean ex = c.service.equals("40");
            list.add(m("SERVICE_ID", c.service, "CARD_NO", c.no, "MP_REGISTER", c.mp == 1 ? "1" : "0",
                    "INFORMATION_MSG", c.blocked ? "Kartınız bloke edilmiştir." : "", "F_VIRTUAL_CARD", c.virtual ? "1" : "0",
                    "BUTTONNAME", ex ? "Bakiyemi Aktar" : "Mobil Ödeme", "IMAGENAME", IMG + "s" + c.service, "EXCHANGEBALANCE", c.exchange ? "1" : "0",
                    "INFOTEXT", ex ? (c.exchange ? "Kart bakiyenizi aktarabilirsiniz." : "Kart bakiyeniz aktarıldı.") : "",
                    "INFOTEXT2", c.exchangeInfo.equals("gsm") ? "Aktarım yapılacak telefon numarası" : "Aktarım yapılacak e-posta adresi", "INFOTEXT3", "",
                    "CATEGORYNAME", SERVICES.getOrDefault(c.service, "Kart"), "EXCHANGEINFO", c.exchangeInfo, "EXPIRATION_DATE", c.exp,
                    "ISCHEQUE", c.cheque ? "1" : "0", "MP_SHOW", "" + (!c.cheque && (c.service.equals("4") || c.service.equals("71")))));
        }
        return m("CONTACT_ID", u.contactId, "NAME", u.name, "SURNAME", u.surname, "E_MAIL", u.email, "picture", IMG + "u" + u.id,
                "BIRTH_DAY", u.birthDay, "BIRTH_YEAR", u.birthDay.substring(0, 4), "IDENTITY_NO", u.tcNo.isEmpty() ? null : cipher("encode", u.tcNo),
                "GSM_PHONE", u.phone, "LASTLOGINDATE", u.lastLogin, "LASTLOGINFAILDATE", u.lastFail, "PASSWORD_RESET", u.passwordReset,
                "LOYALTYSTATUS", "" + u.loyal, "CARD", list);
    }

    /** Transactions between beginDate and endDate (d.MM.yyyy); top-ups only with isTO=1, loyalty ones only with isLoyalty. */
    static List<Map<String, String>> spending(Card c) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("d.MM.yyyy");
        String from, to;
        try {
            from = LocalDate.parse(p("beginDate"), f).atStartOfDay().format(STAMP);
            to = LocalDate.parse(p("endDate"), f).atTime(23, 59, 59).format(STAMP);
        } catch (RuntimeException e) {
            throw new Reply(reply("FAIL", "Tarih aralığı hatalı."));
        }
        return c.txs.stream().filter(t -> t.get("spendDate").compareTo(from) >= 0 && t.get("spendDate").compareTo(to) <= 0
                && (p("isTO").equals("1") || t.get("direction").equals("0"))
                && (!p("isLoyalty").equals("true") || num(t.get("earnedLoyalityPoint"), 0) > 0 || t.get("type").contains("Puan"))).toList();
    }

    /** Places matching the request's filters, nearest first (by name without a location), one page of them. */
    static List<Map<String, String>> search(String type, boolean nearby) {
        String t = type != null ? type : or(p("placeType"), p("passTypeName")), name = or(p("restaurantName"), p("passName")).toUpperCase(TR);
        String service = p("serviceType");
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> pl : places) {
            List<String> types = Arrays.asList(pl.get("TYPES").split(","));
            String control = pl.get("SERVICE_CONTROL");
            double score = num(pl.get("SCORE"), 0);
            Map<String, String> o = located(pl);
            if ((t.isEmpty() || types.contains(t)) && has("placeId", pl.get("BRANCH_ID")) && has("categoryId", pl.get("CATEGORY_ID"))
                    && has("cityId", pl.get("CITY_ID")) && has("townId", pl.get("TOWN_ID")) && pl.get("BRAND_NAME").toUpperCase(TR).contains(name)
                    && !(service.equals("4") && control.equals("1") || service.equals("1") && control.equals("4"))
                    && (!p("contactless").equals("true") || pl.get("CONTACTLESS").equals("1")) && (!p("mpayment").equals("true") || pl.get("MPAYMENT").equals("1"))
                    && (!p("isLoyalty").equals("true") || num(pl.get("LOYALITY_RATE"), 0) > 0)
                    && score >= num(p("minValue"), 0) && score <= num(p("maxValue"), 100)
                    && !(nearby && num(o.get("DISTANCE"), 0) > num(p("range"), 20))) {
                o.put("passType", t.isEmpty() ? types.get(0) : t);
                l.add(o);
            }
        }
        l.sort(Comparator.comparingDouble((Map<String, String> o) -> num(o.get("DISTANCE"), 0)).thenComparing(o -> o.get("BRAND_NAME")));
        int from = Math.min((int) num(p("firstRow"), 0), l.size());
        return l.subList(from, Math.min(from + (int) num(or(p("limit"), p("lastRow")), 20), l.size()));
    }

    /** A copy of the place with its DISTANCE (km) from the request's geo_x/geo_y, empty without them. */
    static Map<String, String> located(Map<String, String> pl) {
        Map<String, String> o = new LinkedHashMap<>(pl);
        double la1 = Math.toRadians(num(p("geo_x"), Double.NaN)), lo1 = Math.toRadians(num(p("geo_y"), Double.NaN));
        double la2 = Math.toRadians(num(pl.get("GEO_X"), 0)), lo2 = Math.toRadians(num(pl.get("GEO_Y"), 0));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
        double km = 12742 * Math.asin(Math.sqrt(h));
        o.put("DISTANCE", Double.isNaN(km) ? "" : String.format(Locale.ROOT, "%.2f", km));
        return o;
    }

    static Map<String, String> place(String branch) {
        Map<String, String> pl = places.stream().filter(x -> x.get("BRANCH_ID").equals(branch)).findFirst().orElse(null);
        need(pl != null, "Mekan bulunamadı.");
        return pl;
    }

    /** Stores a comment with up to five pictures and folds its score into the place's average. */
    static String comment(User u, Map<String, String> pl) {
        need(!p("comment").isBlank(), "Lütfen yorumunuzu yazın.");
        double score = num(p("score"), 0), votes = num(pl.get("VOTES"), 0);
        String id = "K" + (++seq);
        Map<String, String> c = m("CONTENTID", id, "PLACE", pl.get("BRANCH_ID"), "COMMENT", p("comment"), "COMMENTDATE", now(), "SCORE", p("score"),
                "USERNAME", u.name + " " + (u.surname + " ").charAt(0) + ".", "USERPHOTO", IMG + "u" + u.id, "E_MAIL", u.email);
        for (int i = 1; i <= 5; i++)
            if (image(id + "_" + i, p(i == 1 ? "picture" : "picture" + i))) c.put("pic" + i, IMG + id + "_" + i);
        comments.add(0, c);
        pl.put("SCORE", String.format(Locale.ROOT, "%.1f", (num(pl.get("SCORE"), 0) * votes + score) / (votes + 1)));
        pl.put("VOTES", String.valueOf((int) votes + 1));
        return "Yorumunuz için teşekkür ederiz.";
    }

    static void tx(Card c, String shop, double amount, double earned, String type, String direction, LocalDateTime at) {
        c.txs.add(0, m("shortName", shop, "spendDate", at.format(STAMP), "amount", money(amount), "earnedLoyalityPoint", pts(earned),
                "type", type, "transName", type, "direction", direction));
    }

    /** "Sends" a fresh 6-digit code to the phone by SMS. */
    static String sms(String phone) {
        sent.put(phone, String.format("%06d", RND.nextInt(1000000)));
        return "Telefonunuza doğrulama kodu gönderildi.";
    }

    /** Whether the request's code (under key) is the one last sent to the phone; a code works once. */
    static boolean codeOk(String phone, String key) {
        boolean ok = !p(key).isEmpty() && p(key).equals(sent.get(phone));
        if (ok) sent.remove(phone);
        return ok;
    }

    static boolean image(String name, String base64) {
        try {
            if (base64.isEmpty()) return false;
            imgs.put(name, Base64.getMimeDecoder().decode(base64));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static String cipher(String method, String s) {
        try {
            return (String) Class.forName("com.brabebex.sodexo.helper.CipherUtil").getMethod(method, String.class).invoke(null, s);
        } catch (ReflectiveOperationException | LinkageError e) {
            try {
                return method.equals("encode") ? Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8))
                        : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException bad) {
                return "";
            }
        }
    }

    static String loyaltyEnabled(User u) {
        return "" + ("true".equals(params.get("cms.loyalty.isActive")) && cards.values().stream().anyMatch(c -> c.owner == u && c.service.equals("4")));
    }

    static Map<String, Object> phoneOf(User u) {
        return m("data", m("phone", u.phone));
    }

    static String token() {
        String t = UUID.randomUUID().toString();
        tokens.add(t);
        return t;
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String money(double v) {
        return String.format(TR, "%.2f", v);
    }

    static String pts(double v) {
        return money(v).replace(",00", "");
    }

    static double num(String s, double otherwise) {
        try {
            return Double.parseDouble(s.replace(',', '.'));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String p(String key) {
        return q.getOrDefault(key, "");
    }

    static String or(String s, String otherwise) {
        return s == null || s.isEmpty() ? otherwise : s;
    }

    /** Whether the request leaves key out or empty, or gives the value. */
    static boolean has(String key, String value) {
        return p(key).isEmpty() || p(key).equals(value);
    }

    static Map<String, String> row(String line, String... keys) {
        String[] v = line.split("\\|");
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) r.put(keys[i], v[i]);
        return r;
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> m(Object... kv) {
        Map<String, V> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], (V) kv[i + 1]);
        return r;
    }

    static Map<String, Object> reply(String status, String info, Object... kv) {
        Map<String, Object> r = m(kv);
        r.put("status", status);
        if (info != null) r.put("userInfo", info);
        return r;
    }

    static Map<String, Object> ok(String info, Object... kv) {
        return reply("SUCCESS", info, kv);
    }

    static void need(boolean condition, String info) {
        if (!condition) throw new Reply(reply("FAIL", info));
    }

    /** Ends a command early with the reply it carries. */
    static class Reply extends RuntimeException {
        final Object reply;

        Reply(Object reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
