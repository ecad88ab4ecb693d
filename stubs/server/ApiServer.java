// Stand-in for the app's server, which cannot be had: a small in-memory HTTP server speaking the
// protocol of the client (POST /api with form fields, reply "code\nresult"), seeded from
// stubs/server/seed.txt. JDK only. Run alone: java stubs/server/ApiServer.java 8080
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ApiServer {
    static { System.setProperty("java.awt.headless", "true"); }

    static final String MALE = "384", FEMALE = "385";
    static final Path SEED = Paths.get("stubs", "server", "seed.txt");
    static final String[] USER_FIELDS = {"userid", "username", "groupid", "name", "appid", "mob", "birthday", "sex",
            "height", "region", "native", "mar", "edu", "trade", "incom", "hous", "car", "blood", "part", "live",
            "trait", "hobby", "profile", "logindate", "totalview", "prostate", "card", "isvip", "balance"};
    static final String[] PROFILE_FIELDS = {"name", "birthday", "height", "region", "native", "mar", "trade", "edu",
            "incom", "hous", "car", "blood", "part", "live", "trait", "hobby", "profile", "mob"};
    static final String[] MSG_FIELDS = {"id", "type", "subtype", "from", "username", "name", "sex", "to", "msg", "time",
            "top", "utype", "keyid", "an", "url", "lock", "warn", "qatip", "pay"};
    static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z_][A-Za-z0-9_]*)(?:\\s+t=([^}]*))?\\}");
    static final Pattern OPEN_TAG = Pattern.compile("<([A-Za-z_][A-Za-z0-9_]*)>");

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;

    // All state lives in memory; every API call runs under the server's lock.
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<String> seedIds = new ArrayList<>();
    private final Set<String> follows = new HashSet<>();      // "from>to"
    private final Set<String> welcomed = new HashSet<>();     // users who got the welcome letters
    private final Set<String> joins = new HashSet<>();        // "meetid:userid" join requests
    private final List<Map<String, Object>> msgs = new ArrayList<>();     // hall posts and letters, by time
    private final List<Map<String, Object>> welcome = new ArrayList<>();  // welcome letter templates
    private final List<Map<String, Object>> goods = new ArrayList<>(), meets = new ArrayList<>(),
            books = new ArrayList<>(), notes = new ArrayList<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private long lastTime;
    private int seq;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = http.getAddress().getPort();
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.loadSeed();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("cannot start the stand-in server: " + e, e);
        }
    }

    public int getPort() { return port; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now();
        for (String line : Files.readAllLines(SEED, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Map<String, Object> r = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq < 0) continue;
                String k = parts[i].substring(0, eq).trim(), v = parts[i].substring(eq + 1).trim();
                String[] path = k.split("\\.");  // a.b.c=v: nested sub-records
                Map<String, Object> at = r;
                for (int j = 0; j < path.length - 1; j++) at = sub(at, path[j]);
                at.put(path[path.length - 1], v);
            }
            switch (parts[0].trim()) {
                case "user": {
                    String id = str(r.get("userid"));
                    int age = num(r.remove("age"), 25);
                    Map<String, Object> u = newUser(id, str(r.get("sex")), age, num(r.remove("login"), 60));
                    u.put("birthday", today.minusYears(age).minusDays(num(id, 0) % 200 + 1).toString());
                    String alum = str(r.remove("alum"));
                    boolean photo = "1".equals(r.remove("photo"));
                    u.putAll(r);
                    if (!alum.isEmpty()) {
                        List<Object> items = new ArrayList<>();
                        for (String k : alum.split(",")) items.add(rec("item", k.trim()));
                        u.put("alum", items);
                    }
                    u.put("prostate", String.valueOf((photo ? 1 : 0) | (r.containsKey("acc") ? 2 : 0) | 4));
                    users.put(id, u);
                    seedIds.add(id);
                    break;
                }
                case "follow": follows.add(r.get("from") + ">" + r.get("to")); break;
                case "msg": {
                    Map<String, Object> m = newMsg(str(r.get("from")), str(r.get("to")), str(r.get("msg")),
                            str(r.getOrDefault("top", "0")), now - num(r.get("ago"), 60) * 60000L);
                    msgs.add(m);
                    break;
                }
                case "letter": welcome.add(r); break;
                case "good": goods.add(r); break;
                case "book": books.add(r); break;
                case "meet":
                    r.put("dateline", today.minusDays(num(r.remove("days"), 0)).toString());
                    meets.add(r);
                    break;
                default: break;
            }
        }
        msgs.sort(Comparator.comparingLong(m -> Long.parseLong(str(m.get("time")))));
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host) + "/";
            if (path.equals("/api") || path.endsWith("/api")) {
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                String reply;
                try {
                    reply = api(p, base);
                } catch (RuntimeException e) {
                    reply = "3\n" + e;
                }
                send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/head/")) {
                Map<String, Object> u;
                synchronized (this) { u = find(path.substring(6)); }
                if (u == null || (num(u.get("prostate"), 0) & 1) == 0) send(ex, 404, "text/plain", "no photo".getBytes());
                else send(ex, 200, "image/png", png(FEMALE.equals(u.get("sex")) ? 0xF06292 : 0x4A90D9));
            } else if (path.startsWith("/pic/")) {
                send(ex, 200, "image/png", png(0x808080 ^ (path.substring(5).hashCode() & 0x7F7F7F)));
            } else if (path.startsWith("/voice/")) {
                send(ex, 200, "audio/wav", wav());
            } else if (path.equals("/web/help.html")) {
                send(ex, 200, "text/html; charset=utf-8", page("帮助",
                        "<h2>使用帮助</h2><p>在“缘分”里浏览异性会员，点开资料可以打招呼或写信。</p>"
                        + "<p>在“广场”发言，男士每条消耗15金币，置顶消耗300金币。</p>"
                        + "<p>开通VIP后可以查看加锁的信件。如有问题，请在“我”→“意见反馈”里告诉我们。</p>"));
            } else if (path.equals("/web/order.html")) {
                Map<String, String> q = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), q);
                send(ex, 200, "text/html; charset=utf-8", page("订单",
                        "<h2>订单未支付</h2><p>订单号：" + html(q.getOrDefault("no", "")) + "</p><p>此订单尚未支付。</p>"));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Half a second of silence: 8 kHz, 16-bit mono PCM. */
    private static byte[] wav() {
        int data = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        return b.array();
    }

    // ---------------------------------------------------------------- actions

    private synchronized String api(Map<String, String> p, String base) {
        String act = p.getOrDefault("act", ""), uid = p.getOrDefault("uid", "").trim();
        String format = p.getOrDefault("format", "");
        Map<String, Object> me = find(uid);
        if (me != null) uid = str(me.get("userid"));
        switch (act) {
            case "regist": {
                int max = 10000;
                for (String id : users.keySet()) max = Math.max(max, num(id, 0));
                String id = String.valueOf(max + 1);
                int age = num(p.get("age"), 25);
                Map<String, Object> u = newUser(id, FEMALE.equals(p.get("sex")) ? FEMALE : MALE, age <= 0 ? 25 : age, 0);
                u.put("name", "会员" + id);
                users.put(id, u);
                sendWelcome(u);
                return reply(1, out(view(u, u), format));
            }
            case "login": {
                String name = p.getOrDefault("username", "").trim(), pw = p.getOrDefault("password", "");
                Map<String, Object> u = null;
                for (Map<String, Object> x : users.values()) if (name.equals(x.get("acc"))) u = x;
                if (u == null) u = find(name);
                if (u == null || pw.isEmpty() || !pw.equals(u.get("password"))) return reply(3, "用户名或密码错误");
                u.put("logindate", String.valueOf(System.currentTimeMillis()));
                sendWelcome(u);
                return reply(1, out(view(u, u), format));
            }
            case "getUsers": return reply(1, list(getUsers(p, me), format));
            case "getUserInfo": {
                String name = p.getOrDefault("username", "").trim();
                Map<String, Object> u = name.isEmpty() ? me : find(name);
                if (u == null) return reply(3, "用户不存在");
                if (u != me) u.put("totalview", String.valueOf(num(u.get("totalview"), 0) + 1));
                return reply(1, out(view(u, me), format));
            }
            case "getGoodSet": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> g : goods) items.add(withBase(g, base));
                return reply(1, list(items, format));
            }
            case "getBooks": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> b : books)
                    items.add(rec("id", b.get("id"), "title", b.get("title"), "url", base + "voice/" + b.get("voice")));
                return reply(1, list(items, format));
            }
            case "getMeets": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> m : meets) {
                    Map<String, Object> v = rec("id", m.get("id"), "dateline", m.get("dateline"), "subject", m.get("subject"),
                            "time", m.get("time"), "fee", m.get("fee"), "plans", m.get("plans"), "flag", m.get("flag"),
                            "state", joins.contains(m.get("id") + ":" + uid) ? "1" : "0", "user", brief(find(str(m.get("owner")))));
                    List<Object> joined = new ArrayList<>();
                    for (String id : str(m.get("users")).split(",")) if (find(id) != null) joined.add(brief(find(id)));
                    v.put("users", joined);
                    items.add(v);
                }
                return reply(1, list(page(items, p), format));
            }
            case "getMsgs": {
                long t = 0;
                try { t = Long.parseLong(p.getOrDefault("time", "0").trim()); } catch (NumberFormatException ignored) { }
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> m : msgs) {
                    String to = str(m.get("to"));
                    if (Long.parseLong(str(m.get("time"))) > t && !uid.equals(m.get("from"))
                            && (to.startsWith("#") || (me != null && to.equals(uid))))
                        sb.append(json(msgView(m, base), '\'')).append(',');
                }
                return reply(1, sb.toString());
            }
            case "recharge": {
                String type = p.getOrDefault("type", "").trim();
                String no = "T" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + (++seq);
                if (type.equals("5") || type.equals("6") || type.equals("7")) {
                    orders.put(no, rec("no", no, "uid", uid, "type", type, "amt", p.getOrDefault("amt", ""),
                            "gid", p.getOrDefault("gid", ""), "state", "unpaid"));
                }
                if (type.equals("5")) return reply(1, base + "web/order.html?no=" + no);
                if (type.equals("6")) return reply(1, "uppay=" + no);
                if (type.equals("7")) {
                    return reply(1, json(rec("appid", "wx0", "partnerid", "0", "prepayid", no,
                            "noncestr", Long.toHexString(new Random().nextLong() & Long.MAX_VALUE),
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                            "sign", "unpaid"), '\''));
                }
                int fields = 0;
                boolean filled = true;
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (Arrays.asList("act", "uid", "type", "amt", "bank", "gid", "format").contains(e.getKey())) continue;
                    fields++;
                    filled &= !e.getValue().trim().isEmpty();
                }
                return fields > 0 && filled ? reply(1, "1") : reply(3, "0");
            }
            case "setMsg":
                notes.add(rec("type", p.getOrDefault("type", ""), "msg", p.getOrDefault("msg", ""),
                        "username", p.getOrDefault("username", ""), "from", uid, "time", String.valueOf(clock())));
                return reply(1, "1");
            default: break;
        }
        if (!Arrays.asList("setUserinfo", "setCond", "sendMsg", "setAcc", "joinMeet").contains(act))
            return reply(3, "unknown action");
        if (me == null) return reply(3, "未登录");
        switch (act) {
            case "setUserinfo":
                for (String f : PROFILE_FIELDS) if (p.containsKey(f)) me.put(f, p.get(f).trim());
                me.put("prostate", String.valueOf(num(me.get("prostate"), 0) | 4));
                return reply(1, out(view(me, me), format));
            case "setCond": {
                Map<String, Object> cond = sub(me, "cond");
                for (String f : new String[] {"age1", "age2", "hei1", "hei2", "region", "native", "mar", "trade", "edu", "incom", "profile"}) {
                    String cap = Character.toUpperCase(f.charAt(0)) + f.substring(1);
                    if (p.containsKey(cap)) cond.put(f, p.get(cap).trim());
                    else if (p.containsKey(f)) cond.put(f, p.get(f).trim());
                }
                return reply(1, "1");
            }
            case "sendMsg": {
                String target = p.getOrDefault("target", "").trim(), text = p.getOrDefault("msg", "");
                if (text.isEmpty() || target.isEmpty()) return reply(3, "0");
                boolean hall = target.startsWith("#"), top = hall && "1".equals(p.getOrDefault("top", "0").trim());
                String to = target;
                if (!hall) {
                    Map<String, Object> t = find(target);
                    if (t == null) return reply(3, "用户不存在");
                    to = str(t.get("userid"));
                }
                int cost = top ? 300 : hall && MALE.equals(me.get("sex")) ? 15 : 0, balance = num(me.get("balance"), 0);
                if (balance < cost) return reply(2, "余额不足");
                me.put("balance", String.valueOf(balance - cost));
                msgs.add(newMsg(uid, to, text, top ? "1" : "0", clock()));
                return reply(1, "1");
            }
            case "setAcc": {
                String acc = p.getOrDefault("username", "").trim(), pw = p.getOrDefault("password", "");
                if (acc.isEmpty() || pw.isEmpty()) return reply(3, "0");
                Map<String, Object> other = find(acc);
                for (Map<String, Object> u : users.values()) if (acc.equals(u.get("acc"))) other = u;
                if (other != null && other != me) return reply(2, "2");
                me.put("acc", acc);
                me.put("password", pw);
                me.put("prostate", String.valueOf(num(me.get("prostate"), 0) | 2));
                return reply(1, "1");
            }
            default: { // joinMeet
                for (Map<String, Object> m : meets) {
                    if (str(m.get("id")).equals(p.getOrDefault("id", "").trim())) {
                        joins.add(m.get("id") + ":" + uid);
                        return reply(1, "1");
                    }
                }
                return reply(3, "约会不存在");
            }
        }
    }

    private List<Map<String, Object>> getUsers(Map<String, String> p, Map<String, Object> me) {
        int sty = num(p.get("sty"), -1), a1 = num(p.get("age1"), -1), a2 = num(p.get("age2"), -1);
        int h1 = num(p.get("hei1"), -1), h2 = num(p.get("hei2"), -1), region = num(p.get("region"), -1);
        String uid = me == null ? "" : str(me.get("userid"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> u : users.values()) {
            String id = str(u.get("userid"));
            if (me != null && (u == me || str(u.get("sex")).equals(me.get("sex")))) continue;
            int age = age(u), h = num(u.get("height"), 0), r = num(u.get("region"), -1);
            if (a1 > 0 && age < a1 || a2 > 0 && age > a2) continue;
            if (h1 > 0 && (h1 == 250 ? h <= 190 : h < h1)) continue;
            if (h2 > 0 && h2 != 250 && h > h2) continue;
            if (region > 0 && region != r && region != r / 100) continue;
            boolean skip = false;
            for (String f : new String[] {"edu", "mar", "incom"}) {
                int want = num(p.get(f), -1);
                if (want > 0 && num(u.get(f), 0) != want) skip = true;
            }
            if (skip) continue;
            if (sty == 3 && !follows.contains(uid + ">" + id) || sty == 4 && !follows.contains(id + ">" + uid)) continue;
            found.add(u);
        }
        if (sty == 0) found.sort(Comparator.comparingLong(u -> -Long.parseLong(str(u.get("logindate")))));
        if (sty == 2) found.sort(Comparator.comparingInt(u -> (num(u.get("prostate"), 0) & 1) == 0 ? 1 : 0));
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> u : page(found, p)) views.add(view(u, me));
        return views;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int index = Math.max(1, num(p.get("pageindex"), 1)), size = num(p.get("pagesize"), 20);
        if (size <= 0) size = 20;
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Queues the seed's welcome letters to u, once, each from a seed user of the other sex when there is one. */
    private void sendWelcome(Map<String, Object> u) {
        String id = str(u.get("userid"));
        if (!welcomed.add(id)) return;
        List<String> senders = new ArrayList<>(), any = new ArrayList<>();
        for (String s : seedIds) {
            if (s.equals(id)) continue;
            any.add(s);
            if (!str(users.get(s).get("sex")).equals(u.get("sex"))) senders.add(s);
        }
        if (senders.isEmpty()) senders = any;
        if (senders.isEmpty()) return;
        for (int i = 0; i < welcome.size(); i++) {
            Map<String, Object> w = welcome.get(i);
            Map<String, Object> m = newMsg(senders.get(i % senders.size()), id, str(w.get("msg")), "0", clock());
            for (Map.Entry<String, Object> e : w.entrySet()) if (!Set.of("msg", "from", "to").contains(e.getKey())) m.put(e.getKey(), e.getValue());
            msgs.add(m);
        }
    }

    // ---------------------------------------------------------------- records

    private Map<String, Object> newUser(String id, String sex, int age, int loginMinutesAgo) {
        Map<String, Object> u = new LinkedHashMap<>();
        for (String f : USER_FIELDS) u.put(f, "");
        u.putAll(rec("userid", id, "username", "U" + id, "groupid", "1", "appid", "0", "sex", sex,
                "birthday", LocalDate.now().minusYears(age).toString(), "height", "0", "region", "-1", "native", "-1",
                "mar", "0", "edu", "0", "trade", "0", "incom", "0", "hous", "0", "car", "0", "blood", "0", "part", "0",
                "live", "0", "trait", "0", "hobby", "0",
                "logindate", String.valueOf(System.currentTimeMillis() - loginMinutesAgo * 60000L), "totalview", "0",
                "prostate", "0", "card", "0", "isvip", "0", "balance", "0"));
        return u;
    }

    private Map<String, Object> newMsg(String from, String to, String text, String top, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : MSG_FIELDS) m.put(f, "");
        m.putAll(rec("id", "m" + (++seq), "type", to.startsWith("#") ? "7" : "1", "subtype", "0", "from", from,
                "to", to, "msg", text, "time", String.valueOf(time), "top", top, "utype", "text", "lock", "0", "pay", "0"));
        return m;
    }

    /** A message as getMsgs shows it: sender fields from the sender's record; the kind's fields under data. */
    private Map<String, Object> msgView(Map<String, Object> m, String base) {
        Map<String, Object> v = new LinkedHashMap<>(), data = new LinkedHashMap<>();
        Map<String, Object> from = find(str(m.get("from")));
        for (String f : MSG_FIELDS) v.put(f, m.get(f));
        for (String f : new String[] {"top", "utype", "keyid", "an", "url", "pay"}) data.put(f, v.remove(f));
        data.put("name", m.get("name"));
        if (from != null) v.putAll(rec("username", from.get("username"), "name", from.get("name"), "sex", from.get("sex")));
        v.put("data", withBase(data, base));
        return v;
    }

    /** A user as replies show it: no password; Relate (towards the caller) and counter worked out now. */
    private Map<String, Object> view(Map<String, Object> u, Map<String, Object> me) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        String id = str(u.get("userid")), my = me == null ? "" : str(me.get("userid"));
        int between = 0, received = 0;
        for (Map<String, Object> m : msgs) {
            if (m.get("to").equals(id)) received++;
            if (m.get("to").equals(id) && m.get("from").equals(my) || m.get("to").equals(my) && m.get("from").equals(id)) between++;
        }
        if (me != null && me != u)
            v.put("Relate", rec("fav", follows.contains(my + ">" + id) ? "1" : "0", "denys", "0", "msgs", String.valueOf(between)));
        v.put("counter", rec("count4", String.valueOf(received)));
        return v;
    }

    private static Map<String, Object> brief(Map<String, Object> u) {
        if (u == null) return rec();
        return rec("userid", u.get("userid"), "username", u.get("username"), "name", u.get("name"), "sex", u.get("sex"));
    }

    private static Map<String, Object> withBase(Map<String, Object> r, String base) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        for (Map.Entry<String, Object> e : v.entrySet())
            if (e.getValue() instanceof String) e.setValue(((String) e.getValue()).replace("{base}", base));
        return v;
    }

    /** By userid, "U"+userid. */
    private Map<String, Object> find(String name) {
        if (name == null) return null;
        name = name.trim();
        if (name.startsWith("U") || name.startsWith("u")) name = name.substring(1);
        return users.get(name);
    }

    private synchronized long clock() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sub(Map<String, Object> r, String name) {
        Object v = r.get(name);
        if (!(v instanceof Map)) r.put(name, v = new LinkedHashMap<String, Object>());
        return (Map<String, Object>) v;
    }

    private static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private static int age(Map<String, Object> u) {
        LocalDateTime b = dateOf(str(u.get("birthday")));
        return b == null ? 0 : Period.between(b.toLocalDate(), LocalDate.now()).getYears();
    }

    // ---------------------------------------------------------------- templates and JSON

    private static String reply(int code, String text) { return code + "\n" + text; }

    private static String out(Map<String, Object> r, String format) {
        return format == null || format.isEmpty() ? json(r, '"') : fill(format, r);
    }

    private static String list(List<Map<String, Object>> items, String format) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> r : items) sb.append(out(r, format)).append(',');
        return sb.toString();
    }

    /** Fills '{field}', '{field t=pattern}' and <name>…</name> sub-record blocks from r. */
    @SuppressWarnings("unchecked")
    static String fill(String t, Map<String, Object> r) {
        StringBuilder sb = new StringBuilder();
        Matcher ph = PLACEHOLDER.matcher(t), open = OPEN_TAG.matcher(t);
        int i = 0, n = t.length();
        while (i < n) {
            char c = t.charAt(i);
            if (c == '<' && open.region(i, n).lookingAt()) {
                String name = open.group(1);
                int end = closeOf(t, name, open.end());
                if (end >= 0) {
                    String inner = t.substring(open.end(), end);
                    Object v = r.get(name);
                    if (v instanceof Map) sb.append(fill(inner, (Map<String, Object>) v));
                    else if (v instanceof List) for (Object o : (List<Object>) v) if (o instanceof Map) sb.append(fill(inner, (Map<String, Object>) o));
                    i = end + name.length() + 3;
                    continue;
                }
            } else if (c == '{' && ph.region(i, n).lookingAt()) {
                Object v = r.get(ph.group(1));
                String s = v instanceof String ? (String) v : "";
                if (ph.group(2) != null) s = formatDate(s, ph.group(2).trim());
                sb.append(escape(s, '\''));
                i = ph.end();
                continue;
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /** Index of the </name> closing the block opened before from, or -1. */
    private static int closeOf(String t, String name, int from) {
        String o = "<" + name + ">", c = "</" + name + ">";
        for (int depth = 1, i = from; ; ) {
            int a = t.indexOf(o, i), b = t.indexOf(c, i);
            if (b < 0) return -1;
            if (a >= 0 && a < b) { depth++; i = a + o.length(); }
            else if (--depth == 0) return b;
            else i = b + c.length();
        }
    }

    private static LocalDateTime dateOf(String s) {
        try {
            if (s.matches("\\d{9,}")) return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(s)), ZoneId.systemDefault());
            if (s.length() >= 19) return LocalDateTime.parse(s.substring(0, 19).replace(' ', 'T'));
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s).atStartOfDay();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String formatDate(String s, String pattern) {
        LocalDateTime d = dateOf(s);
        try {
            return d == null ? s : DateTimeFormatter.ofPattern(pattern).format(d);
        } catch (RuntimeException e) {
            return s;
        }
    }

    @SuppressWarnings("unchecked")
    static String json(Object o, char q) {
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet())
                sb.append(sb.length() == 0 ? "{" : ",").append(q).append(escape(e.getKey(), q)).append(q).append(':').append(json(e.getValue(), q));
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (o instanceof List) {
            for (Object x : (List<Object>) o) sb.append(sb.length() == 0 ? "[" : ",").append(json(x, q));
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        return q + escape(o == null ? "" : String.valueOf(o), q) + q;
    }

    /** Escapes \ and the quote as \\ and \q; line breaks as \n, \r so a reply stays parseable. */
    private static String escape(String s, char q) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == q) sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else sb.append(c);
        }
        return sb.toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    private static int num(Object o, int def) {
        try {
            return Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
