/*
 * Stand-in for the ordering (Plus) backend, its catalogue and orders (see PlusStub, which routes
 * here): provinces and their delivery regions with a centre point, restaurant categories,
 * restaurants with the regions they deliver to (price, minimum amount, duration) and their menus,
 * and the users' orders and saved addresses. Real logic per endpoint: region lookup by a point or
 * by text, the main data of a region or place, restaurant search with the filter screen's
 * parameters, saved addresses (one default).
 */
package stub.plus;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public final class PlusCatalog {

    static final Locale TR = new Locale("tr", "TR");

    /** A delivery region: its province and the point it is centred on. */
    public static final class Region {
        public int id, provinceId;
        public String name;
        public double lat, lng;
    }

    /** What a restaurant asks in a region it delivers to. */
    public static final class Delivery {
        public double price, minAmount;
        public int duration;
    }

    /** A product of a menu; one without options goes to the basket as it is. */
    public static final class Product {
        public int id;
        public String name, description;
        public double price;
        public boolean withoutOptions = true;
    }

    /** A restaurant: rating 0..10, online (takes orders here) or only a place to visit (experience). */
    public static final class Restaurant {
        public int id;
        public String name, address, phone, opens = "10:00", closes = "22:00";
        public double lat, lng, rating, orderRating, deliveryRating;
        public boolean online = true, open = true, experience, promo, brivovex, mep;
        public final List<Integer> categories = new ArrayList<>();
        public final Map<Integer, Delivery> delivery = new LinkedHashMap<>();
        public final Map<String, List<Product>> menu = new LinkedHashMap<>();
    }

    /** An order of a user; status 1..3 are active (taken, preparing, on the way), 4 delivered, 6 cancelled. */
    public static final class Order {
        public int id;
        public String mobileOrderId = UUID.randomUUID().toString();
        public PlusStub.User user;
        public int restaurantId, status, regionId;
        public double totalPrice, cardPrice;
        public String note, address = "", orderTime = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        public final List<Map<String, Object>> items = new ArrayList<>();
    }

    static final Map<Integer, String> PROVINCES = new LinkedHashMap<>();
    static final Map<Integer, Region> REGIONS = new LinkedHashMap<>();
    static final Map<Integer, String> CATEGORIES = new LinkedHashMap<>();
    static final Map<Integer, Restaurant> RESTAURANTS = new LinkedHashMap<>();
    static final List<Order> ORDERS = new ArrayList<>();
    /** Comments on a restaurant, newest first: name, date, content. */
    static final Map<Integer, List<Map<String, Object>>> COMMENTS = new HashMap<>();
    /** Order notes the users saved at checkout. */
    static final Map<PlusStub.User, List<String>> NOTES = new HashMap<>();
    /** Saved addresses by user, the default one first; each as the app's JSON. */
    static final Map<PlusStub.User, List<Map<String, Object>>> ADDRESSES = new HashMap<>();
    static final String[] STATUS = {"", "Siparişiniz alındı", "Hazırlanıyor", "Yolda", "Teslim edildi", "", "İptal edildi"};
    private static int orderIds = 1;

    private PlusCatalog() {
    }

    /** The seed catalogue: two provinces, five regions, five categories, five restaurants. */
    static void reset() {
        PROVINCES.clear();
        REGIONS.clear();
        CATEGORIES.clear();
        RESTAURANTS.clear();
        ORDERS.clear();
        ADDRESSES.clear();
        COMMENTS.clear();
        NOTES.clear();
        PROVINCES.put(34, "İstanbul");
        PROVINCES.put(6, "Ankara");
        region(1, 34, "Kadıköy", 40.990, 29.029);
        region(2, 34, "Beşiktaş", 41.043, 29.007);
        region(3, 34, "Şişli", 41.060, 28.987);
        region(4, 6, "Çankaya", 39.918, 32.862);
        region(5, 6, "Keçiören", 39.983, 32.867);
        String[] categories = {"Pizza", "Burger", "Kebap", "Tatlı", "Ev Yemekleri"};
        for (int i = 0; i < categories.length; i++) CATEGORIES.put(i + 1, categories[i]);

        Restaurant r = restaurant(101, "Moda Pizza", 40.987, 29.026, 8.6, 1);
        r.promo = r.brivovex = r.mep = true;
        deliver(r, 1, 5, 30, 25);
        deliver(r, 2, 7.5, 40, 40);
        product(r, "Pizzalar", 1001, "Margarita", "Domates sosu, mozzarella", 45, false);
        product(r, "Pizzalar", 1002, "Sucuklu Pizza", "Sucuk, mozzarella", 55, true);
        product(r, "İçecekler", 1003, "Ayran", "300 ml", 8, true);
        comment(101, "Mehmet K.", "2026-11-02", "Sıcak geldi, çok lezzetliydi.");
        r = restaurant(102, "Burger Durağı", 41.045, 29.004, 7.4, 2);
        r.mep = true;
        deliver(r, 2, 4, 25, 20);
        deliver(r, 3, 6, 35, 30);
        product(r, "Burgerler", 2001, "Klasik Burger", "150 g köfte", 60, true);
        product(r, "Burgerler", 2002, "Peynirli Burger", "150 g köfte, cheddar", 68, true);
        r = restaurant(103, "Kebapçı Halil", 40.992, 29.031, 9.1, 3);
        r.open = false;
        r.brivovex = true;
        deliver(r, 1, 0, 50, 35);
        product(r, "Kebaplar", 3001, "Adana Kebap", "Acılı", 90, true);
        r = restaurant(104, "Tatlıcı Hafız", 41.062, 28.985, 6.2, 4);
        r.online = false;
        r.experience = true;
        deliver(r, 3, 3, 20, 15);
        product(r, "Tatlılar", 4001, "Künefe", "Antep fıstıklı", 70, true);
        r = restaurant(105, "Ankara Sofrası", 39.920, 32.860, 8.0, 5, 3);
        deliver(r, 4, 5, 40, 30);
        product(r, "Günün Yemekleri", 5001, "Kuru Fasulye", "Pilav ile", 50, true);
    }

    // ---- seed helpers ----

    public static Region region(int id, int provinceId, String name, double lat, double lng) {
        Region region = new Region();
        region.id = id;
        region.provinceId = provinceId;
        region.name = name;
        region.lat = lat;
        region.lng = lng;
        REGIONS.put(id, region);
        return region;
    }

    public static Restaurant restaurant(int id, String name, double lat, double lng, double rating, Integer... categories) {
        Restaurant r = new Restaurant();
        r.id = id;
        r.name = name;
        r.lat = lat;
        r.lng = lng;
        r.rating = r.orderRating = r.deliveryRating = rating;
        r.address = name + " Sok. No:1";
        r.phone = "0212" + id + "0000";
        r.categories.addAll(List.of(categories));
        RESTAURANTS.put(id, r);
        return r;
    }

    public static void deliver(Restaurant r, int regionId, double price, double minAmount, int duration) {
        Delivery d = new Delivery();
        d.price = price;
        d.minAmount = minAmount;
        d.duration = duration;
        r.delivery.put(regionId, d);
    }

    public static Product product(Restaurant r, String group, int id, String name, String description, double price, boolean withoutOptions) {
        Product p = new Product();
        p.id = id;
        p.name = name;
        p.description = description;
        p.price = price;
        p.withoutOptions = withoutOptions;
        r.menu.computeIfAbsent(group, g -> new ArrayList<>()).add(p);
        return p;
    }

    public static void comment(int restaurantId, String name, String date, String content) {
        COMMENTS.computeIfAbsent(restaurantId, id -> new ArrayList<>()).add(0, Map.of("name", name, "date", date, "content", content));
    }

    public static Restaurant restaurant(int id) {
        return RESTAURANTS.get(id);
    }

    /** An order of the user at a restaurant, in the restaurant's first region. */
    public static synchronized Order addOrder(String email, int restaurantId, int status, double totalPrice) {
        Order order = new Order();
        order.id = orderIds++;
        order.user = PlusStub.user(email);
        order.restaurantId = restaurantId;
        order.regionId = RESTAURANTS.get(restaurantId).delivery.keySet().iterator().next();
        order.status = status;
        order.totalPrice = totalPrice;
        ORDERS.add(order);
        return order;
    }

    /** The orders placed so far, oldest first. */
    public static synchronized List<Order> orders() {
        return new ArrayList<>(ORDERS);
    }

    /** An order note the user saved at an earlier checkout. */
    public static synchronized void addNote(String email, String note) {
        NOTES.computeIfAbsent(PlusStub.user(email), u -> new ArrayList<>()).add(note);
    }

    /** Saves an address of the user in a region, as the address form does; returns its id. */
    public static synchronized String addAddress(String email, String name, int regionId, String details) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("RegionId", regionId);
        a.addProperty("details", details);
        a.addProperty("id", UUID.randomUUID().toString());
        saveAddress(PlusStub.user(email), a);
        return a.get("id").getAsString();
    }

    public static synchronized List<Map<String, Object>> addresses(String email) {
        return ADDRESSES.getOrDefault(PlusStub.user(email), List.of());
    }

    // ---- the endpoints ----

    /** The reply for a route of the catalogue, or null when the route is not one. */
    static Object handle(String route, JsonObject body, PlusStub.User caller, String query) {
        switch (route) {
            case "POST /api/region": return regionsNear(number(body, "lat"), number(body, "lng"), number(body, "text"));
            case "POST /api/locations": return regionsNamed(PlusStub.text(body, "text"));
            case "GET /api/locations/GetCityList": return cityList();
            case "GET /api/categories": return ok(Map.of("categories", categories()));
            case "POST /api/mainv2": return mainData(body);
            case "POST /api/search": return search(body.has("parameters") && body.get("parameters").isJsonObject()
                    ? body.getAsJsonObject("parameters") : new JsonObject());
            case "POST /api/Orderactive": return activeOrders(caller, body);
            case "GET /api/restaurant": return restaurantDetail(param(query, "id"));
            case "GET /api/RestaurantRating": return RESTAURANTS.containsKey(id(param(query, "id")))
                    ? ok(Map.of("comments", COMMENTS.getOrDefault(id(param(query, "id")), List.of()))) : refuse("Restoran bulunamadı");
            case "GET /api/product": return productDetail(param(query, "id"));
            case "POST /api/CustomerBrivovexAllowance": return joinBrivovex(body);
            default: return caller == null ? null : userRoute(route, body, caller, query);
        }
    }

    /** The routes of the signed-in user (their token names them); null when the route is not one. */
    private static Object userRoute(String route, JsonObject body, PlusStub.User caller, String query) {
        switch (route) {
            case "GET /api/prepareOrder": return prepareOrder(caller);
            case "POST /api/order": return placeOrder(caller, body);
            case "POST /api/orderList": return ok(Map.of("orders", page(ORDERS.stream().filter(o -> o.user == caller)
                    .sorted(Comparator.comparingInt((Order o) -> -o.id)).collect(Collectors.toList()),
                    integer(body, "page"), integer(body, "size")).stream().map(PlusCatalog::orderJson).collect(Collectors.toList())));
            case "GET /api/orderDetail": return orderDetail(order(caller, param(query, "id")));
            case "POST /api/RepeatOrder": return repeatOrder(order(caller, PlusStub.text(body, "id")), integer(body, "regionId"));
            case "POST /api/CustomerOrderComment": return rateOrder(caller, order(caller, PlusStub.text(body, "orderId")), body);
            case "GET /api/CustomerAddress": return ok(Map.of("addresses", ADDRESSES.getOrDefault(caller, List.of())));
            case "PUT /api/CustomerAddress": return saveAddress(caller, body.has("Address") ? body.getAsJsonObject("Address") : new JsonObject());
            case "DELETE /api/CustomerAddress": return ok(Map.of("success",
                    ADDRESSES.getOrDefault(caller, new ArrayList<>()).removeIf(a -> a.get("id").equals(param(query, "id")))));
            default: return null;
        }
    }

    /** Regions whose centre lies within the radius (degrees, 0.1 when not given) of the point, nearest first. */
    private static Object regionsNear(Double lat, Double lng, Double radius) {
        if (lat == null || lng == null) return refuse("Konum bilgisi eksik");
        double r = radius == null || radius <= 0 ? 0.1 : radius;
        List<Region> near = REGIONS.values().stream().filter(g -> distance(g, lat, lng) <= r)
                .sorted(Comparator.comparingDouble(g -> distance(g, lat, lng))).collect(Collectors.toList());
        if (near.isEmpty()) return refuse("Bu konumda hizmet verilen bölge yok");
        return ok(Map.of("regions", near.stream().map(g -> regionJson(g, null)).collect(Collectors.toList())));
    }

    /** Regions whose name or province contains the text, ignoring case. */
    private static Object regionsNamed(String text) {
        String t = text.toLowerCase(TR).trim();
        if (t.isEmpty()) return refuse("Aranacak bölge adını giriniz");
        List<Object> found = REGIONS.values().stream()
                .filter(g -> g.name.toLowerCase(TR).contains(t) || PROVINCES.get(g.provinceId).toLowerCase(TR).contains(t))
                .map(g -> regionJson(g, null)).collect(Collectors.toList());
        return ok(Map.of("regions", found));
    }

    private static Object cityList() {
        List<Object> provinces = new ArrayList<>();
        PROVINCES.forEach((id, name) -> {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", id);
            p.put("name", name);
            p.put("regions", REGIONS.values().stream().filter(g -> g.provinceId == id).map(g -> regionJson(g, null))
                    .collect(Collectors.toList()));
            provinces.add(p);
        });
        return ok(Map.of("provinces", provinces));
    }

    private static List<Object> categories() {
        List<Object> list = new ArrayList<>();
        CATEGORIES.forEach((id, name) -> list.add(Map.of("id", id, "name", name)));
        return list;
    }

    /**
     * The region asked for (or the one nearest the point), the restaurants that deliver there (all
     * when there is no region), best rated first and paged, the banners of promoting restaurants,
     * and the regions close by: the region's province, or those near the point.
     */
    private static Object mainData(JsonObject body) {
        Integer regionId = integer(body, "regionId");
        Double lat = number(body, "latitude"), lng = number(body, "longitude");
        Region region = regionId != null ? REGIONS.get(regionId) : null;
        if (region == null && lat != null && lng != null) {
            region = REGIONS.values().stream().filter(g -> distance(g, lat, lng) <= 0.1)
                    .min(Comparator.comparingDouble(g -> distance(g, lat, lng))).orElse(null);
        }
        Region found = region;
        List<Restaurant> restaurants = RESTAURANTS.values().stream()
                .filter(r -> found == null || r.delivery.containsKey(found.id))
                .sorted(Comparator.comparingDouble((Restaurant r) -> -r.rating)).collect(Collectors.toList());
        Map<String, Object> data = new LinkedHashMap<>();
        if (found != null) data.put("regions", List.of(regionJson(found, null)));
        data.put("restaurants", page(restaurants, integer(body, "page"), integer(body, "size")).stream()
                .map(r -> item(r, found == null ? null : found.id, "")).collect(Collectors.toList()));
        data.put("banners", restaurants.stream().filter(r -> r.promo)
                .map(r -> Map.of("imageUrl", "http://localhost:" + PlusStub.PORT + "/img/banner" + r.id + ".png"))
                .collect(Collectors.toList()));
        data.put("closedAddresses", REGIONS.values().stream()
                .filter(g -> found != null ? g.provinceId == found.provinceId && g != found
                        : lat != null && lng != null && distance(g, lat, lng) <= 0.1)
                .map(g -> regionJson(g, null)).collect(Collectors.toList()));
        return ok(data);
    }

    /**
     * Restaurants for the search parameters: region delivered to, text in the name, a cuisine or
     * a product, categories (any of them), online only, open now, places to visit, promotion,
     * loyalty programme, rating at least ratingValue x 10, minimum amount at most minimumValue;
     * best rated first and paged.
     */
    static Object search(JsonObject p) {
        Integer regionId = integer(p, "regionId");
        String text = firstText(p, "query", "searchParameter").toLowerCase(TR);
        List<Integer> categories = new ArrayList<>();
        for (String key : new String[]{"categories", "categoryIds"}) {
            if (p.has(key) && p.get(key).isJsonArray()) p.getAsJsonArray(key).forEach(e -> categories.add(e.getAsInt()));
        }
        boolean onlineOnly = flag(p, "online") || flag(p, "onlineRestaurant");
        Double rating = number(p, "ratingValue"), minimum = number(p, "minimumValue");
        List<Restaurant> found = RESTAURANTS.values().stream()
                .filter(r -> regionId == null || r.delivery.containsKey(regionId))
                .filter(r -> text.isEmpty() || r.name.toLowerCase(TR).contains(text)
                        || r.categories.stream().anyMatch(c -> CATEGORIES.get(c).toLowerCase(TR).contains(text))
                        || !products(r, text).isEmpty())
                .filter(r -> categories.isEmpty() || r.categories.stream().anyMatch(categories::contains))
                .filter(r -> !onlineOnly || r.online)
                .filter(r -> !flag(p, "statusOnline") || r.open)
                .filter(r -> !flag(p, "experience") || r.experience)
                .filter(r -> !flag(p, "promo") || r.promo)
                .filter(r -> !flag(p, "brivovex") || r.brivovex)
                .filter(r -> rating == null || r.rating >= rating * 10)
                .filter(r -> minimum == null || minimum <= 0 || minAmount(r, regionId) <= minimum)
                .sorted(Comparator.comparingDouble((Restaurant r) -> -r.rating)).collect(Collectors.toList());
        Integer pageNo = integer(p, "page") != null ? integer(p, "page") : integer(p, "pageNumber");
        List<Object> items = page(found, pageNo, integer(p, "pageSize")).stream()
                .map(r -> item(r, regionId, text)).collect(Collectors.toList());
        return ok(Map.of("searchResult", Map.of("items", items)));
    }

    private static Object activeOrders(PlusStub.User caller, JsonObject body) {
        if (caller == null) return refuse("Oturum bulunamadı");
        List<Order> active = ORDERS.stream().filter(o -> o.user == caller && o.status >= 1 && o.status <= 3)
                .collect(Collectors.toList());
        return ok(Map.of("orders", page(active, integer(body, "page"), integer(body, "size")).stream()
                .map(PlusCatalog::orderJson).collect(Collectors.toList())));
    }

    /** What checkout offers: the user's addresses, cards and saved notes. */
    private static Object prepareOrder(PlusStub.User user) {
        List<Object> notes = new ArrayList<>();
        List<String> saved = NOTES.getOrDefault(user, List.of());
        for (int i = 0; i < saved.size(); i++) notes.add(Map.of("id", String.valueOf(i + 1), "note", saved.get(i)));
        return ok(Map.of("addresses", ADDRESSES.getOrDefault(user, List.of()),
                "cards", user.cards.stream().map(c -> cardJson(c, user)).collect(Collectors.toList()), "orderNotes", notes));
    }

    /**
     * Turns the cart into an order: the restaurant must deliver to the chosen address and the
     * items reach its minimum amount; the total adds the region's delivery price and takes off a
     * known promotion code ("C-" alone is none); it is paid with the chosen card of the user, its
     * loyalty points first when asked and the card is in the programme.
     */
    private static Object placeOrder(PlusStub.User user, JsonObject body) {
        JsonObject cart = body.has("cart") && body.get("cart").isJsonObject() ? body.getAsJsonObject("cart") : new JsonObject();
        if (!cart.has("items") || cart.getAsJsonArray("items").size() == 0) return refuse("Sepetiniz boş");
        Integer restaurantId = integer(cart, "restaurant");
        // A cart that names no restaurant (a repeated order's) is the restaurant of its items.
        JsonObject first = cart.getAsJsonArray("items").get(0).getAsJsonObject();
        if (restaurantId == null && first.has("restaurant") && first.get("restaurant").isJsonObject())
            restaurantId = integer(first.getAsJsonObject("restaurant"), "id");
        Restaurant r = RESTAURANTS.get(restaurantId == null ? -1 : restaurantId);
        if (r == null) return refuse("Restoran bulunamadı");
        Map<String, Object> address = ADDRESSES.getOrDefault(user, List.of()).stream()
                .filter(a -> a.get("id").equals(PlusStub.text(cart, "addressId"))).findFirst().orElse(null);
        if (address == null) return refuse("Teslimat adresi seçiniz");
        int regionId = (Integer) ((Map<?, ?>) address.get("region")).get("id");
        Delivery d = r.delivery.get(regionId);
        if (d == null) return refuse("Restoran bu adrese teslim etmiyor");
        double subtotal = 0;
        for (com.google.gson.JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            subtotal += number(item, "price") * integer(item, "count");
        }
        if (subtotal < d.minAmount) return refuse(String.format(Locale.ROOT, "Minimum sipariş tutarı %.0f TL", d.minAmount));
        String promotion = PlusStub.text(cart, "promotion");
        double discount = promotion.isEmpty() || promotion.equals("C-") ? 0 : promotion.equals("C-HOSGELDIN") ? 10 : -1;
        if (discount < 0) return refuse("Geçersiz promosyon kodu");
        double total = subtotal + d.price - discount;
        Long cardNo = body.has("sodexoCardId") && !body.get("sodexoCardId").isJsonNull() ? body.get("sodexoCardId").getAsLong() : null;
        PlusStub.Card card = user.cards.stream().filter(c -> cardNo != null && c.number == cardNo).findFirst().orElse(null);
        if (card == null) return refuse("Ödeme kartı seçiniz");
        boolean usePoints = body.has("useBrivovex") && !body.get("useBrivovex").isJsonNull() && body.get("useBrivovex").getAsBoolean();
        double points = usePoints && card.brivovex ? Math.min(card.points, total) : 0;
        if (card.balance < total - points) return refuse("Kart bakiyesi yetersiz");
        card.balance -= total - points;
        card.points -= points;
        Order order = new Order();
        order.id = orderIds++;
        order.mobileOrderId = PlusStub.text(body, "id").isEmpty() ? order.mobileOrderId : PlusStub.text(body, "id");
        order.user = user;
        order.restaurantId = r.id;
        order.regionId = regionId;
        order.status = 1;
        order.totalPrice = total;
        order.cardPrice = total - points;
        order.address = address.get("details") + ", " + REGIONS.get(regionId).name;
        for (com.google.gson.JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            order.items.add(Map.of("productId", integer(item, "productId"), "productName", PlusStub.text(item, "productName"),
                    "count", integer(item, "count"), "price", number(item, "price")));
        }
        ORDERS.add(order);
        JsonObject details = cart.has("details") && cart.get("details").isJsonObject() ? cart.getAsJsonObject("details") : new JsonObject();
        order.note = PlusStub.text(details, "note");
        if (details.has("saveNote") && details.get("saveNote").getAsBoolean() && !order.note.isEmpty()) {
            NOTES.computeIfAbsent(user, u -> new ArrayList<>()).add(order.note);
        }
        return ok(Map.of("id", order.mobileOrderId, "orderId", String.valueOf(order.id), "totalPrice", total,
                "status", "1", "statusText", STATUS[1]));
    }

    private static Order order(PlusStub.User user, String mobileOrderId) {
        return ORDERS.stream().filter(o -> o.user == user && o.mobileOrderId.equals(mobileOrderId)).findFirst().orElse(null);
    }

    private static Object orderDetail(Order o) {
        if (o == null) return refuse("Sipariş bulunamadı");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", "#" + o.id);
        m.put("orderTime", o.orderTime);
        m.put("deliveryTime", RESTAURANTS.get(o.restaurantId).delivery.get(o.regionId).duration + " dk");
        m.put("totalPrice", String.format(Locale.ROOT, "%.2f TL", o.totalPrice));
        m.put("cardPrice", o.cardPrice);
        m.put("restaurantId", o.restaurantId);
        m.put("restaurantName", RESTAURANTS.get(o.restaurantId).name);
        m.put("addressDesc", o.address);
        m.put("orderStatus", STATUS[o.status]);
        return ok(m);
    }

    /**
     * The order's items as a new cart, for the region asked for when the restaurant delivers there,
     * else for the region the order went to.
     */
    private static Object repeatOrder(Order o, Integer regionId) {
        if (o == null) return refuse("Sipariş bulunamadı");
        Restaurant r = RESTAURANTS.get(o.restaurantId);
        int region = regionId != null && r.delivery.containsKey(regionId) ? regionId : o.regionId;
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : o.items) {
            Map<String, Object> m = new LinkedHashMap<>(item);
            m.put("restaurant", restaurantJson(r));
            m.put("productData", Map.of("options", List.of()));
            items.add(m);
        }
        return ok(Map.of("items", items, "region", regionJson(REGIONS.get(region), r.delivery.get(region))));
    }

    /** A delivered order may be rated once; its comment goes to the restaurant's comments. */
    private static Object rateOrder(PlusStub.User user, Order o, JsonObject body) {
        Map<String, Object> reply = new HashMap<>();
        if (o == null || o.status != 4) {
            reply.put("status", false);
            reply.put("message", "Yalnızca teslim edilen siparişler değerlendirilebilir");
            return reply;
        }
        o.status = 5;
        if (!PlusStub.text(body, "comment").isEmpty()) {
            comment(o.restaurantId, user.name + " " + user.surname.charAt(0) + ".", java.time.LocalDate.now().toString(),
                    PlusStub.text(body, "comment"));
        }
        reply.put("status", true);
        reply.put("message", "Değerlendirmeniz için teşekkürler");
        return reply;
    }

    /** A card of the card system joins the loyalty programme; an unknown card is not allowed. */
    private static Object joinBrivovex(JsonObject body) {
        PlusStub.Card card = body.has("cardNo") && !body.get("cardNo").isJsonNull()
                ? PlusStub.CARDS.get(body.get("cardNo").getAsLong()) : null;
        if (card != null) card.brivovex = true;
        return ok(card != null);
    }

    /**
     * Adds the address, or replaces the one with its id. It needs a name, details and a known
     * region; the first address, or one saved as the default, becomes the default.
     */
    private static Object saveAddress(PlusStub.User user, JsonObject a) {
        Region region = REGIONS.get(integer(a, "RegionId"));
        if (PlusStub.text(a, "name").isEmpty() || PlusStub.text(a, "details").isEmpty() || region == null) {
            return refuse("Adres adı, bölge ve adres tarifi gerekli");
        }
        List<Map<String, Object>> list = ADDRESSES.computeIfAbsent(user, u -> new ArrayList<>());
        String id = PlusStub.text(a, "id").isEmpty() ? UUID.randomUUID().toString() : PlusStub.text(a, "id");
        boolean isDefault = list.isEmpty() || (a.has("isDefault") && a.get("isDefault").getAsBoolean())
                || list.stream().anyMatch(x -> x.get("id").equals(id) && Boolean.TRUE.equals(x.get("isDefault")));
        list.removeIf(x -> x.get("id").equals(id));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", PlusStub.text(a, "name"));
        m.put("region", regionJson(region, null));
        m.put("province", Map.of("id", region.provinceId, "name", PROVINCES.get(region.provinceId)));
        m.put("details", PlusStub.text(a, "details"));
        for (String key : new String[]{"type", "company", "userName", "email", "mobileNo", "altNo", "addressType"}) {
            m.put(key, PlusStub.text(a, key));
        }
        if (isDefault) list.forEach(x -> x.put("isDefault", false));
        m.put("isDefault", isDefault);
        if (isDefault) list.add(0, m);
        else list.add(m);
        return ok(Map.of("success", true));
    }

    private static Object restaurantDetail(String id) {
        Restaurant r = RESTAURANTS.get(id(id));
        return r == null ? refuse("Restoran bulunamadı") : ok(Map.of("restaurant", restaurantJson(r)));
    }

    /** A product with its menu: the size to choose, ingredients to leave out, extras, a drink to pick. */
    private static Object productDetail(String id) {
        for (Restaurant r : RESTAURANTS.values()) {
            for (Product p : r.menu.values().stream().flatMap(List::stream).collect(Collectors.toList())) {
                if (p.id != id(id)) continue;
                Map<String, Object> product = productJson(p);
                product.put("restaurant", Map.of("id", r.id, "name", r.name));
                Map<String, Object> sub = new LinkedHashMap<>();
                sub.put("id", p.id);
                sub.put("name", p.name);
                sub.put("price", p.price);
                sub.put("options", p.withoutOptions ? List.of() : List.of(Map.of("title", "Boy", "relatedKey", "size",
                        "items", List.of(choice("small", "Küçük", 0), choice("large", "Büyük", 10)))));
                sub.put("ingredients", p.withoutOptions ? List.of() : List.of(Map.of("items",
                        List.of(Map.of("key", "olive", "text", "Zeytin"), Map.of("key", "onion", "text", "Soğan")))));
                sub.put("extras", p.withoutOptions ? List.of() : List.of(Map.of("key", "cheese", "name", "Ekstra peynir", "price", 5.0),
                        Map.of("key", "mushroom", "name", "Mantar", "price", 4.0)));
                if (!p.withoutOptions) {
                    Map<String, Object> drinks = Map.of("text", "İçecek", "key", "drink", "controlType", "Radio",
                            "items", List.of(pick(771, "Ayran", 0), pick(772, "Kola", 6)));
                    sub.put("products", List.of(Map.of("items", List.of(Map.of("pdValId", 77, "text", "İçecek seçimi",
                            "price", 0.0, "isPromotion", false, "items", List.of(drinks))))));
                }
                product.put("productMenu", List.of(Map.of("name", p.name, "subMenus", List.of(sub))));
                return ok(Map.of("product", product));
            }
        }
        return refuse("Ürün bulunamadı");
    }

    private static Map<String, Object> choice(String key, String text, double price) {
        return Map.of("key", key, "text", text, "price", price);
    }

    private static Map<String, Object> pick(int id, String text, double price) {
        return Map.of("pdValId", id, "text", text, "price", price, "isPromotion", false);
    }

    // ---- JSON shapes ----

    static Map<String, Object> restaurantJson(Restaurant r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("name", r.name);
        m.put("addressLine", r.address);
        m.put("phone", r.phone);
        m.put("coordinates", Map.of("latitude", r.lat, "longitude", r.lng));
        m.put("rating", r.rating);
        m.put("totalOrderRating", r.orderRating);
        m.put("totalDeliveryRating", r.deliveryRating);
        m.put("categories", r.categories.stream().map(c -> Map.of("name", CATEGORIES.get(c))).collect(Collectors.toList()));
        m.put("deliveryRegions", deliveryRegions(r));
        m.put("daysDelivery", List.of(Map.of("startTime", r.opens, "endTime", r.closes)));
        m.put("commentCount", COMMENTS.getOrDefault(r.id, List.of()).size());
        m.put("restaurantDisplayRegion", REGIONS.get(r.delivery.keySet().iterator().next()).name);
        m.put("isBrivovexMember", r.brivovex);
        List<Object> groups = new ArrayList<>();
        r.menu.forEach((name, products) -> groups.add(Map.of("name", name,
                "products", products.stream().map(PlusCatalog::productJson).collect(Collectors.toList()))));
        m.put("productGroups", groups);
        return m;
    }

    static Map<String, Object> regionJson(Region g, Delivery d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("name", g.name);
        m.put("regionGroupId", g.provinceId);
        m.put("text", g.name + ", " + PROVINCES.get(g.provinceId));
        m.put("province", Map.of("id", g.provinceId, "name", PROVINCES.get(g.provinceId)));
        if (d != null) {
            m.put("price", d.price);
            m.put("minAmount", d.minAmount);
            m.put("duration", d.duration);
        }
        return m;
    }

    static List<Object> deliveryRegions(Restaurant r) {
        return r.delivery.entrySet().stream().map(e -> regionJson(REGIONS.get(e.getKey()), e.getValue()))
                .collect(Collectors.toList());
    }

    /** A restaurant as lists show it, with the products that match the text (two at most). */
    private static Map<String, Object> item(Restaurant r, Integer regionId, String text) {
        Delivery d = regionId != null ? r.delivery.get(regionId) : null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("name", r.name);
        m.put("cuisines", r.categories.stream().map(CATEGORIES::get).collect(Collectors.toList()));
        m.put("rating", r.rating);
        m.put("serviceTime", d != null ? d.duration : r.delivery.values().stream().mapToInt(x -> x.duration).min().orElse(0));
        m.put("minPrice", String.format(Locale.ROOT, "%.0f", minAmount(r, regionId)));
        m.put("isBrivovex", r.brivovex);
        m.put("isMep", r.mep);
        m.put("regions", deliveryRegions(r));
        m.put("coordinates", Map.of("latitude", r.lat, "longitude", r.lng));
        m.put("products", products(r, text).stream().limit(2).map(PlusCatalog::productJson).collect(Collectors.toList()));
        return m;
    }

    static Map<String, Object> productJson(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("name", p.name);
        m.put("description", p.description);
        m.put("price", p.price);
        m.put("productPrice", p.price);
        m.put("withoutOptions", p.withoutOptions);
        return m;
    }

    static Map<String, Object> cardJson(PlusStub.Card card, PlusStub.User owner) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cardId", card.number);
        m.put("serviceId", 1);
        m.put("description", card.holder);
        m.put("balance", card.balance);
        m.put("pointBalance", card.points);
        m.put("isBrivovexAllowance", card.brivovex);
        m.put("isDefault", owner.cards.get(0) == card);
        return m;
    }

    static Map<String, Object> orderJson(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("mobileOrderId", o.mobileOrderId);
        m.put("restaurantId", o.restaurantId);
        m.put("restaurantName", RESTAURANTS.get(o.restaurantId).name);
        m.put("totalPrice", o.totalPrice);
        m.put("status", o.status);
        m.put("statusText", STATUS[o.status]);
        m.put("deliveryTimeText", o.status <= 3 ? RESTAURANTS.get(o.restaurantId).delivery.get(o.regionId).duration + " dk" : "");
        return m;
    }

    // ---- helpers ----

    private static List<Product> products(Restaurant r, String text) {
        return r.menu.values().stream().flatMap(List::stream)
                .filter(p -> text.isEmpty() || p.name.toLowerCase(TR).contains(text)).collect(Collectors.toList());
    }

    private static double minAmount(Restaurant r, Integer regionId) {
        if (regionId != null && r.delivery.containsKey(regionId)) return r.delivery.get(regionId).minAmount;
        return r.delivery.values().stream().mapToDouble(d -> d.minAmount).min().orElse(0);
    }

    private static double distance(Region g, double lat, double lng) {
        return Math.hypot(g.lat - lat, g.lng - lng);
    }

    /** Page of the list; page 0 and size 10 when not given. */
    private static <T> List<T> page(List<T> list, Integer page, Integer size) {
        int s = size == null || size <= 0 ? 10 : size, from = Math.max(0, page == null ? 0 : page) * s;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + s)));
    }

    /** The last value of the query parameter ("api/x?id" with the id added gives "?id&id=5"). */
    static String param(String query, String name) {
        String value = null;
        if (query != null) {
            for (String part : query.split("&")) {
                String[] kv = part.split("=", 2);
                if (kv[0].equals(name) && kv.length > 1) value = kv[1];
            }
        }
        return value;
    }

    private static int id(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Integer integer(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : null;
    }

    static Double number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : null;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String firstText(JsonObject o, String... keys) {
        for (String key : keys) {
            String t = PlusStub.text(o, key);
            if (!t.isEmpty()) return t;
        }
        return "";
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> refuse(String error) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", null);
        reply.put("error", error);
        return reply;
    }
}
