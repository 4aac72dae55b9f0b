/* Stand-in for the app's backend (not served): one incoming operation, its envelope, uploads and caller. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
	/** A file part of a multipart post. */
	public static final class Upload {
		public final String field;
		public final String fileName;
		public final byte[] bytes;

		Upload(String field, String fileName, byte[] bytes) {
			this.field = field;
			this.fileName = fileName;
			this.bytes = bytes;
		}

		public String ext(String def) {
			int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
			return dot < 0 ? def : fileName.substring(dot + 1).toLowerCase();
		}
	}

	public final State state;
	public final String op;
	public final JsonObject body;
	public final JsonObject data;
	public final JsonObject ex;
	/** File parts by field name, in the order sent (file1..fileN, imgFile1.., avatar). Empty for JSON posts. */
	public final Map<String, Upload> files = new LinkedHashMap<>();
	/** The signed-in caller; always set on ops registered with op(), possibly null on public ones. */
	public User me;

	Req(State state, String op, JsonObject body) {
		this.state = state;
		this.op = op;
		this.body = body;
		this.data = obj(body, "data");
		this.ex = obj(body, "ex");
	}

	private static JsonObject obj(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	public boolean has(String k) {
		JsonElement e = data.get(k);
		return e != null && !e.isJsonNull();
	}

	/** A data field as text (numbers and booleans as written), or null when absent. */
	public String str(String k) {
		return has(k) ? (data.get(k).isJsonPrimitive() ? data.get(k).getAsString() : data.get(k).toString()) : null;
	}

	public String str(String k, String def) {
		String v = str(k);
		return v == null ? def : v;
	}

	/** A data field as a whole number; accepts "12" as well as 12; def when absent, empty or not a number. */
	public int num(String k, int def) {
		try {
			String v = str(k);
			return v == null || v.trim().isEmpty() ? def : (int) Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double dbl(String k, double def) {
		try {
			String v = str(k);
			return v == null || v.trim().isEmpty() ? def : Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean bool(String k) {
		String v = str(k);
		return "true".equalsIgnoreCase(v) || "1".equals(v);
	}

	/** A data field holding an array, or a string holding one; empty when absent. */
	public JsonArray arr(String k) {
		JsonElement e = data.get(k);
		if (e != null && e.isJsonPrimitive()) {
			try {
				e = new JsonParser().parse(e.getAsString());
			} catch (RuntimeException x) {
				e = null;
			}
		}
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** A required text field. */
	public String need(String k) throws Fail {
		String v = str(k);
		if (v == null || v.trim().isEmpty()) {
			throw new Fail("缺少参数 " + k);
		}
		return v.trim();
	}

	/** The user named by a data field; fails when unknown. */
	public User user(String k) throws Fail {
		User u = state.users.get(unquote(need(k)));
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	static String unquote(String s) {
		return s.replace("'", "").replace("\"", "").trim();
	}

	/** page.pageIndex, else data.pageIndex, else 1. */
	public int pageIndex() {
		JsonObject p = obj(body, "page");
		int i = p.has("pageIndex") ? p.get("pageIndex").getAsInt() : num("pageIndex", 1);
		return Math.max(1, i);
	}

	/** page.pageSize, else data.pageSize, else def (the app mostly sends none). */
	public int pageSize(int def) {
		JsonObject p = obj(body, "page");
		int s = p.has("pageSize") ? p.get("pageSize").getAsInt() : num("pageSize", def);
		return s > 0 ? s : def;
	}
}
