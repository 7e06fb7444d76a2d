/*
 * Stand-in for the BikeAssistant app's HTTP backend (the real one can't be had here). It speaks the
 * contract in /work/shared/gaps/api.md: POST /v1/<Service>/<Action> with form bodies, the Signature
 * header of other/http/mint/SignatureUtil, raw-token Authorization, SingleResult replies; plus the
 * object storage the app uploads pictures to (ObjectStore). Everything is kept in memory (Store).
 *
 * In-process:  StubServer s = StubServer.start(0);  ... s.port() ...  s.stop();
 * On its own:  java -cp gson.jar:classes stubserver.StubServer [port [app_id app_secret host]]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    public static final String DEFAULT_APP_ID = "bikeassistant-app";
    public static final String DEFAULT_APP_SECRET = "bikeassistant-local-secret";
    public static final String DEFAULT_HOST = "127.0.0.1";
    /** New users are called DEFAULT_NICKNAME_PREFIX + UserNumber (the app's string_app_user must be "用户"). */
    public static final String DEFAULT_NICKNAME_PREFIX = "用户";
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final String appId, appSecret, host;
    final Store store = new Store();
    final ObjectStore objects = new ObjectStore();
    private final Api api;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private int httpPort = -1, httpsPort = -1;

    // settings (see the setters)
    volatile long tokenLifetimeSeconds = 7200, refreshLifetimeSeconds = 30L * 24 * 3600, smsCodeLifetimeSeconds = 600;
    volatile long signatureMaxSkewSeconds = 0;
    volatile boolean smsCodeInMessage = true, realNameRequired = true;
    volatile String ossEndPoint = "oss-cn-shenzhen.aliyuncs.com";
    volatile int versionCode = 1, versionMustUpdate = 0;
    volatile String versionName = "1.0", versionUpdateCon = "", apkKey;

    public StubServer() {
        this(DEFAULT_APP_ID, DEFAULT_APP_SECRET, DEFAULT_HOST);
    }

    /** app_id, app_secret and HOST must be the app's Url.app_id, Url.app_secret and Url.HOST. */
    public StubServer(String appId, String appSecret, String host) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.host = host;
        this.api = new Api(this);
        objects.bucket = "bikeassistant";
        setLatestVersion(1, "1.0", "", false);
        objects.put("/web/user_agreement.html", page("用户协议", "使用本应用即表示您同意遵守本协议。本地测试服务器提供的示例页面。"), "text/html; charset=utf-8");
        objects.put("/web/hardware_specification.html", page("硬件说明", "智能车锁与儿童自行车蓝牙设备的使用说明（示例页面）。"), "text/html; charset=utf-8");
        loadNews(findNewsFile());
    }

    /** A server with the default app_id / app_secret / HOST, listening on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        return new StubServer().listen(port);
    }

    public static StubServer start(int port, String appId, String appSecret, String host) {
        return new StubServer(appId, appSecret, host).listen(port);
    }

    /** Adds a plain-HTTP listener on 127.0.0.1. */
    public StubServer listen(int port) {
        return listen("127.0.0.1", port);
    }

    public synchronized StubServer listen(String bindAddress, int port) {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(bindAddress, port), 64);
            serve(s, "http");
            if (httpPort < 0) httpPort = s.getAddress().getPort();
            return this;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + bindAddress + ":" + port, e);
        }
    }

    /** Adds an HTTPS listener (same handlers: backend and object store) with the caller's TLS setup. */
    public synchronized StubServer listenHttps(String bindAddress, int port, SSLContext ssl) {
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(bindAddress, port), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(s, "https");
            if (httpsPort < 0) httpsPort = s.getAddress().getPort();
            return this;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + bindAddress + ":" + port, e);
        }
    }

    /** Started from a daemon thread, so the server's dispatcher thread is a daemon too and never holds the JVM open. */
    private void serve(HttpServer s, String scheme) {
        s.createContext("/", ex -> handle(ex, scheme));
        s.setExecutor(pool);
        Thread starter = new Thread(s::start, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        servers.add(s);
    }

    /** The first HTTP listener's port. */
    public int port() {
        return httpPort;
    }

    public int httpsPort() {
        return httpsPort;
    }

    public synchronized void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- settings and test hooks

    public String appId() {
        return appId;
    }

    public String appSecret() {
        return appSecret;
    }

    public String host() {
        return host;
    }

    /** Lifetime of access tokens issued from now on (ExpiresIn); an expired one gets 401 / -100010. */
    public StubServer setTokenLifetime(long seconds) {
        tokenLifetimeSeconds = seconds;
        return this;
    }

    /** Makes every access token issued so far expired (their refresh tokens stay good). */
    public void expireAccessTokens() {
        synchronized (store) {
            for (Store.Session s : store.byAccess.values()) s.lifetimeSeconds = 0;
        }
    }

    /** Max |server clock - Timespan| in seconds; 0 (default) = not checked (Robolectric fakes the app's clock). */
    public StubServer setSignatureMaxSkew(long seconds) {
        signatureMaxSkewSeconds = seconds;
        return this;
    }

    /** Whether SendSmsCode's Message carries the code (the app autofills it from there). Default true. */
    public StubServer setSmsCodeInMessage(boolean on) {
        smsCodeInMessage = on;
        return this;
    }

    /** Whether Comment/Add needs real-name verification (401 / -100028 otherwise). Default true. */
    public StubServer setRealNameRequired(boolean on) {
        realNameRequired = on;
        return this;
    }

    /** The last SMS code sent to the phone (used or not), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            Store.Sms s = store.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    /** What App/LatestVersion reports; also publishes an APK of that name under /download/. */
    public StubServer setLatestVersion(int code, String name, String updateCon, boolean mustUpdate) {
        versionCode = code;
        versionName = name;
        versionUpdateCon = updateCon == null ? "" : updateCon;
        versionMustUpdate = mustUpdate ? 1 : 0;
        String key = "/download/bikeassistant-" + name.replaceAll("[^A-Za-z0-9._-]", "_") + ".apk";
        objects.put(key, apk(name), "application/vnd.android.package-archive");
        apkKey = key;
        return this;
    }

    /** EndPoint and BucketName handed out by GetOssCredentials (the app uploads to https://BUCKET.ENDPOINT/KEY). */
    public StubServer setOss(String endPoint, String bucketName) {
        ossEndPoint = endPoint;
        objects.bucket = bucketName;
        return this;
    }

    public String ossEndPoint() {
        return ossEndPoint;
    }

    public String ossBucket() {
        return objects.bucket;
    }

    /** The bytes stored under an object path ("/100001/1001/..."), or null. */
    public byte[] object(String key) {
        ObjectStore.Obj o = objects.get(key);
        return o == null ? null : o.data;
    }

    public void putObject(String key, byte[] data, String contentType) {
        objects.put(key, data, contentType);
    }

    /** The feedbacks sent (UserId, Content, Images as sent, ...), oldest first. */
    public List<Map<String, Object>> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(store.feedbacks);
        }
    }

    /**
     * Sets where a bound device is (QueryVerticalCoordinate); deviceId is its RecordId or DeviceMac.
     * Returns false when no bound device matches.
     */
    public boolean setDevicePosition(String deviceId, double latitude, double longitude, boolean online) {
        synchronized (store) {
            for (Store.Device d : store.devices.values()) {
                if (deviceId.equals(d.RecordId) || Api.sameMac(deviceId, d.DeviceMac)) {
                    Store.Point p = new Store.Point();
                    p.Latitude = latitude;
                    p.Longitude = longitude;
                    p.IsOnline = online;
                    p.DeviceId = d.RecordId;
                    p.CreateTime = store.stamp();
                    d.position = p;
                    return true;
                }
            }
            return false;
        }
    }

    /** The LockType last set on a bound device (RecordId or MAC), or -1. */
    public int deviceLockType(String deviceId) {
        synchronized (store) {
            for (Store.Device d : store.devices.values())
                if (deviceId.equals(d.RecordId) || Api.sameMac(deviceId, d.DeviceMac)) return d.lockType;
            return -1;
        }
    }

    /**
     * Adds a news item (Information). publishTime is UTC "yyyy-MM-dd'T'HH:mm:ss" or null for now. Each
     * of the pictures is generated (a PNG of that width/height) and served by this server. In the content
     * HTML, "{picture:N}" (N from 1) becomes that picture's URL and "{base}" this server's base URL.
     * Returns the InformationId.
     */
    public String addNews(String title, String primaryInfo, String source, String contentHtml, String publishTime, int... pictureSizes) {
        return addNews(null, title, primaryInfo, source, contentHtml, publishTime, pictureSizes);
    }

    private String addNews(String id, String title, String primaryInfo, String source, String content, String publishTime, int[] sizes) {
        synchronized (store) {
            Store.Info in = new Store.Info();
            in.InformationId = id == null || id.isEmpty() ? Store.id() : id;
            in.Title = title;
            in.PrimaryInfo = primaryInfo == null ? "" : primaryInfo;
            in.Source = source == null ? "" : source;
            String t = Store.normalizeTime(publishTime);
            in.PublishTime = t != null ? t : store.stamp();
            List<Map<String, Object>> pics = new ArrayList<>();
            String html = content == null ? "" : content;
            for (int i = 0; i + 1 < sizes.length; i += 2) {
                int n = i / 2 + 1, w = sizes[i], h = sizes[i + 1];
                String key = "/news/" + in.InformationId + "-" + n + ".png";
                float hue = (Math.abs((in.InformationId + n).hashCode()) % 360) / 360f;
                byte[] png = ObjectStore.picture(w, h, Color.getHSBColor(hue, 0.55f, 0.8f));
                objects.put(key, png, "image/png");
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("Url", "{base}" + key);
                p.put("Height", String.valueOf(h));
                p.put("Width", String.valueOf(w));
                p.put("Size", String.valueOf(png.length));
                p.put("MimeType", "png");
                p.put("index", n - 1);
                pics.add(p);
                html = html.replace("{picture:" + n + "}", "{base}" + key);
            }
            // No pictures: an empty value, as the app takes any non-empty one for a picture list.
            in.DisplayPictures = pics.isEmpty() ? "" : GSON.toJson(pics);
            in.Content = html;
            store.infos.put(in.InformationId, in);
            return in.InformationId;
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex, String scheme) {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/v1/")) handleApi(ex, scheme, path);
            else objects.handle(ex);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, Api.result(-1, "服务器内部错误", null));
            } catch (Throwable ignored) {
                // the reply was already under way
            }
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex, String scheme, String path) throws IOException {
        Api.Endpoint ep = api.endpoint(path);
        if (ep == null) {
            send(ex, 404, Api.result(-1, "接口不存在: " + path, null));
            return;
        }
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (ep.signed && !signatureOk(path, form, ex.getRequestHeaders().getFirst("Signature"))) {
            Map<String, Object> bad = new LinkedHashMap<>();   // BaseRequestFailureEntity: lower-case keys
            bad.put("status", -1);
            bad.put("message", "签名验证失败");
            send(ex, 400, bad);
            return;
        }
        String hostHeader = ex.getRequestHeaders().getFirst("Host");
        String base = scheme + "://" + (hostHeader != null ? hostHeader : "127.0.0.1:" + ex.getLocalAddress().getPort());
        Api.Req r = new Api.Req(form, parseForm(ex.getRequestURI().getRawQuery()), base);
        int code = 200;
        Object reply;
        synchronized (store) {
            try {
                reply = api.call(ep, r, ex.getRequestHeaders().getFirst("Authorization"));
            } catch (Api.Fail f) {
                code = f.code;
                reply = f.body;
            }
        }
        send(ex, code, reply);
    }

    private static void send(HttpExchange ex, int code, Object json) throws IOException {
        ObjectStore.send(ex, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** application/x-www-form-urlencoded, keeping blank values ("a=" and "a" give ""). */
    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- signature (SignatureUtil, mirrored)

    private static final Pattern SIG = Pattern.compile(
            "HMAC-SHA256\\s+Credential=([^,\\s]*),\\s*Timespan=(\\d+),\\s*Signature=([0-9a-fA-F]{64})\\s*");

    /** SignatureUtil.serializeData: keys sorted case-insensitively, URLEncoder values, '+' then "%20". */
    static String serialize(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString().replace("+", "%20");
    }

    /** The Signature header value the app would send for this path, params and Timespan. */
    public String sign(String path, Map<String, String> params, long timespan) {
        String ts = String.valueOf(timespan);
        String toSign = "HMAC-SHA256\nPOST\n" + host + "\n" + path + "\n" + serialize(params) + "\nTimespan:" + ts + "\n";
        byte[] key = hmac(appSecret.getBytes(StandardCharsets.UTF_8), ts);
        StringBuilder hex = new StringBuilder();
        for (byte b : hmac(key, toSign)) hex.append(String.format("%02x", b & 0xff));
        return "HMAC-SHA256 Credential=" + appId + ", Timespan=" + ts + ", Signature=" + hex;
    }

    private boolean signatureOk(String path, Map<String, String> form, String header) {
        if (header == null) return false;
        Matcher m = SIG.matcher(header.trim());
        if (!m.matches() || !m.group(1).equals(appId)) return false;
        long ts = Long.parseLong(m.group(2));
        if (signatureMaxSkewSeconds > 0 && Math.abs(System.currentTimeMillis() - ts) > signatureMaxSkewSeconds * 1000) return false;
        String expected = sign(path, form, ts);
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                ("HMAC-SHA256 Credential=" + appId + ", Timespan=" + m.group(2) + ", Signature=" + m.group(3).toLowerCase())
                        .getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- seed files

    /** -Dstubserver.news=FILE, else stubs/server/news.json found from the working directory upwards, else the class path. */
    private static Path findNewsFile() {
        String prop = System.getProperty("stubserver.news");
        if (prop != null) return Paths.get(prop);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            for (String rel : new String[]{"stubs/server/news.json", "main/stubs/server/news.json"}) {
                Path p = d.resolve(rel);
                if (Files.isRegularFile(p)) return p;
            }
        }
        return null;
    }

    static final class NewsSeed {
        String InformationId, Title, PrimaryInfo, Source, PublishTime, Content;
        List<int[]> Pictures;
    }

    private void loadNews(Path file) {
        try (InputStream in = file != null ? Files.newInputStream(file) : StubServer.class.getResourceAsStream("/news.json")) {
            if (in == null) return;
            Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8);
            List<NewsSeed> seeds = GSON.fromJson(rd, new TypeToken<List<NewsSeed>>() {}.getType());
            for (NewsSeed n : seeds) {
                List<Integer> sizes = new ArrayList<>();
                if (n.Pictures != null) for (int[] wh : n.Pictures) {
                    sizes.add(wh[0]);
                    sizes.add(wh[1]);
                }
                addNews(n.InformationId, n.Title, n.PrimaryInfo, n.Source, n.Content, n.PublishTime,
                        sizes.stream().mapToInt(Integer::intValue).toArray());
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[stubserver] news not loaded from " + file + ": " + e);
        }
    }

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A small zip named like an APK (not installable; enough for the download and its progress). */
    private static byte[] apk(String versionName) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("README.txt"));
                z.write(("BikeAssistant " + versionName + " (stand-in update package)\n").getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("assets/filler.bin"));
                byte[] filler = new byte[64 * 1024];
                new java.util.Random(versionName.hashCode()).nextBytes(filler);
                z.write(filler);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- standalone

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = args.length >= 4 ? new StubServer(args[1], args[2], args[3]) : new StubServer();
        s.listen(port);
        System.out.println("[stubserver] listening on http://127.0.0.1:" + s.port()
                + "  (app_id=" + s.appId + ", HOST=" + s.host + ", news items=" + s.store.infos.size() + ")");
        System.out.println("PORT=" + s.port());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        try {
            Thread.currentThread().join();   // serve until killed
        } catch (InterruptedException ignored) {
            s.stop();
        }
    }
}
