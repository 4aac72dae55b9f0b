/* Stand-in for the app's backend (not served): a loopback HTTP server answering the app's operations from in-memory state. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class BackendServer {
	static final String API = "/labour_api/v24";
	static final Pattern NAME = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"");
	static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	public final State state;
	final HttpServer http;
	final ExecutorService pool;
	final Map<String, Op> ops = new HashMap<>();
	final Set<String> publicOps = new HashSet<>();
	final Map<String, HttpHandler> pages = new LinkedHashMap<>();

	private BackendServer(HttpServer http) throws IOException {
		this.http = http;
		this.state = new State("http://127.0.0.1:" + http.getAddress().getPort());
		this.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		AccountOps.register(this);
		UserOps.register(this);
		SystemOps.register(this);
		WalletOps.register(this);
		MediaOps.register(this);
		TruthOps.register(this);
		MomentOps.register(this);
		CoterieOps.register(this);
		ActivityOps.register(this);
		GroupOps.register(this);
		StoreOps.register(this);
		LegacyOps.register(this);
		StubRoutes.register(this);
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state. */
	public static BackendServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		BackendServer s = new BackendServer(http);
		http.createContext("/", s::serve);
		http.setExecutor(s.pool);
		http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
		System.out.println("Backend stand-in listening on " + s.getBaseUrl() + " (app host setting: " + s.getHost() + ")");
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:port */
	public String getBaseUrl() {
		return state.baseUrl;
	}

	/** 127.0.0.1:port, the form RequestUrl.URL_IP takes. */
	public String getHost() {
		return "127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try (Stream<Path> files = Files.walk(state.filesDir)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			// left in the temp dir
		}
	}

	// ---- registry, for the area classes ----

	/** An operation that needs a signed-in caller (else 10014). */
	public void op(String path, Op op) {
		ops.put(path, op);
	}

	/** An operation that may be sent before sign-in. */
	public void publicOp(String path, Op op) {
		ops.put(path, op);
		publicOps.add(path);
	}

	/** A plain GET/POST route outside the envelope (share pages, map.html, stand-in routes); matched by path prefix. */
	public void page(String pathPrefix, HttpHandler h) {
		pages.put(pathPrefix, h);
	}

	// ---- HTTP ----

	void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			if (path.equals(API + "/entrance") || path.equals(API + "/entrance.json")) {
				entrance(ex, null);
			} else if (path.equals(API + "/entrance/uploadVideo")) {
				entrance(ex, "/entrance/uploadVideo");
			} else if (path.startsWith("/files/")) {
				file(ex, path.substring(7).replaceFirst(";.*", "")); // post images are read as "url;height;width"
			} else {
				HttpHandler h = null;
				int best = -1;
				for (Map.Entry<String, HttpHandler> e : pages.entrySet()) {
					if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
						h = e.getValue();
						best = e.getKey().length();
					}
				}
				if (h != null) {
					h.handle(ex);
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	void entrance(HttpExchange ex, String fixedOp) throws IOException {
		byte[] in = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		JsonObject body = new JsonObject();
		Map<String, Req.Upload> files = new LinkedHashMap<>();
		Reply reply;
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			multipart(in, type, body, files);
			reply = run(fixedOp != null ? fixedOp : str(body, "url"), body, files);
		} else {
			try {
				body = new JsonParser().parse(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
				reply = run(fixedOp != null ? fixedOp : str(body, "url"), body, files);
			} catch (RuntimeException e) {
				reply = Reply.code(Fail.ERROR, "请求格式错误", null);
			}
		}
		byte[] out = reply.toJson(str(body, "id")).toString().getBytes(StandardCharsets.UTF_8);
		send(ex, 200, "application/json; charset=utf-8", out);
	}

	/** Runs one operation under the state lock: authenticates, records the caller's position, maps refusals. */
	Reply run(String op, JsonObject body, Map<String, Req.Upload> files) {
		synchronized (state) {
			Op h = ops.get(op);
			if (h == null) {
				System.err.println("backend stand-in: unknown operation " + op);
				return Reply.code(Fail.ERROR, "未知接口 " + op, null);
			}
			Req r = new Req(state, op, body);
			r.files.putAll(files);
			try {
				User me = caller(body);
				if (me == null && !publicOps.contains(op)) {
					throw new Fail(Fail.TOKEN_INVALID, "登录已失效，请重新登录");
				}
				if (me != null) {
					if (me.blocked) {
						throw new Fail(Fail.BLOCKED, "账号已被封禁");
					}
					me.lastSeen = System.currentTimeMillis();
					position(me, r.ex);
				}
				r.me = me;
				return h.handle(r);
			} catch (Fail f) {
				return Reply.code(f.code, f.getMessage(), null);
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
				return Reply.code(Fail.ERROR, "服务器错误: " + e, null);
			}
		}
	}

	User caller(JsonObject body) {
		String code = state.tokens.get(str(body, "token"));
		String claimed = str(body, "userCode");
		if (code == null || (claimed != null && !claimed.isEmpty() && !claimed.equals(code))) {
			return null;
		}
		return state.users.get(code);
	}

	/** Every request that carries ex.lat/ex.lon moves the caller there. */
	static void position(User u, JsonObject ex) {
		try {
			double lat = ex.has("lat") ? ex.get("lat").getAsDouble() : 0;
			double lon = ex.has("lon") ? ex.get("lon").getAsDouble() : 0;
			if (lat == 0 && lon == 0) {
				return;
			}
			u.lat = lat;
			u.lon = lon;
			u.address = str(ex, "address", u.address);
			u.province = str(ex, "province", u.province);
			u.city = str(ex, "city", u.city);
			u.district = str(ex, "district", u.district);
		} catch (RuntimeException e) {
			// no usable position
		}
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String str(JsonObject o, String k, String def) {
		String v = str(o, k);
		return v == null ? def : v;
	}

	/** multipart/form-data: text parts go into the envelope by dotted name (data.title -> data.title), file parts into files. */
	static void multipart(byte[] in, String type, JsonObject body, Map<String, Req.Upload> files) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!m.find()) {
			return;
		}
		byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(in, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(in, delim, start);
			if (next < 0) {
				break;
			}
			int hEnd = indexOf(in, blank, start);
			if (hEnd >= 0 && hEnd < next) {
				String headers = new String(in, start, hEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(in, hEnd + 4, Math.max(hEnd + 4, next - 2));
				Matcher n = NAME.matcher(headers);
				Matcher f = FILE_NAME.matcher(headers);
				String partType = null;
				for (String line : headers.split("\r\n")) {
					if (line.toLowerCase().startsWith("content-type:")) {
						partType = line.substring(13).trim().toLowerCase();
					}
				}
				if (n.find()) {
					String fileName = f.find() ? f.group(1) : null;
					if (fileName != null || (partType != null && !partType.startsWith("text/"))) {
						files.put(n.group(1), new Req.Upload(n.group(1), fileName, content));
					} else {
						put(body, n.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	static void put(JsonObject body, String name, String value) {
		int dot = name.indexOf('.');
		if (dot < 0) {
			body.addProperty(name, value);
			return;
		}
		String head = name.substring(0, dot);
		if (!body.has(head) || !body.get(head).isJsonObject()) {
			body.add(head, new JsonObject());
		}
		put(body.getAsJsonObject(head), name.substring(dot + 1), value);
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	void file(HttpExchange ex, String name) throws IOException {
		Path f = state.filesDir.resolve(name).normalize();
		if (name.contains("/") || !f.startsWith(state.filesDir) || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = name.toLowerCase();
		String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".png") ? "image/png"
				: n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(f));
	}

	public static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			ex.getResponseBody().write(bytes);
		}
	}

	/** Query parameters of a plain route. */
	public static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
