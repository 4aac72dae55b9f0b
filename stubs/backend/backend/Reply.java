/* Stand-in for the app's backend (not served): the reply envelope {id, result, resultDesc, data, page}. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {
	static final Gson GSON = new Gson();

	public static final int OK = 10000;
	public static final int SUPPLY_USER_INFO = 20000;

	int result = OK;
	String desc = "OK";
	JsonElement data = JsonNull.INSTANCE;
	JsonObject page;

	/** data may be null, a JsonElement, a String, Boolean, Number, Map or List: it is sent as Gson writes it. */
	public static Reply ok(Object data) {
		Reply r = new Reply();
		r.data = tree(data);
		return r;
	}

	public static Reply ok(Object data, String desc) {
		return ok(data).desc(desc);
	}

	/** A result other than 10000 that still carries data (20000 after sign-in, 51002 in the truth game). */
	public static Reply code(int result, String desc, Object data) {
		Reply r = ok(data, desc);
		r.result = result;
		return r;
	}

	/** A ResponseList reply: data is the requested page of rows as an array, page sits at top level. */
	public static Reply list(Req req, List<?> rows, int defSize) {
		int size = req.pageSize(defSize);
		int index = req.pageIndex();
		Reply r = ok(slice(rows, index, size));
		r.page = page(rows.size(), index, size);
		return r;
	}

	/** A ResponseObject reply whose data is {page, items}; each alias (e.g. "list") repeats the items under that key. */
	public static Reply items(Req req, List<?> rows, int defSize, String... aliases) {
		int size = req.pageSize(defSize);
		int index = req.pageIndex();
		JsonObject o = new JsonObject();
		o.add("page", page(rows.size(), index, size));
		JsonArray part = slice(rows, index, size);
		o.add("items", part);
		for (String a : aliases) {
			o.add(a, part);
		}
		return ok(o);
	}

	public Reply desc(String desc) {
		this.desc = desc;
		return this;
	}

	public static JsonObject page(int total, int index, int size) {
		JsonObject p = new JsonObject();
		p.addProperty("total", total);
		p.addProperty("pageIndex", index);
		p.addProperty("pageSize", size);
		return p;
	}

	static JsonArray slice(List<?> rows, int index, int size) {
		JsonArray a = new JsonArray();
		int from = Math.max(0, (index - 1) * size);
		for (int i = from; i < rows.size() && i < from + size; i++) {
			a.add(tree(rows.get(i)));
		}
		return a;
	}

	public static JsonElement tree(Object o) {
		if (o == null) {
			return JsonNull.INSTANCE;
		}
		if (o instanceof JsonElement) {
			return (JsonElement) o;
		}
		return GSON.toJsonTree(o);
	}

	JsonObject toJson(String id) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("result", result);
		o.addProperty("resultDesc", desc);
		o.add("data", data);
		if (page != null) {
			o.add("page", page);
		}
		return o;
	}
}
