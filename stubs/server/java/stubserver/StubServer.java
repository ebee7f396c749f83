// Stands in for the app's backend server (every /pets path under server.example, pets-server.example,
// petcare.example, backend.example, api.example, app.example, pets-app.example) and for AMap's web
// service (the search SDK's server under *.amap.com). Listens on 127.0.0.1:80 (http) and 443 (https);
// stubs/hosts points those names here. The /pets API itself is in Pets.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static boolean started;
    /** While a test sets it, requests for this path fail with HTTP 500, as a server fault does; failures counts them. */
    public static volatile String failing;
    public static volatile int failures;

    /** Starts http on 127.0.0.1:80 and https on 127.0.0.1:443, once per JVM, on daemon threads. */
    public static synchronized void startOnce() {
        if (started) {
            return;
        }
        try {
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", StubServer::handle);
                s.setExecutor(pool);
            }
            // start() makes each server's dispatcher thread, which takes the daemon flag of its maker.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Forgets all users, posts, comments, marks and files. */
    public static synchronized void reset() {
        failing = null;
        Pets.reset();
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("stub server on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
        new CountDownLatch(1).await();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "stubs/server.p12"))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            JSONObject p = new JSONObject(true);
            form(ex.getRequestURI().getRawQuery(), p);
            List<Map.Entry<String, byte[]>> files = new ArrayList<>();
            if (type.contains("json") && body.length > 0) {
                p.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            } else if (type.contains("x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), p);
            } else if (type.contains("multipart/")) {
                multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), files); // the boundary keeps its case
            }

            if (path.equals(failing)) {
                failures++;
                send(ex, 500, "text/plain", "fault".getBytes(StandardCharsets.UTF_8));
            } else if (host.endsWith("amap.com")) {
                // Every amap.com path other than reverse geocoding and place search gets only a
                // bare success status with no result fields, whereas AMap's web service answers
                // each of its endpoints with that endpoint's own data.
                json(ex, 200, path.endsWith("/geocode/regeo") ? regeo(p.getString("location"))
                        : path.startsWith("/v3/place/") ? places(path.endsWith("/around"), p) : amapOk());
            } else if (path.startsWith("/pets/statics/")) {
                byte[] file = Pets.file(path.substring("/pets".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, mime(path), file);
                }
            } else {
                try {
                    json(ex, 200, Pets.call(path, p, ex.getRequestHeaders().getFirst("token"), files));
                } catch (Pets.Fail f) {
                    json(ex, f.code == 404 ? 404 : 200, Pets.answer(f.code, f.getMessage(), null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                json(ex, 500, Pets.answer(500, "服务器错误: " + e, null));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] b = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json;charset=UTF-8", b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    private static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static void form(String s, JSONObject p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Adds each part that carries a filename as (filename, bytes). */
    private static void multipart(byte[] body, String type, List<Map.Entry<String, byte[]>> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(m.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                files.add(new AbstractMap.SimpleEntry<>(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
    }

    // AMap web service: reverse geocoding from a small table of city centres, place search from places.json,
    // success for the rest.

    private static final String[][] CITIES = {
            // lon, lat, province, city, citycode, district, adcode
            {"116.4074", "39.9042", "北京市", "北京市", "010", "东城区", "110101"},
            {"121.4737", "31.2304", "上海市", "上海市", "021", "黄浦区", "310101"},
            {"117.2010", "39.0842", "天津市", "天津市", "022", "和平区", "120101"},
            {"106.5516", "29.5630", "重庆市", "重庆市", "023", "渝中区", "500103"},
            {"113.2644", "23.1291", "广东省", "广州市", "020", "越秀区", "440104"},
            {"114.0579", "22.5431", "广东省", "深圳市", "0755", "福田区", "440304"},
            {"120.1551", "30.2741", "浙江省", "杭州市", "0571", "上城区", "330102"},
            {"118.7969", "32.0603", "江苏省", "南京市", "025", "玄武区", "320102"},
            {"104.0665", "30.5723", "四川省", "成都市", "028", "锦江区", "510104"},
            {"114.3054", "30.5931", "湖北省", "武汉市", "027", "江岸区", "420102"},
            {"108.9398", "34.3416", "陕西省", "西安市", "029", "新城区", "610102"},
    };

    private static Map<String, Object> amapOk() {
        return Pets.obj("status", "1", "info", "OK", "infocode", "10000");
    }

    /**
     * Reverse geocoding here picks the nearest of the eleven city centres in CITIES and leaves the
     * township empty, so any point, however far from those centres, is given one of their
     * districts; AMap's regeo service resolves the address of the actual location.
     */
    private static Map<String, Object> regeo(String location) {
        String[] ll = String.valueOf(location).split(",");
        double lon = Double.parseDouble(ll[0].trim());
        double lat = Double.parseDouble(ll[1].trim());
        String[] best = CITIES[0];
        double bestD = Double.MAX_VALUE;
        for (String[] c : CITIES) {
            double dx = (Double.parseDouble(c[0]) - lon) * Math.cos(Math.toRadians(lat));
            double dy = Double.parseDouble(c[1]) - lat;
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = c;
            }
        }
        String address = best[2] + (best[2].equals(best[3]) ? "" : best[3]) + best[5];
        Map<String, Object> component = Pets.obj("country", "中国", "province", best[2], "city", best[3],
                "citycode", best[4], "district", best[5], "adcode", best[6], "township", "");
        Map<String, Object> answer = amapOk();
        answer.put("regeocode", Pets.obj("formatted_address", address, "addressComponent", component));
        return answer;
    }

    private static final JSONArray PLACES = placeTable();

    private static JSONArray placeTable() {
        try (InputStream in = StubServer.class.getResourceAsStream("places.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("places");
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stubserver/places.json is not on the class path", e);
        }
    }

    /**
     * Place search: /v3/place/text finds the keyword in a place's name or address within the city;
     * /v3/place/around also keeps the places within the radius of the location, nearest first. The
     * answer is the page (offset places a page, page from 1) of what matched.
     */
    private static Map<String, Object> places(boolean around, JSONObject q) {
        // Matches come only from places.json and the suggestion lists are always empty, and a city
        // matches only when it equals a place's cityname exactly; AMap's place search queries its
        // own point-of-interest data and also accepts a city code or adcode as the city.
        String keyword = q.getString("keywords") == null ? "" : q.getString("keywords");
        String city = q.getString("city") == null ? "" : q.getString("city");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < PLACES.size(); i++) {
            JSONObject place = new JSONObject(true);
            place.putAll(PLACES.getJSONObject(i));
            double metres = around ? metres(q.getString("location"), place.getString("location")) : 0;
            if ((place.getString("name").contains(keyword) || place.getString("address").contains(keyword))
                    && (city.isEmpty() || city.equals(place.getString("cityname")))
                    && (!around || metres <= q.getDoubleValue("radius"))) {
                place.put("distance", around ? String.valueOf(Math.round(metres)) : "");
                found.add(place);
            }
        }
        if (around) {
            found.sort(Comparator.comparingInt(place -> place.getIntValue("distance")));
        }
        int size = q.getIntValue("offset") > 0 ? q.getIntValue("offset") : 20;
        int from = Math.min(found.size(), (Math.max(1, q.getIntValue("page")) - 1) * size);
        Map<String, Object> answer = amapOk();
        answer.put("count", String.valueOf(found.size()));
        answer.put("suggestion", Pets.obj("keywords", new ArrayList<>(), "cities", new ArrayList<>()));
        answer.put("pois", found.subList(from, Math.min(found.size(), from + size)));
        return answer;
    }

    /** The distance in metres between two "lon,lat" points on a sphere of the earth's mean radius. */
    private static double metres(String a, String b) {
        String[] p = a.split(","), r = b.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(p[1].trim())), lat2 = Math.toRadians(Double.parseDouble(r[1].trim()));
        double dLon = Math.toRadians(Double.parseDouble(r[0].trim()) - Double.parseDouble(p[0].trim()));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
