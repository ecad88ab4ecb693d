// Stand-in for the app's server, which cannot be had: an in-memory HTTP server speaking the app's protocol,
// seeded from stubs/server/seed.txt. JDK only. Run alone: java stubs/server/ApiServer.java 8080
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;

public class ApiServer {
	static { System.setProperty("java.awt.headless", "true"); }

	static final String MALE = "384", FEMALE = "385";
	// Record fields in reply order, with their defaults.
	static final String USER_FIELDS = "userid= username= groupid=1 name= appid=0 mob= birthday= sex= height=0 region=-1"
			+ " native=-1 mar=0 edu=0 trade=0 incom=0 hous=0 car=0 blood=0 part=0 live=0 trait=0 hobby=0 profile="
			+ " logindate= totalview=0 prostate=0 card=0 isvip=0 balance=0";
	static final String MSG_FIELDS = "id= type= subtype=0 from= username= name= sex= to= msg= time= top= utype=text"
			+ " keyid= an= url= lock=0 warn= qatip= pay=0";
	static final String PROFILE_FIELDS = "name birthday height region native mar trade edu incom hous car blood part live"
			+ " trait hobby profile mob";
	static final String BRIEF = "userid username name sex";
	static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z_]\\w*)(?:\\s+t=([^}]*))?\\}");
	static final Pattern OPEN_TAG = Pattern.compile("<([A-Za-z_]\\w*)>");

	/** A record: string fields, sub-records and lists of sub-records, in insertion order. */
	@SuppressWarnings("serial")
	static class Rec extends LinkedHashMap<String, Object> {
		Rec() { }

		Rec(Map<String, Object> m) { super(m); }

		String str(String key) { return ApiServer.str(get(key)); }

		int num(String key, int def) { return ApiServer.num(get(key), def); }
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(8);

	// State, in memory only, used under the server's lock. follows: "from>to", joins: "meetid:userid".
	private final Map<String, Rec> users = new LinkedHashMap<>();
	private final List<String> seedIds = new ArrayList<>();
	private final Set<String> follows = new HashSet<>(), welcomed = new HashSet<>(), joins = new HashSet<>();
	private final List<Rec> msgs = new ArrayList<>(), welcome = new ArrayList<>(), goods = new ArrayList<>(),
			meets = new ArrayList<>(), books = new ArrayList<>();
	private long lastTime;
	private int seq;

	private ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		loadSeed();
		http.start();
	}

	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new RuntimeException("cannot start the stand-in server: " + e, e);
		}
	}

	public int getPort() { return http.getAddress().getPort(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ApiServer listening on http://127.0.0.1:" + s.getPort() + "/");
	}

	/** Reads seed.txt (its format is in its comments). */
	private void loadSeed() throws IOException {
		long now = System.currentTimeMillis();
		LocalDate today = LocalDate.now();
		for (String line : Files.readAllLines(Path.of("stubs/server/seed.txt"))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] parts = line.split("\\|");
			Rec r = new Rec();
			for (int i = 1; i < parts.length; i++) {
				String[] kv = parts[i].split("=", 2);
				if (kv.length < 2) continue;
				String[] path = kv[0].trim().split("\\.");
				Rec at = r;
				for (int j = 0; j < path.length - 1; j++) at = sub(at, path[j]);
				at.put(path[path.length - 1], kv[1].trim());
			}
			switch (parts[0].trim()) {
				case "user" -> {
					String id = r.str("userid");
					LocalDate birthday = today.minusYears(num(r.remove("age"), 25)).minusDays(num(id, 0) % 200 + 1);
					Rec u = newUser(id, r.str("sex"), birthday, num(r.remove("login"), 60));
					String alum = str(r.remove("alum"));
					boolean photo = "1".equals(r.remove("photo"));
					u.putAll(r);
					if (!alum.isEmpty()) u.put("alum", Arrays.stream(alum.split(",")).map(k -> rec("item", k.trim())).toList());
					u.put("prostate", String.valueOf((photo ? 1 : 0) | (r.containsKey("acc") ? 2 : 0) | 4));
					users.put(id, u);
					seedIds.add(id);
				}
				case "follow" -> follows.add(r.get("from") + ">" + r.get("to"));
				case "msg" -> msgs.add(newMsg(r.str("from"), r.str("to"), r.str("msg"), str(r.getOrDefault("top", "0")),
						now - num(r.get("ago"), 60) * 60000L));
				case "letter" -> welcome.add(r);
				case "good" -> goods.add(r);
				case "book" -> books.add(r);
				case "meet" -> {
					r.put("dateline", today.minusDays(num(r.remove("days"), 0)).toString());
					meets.add(r);
				}
			}
		}
		msgs.sort(Comparator.comparingLong(m -> Long.parseLong(m.str("time"))));
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host) + "/";
			Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<>());
			if (path.endsWith("/api")) {
				form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
				String reply;
				try {
					reply = api(p, base);
				} catch (RuntimeException e) {
					reply = "3\n" + e;
				}
				send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(UTF_8));
			} else if (path.startsWith("/head/")) {
				Rec u = find(path.substring(6));
				if (u == null || (u.num("prostate", 0) & 1) == 0) send(ex, 404, "text/plain", "no photo".getBytes(UTF_8));
				else send(ex, 200, "image/png", png(FEMALE.equals(u.get("sex")) ? 0xF06292 : 0x4A90D9));
			} else if (path.startsWith("/pic/")) {
				send(ex, 200, "image/png", png(0x808080 ^ (path.substring(5).hashCode() & 0x7F7F7F)));
			} else if (path.startsWith("/voice/")) {
				send(ex, 200, "audio/wav", wav());
			} else if (path.equals("/web/help.html")) {
				sendPage(ex, "帮助", "<h2>使用帮助</h2><p>在“缘分”里浏览异性会员，点开资料可以打招呼或写信。</p>"
						+ "<p>在“广场”发言，男士每条消耗15金币，置顶消耗300金币。</p>"
						+ "<p>开通VIP后可以查看加锁的信件。如有问题，请在“我”→“意见反馈”里告诉我们。</p>");
			} else if (path.equals("/web/order.html")) {
				String no = arg(p, "no").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
				sendPage(ex, "订单", "<h2>订单未支付</h2><p>订单号：" + no + "</p><p>此订单尚未支付。</p>");
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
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

	private static void sendPage(HttpExchange ex, String title, String body) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>").getBytes(UTF_8));
	}

	private static Map<String, String> form(String text, Map<String, String> into) {
		if (text == null) return into;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			String[] kv = pair.split("=", 2);
			into.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
		}
		return into;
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
		ByteBuffer b = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(8000);
		return b.array();
	}

	/** Runs one action; the reply is "code\ntext". */
	private synchronized String api(Map<String, String> p, String base) {
		String act = arg(p, "act"), format = arg(p, "format");
		Rec me = find(arg(p, "uid"));
		String uid = me == null ? arg(p, "uid").trim() : me.str("userid");
		if (me == null && Set.of("setUserinfo", "setCond", "sendMsg", "setAcc", "joinMeet").contains(act))
			return "3\n未登录";
		List<Rec> items = new ArrayList<>();
		switch (act) {
			case "regist": {
				int max = 10000;
				for (String id : users.keySet()) max = Math.max(max, num(id, 0));
				String id = String.valueOf(max + 1);
				int age = num(p.get("age"), 0);
				if (age < 16 || age > 99) return "3\n年龄不符";
				Rec u = newUser(id, FEMALE.equals(p.get("sex")) ? FEMALE : MALE, LocalDate.now().minusYears(age), 0);
				u.put("name", "会员" + id);
				users.put(id, u);
				sendWelcome(u);
				return "1\n" + out(view(u, u), format);
			}
			case "login": {
				String name = arg(p, "username").trim(), pw = arg(p, "password");
				Rec u = byAcc(name);
				if (u == null || pw.isEmpty() || !pw.equals(u.get("password"))) return "3\n用户名或密码错误";
				u.put("logindate", String.valueOf(System.currentTimeMillis()));
				sendWelcome(u);
				return "1\n" + out(view(u, u), format);
			}
			case "getUsers":
				for (Rec u : page(getUsers(p, me), p)) items.add(view(u, me));
				break;
			case "getUserInfo": {
				String name = arg(p, "username").trim();
				Rec u = name.isEmpty() ? me : find(name);
				if (u == null) return "3\n用户不存在";
				if (u != me) u.put("totalview", String.valueOf(u.num("totalview", 0) + 1));
				return "1\n" + out(view(u, me), format);
			}
			case "getGoodSet":
				for (Rec g : goods) items.add(withBase(g, base));
				break;
			case "getBooks":
				for (Rec b : books) items.add(rec("id", b.get("id"), "title", b.get("title"), "url", base + "voice/" + b.get("voice")));
				break;
			case "getMeets":
				for (Rec m : meets) {
					Rec v = pick(m, "id dateline subject time fee plans flag");
					v.put("state", joins.contains(m.get("id") + ":" + uid) ? "1" : "0");
					v.put("user", pick(find(m.str("owner")), BRIEF));
					List<Rec> joined = new ArrayList<>();
					for (String id : m.str("users").split(",")) if (find(id) != null) joined.add(pick(find(id), BRIEF));
					v.put("users", joined);
					items.add(v);
				}
				items = page(items, p);
				break;
			case "getMsgs": {
				long t = num(p.get("time"), 0L);
				StringBuilder sb = new StringBuilder();
				for (Rec m : msgs) {
					String to = m.str("to");
					if (Long.parseLong(m.str("time")) > t && !uid.equals(m.get("from"))
							&& (to.startsWith("#") || (me != null && to.equals(uid))))
						sb.append(json(msgView(m, base), '\'')).append(',');
				}
				return "1\n" + sb;
			}
			case "recharge": {
				String type = arg(p, "type").trim();
				String no = "T" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + (++seq);
				if (type.equals("5")) return "1\n" + base + "web/order.html?no=" + no;
				if (type.equals("6")) return "1\nuppay=" + no;
				if (type.equals("7")) {
					return "1\n" + json(rec("appid", "wx0", "partnerid", "0", "prepayid", no,
							"noncestr", Long.toHexString(new Random().nextLong() & Long.MAX_VALUE),
							"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
							"sign", "unpaid"), '\'');
				}
				// card panels
				Map<String, String> card = new HashMap<>(p);
				card.keySet().removeAll(List.of("act", "uid", "type", "amt", "bank", "gid", "format"));
				return !card.isEmpty() && card.values().stream().noneMatch(v -> v.trim().isEmpty()) ? "1\n1" : "3\n0";
			}
			case "setMsg": // feedback and reports go nowhere
				return "1\n1";
			case "setUserinfo":
				for (String f : PROFILE_FIELDS.split(" ")) if (p.containsKey(f)) me.put(f, p.get(f).trim());
				me.put("prostate", String.valueOf(me.num("prostate", 0) | 4));
				return "1\n" + out(view(me, me), format);
			case "setCond": {
				Rec cond = sub(me, "cond");
				for (String f : "age1 age2 hei1 hei2 region native mar trade edu incom profile".split(" ")) {
					String v = p.getOrDefault(Character.toUpperCase(f.charAt(0)) + f.substring(1), p.get(f));
					if (v != null) cond.put(f, v.trim());
				}
				return "1\n1";
			}
			case "sendMsg": {
				String target = arg(p, "target").trim(), text = arg(p, "msg");
				if (text.isEmpty() || target.isEmpty()) return "3\n0";
				boolean hall = target.startsWith("#"), top = hall && arg(p, "top").trim().equals("1");
				Rec to = find(target);
				if (!hall && to == null) return "3\n用户不存在";
				int cost = top ? 300 : hall && MALE.equals(me.get("sex")) ? 15 : 0, balance = me.num("balance", 0);
				if (balance < cost) return "2\n余额不足";
				me.put("balance", String.valueOf(balance - cost));
				msgs.add(newMsg(uid, hall ? target : to.str("userid"), text, top ? "1" : "0", clock()));
				return "1\n1";
			}
			case "setAcc": {
				String acc = arg(p, "username").trim(), pw = arg(p, "password");
				if (acc.isEmpty() || pw.isEmpty()) return "3\n0";
				Rec other = byAcc(acc);
				if (other != null && other != me) return "1\n2";
				me.put("acc", acc);
				me.put("password", pw);
				me.put("prostate", String.valueOf(me.num("prostate", 0) | 2));
				return "1\n1";
			}
			case "joinMeet": {
				String id = arg(p, "id").trim();
				if (meets.stream().noneMatch(m -> m.str("id").equals(id))) return "3\n约会不存在";
				joins.add(id + ":" + uid);
				return "1\n1";
			}
			default:
				return "3\nunknown action";
		}
		return "1\n" + list(items, format);
	}

	/** getUsers: the users of the other sex matching the filters, ordered by sty. */
	private List<Rec> getUsers(Map<String, String> p, Rec me) {
		int sty = num(p.get("sty"), -1), a1 = num(p.get("age1"), -1), a2 = num(p.get("age2"), -1);
		int h1 = num(p.get("hei1"), -1), h2 = num(p.get("hei2"), -1), region = num(p.get("region"), -1);
		String uid = me == null ? "" : me.str("userid");
		List<Rec> found = new ArrayList<>();
		next:
		for (Rec u : users.values()) {
			String id = u.str("userid");
			if (me != null && (u == me || u.str("sex").equals(me.get("sex")))) continue;
			LocalDateTime birth = dateOf(u.str("birthday"));
			int age = birth == null ? 0 : Period.between(birth.toLocalDate(), LocalDate.now()).getYears();
			int h = u.num("height", 0), r = u.num("region", -1);
			if (a1 > 0 && age < a1 || a2 > 0 && age > a2) continue;
			if (h1 > 0 && (h1 == 250 ? h <= 190 : h < h1)) continue;
			if (h2 > 0 && h2 != 250 && h > h2) continue;
			if (region > 0 && region != r && region != r / 100) continue;
			for (String f : List.of("edu", "mar", "incom")) {
				int want = num(p.get(f), -1);
				if (want > 0 && u.num(f, 0) != want) continue next;
			}
			if (sty == 3 && !follows.contains(uid + ">" + id) || sty == 4 && !follows.contains(id + ">" + uid)) continue;
			found.add(u);
		}
		if (sty == 0) found.sort(Comparator.comparingLong(u -> -Long.parseLong(u.str("logindate"))));
		if (sty == 2) found.sort(Comparator.comparingInt(u -> (u.num("prostate", 0) & 1) == 0 ? 1 : 0));
		return found;
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int index = Math.max(1, num(p.get("pageindex"), 1)), size = num(p.get("pagesize"), 20);
		if (size <= 0) size = 20;
		int from = Math.min(all.size(), (index - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** Queues the welcome letters to u once, from seed users (of the other sex if any). */
	private void sendWelcome(Rec u) {
		String id = u.str("userid");
		if (!welcomed.add(id)) return;
		List<String> any = new ArrayList<>(seedIds);
		any.remove(id);
		List<String> senders = any.stream().filter(s -> !users.get(s).get("sex").equals(u.get("sex"))).toList();
		if (senders.isEmpty()) senders = any;
		for (int i = 0; i < welcome.size() && !senders.isEmpty(); i++) {
			String from = senders.get(i % senders.size());
			Rec m = newMsg(from, id, "", "0", clock());
			m.putAll(welcome.get(i));
			m.putAll(rec("from", from, "to", id));
			msgs.add(m);
		}
	}

	private Rec newUser(String id, String sex, LocalDate birthday, int loginMinutesAgo) {
		Rec u = defaults(USER_FIELDS);
		u.putAll(rec("userid", id, "username", "U" + id, "sex", sex, "birthday", birthday.toString(),
				"logindate", String.valueOf(System.currentTimeMillis() - loginMinutesAgo * 60000L)));
		return u;
	}

	private Rec newMsg(String from, String to, String text, String top, long time) {
		Rec m = defaults(MSG_FIELDS);
		m.putAll(rec("id", "m" + (++seq), "type", to.startsWith("#") ? "7" : "1", "from", from, "to", to,
				"msg", text, "time", String.valueOf(time), "top", top));
		return m;
	}

	/** A message as getMsgs shows it: the sender's fields on top, the kind's fields under data. */
	private Rec msgView(Rec m, String base) {
		Rec v = defaults(MSG_FIELDS), data = new Rec();
		v.replaceAll((f, x) -> m.get(f));
		for (String f : "top utype keyid an url pay".split(" ")) data.put(f, v.remove(f));
		data.put("name", m.get("name"));
		Rec from = find(m.str("from"));
		if (from != null) v.putAll(pick(from, "username name sex"));
		v.put("data", withBase(data, base));
		return v;
	}

	/** A user as replies show it: no password, plus Relate (towards me) and counter. */
	private Rec view(Rec u, Rec me) {
		Rec v = new Rec(u);
		v.remove("password");
		String id = u.str("userid"), my = me == null ? "" : me.str("userid");
		int between = 0, received = 0;
		for (Rec m : msgs) {
			Object to = m.get("to"), from = m.get("from");
			if (to.equals(id)) received++;
			if (to.equals(id) && from.equals(my) || to.equals(my) && from.equals(id)) between++;
		}
		if (me != null && me != u)
			v.put("Relate", rec("fav", follows.contains(my + ">" + id) ? "1" : "0", "denys", "0", "msgs", String.valueOf(between)));
		v.put("counter", rec("count4", String.valueOf(received)));
		return v;
	}

	/** The given fields of r (none when r is null). */
	private static Rec pick(Rec r, String fields) {
		Rec v = new Rec();
		if (r != null) for (String f : fields.split(" ")) v.put(f, r.str(f));
		return v;
	}

	private static Rec withBase(Rec r, String base) {
		Rec v = new Rec(r);
		v.replaceAll((k, x) -> x instanceof String s ? s.replace("{base}", base) : x);
		return v;
	}

	/** The user by userid or "U"+userid. */
	private synchronized Rec find(String name) {
		name = name.trim();
		return users.get(name.startsWith("U") || name.startsWith("u") ? name.substring(1) : name);
	}

	/** The user with the account name acc, else find(acc). */
	private Rec byAcc(String acc) {
		Rec found = find(acc);
		for (Rec u : users.values()) if (acc.equals(u.get("acc"))) found = u;
		return found;
	}

	private long clock() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private static Rec sub(Rec r, String name) {
		if (!(r.get(name) instanceof Rec)) r.put(name, new Rec());
		return (Rec) r.get(name);
	}

	private static Rec rec(Object... kv) {
		Rec m = new Rec();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	private static Rec defaults(String fields) {
		Rec m = new Rec();
		for (String f : fields.split(" ")) m.put(f.split("=")[0], f.substring(f.indexOf('=') + 1));
		return m;
	}

	private static String out(Rec r, String format) {
		return format.isEmpty() ? json(r, '"') : fill(format, r);
	}

	private static String list(List<Rec> items, String format) {
		StringBuilder sb = new StringBuilder();
		for (Rec r : items) sb.append(out(r, format)).append(',');
		return sb.toString();
	}

	/** Fills '{field}', '{field t=pattern}' and <name>…</name> sub-record blocks from r. */
	static String fill(String t, Map<?, ?> r) {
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
					if (v instanceof Map<?, ?> m) sb.append(fill(inner, m));
					if (v instanceof List<?> l) for (Object o : l) if (o instanceof Map<?, ?> m) sb.append(fill(inner, m));
					i = end + name.length() + 3;
					continue;
				}
			} else if (c == '{' && ph.region(i, n).lookingAt()) {
				Object v = r.get(ph.group(1));
				String s = v instanceof String x ? x : "";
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
			boolean nested = a >= 0 && a < b;
			depth += nested ? 1 : -1;
			if (depth == 0) return b;
			i = nested ? a + o.length() : b + c.length();
		}
	}

	/** A date stored as ms, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when it is none. */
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
		try {
			return DateTimeFormatter.ofPattern(pattern).format(dateOf(s));
		} catch (RuntimeException e) {
			return s;
		}
	}

	static String json(Object o, char q) {
		if (o instanceof Map<?, ?> m) {
			StringJoiner sj = new StringJoiner(",", "{", "}");
			m.forEach((k, v) -> sj.add(json(k, q) + ":" + json(v, q)));
			return sj.toString();
		}
		if (o instanceof List<?> l) {
			StringJoiner sj = new StringJoiner(",", "[", "]");
			l.forEach(x -> sj.add(json(x, q)));
			return sj.toString();
		}
		return q + escape(o == null ? "" : String.valueOf(o), q) + q;
	}

	/** Escapes \ and the quote as \\ and \q, line breaks as \n and \r. */
	private static String escape(String s, char q) {
		return s.replace("\\", "\\\\").replace("" + q, "\\" + q).replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String arg(Map<String, String> p, String key) { return p.getOrDefault(key, ""); }

	private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

	private static int num(Object o, int def) {
		try {
			return Integer.parseInt(str(o).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static long num(Object o, long def) {
		try {
			return Long.parseLong(str(o).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
