/* Stand-in for the app's backend (not served): gifts, prizes, ingot and VIP packages, the wallet tally, unpaid WeChat orders. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WalletOps {
	static final long DAY = 86400000L;

	static void register(BackendServer s) {
		s.op("/gift/giftList", r -> Reply.items(r, r.state.rows("gifts"), 20, "list"));
		s.op("/gift/sendGift", WalletOps::sendGift);
		s.op("/usercenter/getUserGift", WalletOps::userGifts);
		s.op("/usercenter/getUserGiftCount", WalletOps::userGifts);
		s.op("/prize/prizeList", r -> Reply.items(r, r.state.rows("prizes"), 10, "list"));
		s.op("/prize/exchangePrize", WalletOps::exchangePrize);
		s.op("/prize/ingotList", r -> Reply.items(r, r.state.rows("ingots"), 20, "list"));
		s.op("/usercenter/getUserTally", WalletOps::tally);
		s.op("/store/vipList", r -> Reply.list(r, r.state.rows("vips"), 20));
		s.op("/payment/genWeiXinPrepayOrder", WalletOps::prepay);
		s.op("/payment/weixinPayment", WalletOps::prepay);
		s.page(BackendServer.API + "/payment/", ex -> BackendServer.send(ex, 200, "text/plain", "fail".getBytes()));

		s.state.products.put("0", (id, buyer) -> product(s.state.row("ingots", "ingotCode", id), "name", "disPrice"));
		s.state.products.put("1", (id, buyer) -> product(s.state.row("vips", "id", id), "name", "disPrice"));
		s.state.onPaid.put("0", o -> {
			User u = s.state.users.get(o.get("userCode").getAsString());
			u.ingot += s.state.row("ingots", "ingotCode", o.get("productId").getAsString()).get("ingotCount").getAsInt();
		});
		s.state.onPaid.put("1", o -> {
			User u = s.state.users.get(o.get("userCode").getAsString());
			JsonObject vip = s.state.row("vips", "id", o.get("productId").getAsString());
			long from = Math.max(System.currentTimeMillis(), u.vipLvl == vip.get("vipLvl").getAsInt() ? u.vipUntil : 0);
			u.vipLvl = vip.get("vipLvl").getAsInt();
			u.vipUntil = from + vip.get("vipTenor").getAsInt() * 30 * DAY;
		});
	}

	static JsonObject product(JsonObject row, String nameKey, String priceKey) throws Fail {
		if (row == null) {
			throw new Fail("商品不存在");
		}
		JsonObject p = new JsonObject();
		p.addProperty("goodsName", row.get(nameKey).getAsString());
		p.addProperty("price", row.get(priceKey).getAsDouble());
		return p;
	}

	/** Moves the gift's price in ingots from the caller and its charm to the receiver. */
	static Reply sendGift(Req r) throws Fail {
		JsonObject gift = r.state.row("gifts", "giftCode", r.need("giftCode"));
		if (gift == null) {
			throw new Fail("礼物不存在");
		}
		User to = r.user("friendCode");
		if (to == r.me) {
			throw new Fail("不能给自己送礼物");
		}
		int price = gift.get("ingotCount").getAsInt();
		if (r.me.ingot < price) {
			throw new Fail("元宝不足");
		}
		r.me.ingot -= price;
		to.charm += gift.get("charm").getAsInt();
		JsonObject g = new JsonParser().parse(gift.toString()).getAsJsonObject();
		g.addProperty("id", r.state.nextId("gift"));
		g.addProperty("from", r.me.code);
		g.addProperty("to", to.code);
		g.addProperty("sendTime", State.now());
		r.state.giftsSent.add(g);
		r.state.notice(to, 2, r.me, r.me.name + " 送给你 " + gift.get("name").getAsString());
		return Reply.ok(null, "赠送成功");
	}

	/** Gifts received by userCode, newest first; queryType 2 groups them by gift with a count. */
	static Reply userGifts(Req r) throws Fail {
		User u = r.has("userCode") ? r.user("userCode") : r.me;
		boolean grouped = r.num("queryType", 1) == 2 || r.op.endsWith("Count");
		List<JsonObject> rows = new ArrayList<>();
		Map<String, JsonObject> byGift = new LinkedHashMap<>();
		for (JsonObject g : r.state.giftsReceived(u)) {
			User from = r.state.users.get(g.get("from").getAsString());
			JsonObject o = new JsonObject();
			o.addProperty("giftCode", g.get("giftCode").getAsString());
			o.addProperty("name", g.get("name").getAsString());
			o.addProperty("picPath", g.get("picPath").getAsString());
			o.addProperty("ingotCount", g.get("ingotCount").getAsInt());
			o.addProperty("charm", g.get("charm").getAsInt());
			o.addProperty("count", 1);
			o.addProperty("sendCode", from.code);
			o.addProperty("sendName", from.name);
			o.addProperty("userHead", from.headUrl);
			o.addProperty("sendTime", g.get("sendTime").getAsString());
			JsonObject same = byGift.get(o.get("giftCode").getAsString());
			if (grouped && same != null) {
				same.addProperty("count", same.get("count").getAsInt() + 1);
			} else {
				byGift.putIfAbsent(o.get("giftCode").getAsString(), o);
				rows.add(o);
			}
		}
		return Reply.items(r, rows, 20, "list");
	}

	/** Spends the prize's points and one of its stock. */
	static Reply exchangePrize(Req r) throws Fail {
		JsonObject prize = r.state.row("prizes", "prizeCode", r.need("prizeCode"));
		if (prize == null) {
			throw new Fail("奖品不存在");
		}
		int cost = prize.get("integralCount").getAsInt();
		int stock = prize.get("stockCount").getAsInt();
		if (stock <= 0) {
			throw new Fail("奖品已兑完");
		}
		if (r.me.score < cost) {
			throw new Fail("积分不足");
		}
		r.me.score -= cost;
		prize.addProperty("stockCount", stock - 1);
		JsonObject e = new JsonObject();
		e.addProperty("userCode", r.me.code);
		e.addProperty("prizeCode", prize.get("prizeCode").getAsString());
		e.addProperty("integralCount", cost);
		e.addProperty("time", State.now());
		r.state.exchanges.add(e);
		return Reply.ok(null, "兑换成功");
	}

	static Reply tally(Req r) {
		User me = r.me;
		JsonObject o = new JsonObject();
		o.addProperty("attentionCount", r.state.following(me).size());
		o.addProperty("fansCount", r.state.fans(me).size());
		o.addProperty("charm", me.charm);
		o.addProperty("coin", me.coin);
		o.addProperty("ingot", me.ingot);
		o.addProperty("score", me.score);
		o.addProperty("giftCount", r.state.giftsReceived(me).size());
		o.addProperty("picCount", r.state.pictures(me).size());
		int notices = 0;
		for (JsonObject n : r.state.notices) {
			if (n.get("to").getAsString().equals(me.code)) {
				notices++;
			}
		}
		o.addProperty("notifyCount", notices);
		me.vip(o);
		return Reply.ok(o);
	}

	/** An UNPAID order and a made-up prepay_id; the WeChat SDK stand-in never pays it, and nothing here does. */
	static Reply prepay(Req r) throws Fail {
		String type = r.op.endsWith("weixinPayment") ? "0" : r.str("product_type", "1");
		State.Product p = r.state.products.get(type);
		if (p == null) {
			throw new Fail("不支持的商品类型");
		}
		JsonObject product = p.find(r.need("product_id"), r.me);
		JsonObject o = new JsonObject();
		String prepayId = "wx" + r.state.hex(12);
		o.addProperty("code", String.valueOf(r.state.nextId("order")));
		o.addProperty("outTradeNo", "T" + System.currentTimeMillis() + o.get("code").getAsString());
		o.addProperty("prepayId", prepayId);
		o.addProperty("userCode", r.me.code);
		o.addProperty("productType", type);
		o.addProperty("productId", r.str("product_id"));
		o.addProperty("goodsName", product.get("goodsName").getAsString());
		o.addProperty("price", product.get("price").getAsDouble());
		o.addProperty("paymentType", "WEIXIN");
		o.addProperty("tradeStatus", "UNPAID");
		o.addProperty("createTime", State.now());
		r.state.orders.put(prepayId, o);
		JsonObject out = new JsonObject();
		out.addProperty("prepay_id", prepayId);
		return Reply.ok(out);
	}
}
