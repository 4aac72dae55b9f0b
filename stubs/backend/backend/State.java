/* Stand-in for the app's backend (not served): the in-memory state of one server, its seed data and stored files. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

public class State {
	/** Adds area-specific fields (postCount, circleCount ...) to every UserModel the server sends. */
	public interface ModelHook {
		void fill(User user, User viewer, JsonObject model);
	}

	/** Finds a payable product: returns {goodsName, price} or throws when there is none. */
	public interface Product {
		JsonObject find(String productId, User buyer) throws Fail;
	}

	/** A verification code sent to a mobile. */
	public static final class SmsCode {
		public final String code;
		public final String msgId;
		public final long expires;

		SmsCode(String code, String msgId, long expires) {
			this.code = code;
			this.msgId = msgId;
			this.expires = expires;
		}
	}

	public final String baseUrl;
	public final Path filesDir;
	/** Seed data (seed.json), copied per server; catalogue rows are changed in place (e.g. prize stock). */
	public final JsonObject seed;
	public final SecureRandom random = new SecureRandom();

	public final Map<String, User> users = new LinkedHashMap<>();
	/** Session token -> userCode; a login replaces the user's older tokens. */
	public final Map<String, String> tokens = new HashMap<>();
	/** Latest code per mobile. */
	public final Map<String, SmsCode> codes = new HashMap<>();
	final Map<String, Set<String>> follow = new HashMap<>();
	final Map<String, Set<String>> blocks = new HashMap<>();
	final Map<String, Map<String, String>> remarks = new HashMap<>();
	public final List<JsonObject> reports = new ArrayList<>();
	/** Events for the receiving user: {to, optType, friendCode, remark, notifyTime}; optType 1 follow, 2 gift. */
	public final List<JsonObject> notices = new ArrayList<>();
	public final List<JsonObject> giftsSent = new ArrayList<>();
	public final List<JsonObject> exchanges = new ArrayList<>();
	/** Orders by prepay_id; status "UNPAID" until markPaid. */
	public final Map<String, JsonObject> orders = new LinkedHashMap<>();
	public final List<JsonObject> pictures = new ArrayList<>();
	public final Map<String, JsonObject> workCards = new HashMap<>();
	public final List<JsonObject> videos = new ArrayList<>();
	public final Map<Integer, JsonObject> userQuestions = new HashMap<>();
	public final List<JsonObject> feedback = new ArrayList<>();
	public final List<ModelHook> modelHooks = new ArrayList<>();
	/** Payable products by product_type ("0" ingots, "1" VIP; part 2 adds "2" activity enrolment). */
	public final Map<String, Product> products = new HashMap<>();
	/** What a paid order of a product_type does. */
	public final Map<String, Consumer<JsonObject>> onPaid = new HashMap<>();
	final Map<String, Integer> seqs = new HashMap<>();
	final Map<Class<?>, Object> areas = new HashMap<>();

	State(String baseUrl) throws IOException {
		this.baseUrl = baseUrl;
		this.filesDir = Files.createTempDirectory("backend-files");
		try (InputStream in = State.class.getResourceAsStream("seed.json")) {
			if (in == null) {
				throw new IOException("backend/seed.json not on the class path");
			}
			this.seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		resolve(seed);
	}

	/** Per-server state of another area (one instance per class, made with its no-argument constructor). */
	@SuppressWarnings("unchecked")
	public synchronized <T> T area(Class<T> type) {
		return (T) areas.computeIfAbsent(type, t -> {
			try {
				return t.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	public int nextId(String seq) {
		return seqs.merge(seq, 1, Integer::sum);
	}

	public static String now() {
		return time(System.currentTimeMillis());
	}

	public static String time(long ms) {
		return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	public String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	// ---- seed ----

	public JsonArray seedList(String key) {
		JsonElement e = seed.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	public JsonObject config() {
		JsonElement e = seed.get("config");
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	public int configInt(String key, int def) {
		JsonElement e = config().get(key);
		return e == null ? def : e.getAsInt();
	}

	public List<JsonObject> rows(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : seedList(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** The seed row whose field equals value, or null. */
	public JsonObject row(String key, String field, String value) {
		for (JsonObject o : rows(key)) {
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** In a {key, value, childList} tree: {key, value, topKey, topValue} of the node with that key, "" when absent. */
	public String[] lookup(JsonArray tree, String key) {
		String[] r = {"", "", "", ""};
		if (key == null || key.isEmpty()) {
			return r;
		}
		for (JsonElement top : tree) {
			JsonObject t = top.getAsJsonObject();
			JsonObject n = find(t, key);
			if (n != null) {
				r[0] = key;
				r[1] = n.get("value").getAsString();
				r[2] = t.get("key").getAsString();
				r[3] = t.get("value").getAsString();
			}
		}
		return r;
	}

	private JsonObject find(JsonObject node, String key) {
		if (node.get("key").getAsString().equals(key)) {
			return node;
		}
		if (node.has("childList")) {
			for (JsonElement c : node.getAsJsonArray("childList")) {
				JsonObject f = find(c.getAsJsonObject(), key);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	public String enterpriseName(String code) {
		JsonObject f = code == null || code.isEmpty() ? null : row("factories", "key", code);
		return f == null ? "" : f.get("value").getAsString();
	}

	/** Seed strings "@img:name" become URLs of generated placeholder JPEGs, "@base/..." URLs on this server. */
	private void resolve(JsonElement e) throws IOException {
		if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				JsonElement v = a.get(i);
				if (v.isJsonPrimitive()) {
					a.set(i, resolve(v.getAsJsonPrimitive()));
				} else {
					resolve(v);
				}
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				if (en.getValue().isJsonPrimitive()) {
					en.setValue(resolve(en.getValue().getAsJsonPrimitive()));
				} else {
					resolve(en.getValue());
				}
			}
		}
	}

	private JsonPrimitive resolve(JsonPrimitive p) throws IOException {
		if (!p.isString()) {
			return p;
		}
		String s = p.getAsString();
		if (s.startsWith("@img:")) {
			String name = "seed-" + s.substring(5) + ".jpg";
			Path f = filesDir.resolve(name);
			if (!Files.exists(f)) {
				Files.write(f, placeholder(s.substring(5)));
			}
			return new JsonPrimitive(url(name));
		}
		if (s.startsWith("@base/")) {
			return new JsonPrimitive(baseUrl + s.substring(5));
		}
		return p;
	}

	/** A plain coloured JPEG standing for art the seed names. */
	static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
		g.fillRect(0, 0, 240, 240);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	// ---- files ----

	public String url(String fileName) {
		return baseUrl + "/files/" + fileName;
	}

	/** Stores bytes under the files dir and returns the URL that serves them. */
	public String saveFile(byte[] bytes, String ext) throws IOException {
		String name = "f" + nextId("file") + "-" + hex(4) + "." + ext;
		Files.write(filesDir.resolve(name), bytes);
		return url(name);
	}

	/** Decodes base64 (line breaks and a data: prefix allowed) and stores it. */
	public String saveBase64(String b64, String ext) throws Fail, IOException {
		String s = b64.contains(",") && b64.startsWith("data:") ? b64.substring(b64.indexOf(',') + 1) : b64;
		try {
			return saveFile(Base64.getMimeDecoder().decode(s), ext);
		} catch (IllegalArgumentException e) {
			throw new Fail("图片格式错误");
		}
	}

	// ---- users, sessions ----

	public User newUser() {
		User u = new User(String.valueOf(100000 + nextId("user")));
		u.imToken = "im." + u.code + "." + hex(8);
		u.invitationCode = 500000 + nextId("invite");
		u.created = System.currentTimeMillis();
		u.lastSeen = u.created;
		users.put(u.code, u);
		return u;
	}

	/** A new session token for the user; older ones stop working. */
	public String issueToken(User u) {
		tokens.values().removeIf(c -> c.equals(u.code));
		String t = hex(16);
		tokens.put(t, u.code);
		return t;
	}

	public User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The user an IM token belongs to (for the Rong IM stand-in), or null. */
	public User userByImToken(String imToken) {
		for (User u : users.values()) {
			if (u.imToken.equals(imToken)) {
				return u;
			}
		}
		return null;
	}

	/** Checks the latest code sent to mobile (and its msgId when given) and uses it up. */
	public void useCode(String mobile, String code, String msgId) throws Fail {
		SmsCode c = codes.get(mobile);
		if (c == null || !c.code.equals(code) || (msgId != null && !msgId.isEmpty() && !c.msgId.equals(msgId))) {
			throw new Fail("验证码错误");
		}
		if (c.expires < System.currentTimeMillis()) {
			throw new Fail("验证码已过期");
		}
		codes.remove(mobile);
	}

	// ---- relations ----

	public Set<String> following(User u) {
		return follow.computeIfAbsent(u.code, k -> new LinkedHashSet<>());
	}

	public List<User> fans(User u) {
		List<User> l = new ArrayList<>();
		for (Map.Entry<String, Set<String>> e : follow.entrySet()) {
			if (e.getValue().contains(u.code)) {
				l.add(users.get(e.getKey()));
			}
		}
		return l;
	}

	public boolean follows(User a, User b) {
		return following(a).contains(b.code);
	}

	public Set<String> blocked(User u) {
		return blocks.computeIfAbsent(u.code, k -> new LinkedHashSet<>());
	}

	public boolean isBlocking(User a, User b) {
		return blocked(a).contains(b.code);
	}

	public String remark(User a, User b) {
		return remarks.getOrDefault(a.code, Map.of()).getOrDefault(b.code, "");
	}

	public void setRemark(User a, User b, String name) {
		remarks.computeIfAbsent(a.code, k -> new HashMap<>()).put(b.code, name);
	}

	public void notice(User to, int optType, User from, String remark) {
		JsonObject n = new JsonObject();
		n.addProperty("to", to.code);
		n.addProperty("optType", optType);
		n.addProperty("friendCode", from.code);
		n.addProperty("remark", remark);
		n.addProperty("notifyTime", now());
		notices.add(n);
	}

	public List<JsonObject> giftsReceived(User u) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject g : giftsSent) {
			if (g.get("to").getAsString().equals(u.code)) {
				l.add(0, g);
			}
		}
		return l;
	}

	public List<JsonObject> pictures(User u) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : pictures) {
			if (p.get("createrCode").getAsString().equals(u.code)) {
				l.add(0, p);
			}
		}
		return l;
	}

	/** Great-circle distance in km. */
	public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- payments ----

	/** Marks an order paid and applies it. Only a test's own call does this; the app never does. */
	public synchronized JsonObject markPaid(String prepayId) {
		JsonObject o = orders.get(prepayId);
		if (o == null || "PAID".equals(o.get("tradeStatus").getAsString())) {
			return o;
		}
		o.addProperty("tradeStatus", "PAID");
		Consumer<JsonObject> c = onPaid.get(o.get("productType").getAsString());
		if (c != null) {
			c.accept(o);
		}
		return o;
	}
}
