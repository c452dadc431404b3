package server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's auth and learning-cloud server, https://api.appservice.example/app-inspector/
 * (WeChat sign-in with a challenge, access/refresh tokens, profile, sign-out, learning items with
 * their uploaded files, cloud-data and account deletion), and for the WeChat OAuth service that
 * server asks to turn an authorisation code into a WeChat user ({@link #authorize}). It listens on
 * loopback; the app is pointed at {@link #baseUrl()} through the system property
 * {@code appservice.baseUrl}. Every answer is the app's envelope {code, message, data}.
 */
public final class AuthCloudServer implements Closeable {
    public static final String ACCOUNT_DELETION_TEXT = "注销学习帮账号";

    private static final String PREFIX = "/app-inspector/";
    private static final long CHALLENGE_TTL_MS = 120_000L;

    private final HttpServer http;
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final SecureRandom random = new SecureRandom();

    /** Access-token lifetime; a test may shorten it to see a refresh. */
    public volatile long accessTokenTtlMs = 2 * 60 * 60 * 1000L;

    // WeChat's side: one-time authorisation codes and the WeChat user each stands for.
    private final Map<String, String[]> wechatCodes = new HashMap<>();
    private final Map<String, Challenge> challenges = new HashMap<>();
    /** Accounts by user id. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    /** Learning items by id. */
    public final Map<String, Item> items = new LinkedHashMap<>();
    /** Uploaded files by id. */
    public final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, String> idempotent = new HashMap<>();

    public static final class Account {
        public final String userId, openId;
        public String nickname, avatarUrl;
        Account(String userId, String openId, String nickname, String avatarUrl) {
            this.userId = userId; this.openId = openId; this.nickname = nickname; this.avatarUrl = avatarUrl;
        }
    }

    private static final class Challenge {
        final String state, deviceId; final long expiresAt; boolean used;
        Challenge(String state, String deviceId, long expiresAt) { this.state = state; this.deviceId = deviceId; this.expiresAt = expiresAt; }
    }

    private static final class Session {
        final String userId, deviceId, accessToken, refreshToken; final long expiresAt;
        Session(String userId, String deviceId, String accessToken, String refreshToken, long expiresAt) {
            this.userId = userId; this.deviceId = deviceId; this.accessToken = accessToken; this.refreshToken = refreshToken; this.expiresAt = expiresAt;
        }
    }

    public static final class Item {
        public final String id, userId;
        public String title, childNickname, subject, status = "received";
        public long receivedAt, revision = 1;
        public int attachmentCount;
        Item(String id, String userId) { this.id = id; this.userId = userId; }
    }

    public static final class StoredFile {
        public final String id, itemId, userId, name, mimeType, sha256, uploadKey;
        public final long sizeBytes; public final int sortOrder;
        public byte[] bytes; public boolean completed;
        StoredFile(String id, String itemId, String userId, String name, String mimeType, long sizeBytes, String sha256, int sortOrder, String uploadKey) {
            this.id = id; this.itemId = itemId; this.userId = userId; this.name = name; this.mimeType = mimeType;
            this.sizeBytes = sizeBytes; this.sha256 = sha256; this.sortOrder = sortOrder; this.uploadKey = uploadKey;
        }
    }

    /** An error answer: HTTP status and the envelope's business code. */
    private static final class Fail extends RuntimeException {
        final int status, code;
        Fail(int status, int code, String message) { super(message); this.status = status; this.code = code; }
    }

    public AuthCloudServer() throws IOException {
        // Binds a free loopback port and is reached over plain HTTP (see baseUrl), unlike the
        // app's real server, which is addressed over HTTPS; every account, session, item and file
        // lives only in these maps and is gone after close.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(PREFIX, this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** The base URL the app's Retrofit services take, ending in app-inspector/. */
    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + PREFIX;
    }

    /**
     * What WeChat does when its user confirms a sign-in: a one-time authorisation code for that
     * WeChat user, which this server later exchanges for the user's openid and profile.
     */
    public synchronized String authorize(String openId, String nickname) {
        String code = token("wxcode");
        // Codes stay here until exchanged and never expire, whereas WeChat's own authorisation
        // codes can be used once and lapse after about five minutes.
        wechatCodes.put(code, new String[] {openId, nickname});
        return code;
    }

    /** Sessions (access/refresh token pairs) that are still valid to refresh. */
    public synchronized int sessionCount() {
        return byRefreshToken.size();
    }

    /**
     * What another device of the account leaves here after uploading a learning item with one
     * file: the item and its completed file, owned by the account signed in as WeChat user
     * {@code openId}. Returns the item id.
     */
    public synchronized String storeItem(String openId, String title, String fileName, String mimeType, byte[] bytes) {
        Account account = null;
        for (Account a : accounts.values()) if (a.openId.equals(openId)) account = a;
        Item item = new Item(token("item"), account.userId);
        item.title = title;
        item.receivedAt = System.currentTimeMillis();
        item.attachmentCount = 1;
        items.put(item.id, item);
        StoredFile file = new StoredFile(token("file"), item.id, item.userId, fileName, mimeType, bytes.length, sha256(bytes), 0, token("sig"));
        file.bytes = bytes;
        file.completed = true;
        files.put(file.id, file);
        return item.id;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String method = exchange.getRequestMethod();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] answer;
        String contentType = "application/json";
        try {
            synchronized (this) {
                if (path.startsWith("upload/")) {
                    upload(path.substring("upload/".length()), exchange.getRequestURI().getQuery(), method, body);
                    answer = new byte[0];
                } else if (method.equals("GET") && path.matches("api/v1/learning/files/[^/]+/content")) {
                    StoredFile file = ownFile(user(exchange), path.split("/")[4]);
                    answer = file.bytes;
                    contentType = file.mimeType;
                } else if (method.equals("GET") && path.matches("api/v1/learning/items/[^/]+/thumbnail")) {
                    Item item = ownItem(user(exchange), path.split("/")[4]);
                    StoredFile image = null;
                    for (StoredFile f : filesOf(item.id)) if (f.mimeType.startsWith("image/") && (image == null || f.sortOrder < image.sortOrder)) image = f;
                    if (image == null) throw new Fail(404, 40400, "没有缩略图");
                    answer = image.bytes;
                    contentType = image.mimeType;
                } else {
                    Object data = route(exchange, method, path, body.length == 0 ? null : (Map<?, ?>) parse(new String(body, StandardCharsets.UTF_8)));
                    answer = envelope(0, "ok", data);
                }
            }
        } catch (Fail fail) {
            status = fail.status;
            answer = envelope(fail.code, fail.getMessage(), null);
        } catch (RuntimeException e) {
            status = 400;
            answer = envelope(40001, "请求无效: " + e, null);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object route(HttpExchange exchange, String method, String path, Map<?, ?> in) {
        String key = method + " " + path;
        switch (key) {
            case "POST api/v1/auth/wechat/challenge": {
                String deviceId = text(in, "deviceId");
                String id = token("ch"), state = token("st");
                long expiresAt = System.currentTimeMillis() + CHALLENGE_TTL_MS;
                challenges.put(id, new Challenge(state, deviceId, expiresAt));
                return map("challengeId", id, "state", state, "expiresAt", expiresAt);
            }
            case "POST api/v1/auth/wechat/login":
                return login(in);
            case "POST api/v1/auth/token/refresh": {
                Session old = byRefreshToken.remove(text(in, "refreshToken"));
                if (old == null || !old.deviceId.equals(text(in, "deviceId"))) throw new Fail(401, 40102, "登录已失效");
                byAccessToken.remove(old.accessToken);
                Session session = newSession(old.userId, old.deviceId);
                return map("accessToken", session.accessToken, "refreshToken", session.refreshToken, "accessTokenExpiresAt", session.expiresAt);
            }
            case "GET api/v1/auth/me": {
                Account account = accounts.get(user(exchange));
                return map("userId", account.userId, "nickname", account.nickname, "avatarUrl", account.avatarUrl);
            }
            case "POST api/v1/auth/logout": {
                Session session = session(exchange);
                byAccessToken.remove(session.accessToken);
                byRefreshToken.remove(session.refreshToken);
                return null;
            }
            case "GET api/v1/learning/items": {
                String userId = user(exchange);
                List<Object> list = new ArrayList<>();
                for (Item item : items.values()) if (item.userId.equals(userId)) list.add(itemJson(item));
                return map("items", list);
            }
            case "POST api/v1/learning/items":
                return once(exchange, () -> {
                    Item item = new Item(token("item"), user(exchange));
                    item.title = text(in, "title");
                    item.receivedAt = ((Number) in.get("receivedAt")).longValue();
                    item.attachmentCount = ((Number) in.get("attachmentCount")).intValue();
                    item.childNickname = (String) in.get("childNickname");
                    item.subject = (String) in.get("subject");
                    items.put(item.id, item);
                    return map("id", item.id, "revision", item.revision);
                });
            case "POST api/v1/learning/files/upload-url":
                return once(exchange, () -> {
                    Item item = ownItem(user(exchange), text(in, "itemId"));
                    Number order = (Number) in.get("sortOrder");
                    StoredFile file = new StoredFile(token("file"), item.id, item.userId, text(in, "fileName"), text(in, "mimeType"),
                        ((Number) in.get("sizeBytes")).longValue(), text(in, "sha256"), order == null ? filesOf(item.id).size() : order.intValue(), token("sig"));
                    files.put(file.id, file);
                    return map("fileId", file.id, "uploadUrl", baseUrl() + "upload/" + file.id + "?signature=" + file.uploadKey);
                });
            case "POST api/v1/learning/files/complete": {
                StoredFile file = ownFile(user(exchange), text(in, "fileId"));
                if (file.bytes == null || !file.sha256.equals(text(in, "sha256")) || !file.sha256.equals(sha256(file.bytes))) {
                    throw new Fail(409, 40902, "文件校验失败");
                }
                file.completed = true;
                return null;
            }
            case "POST api/v1/learning/deletion": {
                deleteItemsOf(user(exchange));
                return null;
            }
            case "POST api/v1/account/deletion": {
                Session session = session(exchange);
                if (!ACCOUNT_DELETION_TEXT.equals(text(in, "confirmText"))) throw new Fail(400, 40001, "确认文字不符");
                deleteItemsOf(session.userId);
                accounts.remove(session.userId);
                byAccessToken.values().removeIf(s -> s.userId.equals(session.userId));
                byRefreshToken.values().removeIf(s -> s.userId.equals(session.userId));
                return null;
            }
            default:
                break;
        }
        String[] parts = path.split("/");
        if (parts.length >= 5 && path.startsWith("api/v1/learning/items/")) {
            Item item = ownItem(user(exchange), parts[4]);
            String rest = parts.length == 5 ? "" : path.substring(("api/v1/learning/items/" + item.id + "/").length());
            if (method.equals("GET") && rest.isEmpty()) {
                List<Object> list = new ArrayList<>();
                for (StoredFile f : filesOf(item.id)) {
                    if (f.completed) list.add(map("id", f.id, "displayName", f.name, "mimeType", f.mimeType, "sizeBytes", f.sizeBytes, "sha256", f.sha256, "sortOrder", f.sortOrder));
                }
                return map("item", itemJson(item), "files", list);
            }
            if (method.equals("PATCH") && rest.isEmpty()) {
                String ifMatch = exchange.getRequestHeaders().getFirst("If-Match");
                if (ifMatch == null || Long.parseLong(ifMatch.replace("\"", "")) != item.revision) throw new Fail(409, 40901, "资料已在其他设备更新");
                item.title = text(in, "title");
                item.childNickname = (String) in.get("childNickname");
                item.subject = text(in, "subject");
                item.status = text(in, "status");
                item.receivedAt = ((Number) in.get("receivedAt")).longValue();
                item.revision++;
                return map("id", item.id, "revision", item.revision);
            }
            if (method.equals("POST") && rest.equals("deletion")) {
                files.values().removeIf(f -> f.itemId.equals(item.id));
                items.remove(item.id);
                return null;
            }
            if (method.equals("POST") && rest.equals("uploads/cancel")) {
                files.values().removeIf(f -> f.itemId.equals(item.id) && !f.completed);
                return null;
            }
        }
        throw new Fail(404, 40400, "没有这个接口: " + key);
    }

    private Object login(Map<?, ?> in) {
        Challenge challenge = challenges.get(text(in, "challengeId"));
        if (challenge == null || challenge.used || challenge.expiresAt < System.currentTimeMillis()
            || !challenge.state.equals(text(in, "state")) || !challenge.deviceId.equals(text(in, "deviceId"))) {
            throw new Fail(400, 40013, "登录请求已失效");
        }
        // The code becomes a WeChat user by a lookup in wechatCodes, where the real server has to
        // ask WeChat's OAuth service for it.
        String[] wechatUser = wechatCodes.remove(text(in, "code"));
        if (wechatUser == null) throw new Fail(400, 40011, "微信授权码无效");
        challenge.used = true;
        Account account = null;
        for (Account a : accounts.values()) if (a.openId.equals(wechatUser[0])) account = a;
        boolean isNew = account == null;
        if (isNew) {
            // New accounts start with a null avatarUrl because the imitated WeChat user carries
            // only an openid and a nickname; WeChat's own user info also includes an avatar URL.
            account = new Account(token("u"), wechatUser[0], wechatUser[1], null);
            accounts.put(account.userId, account);
        }
        Session session = newSession(account.userId, challenge.deviceId);
        return map("userId", account.userId, "nickname", account.nickname, "avatarUrl", account.avatarUrl,
            "accessToken", session.accessToken, "refreshToken", session.refreshToken,
            "accessTokenExpiresAt", session.expiresAt, "isNewUser", isNew);
    }

    private void upload(String fileId, String query, String method, byte[] body) {
        StoredFile file = files.get(fileId);
        if (!method.equals("PUT") || file == null || query == null || !query.equals("signature=" + file.uploadKey)) {
            throw new Fail(403, 40300, "上传地址无效");
        }
        if (body.length != file.sizeBytes) throw new Fail(400, 40001, "文件大小不符");
        file.bytes = body;
    }

    private Session newSession(String userId, String deviceId) {
        Session session = new Session(userId, deviceId, token("at"), token("rt"), System.currentTimeMillis() + accessTokenTtlMs);
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    private Session session(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Session session = header == null || !header.startsWith("Bearer ") ? null : byAccessToken.get(header.substring(7).trim());
        if (session == null) throw new Fail(401, 40102, "未登录");
        if (session.expiresAt <= System.currentTimeMillis()) throw new Fail(401, 40101, "登录已过期");
        return session;
    }

    private String user(HttpExchange exchange) {
        return session(exchange).userId;
    }

    /** Answers a repeated Idempotency-Key of the same user with the first answer. */
    private Object once(HttpExchange exchange, java.util.function.Supplier<Object> action) {
        String idKey = exchange.getRequestHeaders().getFirst("Idempotency-Key");
        String slot = user(exchange) + "\n" + exchange.getRequestURI().getPath() + "\n" + idKey;
        if (idKey != null && idempotent.containsKey(slot)) return parse(idempotent.get(slot));
        Object answer = action.get();
        if (idKey != null) idempotent.put(slot, json.toJson(answer));
        return answer;
    }

    private Item ownItem(String userId, String id) {
        Item item = items.get(id);
        if (item == null || !item.userId.equals(userId)) throw new Fail(404, 40400, "资料不存在");
        return item;
    }

    private StoredFile ownFile(String userId, String id) {
        StoredFile file = files.get(id);
        if (file == null || !file.userId.equals(userId)) throw new Fail(404, 40400, "文件不存在");
        return file;
    }

    private List<StoredFile> filesOf(String itemId) {
        List<StoredFile> list = new ArrayList<>();
        for (StoredFile f : files.values()) if (f.itemId.equals(itemId)) list.add(f);
        return list;
    }

    private void deleteItemsOf(String userId) {
        files.values().removeIf(f -> f.userId.equals(userId));
        items.values().removeIf(i -> i.userId.equals(userId));
    }

    private Map<String, Object> itemJson(Item item) {
        long bytes = 0;
        for (StoredFile f : filesOf(item.id)) if (f.completed) bytes += f.sizeBytes;
        return map("id", item.id, "title", item.title, "childNickname", item.childNickname, "subject", item.subject,
            "status", item.status, "receivedAt", item.receivedAt, "revision", item.revision,
            "storageBytes", bytes, "attachmentCount", item.attachmentCount);
    }

    private Object parse(String text) {
        try {
            return json.fromJson(text);
        } catch (IOException e) {
            throw new Fail(400, 40001, "JSON 无效");
        }
    }

    private byte[] envelope(int code, String message, Object data) {
        return json.toJson(map("code", code, "message", message, "data", data)).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static String text(Map<?, ?> in, String name) {
        Object value = in == null ? null : in.get(name);
        if (!(value instanceof String) || ((String) value).isEmpty()) throw new Fail(400, 40001, "缺少 " + name);
        return (String) value;
    }

    private String token(String kind) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(kind).append('_');
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
