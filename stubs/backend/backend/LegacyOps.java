/* Stand-in for the app's backend (not served): operations only the older screens send (notifications, invitation code, signature, date, appointments, greetings). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyOps {
	static final int NOTICE_DATE = 3;
	static final int NOTICE_GREETING = 4;
	static final int GREETING_PEOPLE = 10;

	public static class Data {
		/** userCode -> that user's appointment offer. */
		public final Map<String, JsonObject> offers = new LinkedHashMap<>();
	}

	static void register(BackendServer s) {
		s.op("/usercenter/userNotify", LegacyOps::notices);
		s.op("/usercenter/getinvitation", LegacyOps::invitation);
		s.op("/usercenter/updateUserSignature", r -> {
			r.me.signature = r.str("signature", "").trim();
			return Reply.ok(r.me.model(r.state, r.me), "签名已保存");
		});
		s.op("/usercenter/updateUserDate", r -> {
			r.me.userDate = r.str("userDate", "").trim();
			return Reply.ok(r.me.model(r.state, r.me), "已保存");
		});
		s.op("/appointment/setting", LegacyOps::setting);
		s.op("/appointment/appointmentList", LegacyOps::appointments);
		s.op("/appointment/appointmentDetail", r -> {
			User u = r.user("userCode");
			JsonObject offer = r.state.area(Data.class).offers.get(u.code);
			if (offer == null) {
				throw new Fail("对方还没有发布约会");
			}
			return Reply.ok(offerModel(r, u, offer));
		});
		s.op("/appointment/sendAppoiontment", r -> {
			User friend = r.user("friendCode");
			if (friend == r.me) {
				throw new Fail("不能约自己");
			}
			r.state.notice(friend, NOTICE_DATE, r.me, r.me.name + " 向你发出了约会邀请");
			return Reply.ok(null, "邀请已发送");
		});
		s.op("/topic/getGroupMessageTemplate", r -> Reply.items(r, greetings(r), GREETING_PEOPLE));
		s.op("/topic/sendGroupMessage", LegacyOps::sendGreetings);
	}

	/** Events addressed to the caller, newest first (follows, gifts, date invitations, greetings). */
	static Reply notices(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject n : r.state.notices) {
			if (n.get("to").getAsString().equals(r.me.code)) {
				User from = r.state.users.get(n.get("friendCode").getAsString());
				JsonObject o = new JsonParser().parse(n.toString()).getAsJsonObject();
				o.remove("to");
				o.addProperty("friendName", from.name);
				o.addProperty("friendHeadUrl", from.headUrl);
				rows.add(0, o);
			}
		}
		return Reply.items(r, rows, 10);
	}

	static Reply invitation(Req r) {
		int count = 0;
		for (User u : r.state.users.values()) {
			count += u.invitedBy.equals(r.me.code) ? 1 : 0;
		}
		JsonObject o = new JsonObject();
		o.addProperty("invitationCode", r.me.invitationCode);
		o.addProperty("invitationCount", count);
		return Reply.ok(o);
	}

	/** Upserts the caller's offer: sex wanted, description, type (1 AA, 2 you pay, 3 I pay), place and position. */
	static Reply setting(Req r) throws Fail {
		int type = r.num("appointmentType", 1);
		if (type < 1 || type > 3) {
			throw new Fail("约会方式错误");
		}
		JsonObject o = new JsonObject();
		o.addProperty("sex", r.num("sex", 0));
		o.addProperty("appointmentDes", r.need("appointmentDes"));
		o.addProperty("appointmentType", type);
		o.addProperty("address", r.str("address", r.me.address));
		o.addProperty("place", r.str("place", ""));
		o.addProperty("lat", r.dbl("lat", r.me.lat));
		o.addProperty("lon", r.dbl("lon", r.me.lon));
		o.addProperty("time", State.now());
		r.state.area(Data.class).offers.put(r.me.code, o);
		return Reply.ok(null, "约会已发布");
	}

	static double km(Req r, JsonObject offer) {
		double lat = offer.get("lat").getAsDouble();
		double lon = offer.get("lon").getAsDouble();
		return r.me.hasPosition() && (lat != 0 || lon != 0) ? State.distanceKm(r.me.lat, r.me.lon, lat, lon) : -1;
	}

	static JsonObject offerModel(Req r, User u, JsonObject offer) {
		JsonObject o = new JsonObject();
		o.addProperty("userCode", u.code);
		o.addProperty("userName", u.name);
		o.addProperty("headUrl", u.headUrl);
		o.addProperty("address", offer.get("address").getAsString());
		o.addProperty("place", offer.get("place").getAsString());
		o.addProperty("appointmentDes", offer.get("appointmentDes").getAsString());
		o.addProperty("appointmentType", offer.get("appointmentType").getAsInt());
		double km = km(r, offer);
		o.addProperty("distince", km < 0 ? "" : String.format("%.2f", km));
		o.addProperty("enterpriseName", r.state.enterpriseName(u.enterpriseCode));
		o.addProperty("picCount", r.state.pictures(u).size());
		return o;
	}

	/** Other users' offers, of users of the asked sex (1/2; anything else = all), nearest first. */
	static Reply appointments(Req r) {
		int sex = r.num("sex", 0);
		Map<String, JsonObject> offers = r.state.area(Data.class).offers;
		List<User> users = UserOps.others(r, u -> offers.containsKey(u.code) && (sex != 1 && sex != 2 || u.sex == sex));
		users.sort(Comparator.comparingDouble(u -> {
			double km = km(r, offers.get(u.code));
			return km < 0 ? Double.MAX_VALUE : km;
		}));
		List<JsonObject> rows = new ArrayList<>();
		for (User u : users) {
			rows.add(offerModel(r, u, offers.get(u.code)));
		}
		return Reply.items(r, rows, 10);
	}

	/** Up to ten people near the caller not yet followed, each with one of the seeded greeting lines. */
	static List<JsonObject> greetings(Req r) {
		JsonArray lines = r.state.seedList("greetings");
		List<User> users = UserOps.others(r, u -> !r.state.follows(r.me, u));
		users.sort(Comparator.comparingDouble(u -> u.hasPosition() && r.me.hasPosition()
				? State.distanceKm(r.me.lat, r.me.lon, u.lat, u.lon) : Double.MAX_VALUE));
		List<JsonObject> rows = new ArrayList<>();
		for (int i = 0; i < users.size() && i < GREETING_PEOPLE && lines.size() > 0; i++) {
			User u = users.get(i);
			JsonObject line = lines.get(i % lines.size()).getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("userCode", u.code);
			o.addProperty("name", u.name);
			o.addProperty("headImg", u.headUrl);
			o.addProperty("charm", u.charm);
			o.addProperty("messageCode", line.get("messageCode").getAsString());
			o.addProperty("sendMessageCode", line.get("messageCode").getAsString());
			o.addProperty("title", line.get("title").getAsString());
			o.addProperty("isChecked", true);
			rows.add(o);
		}
		return rows;
	}

	/** Every person of the current list gets the chosen greeting (sendMessageCode) as a notice. */
	static Reply sendGreetings(Req r) throws Fail {
		List<JsonObject> rows = greetings(r);
		if (rows.isEmpty()) {
			throw new Fail("附近暂时没有可以打招呼的人");
		}
		String title = null;
		for (JsonElement line : r.state.seedList("greetings")) {
			if (line.getAsJsonObject().get("messageCode").getAsString().equals(r.str("sendMessageCode"))) {
				title = line.getAsJsonObject().get("title").getAsString();
			}
		}
		if (title == null) {
			throw new Fail("请选择发送内容");
		}
		for (JsonObject o : rows) {
			r.state.notice(r.state.users.get(o.get("userCode").getAsString()), NOTICE_GREETING, r.me, title);
		}
		return Reply.ok(null, "已向" + rows.size() + "人打招呼");
	}
}
