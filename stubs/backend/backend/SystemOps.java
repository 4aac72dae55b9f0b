/* Stand-in for the app's backend (not served): start page, app config, regions, industries, enterprises, feedback, ads. */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SystemOps {
	static void register(BackendServer s) {
		s.publicOp("/pub/getStartPage", r -> Reply.ok(r.state.seed.get("startPage")));
		s.publicOp("/pub/getAppConfig", SystemOps::appConfig);
		s.publicOp("/common/getconfig", r -> Reply.list(r, r.state.rows("regions"), 1000));
		s.publicOp("/common/getinsduty", r -> Reply.list(r, r.state.rows("industries"), 1000));
		s.op("/common/getenterprise", SystemOps::enterprises);
		s.op("/common/suggestion", SystemOps::suggestion);
		s.op("/advertising/list", r -> Reply.list(r, r.state.rows("ads"), 10));
		s.page("/pages/ad/", ex -> {
			String n = ex.getRequestURI().getPath().replaceAll(".*/", "");
			JsonObject ad = s.state.row("ads", "id", n);
			String title = ad == null ? "" : ad.get("title").getAsString();
			BackendServer.send(ex, ad == null ? 404 : 200, "text/html; charset=utf-8",
					("<html><body><h1>" + title + "</h1></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
	}

	static Reply appConfig(Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("force_update", String.valueOf(r.state.configInt("forceUpdate", 0)));
		return Reply.ok(o);
	}

	/** Substring search over the seeded enterprises by name, address or code. */
	static Reply enterprises(Req r) {
		String key = r.str("key", "").trim();
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject f : r.state.rows("factories")) {
			if (key.isEmpty() || f.get("value").getAsString().contains(key) || f.get("address").getAsString().contains(key)
					|| f.get("key").getAsString().equals(key)) {
				l.add(f);
			}
		}
		return Reply.list(r, l, 1000);
	}

	static Reply suggestion(Req r) throws Fail {
		JsonObject o = new JsonObject();
		o.addProperty("userCode", r.me.code);
		o.addProperty("content", r.need("content"));
		o.addProperty("time", State.now());
		r.state.feedback.add(o);
		return Reply.ok(null, "感谢您的反馈");
	}
}
