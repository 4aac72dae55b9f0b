/* Stand-in for the app's backend (not served): routes only tests and people use, never the app (codes, blocking an account, IM tokens). */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class StubRoutes {
	static void register(BackendServer s) {
		State st = s.state;
		// GET /stub/code?mobile=... -> {mobile, code, verificationMsgId} of the latest code sent there
		s.page("/stub/code", ex -> {
			JsonObject o = new JsonObject();
			synchronized (st) {
				String mobile = BackendServer.query(ex).getOrDefault("mobile", "");
				State.SmsCode c = st.codes.get(mobile);
				o.addProperty("mobile", mobile);
				if (c != null) {
					o.addProperty("code", c.code);
					o.addProperty("verificationMsgId", c.msgId);
				}
			}
			json(ex, o.has("code") ? 200 : 404, o);
		});
		// POST /stub/block?userCode=...&blocked=true|false -> the operator blocks an account (its ops answer 10028)
		s.page("/stub/block", ex -> {
			Map<String, String> q = BackendServer.query(ex);
			User u;
			synchronized (st) {
				u = st.users.get(q.getOrDefault("userCode", ""));
				if (u != null) {
					u.blocked = !"false".equals(q.get("blocked"));
				}
			}
			json(ex, u == null ? 404 : 200, u == null ? new JsonObject() : u.chatUser());
		});
		// GET /stub/imuser?token=... -> {userCode, name, headUrl} of the user an IM token belongs to
		s.page("/stub/imuser", ex -> {
			User u;
			synchronized (st) {
				u = st.userByImToken(BackendServer.query(ex).getOrDefault("token", ""));
			}
			json(ex, u == null ? 404 : 200, u == null ? new JsonObject() : u.chatUser());
		});
	}

	static void json(com.sun.net.httpserver.HttpExchange ex, int status, JsonObject o) throws java.io.IOException {
		BackendServer.send(ex, status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}
}
