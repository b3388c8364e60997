// Stand-in server: answers the app's real-estate API (*.php on the hosts in stubs/hosts, https :443) and the
// postal pincode service (http :80) from stubs/data.json, keeping users, listings, contacts and payments in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Loads users, plans and listings from data.json into static lists, then binds an HTTPS server on
 * loopback port 443 (key from standin.p12) and an HTTP server on port 80, both routed to handle.
 * Because handle is synchronized, requests run one at a time over the shared lists. Each request
 * is dispatched by the last path segment: pincode lookups, image bytes, or the call switch, with a
 * null result sent as 404 and an exception sent as 500 in the same status/message JSON. params
 * merges the query string with a form, JSON or multipart body, and multipart file parts go into
 * the shared files list, which addProperty reads during the same request. Listing queries pass
 * through find, which filters and sorts newest first, and page, which returns up to ten listings
 * from the property_limit offset.
 */
public class StandInServer {
    static final String IMG = "https://realestate-api.example/images/";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject l) -> s(l, "datetime"))
            .thenComparing(l -> Integer.parseInt(s(l, "propid"))).reversed();
    static Path dir;
    static JsonObject data;
    static final List<JsonObject> users = new ArrayList<>(), plans = new ArrayList<>(), listings = new ArrayList<>(),
            payments = new ArrayList<>();
    static final List<String[]> contacts = new ArrayList<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final List<byte[]> files = new ArrayList<>();

    public static synchronized void startOnce() {
        // a JVM-wide mark, so a second Robolectric sandbox (another class loader) does not bind the ports again
        if (System.getProperties().putIfAbsent("standin.started", "true") != null) return;
        try {
            dir = Paths.get(System.getProperty("standin.dir", "stubs"));
            data = GSON.fromJson(new String(Files.readAllBytes(dir.resolve("data.json")), UTF_8), JsonObject.class);
            for (JsonElement e : data.getAsJsonArray("users")) users.add(e.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("plans")) plans.add(e.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("listings")) listings.add(e.getAsJsonObject());
            char[] pw = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(dir.resolve("standin.p12"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", StandInServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r);
                    t.setDaemon(true);
                    return t;
                }));
            }
            // started from a daemon thread so that the servers' own threads are daemons too
            Thread starter = new Thread(() -> {
                https.start();
                http.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (Exception e) {
            System.getProperties().remove("standin.started");
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        Thread.currentThread().join();
    }

    static synchronized void handle(HttpExchange ex) {
        String type = "application/json; charset=utf-8", path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        byte[] out;
        try {
            Object r;
            // an outage of one script that a test asks for (system property standin.down): it is not found
            if (name.equals(System.getProperty("standin.down"))) r = null;
            else if (path.contains("/pincode/")) r = pincode(name);
            else if (path.startsWith("/images/")) r = image(name);
            else r = call(name, params(ex));
            if (r == null) {
                code = 404;
                out = "{\"status\":\"failure\",\"message\":\"Not found\"}".getBytes(UTF_8);
            } else if (r instanceof byte[]) {
                out = (byte[]) r;
                type = out.length > 0 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else out = GSON.toJson(r).getBytes(UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = ("{\"status\":\"failure\",\"message\":" + GSON.toJson(String.valueOf(e)) + "}").getBytes(UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.close();
    }

    static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        files.clear();
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        form(ex.getRequestURI().getRawQuery(), p);
        if (ct.contains("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
        else if (ct.contains("json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : GSON.fromJson(new String(body, UTF_8), JsonObject.class).entrySet())
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else form(new String(body, UTF_8), p);
        return p;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    // parts of multipart/form-data: text parts go to p, proImage[] file parts to files
    static void multipart(byte[] body, String boundary, Map<String, String> p) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            if (!head.contains("filename=")) p.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
            else if (name.equals("proImage[]")) files.add(value.getBytes(ISO_8859_1));
        }
    }

    static JsonObject call(String script, Map<String, String> p) {
        JsonObject r = new JsonObject(), u;
        switch (script) {
            case "userLogin.php":
                u = null;
                for (JsonObject x : users)
                    if ((s(x, "mobileno").equals(g(p, "username")) || s(x, "emailId").equalsIgnoreCase(g(p, "username")))
                            && s(x, "password").equals(g(p, "password"))) u = x;
                if (u == null) return fail("Invalid mobile number/e-mail or password");
                r = ok("Login successful");
                r.add("user", userJson(u));
                return r;
            case "changePassword.php":
                u = user(g(p, "userid"));
                if (u == null) return fail("User not found");
                if (!s(u, "password").equals(g(p, "old_password"))) return fail("Old password is incorrect");
                u.addProperty("password", g(p, "new_password"));
                return ok("Password changed successfully");
            case "editProfile.php":
                u = user(g(p, "userid"));
                if (u == null) return fail("User not found");
                for (String k : new String[]{"name", "emailId", "mobileno"}) if (p.containsKey(k)) u.addProperty(k, p.get(k));
                r = ok("Profile updated successfully");
                r.add("user", userJson(u));
                return r;
            case "userSettings.php":
                r = ok("Settings found");
                JsonArray set = data.getAsJsonObject("settings").getAsJsonArray(g(p, "setId"));
                r.add("setval", set == null ? new JsonArray() : set);
                List<Long> prices = listings.stream().map(l -> (long) num(s(l, "price"), 0)).sorted().collect(Collectors.toList());
                r.addProperty("min_price", String.valueOf(prices.isEmpty() ? 0 : prices.get(0)));
                r.addProperty("max_price", String.valueOf(prices.isEmpty() ? 0 : prices.get(prices.size() - 1)));
                return r;
            case "viewAllProperties.php":
                if (!g(p, "appversion").isEmpty() && older(g(p, "appversion"), s(data, "minAppVersion"))) {
                    r.addProperty("versionStatus", true);
                    r.addProperty("message", "A new version is available. Please update the app.");
                    return r;
                }
                String acct = g(p, "property_type").equals("1") ? "Agent" : g(p, "property_type").equals("2") ? "Builder" : "";
                return page(find(l -> s(l, "status").equals("0")
                        && (acct.isEmpty() || acct.equalsIgnoreCase(s(user(s(l, "userId")), "acctype"))), p), p);
            case "my_properties.php":
                return page(find(l -> s(l, "userId").equals(g(p, "userid")), p), p);
            case "viewContactedProperties.php":
                Map<String, JsonObject> seen = new LinkedHashMap<>();
                for (int i = contacts.size() - 1; i >= 0; i--)
                    if (contacts.get(i)[0].equals(g(p, "userid"))) seen.putIfAbsent(contacts.get(i)[1], listing(contacts.get(i)[1]));
                return page(new ArrayList<>(seen.values()), p);
            case "add_contacted_properties.php":
                if (user(g(p, "userid")) == null || listing(g(p, "property_id")) == null) return fail("Unknown user or property");
                contacts.add(new String[]{g(p, "userid"), g(p, "property_id"), g(p, "type")});
                return ok("Contact saved");
            case "updatePropertyStatus.php":
                JsonObject l = listing(g(p, "property_id"));
                if (l == null) return fail("Property not found");
                l.addProperty("status", g(p, "sold_status").isEmpty() ? "1" : g(p, "sold_status"));
                return ok("Property marked as sold");
            case "addproperty-working.php":
                return addProperty(p);
            case "subscription_plans.php":
                r = ok("Plans found");
                r.addProperty("planCount", plans.size());
                r.add("plans", GSON.toJsonTree(plans));
                return r;
            case "payment_transaction.php":
                u = user(g(p, "userId"));
                JsonObject plan = plan(g(p, "sub_planId"));
                if (u == null || plan == null) return status("false", "Unknown user or plan");
                JsonObject pay = new JsonObject();
                pay.addProperty("userId", g(p, "userId"));
                pay.addProperty("planId", g(p, "sub_planId"));
                pay.addProperty("amount", g(p, "amount"));
                pay.addProperty("transactionId", g(p, "transaction_id"));
                pay.addProperty("referenceId", g(p, "reference_id"));
                pay.addProperty("payment_status", g(p, "payment_status"));
                pay.addProperty("paymentDate", LocalDateTime.now().format(TS));
                payments.add(pay);
                return g(p, "payment_status").equals("1")
                        ? status("true", "Payment successful: " + s(plan, "planName") + " is active")
                        : status("false", "Payment failed");
            case "transactionHistory.php":
                JsonArray list = new JsonArray();
                for (int i = payments.size() - 1; i >= 0; i--) {
                    JsonObject x = payments.get(i), t = new JsonObject(), pl = plan(s(x, "planId"));
                    if (!s(x, "userId").equals(g(p, "userId"))) continue;
                    LocalDateTime paid = LocalDateTime.parse(s(x, "paymentDate"), TS);
                    LocalDateTime end = paid.plusDays((long) num(s(pl, "planValidity"), 0));
                    t.addProperty("planName", s(pl, "planName"));
                    t.addProperty("transactionId", s(x, "transactionId"));
                    t.addProperty("referenceId", s(x, "referenceId"));
                    t.addProperty("planStatus", s(x, "payment_status").equals("1") && LocalDateTime.now().isBefore(end) ? "1" : "0");
                    t.addProperty("planValidity", s(pl, "planValidity"));
                    t.addProperty("paymentDate", s(x, "paymentDate"));
                    t.addProperty("planExpiredDate", end.toLocalDate().toString());
                    t.addProperty("amount", s(x, "amount"));
                    list.add(t);
                }
                r = ok(list.size() == 0 ? "No transactions" : "Transactions found");
                r.add("transaction", list);
                return r;
            default:
                return null;
        }
    }

    static JsonObject addProperty(Map<String, String> p) {
        String[][] fields = {{"userid", "userId"}, {"transtyp", "transtype"}, {"proptyp", "proptype"}, {"propN", "propName"},
                {"propS", "status"}, {"add", "address"}, {"pin", "pincode"}, {"dist", "dist"}, {"state", "state"},
                {"desc", "discription"}, {"nob", "nobedroom"}, {"price", "price"}, {"areavalue", "areavalue"}, {"cptarea", "carea"}};
        JsonObject l = new JsonObject();
        for (String[] f : fields) {
            if (g(p, f[0]).trim().isEmpty()) return fail("Missing field: " + f[0]);
            l.addProperty(f[1], g(p, f[0]).trim());
        }
        if (user(g(p, "userid")) == null) return fail("User not found");
        if (files.isEmpty()) return fail("Please select at least one image");
        int id = listings.stream().mapToInt(x -> Integer.parseInt(s(x, "propid"))).max().orElse(0) + 1;
        l.addProperty("propid", String.valueOf(id));
        l.addProperty("datetime", LocalDateTime.now().format(TS));
        JsonArray images = new JsonArray(), urls = new JsonArray();
        for (int i = 0; i < files.size(); i++) {
            String name = "upload_" + id + "_" + (i + 1) + (files.get(i).length > 0 && files.get(i)[0] == (byte) 0x89 ? ".png" : ".jpg");
            uploads.put(name, files.get(i));
            images.add(name);
            urls.add(IMG + name);
        }
        l.add("images", images);
        listings.add(l);
        JsonObject r = ok("Property added successfully");
        r.addProperty("propid", String.valueOf(id));
        r.add("propertyImages", urls);
        return r;
    }

    static List<JsonObject> find(Predicate<JsonObject> which, Map<String, String> p) {
        return listings.stream().filter(which).filter(l -> pass(l, p)).sorted(NEWEST).collect(Collectors.toList());
    }

    // the search filters; an empty filter passes everything, and the bedroom filter passes listings without bedrooms
    static boolean pass(JsonObject l, Map<String, String> p) {
        String city = g(p, "city").trim().toLowerCase();
        if (!city.isEmpty() && !s(l, "address").toLowerCase().contains(city) && !s(l, "dist").toLowerCase().contains(city)
                && !s(l, "state").toLowerCase().contains(city)) return false;
        if (!anyOf(g(p, "proptype"), v -> v.equalsIgnoreCase(s(l, "proptype")))) return false;
        if (!anyOf(g(p, "transtype"), v -> v.equalsIgnoreCase(s(l, "transtype")))) return false;
        double price = num(s(l, "price"), 0), beds = num(s(l, "nobedroom"), 0), area = num(s(l, "carea"), 0);
        if (price < num(g(p, "min_price"), -1) || price > num(g(p, "max_price"), Double.MAX_VALUE)) return false;
        if (beds > 0 && !anyOf(g(p, "bedroom"), v -> num(v, -1) >= 5 ? beds >= 5 : beds == num(v, -1))) return false;
        if (g(p, "carea").isEmpty() || g(p, "min_area").isEmpty() && g(p, "max_area").isEmpty()) return true;
        return g(p, "carea").equalsIgnoreCase(s(l, "areavalue"))
                && area >= num(g(p, "min_area"), -1) && area <= num(g(p, "max_area"), Double.MAX_VALUE);
    }

    static boolean anyOf(String list, Predicate<String> match) {
        List<String> values = new ArrayList<>();
        for (String v : list.split(",")) if (!v.trim().isEmpty()) values.add(v.trim());
        return values.isEmpty() || values.stream().anyMatch(match);
    }

    static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int from = Math.max(0, (int) num(g(p, "property_limit"), 0));
        JsonArray property = new JsonArray();
        for (int i = from; i < Math.min(from + 10, all.size()); i++) property.add(listingJson(all.get(i)));
        JsonObject r = property.size() > 0 ? ok("Properties found") : fail(all.isEmpty() ? "No property found" : "No more properties");
        r.addProperty("totalProperty", all.size());
        r.addProperty("sub_planStatus", planStatus(g(p, "userid")));
        r.add("property", property);
        return r;
    }

    static JsonObject listingJson(JsonObject l) {
        JsonObject o = new JsonObject(), u = user(s(l, "userId"));
        for (String k : new String[]{"propid", "propName", "dist", "pincode", "price", "mobileno", "carea", "areavalue", "status",
                "datetime", "nobedroom", "address", "name", "acctype", "state", "transtype", "proptype", "discription"})
            o.addProperty(k, k.equals("name") || k.equals("mobileno") || k.equals("acctype") ? s(u, k) : s(l, k));
        JsonArray urls = new JsonArray();
        for (JsonElement e : l.getAsJsonArray("images")) urls.add(IMG + e.getAsString());
        o.add("propertyImages", urls);
        return o;
    }

    static JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userId", "name", "emailId", "mobileno", "userImage", "acctype"}) if (!s(u, k).isEmpty()) o.addProperty(k, s(u, k));
        o.addProperty("sub_planStatus", planStatus(s(u, "userId")));
        return o;
    }

    // 1 while the user has a paid plan that has not expired
    static int planStatus(String userId) {
        for (JsonObject x : payments)
            if (s(x, "userId").equals(userId) && s(x, "payment_status").equals("1") && LocalDateTime.now().isBefore(
                    LocalDateTime.parse(s(x, "paymentDate"), TS).plusDays((long) num(s(plan(s(x, "planId")), "planValidity"), 0))))
                return 1;
        return 0;
    }

    static Object pincode(String pin) {
        JsonObject r = new JsonObject(), place = data.getAsJsonObject("pincodes").getAsJsonObject(pin);
        if (place == null) {
            r.addProperty("Status", "Error");
            r.addProperty("Message", "No records found");
            return r;
        }
        JsonArray offices = new JsonArray();
        offices.add(place);
        r.addProperty("Status", "Success");
        r.addProperty("Message", "Number of Post office(s) found: 1");
        r.add("PostOffice", offices);
        return r;
    }

    static Object image(String name) throws Exception {
        if (uploads.containsKey(name)) return uploads.get(name);
        Path f = dir.resolve("images").resolve(name);
        return name.matches("[\\w-]+\\.\\w+") && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    static boolean older(String version, String min) {
        String[] a = version.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            double x = i < a.length ? num(a[i], 0) : 0, y = i < b.length ? num(b[i], 0) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static JsonObject user(String id) {
        for (JsonObject u : users) if (s(u, "userId").equals(id)) return u;
        return null;
    }

    static JsonObject plan(String id) {
        for (JsonObject x : plans) if (s(x, "planId").equals(id)) return x;
        return null;
    }

    static JsonObject listing(String id) {
        for (JsonObject l : listings) if (s(l, "propid").equals(id)) return l;
        return null;
    }

    static JsonObject ok(String message) {
        return status("success", message);
    }

    static JsonObject fail(String message) {
        return status("failure", message);
    }

    static JsonObject status(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static String g(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    static double num(String s, double otherwise) {
        try {
            return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
        } catch (Exception e) {
            return otherwise;
        }
    }
}
