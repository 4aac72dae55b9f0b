/* Stand-in for the app's backend (not served): seeded activities (events), visits, unpaid enrolments, comments and comment likes. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ActivityOps {
	static final long DAY = 86400000L;
	static final int UNPAID = 0;
	static final int ENROLLED = 1;

	static class Enrolment {
		int id;
		int activityId;
		String userCode;
		String name;
		String mobile;
		int sex;
		boolean takeFriend;
		String remark;
		int feeSelf;
		int feeWithFriend;
		int status;
	}

	static class Comment {
		int id;
		int activityId;
		String userCode;
		String content;
		int replyTo;
		String replyUserCode = "";
		long time;
		boolean deleted;
		final Set<String> likes = new LinkedHashSet<>();
	}

	static class Data {
		final Map<Integer, Integer> visits = new HashMap<>();
		final Map<Integer, Enrolment> enrolments = new LinkedHashMap<>();
		final Map<Integer, Comment> comments = new LinkedHashMap<>();
	}

	static void register(BackendServer s) {
		s.op("/activity/list", ActivityOps::list);
		s.op("/activity/detail", ActivityOps::detail);
		s.op("/activity/enrollDetail", ActivityOps::enrollDetail);
		s.op("/activity/enrollUserList", ActivityOps::enrollUsers);
		s.op("/activity/myList", ActivityOps::myList);
		s.op("/activity/enroll", ActivityOps::enroll);
		s.op("/activity/activityCommentList", ActivityOps::commentList);
		s.op("/activity/commentActivity", ActivityOps::comment);
		s.op("/activity/activityCommentDeleted", ActivityOps::deleteComment);
		s.op("/activity/commentLike", r -> {
			likedComment(r).likes.add(r.me.code);
			return Reply.ok(null, "点赞成功");
		});
		s.op("/activity/unCommentLike", r -> {
			likedComment(r).likes.remove(r.me.code);
			return Reply.ok(null, "已取消点赞");
		});
		// the map page HuoDongLocationActivity opens: a plain page with the place at those coordinates (no map tiles here)
		s.page(BackendServer.API + "/map.html", ex -> {
			Map<String, String> q = BackendServer.query(ex);
			double lon = Double.parseDouble(q.getOrDefault("longitude", "0"));
			double lat = Double.parseDouble(q.getOrDefault("latitude", "0"));
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>活动地址</title></head><body>");
			for (JsonObject a : s.state.rows("activities")) {
				if (a.get("longitude").getAsDouble() == lon && a.get("latitude").getAsDouble() == lat) {
					html.append("<h3>").append(a.get("address").getAsString()).append("</h3>");
				}
			}
			html.append("<p>经度 ").append(lon).append("，纬度 ").append(lat).append("</p></body></html>");
			BackendServer.send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
		});

		// seed offsets in days from server start become the dates the app reads
		long now = System.currentTimeMillis();
		for (JsonObject a : s.state.rows("activities")) {
			long start = now + a.remove("startInDays").getAsLong() * DAY;
			a.addProperty("startTime", State.time(start));
			a.addProperty("endTime", State.time(start + a.remove("hours").getAsLong() * 3600000L));
			a.addProperty("closingDate", State.time(start - a.remove("closeDaysBefore").getAsLong() * DAY));
			a.addProperty("createTime", State.time(now - 30 * DAY + a.get("id").getAsLong() * DAY));
		}
		State st = s.state;
		st.products.put("2", (id, buyer) -> {
			Enrolment e = st.area(Data.class).enrolments.get(parse(id));
			if (e == null || !e.userCode.equals(buyer.code) || e.status != UNPAID || fee(e) <= 0) {
				throw new Fail("报名不存在或无需支付");
			}
			JsonObject p = new JsonObject();
			p.addProperty("goodsName", st.row("activities", "id", String.valueOf(e.activityId)).get("title").getAsString() + " 报名");
			p.addProperty("price", (double) fee(e));
			return p;
		});
		st.onPaid.put("2", o -> st.area(Data.class).enrolments.get(parse(o.get("productId").getAsString())).status = ENROLLED);
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static Data data(Req r) {
		return r.state.area(Data.class);
	}

	static JsonObject activity(Req r) throws Fail {
		JsonObject a = r.state.row("activities", "id", String.valueOf(r.num("activityId", -1)));
		if (a == null) {
			throw new Fail("活动不存在");
		}
		return a;
	}

	static int fee(Enrolment e) {
		return e.feeSelf + (e.takeFriend ? e.feeWithFriend : 0);
	}

	static int feeSelf(JsonObject a) {
		return a.get("discountPrice1").getAsInt() > 0 ? a.get("discountPrice1").getAsInt() : a.get("price1").getAsInt();
	}

	static int feeWithFriend(JsonObject a) {
		return a.get("discountPrice2").getAsInt() > 0 ? a.get("discountPrice2").getAsInt() : a.get("price2").getAsInt();
	}

	static Enrolment enrolment(Req r, int activityId) {
		for (Enrolment e : data(r).enrolments.values()) {
			if (e.activityId == activityId && e.userCode.equals(r.me.code)) {
				return e;
			}
		}
		return null;
	}

	/** People enrolled (paid, or free), a friend counting as one more. */
	static int enrolled(Req r, int activityId) {
		int n = 0;
		for (Enrolment e : data(r).enrolments.values()) {
			if (e.activityId == activityId && e.status == ENROLLED) {
				n += e.takeFriend ? 2 : 1;
			}
		}
		return n;
	}

	/** Open (status 0, as the app reads it), before its closing date, not full and the caller not enrolled yet. */
	static boolean canEnroll(Req r, JsonObject a) {
		int id = a.get("id").getAsInt();
		int max = a.get("enrollMax").getAsInt();
		Enrolment mine = enrolment(r, id);
		return a.get("status").getAsInt() == 0 && a.get("closingDate").getAsString().compareTo(State.now()) > 0
				&& (max <= 0 || enrolled(r, id) < max) && (mine == null || mine.status != ENROLLED);
	}

	static List<Comment> comments(Req r, int activityId) {
		List<Comment> l = new ArrayList<>();
		for (Comment c : data(r).comments.values()) {
			if (c.activityId == activityId && !c.deleted) {
				l.add(0, c);
			}
		}
		return l;
	}

	/** ActivityModel as the caller sees it. */
	static JsonObject model(Req r, JsonObject a) {
		int id = a.get("id").getAsInt();
		JsonObject o = new JsonParser().parse(a.toString()).getAsJsonObject();
		Enrolment mine = enrolment(r, id);
		o.addProperty("visitCount", data(r).visits.getOrDefault(id, 0));
		o.addProperty("commentCount", comments(r, id).size());
		o.addProperty("enrollCount", enrolled(r, id));
		o.addProperty("joinCount", enrolled(r, id));
		o.addProperty("isEnroll", mine != null && mine.status == ENROLLED);
		o.addProperty("isLike", false);
		o.addProperty("canEnrollFlag", canEnroll(r, a));
		return o;
	}

	/** Soonest start first among those still to come, then past ones. */
	static Reply list(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : r.state.rows("activities")) {
			l.add(model(r, a));
		}
		String now = State.now();
		l.sort(Comparator.comparing((JsonObject o) -> o.get("endTime").getAsString().compareTo(now) < 0)
				.thenComparing(o -> o.get("startTime").getAsString()));
		return Reply.list(r, l, 10);
	}

	static Reply detail(Req r) throws Fail {
		JsonObject a = activity(r);
		data(r).visits.merge(a.get("id").getAsInt(), 1, Integer::sum);
		return Reply.ok(model(r, a));
	}

	/** The caller's enrolment, else a prefill from the profile and the activity's fees; never null. */
	static Reply enrollDetail(Req r) throws Fail {
		JsonObject a = activity(r);
		Enrolment e = enrolment(r, a.get("id").getAsInt());
		JsonObject o = new JsonObject();
		o.addProperty("id", e == null ? 0 : e.id);
		o.addProperty("activityId", a.get("id").getAsInt());
		o.addProperty("enrollStatus", e == null ? 0 : e.status);
		o.addProperty("activityStatus", a.get("status").getAsInt());
		o.addProperty("enrollName", e == null ? r.me.name : e.name);
		o.addProperty("enrollMobile", e == null ? r.me.mobile : e.mobile);
		o.addProperty("sex", e == null ? r.me.sex : e.sex);
		o.addProperty("remark", e == null ? "" : e.remark);
		o.addProperty("takeFriend", e != null && e.takeFriend);
		o.addProperty("feeSelf", feeSelf(a));
		o.addProperty("feeWithFriend", feeWithFriend(a));
		o.addProperty("feeTotal", e == null ? feeSelf(a) : fee(e));
		o.addProperty("canTakeFriendFlag", a.get("price2").getAsInt() > 0);
		o.addProperty("canEnrollFlag", canEnroll(r, a));
		return Reply.ok(o);
	}

	/** An unpaid enrolment (a free one is enrolled at once); an earlier unpaid one of the caller is replaced. */
	static Reply enroll(Req r) throws Fail {
		JsonObject a = activity(r);
		if (!canEnroll(r, a)) {
			throw new Fail("该活动当前无法报名");
		}
		int id = a.get("id").getAsInt();
		Enrolment e = enrolment(r, id);
		if (e == null) {
			e = new Enrolment();
			e.id = r.state.nextId("enrolment");
			e.activityId = id;
			e.userCode = r.me.code;
			data(r).enrolments.put(e.id, e);
		}
		e.name = r.need("enrollName");
		e.mobile = r.need("enrollMobile");
		e.sex = r.num("sex", r.me.sex);
		e.takeFriend = r.bool("takeFirend") && a.get("price2").getAsInt() > 0;
		e.remark = r.str("remark", "");
		e.feeSelf = feeSelf(a);
		e.feeWithFriend = feeWithFriend(a);
		e.status = fee(e) > 0 ? UNPAID : ENROLLED;
		JsonObject o = new JsonObject();
		o.addProperty("enrollId", e.id);
		o.addProperty("totalFee", (double) fee(e));
		return Reply.ok(o, e.status == ENROLLED ? "报名成功" : "请完成支付");
	}

	/** The users enrolled (paid or free) in an activity. */
	static Reply enrollUsers(Req r) throws Fail {
		int id = activity(r).get("id").getAsInt();
		List<JsonObject> l = new ArrayList<>();
		for (Enrolment e : data(r).enrolments.values()) {
			if (e.activityId == id && e.status == ENROLLED) {
				l.add(r.state.users.get(e.userCode).simple(r.state));
			}
		}
		return Reply.list(r, l, 10);
	}

	/** queryType 1: the activities the caller has enrolled in; nothing is ever collected, so 2 lists none. */
	static Reply myList(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : r.state.rows("activities")) {
			Enrolment e = enrolment(r, a.get("id").getAsInt());
			if (r.num("queryType", 1) == 1 && e != null) {
				l.add(model(r, a));
			}
		}
		return Reply.list(r, l, 10);
	}

	static Reply commentList(Req r) throws Fail {
		List<JsonObject> rows = new ArrayList<>();
		for (Comment c : comments(r, activity(r).get("id").getAsInt())) {
			User u = r.state.users.get(c.userCode);
			User to = r.state.users.get(c.replyUserCode);
			JsonObject o = new JsonObject();
			o.addProperty("id", c.id);
			o.addProperty("activityId", c.activityId);
			o.addProperty("commentId", c.replyTo);
			o.addProperty("userCode", u.code);
			o.addProperty("userName", u.name);
			o.addProperty("headImg", u.headUrl);
			o.addProperty("replyUserCode", to == null ? "" : to.code);
			o.addProperty("replyUserName", to == null ? "" : to.name);
			o.addProperty("replyUserImg", to == null ? "" : to.headUrl);
			o.addProperty("content", c.content);
			o.addProperty("createTime", State.time(c.time));
			o.addProperty("updateTime", State.time(c.time));
			o.addProperty("isLike", c.likes.contains(r.me.code) ? 1 : 0);
			o.addProperty("likeCount", c.likes.size());
			u.vip(o);
			rows.add(o);
		}
		return Reply.list(r, rows, 10);
	}

	/** A comment, or with commentId a reply; ids come from the comment sequence shared with moments. */
	static Reply comment(Req r) throws Fail {
		JsonObject a = activity(r);
		Comment c = new Comment();
		c.content = r.need("content");
		c.replyTo = r.num("commentId", 0);
		if (c.replyTo > 0) {
			Comment to = data(r).comments.get(c.replyTo);
			if (to == null || to.deleted || to.activityId != a.get("id").getAsInt()) {
				throw new Fail("该评论已被删除");
			}
			c.replyUserCode = r.state.users.containsKey(r.str("replyUserCode", "")) ? r.str("replyUserCode") : to.userCode;
		}
		c.id = r.state.nextId("comment");
		c.activityId = a.get("id").getAsInt();
		c.userCode = r.me.code;
		c.time = System.currentTimeMillis();
		data(r).comments.put(c.id, c);
		return Reply.ok(null, "评论成功");
	}

	/** Its author deletes an activity comment. */
	static Reply deleteComment(Req r) throws Fail {
		Comment c = data(r).comments.get(r.num("id", -1));
		if (c == null || c.deleted) {
			throw new Fail("该评论已被删除");
		}
		if (!c.userCode.equals(r.me.code)) {
			throw new Fail("只能删除自己的评论");
		}
		c.deleted = true;
		return Reply.ok(null, "删除成功");
	}

	/** The live comment named by commentId (for likes). */
	static Comment likedComment(Req r) throws Fail {
		Comment c = data(r).comments.get(r.num("commentId", -1));
		if (c == null || c.deleted) {
			throw new Fail("该评论已被删除");
		}
		return c;
	}
}
