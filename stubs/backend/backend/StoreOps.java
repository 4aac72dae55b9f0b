/* Stand-in for the app's backend (not served): VIP applications and upgrades (recorded, never paid) and the monthly order history. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StoreOps {

	/** The last VIP application of each user, by userCode. */
	static class Data {
		final Map<String, JsonObject> applications = new HashMap<>();
	}

	static void register(BackendServer s) {
		s.op("/store/getVipInfo", StoreOps::vipInfo);
		s.op("/store/applyVip", StoreOps::applyVip);
		s.op("/store/upgradeVip", StoreOps::upgradeVip);
		s.op("/payment/orderPerMonthList", StoreOps::ordersByMonth);
		// The members centre reads the applicant's real name and the VIP expiry date from the own UserModel.
		s.state.modelHooks.add((user, viewer, model) -> {
			if (user == viewer) {
				JsonObject a = s.state.area(Data.class).applications.get(user.code);
				model.addProperty("realName", a == null ? "" : a.get("name").getAsString());
				model.addProperty("vipExpDate", user.vipUntil <= 0 ? "" : State.time(user.vipUntil).substring(0, 10));
			}
		});
	}

	/** The caller's saved applicant details and the VIP levels on offer; an upgrade offers only higher levels. */
	static Reply vipInfo(Req r) {
		JsonObject a = r.state.area(Data.class).applications.get(r.me.code);
		JsonObject o = new JsonObject();
		o.addProperty("name", a == null ? r.me.name : a.get("name").getAsString());
		o.addProperty("mobile", a == null ? r.me.mobile : a.get("mobile").getAsString());
		o.addProperty("idCard", a == null ? "" : a.get("idCard").getAsString());
		o.addProperty("deliveryAddress", a == null ? "" : a.get("deliveryAddress").getAsString());
		JsonArray vips = new JsonArray();
		for (JsonObject v : r.state.rows("vips")) {
			if (!r.bool("upgrade") || v.get("vipLvl").getAsInt() > r.me.vipLvl) {
				vips.add(v);
			}
		}
		o.add("vipList", vips);
		return Reply.ok(o);
	}

	static Reply applyVip(Req r) throws Fail {
		JsonObject a = new JsonObject();
		a.addProperty("vipId", r.need("vipId"));
		a.addProperty("name", r.need("name"));
		a.addProperty("mobile", r.need("mobile"));
		a.addProperty("idCard", r.str("idCard", ""));
		a.addProperty("deliveryAddress", r.str("deliveryAddress", ""));
		a.addProperty("remark", r.str("remark", ""));
		a.addProperty("time", State.now());
		r.state.area(Data.class).applications.put(r.me.code, a);
		return Reply.ok(true, "申请已提交");
	}

	static Reply upgradeVip(Req r) throws Fail {
		JsonObject v = r.state.row("vips", "id", r.need("vipId"));
		if (v == null || v.get("vipLvl").getAsInt() <= r.me.vipLvl) {
			throw new Fail("无法升级到该会员等级");
		}
		return Reply.ok(true, "请完成支付");
	}

	/** The caller's orders grouped by month (yyyy-MM), newest first; tradeStatus 1 paid, 0 unpaid. */
	static Reply ordersByMonth(Req r) {
		Map<String, JsonObject> months = new LinkedHashMap<>();
		for (JsonObject o : r.state.orders.values()) {
			if (!o.get("userCode").getAsString().equals(r.me.code)) {
				continue;
			}
			String month = o.get("createTime").getAsString().substring(0, 7);
			JsonObject m = months.computeIfAbsent(month, k -> {
				JsonObject n = new JsonObject();
				n.addProperty("dateTime", k);
				n.add("paymentList", new JsonArray());
				n.addProperty("sumPrice", 0.0);
				return n;
			});
			JsonObject row = new JsonObject();
			o.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
			row.addProperty("tradeStatus", "PAID".equals(o.get("tradeStatus").getAsString()) ? 1 : 0);
			m.getAsJsonArray("paymentList").add(row);
			m.addProperty("sumPrice", m.get("sumPrice").getAsDouble() + o.get("price").getAsDouble());
		}
		List<JsonObject> list = new ArrayList<>(months.values());
		Collections.reverse(list);
		return Reply.list(r, list, 12);
	}
}
