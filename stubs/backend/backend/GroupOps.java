/* Stand-in for the app's backend (not served): circles / communities (IM groups "B" + communityCode), members, the older circle create/apply/approve flow. */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GroupOps {
	static final int MAX_CREATED = 3;
	static final int APPROVAL = 1;
	static final int OPEN = 2;

	static class Group {
		String code;
		String name;
		String creator;
		String desc = "";
		int type;
		int verify = OPEN;
		String picUrl = "";
		long created;
		/** userCodes in joining order; the creator first. */
		final Set<String> members = new LinkedHashSet<>();
	}

	static class Apply {
		String code;
		String circleCode;
		String userCode;
		String desc;
		long time;
		/** 0 pending, 1 agreed, 2 ignored. */
		int status;
		long optTime;
	}

	static class Data {
		final Map<String, Group> groups = new LinkedHashMap<>();
		final Map<String, Apply> applies = new LinkedHashMap<>();
	}

	static void register(BackendServer s) {
		s.op("/circle/getMyCirclesList", GroupOps::myCircles);
		s.op("/circle/getCircleInfo", GroupOps::info);
		s.op("/circle/getCirlePersonList", GroupOps::persons);
		s.op("/community/createCommunity", GroupOps::create);
		s.op("/community/updateCommunity", GroupOps::update);
		s.op("/community/addCommunityUser", GroupOps::addUsers);
		s.op("/community/delCommunityUser", GroupOps::deleteUsers);
		s.op("/community/quitCommunity", r -> {
			quit(r, group(r, "communityId"));
			return Reply.ok(null, "已退出群组");
		});
		s.op("/circle/createCircle", GroupOps::createCircle);
		s.op("/circle/applyCircle", GroupOps::apply);
		s.op("/circle/getCircleApplyList", GroupOps::applyList);
		s.op("/circle/approvalJoinCircle", GroupOps::approve);
		s.op("/circle/getCirclesList", GroupOps::allCircles);

		s.state.modelHooks.add((user, viewer, model) -> {
			int n = 0;
			for (Group g : s.state.area(Data.class).groups.values()) {
				n += g.members.contains(user.code) ? 1 : 0;
			}
			model.addProperty("circleCount", n);
			model.addProperty("groupCount", n);
		});
	}

	static Data data(Req r) {
		return r.state.area(Data.class);
	}

	/** The group named by a data field; the IM side's "B" prefix is accepted too. */
	static Group group(Req r, String field) throws Fail {
		String code = Req.unquote(r.need(field));
		Group g = data(r).groups.get(code);
		if (g == null && code.startsWith("B")) {
			g = data(r).groups.get(code.substring(1));
		}
		if (g == null) {
			throw new Fail("群组不存在");
		}
		return g;
	}

	static List<User> users(Req r, Set<String> codes) {
		List<User> l = new ArrayList<>();
		for (String c : codes) {
			l.add(r.state.users.get(c));
		}
		return l;
	}

	/** Known users of a "a,b,c" list, without the caller. */
	static List<User> listed(Req r) {
		List<User> l = new ArrayList<>();
		for (String c : r.str("userCodes", "").split(",")) {
			User u = r.state.users.get(Req.unquote(c));
			if (u != null && u != r.me && !l.contains(u)) {
				l.add(u);
			}
		}
		return l;
	}

	/** CircleModel as the caller sees it. */
	static JsonObject model(Req r, Group g) {
		User creator = r.state.users.get(g.creator);
		int pending = 0;
		for (Apply a : data(r).applies.values()) {
			pending += a.circleCode.equals(g.code) && a.status == 0 ? 1 : 0;
		}
		boolean located = r.me.hasPosition() && creator.hasPosition();
		JsonObject o = new JsonObject();
		o.addProperty("id", Integer.parseInt(g.code));
		o.addProperty("communityCode", g.code);
		o.addProperty("name", g.name);
		o.addProperty("communityDesc", g.desc);
		o.addProperty("communityType", g.type);
		o.addProperty("verify", g.verify);
		o.addProperty("picUrl", g.picUrl);
		o.addProperty("creatorCode", g.creator);
		o.addProperty("creater", g.creator);
		o.addProperty("userCount", g.members.size());
		o.addProperty("popularity", g.members.size());
		o.addProperty("enrollCount", pending);
		o.addProperty("attentionCount", 0);
		o.addProperty("distince", located ? Math.round(State.distanceKm(r.me.lat, r.me.lon, creator.lat, creator.lon) * 100) / 100.0 : 0);
		o.addProperty("distinceFlag", located ? 1 : 0);
		o.addProperty("flag", 0);
		o.addProperty("isAdd", g.members.contains(r.me.code) ? 1 : 2);
		return o;
	}

	/** myitems: created by userCode; additems: joined but not created. */
	static Reply myCircles(Req r) throws Fail {
		User u = r.has("userCode") ? r.user("userCode") : r.me;
		List<JsonObject> mine = new ArrayList<>();
		List<JsonObject> joined = new ArrayList<>();
		for (Group g : data(r).groups.values()) {
			if (g.creator.equals(u.code)) {
				mine.add(model(r, g));
			} else if (g.members.contains(u.code)) {
				joined.add(model(r, g));
			}
		}
		JsonObject o = new JsonObject();
		o.add("myitems", Reply.tree(mine));
		o.add("additems", Reply.tree(joined));
		return Reply.ok(o);
	}

	/** The members, the creator marked as the admin (isAdmin 1). */
	static Reply persons(Req r) throws Fail {
		Group g = group(r, "circleCode");
		List<JsonObject> members = UserOps.models(r, users(r, g.members));
		for (JsonObject m : members) {
			m.addProperty("isAdmin", g.creator.equals(m.get("userCode").getAsString()) ? 1 : 0);
		}
		return Reply.items(r, members, 20);
	}

	static Reply info(Req r) throws Fail {
		Group g = group(r, "communityCode");
		JsonObject o = new JsonObject();
		o.add("circle", model(r, g));
		o.add("userList", Reply.tree(UserOps.models(r, users(r, g.members))));
		o.add("adminList", Reply.tree(UserOps.models(r, List.of(r.state.users.get(g.creator)))));
		return Reply.ok(o);
	}

	static Group newGroup(Req r, String name) {
		Group g = new Group();
		g.code = String.valueOf(10000 + r.state.nextId("group"));
		g.name = name;
		g.creator = r.me.code;
		g.created = System.currentTimeMillis();
		g.members.add(r.me.code);
		data(r).groups.put(g.code, g);
		return g;
	}

	/** Creator = caller, members = caller + userCodes; the name defaults to the members' names. */
	static Reply create(Req r) throws Fail {
		List<User> others = listed(r);
		if (others.isEmpty()) {
			throw new Fail("请选择群成员");
		}
		String name = r.str("name", "").trim();
		if (name.isEmpty()) {
			StringBuilder sb = new StringBuilder(r.me.name);
			for (User u : others) {
				sb.append(',').append(u.name);
			}
			name = sb.toString();
		}
		Group g = newGroup(r, name);
		for (User u : others) {
			g.members.add(u.code);
		}
		JsonObject o = new JsonObject();
		o.addProperty("communityId", g.code);
		o.addProperty("creatFlag", true);
		return Reply.ok(o, "群组已创建");
	}

	/** Name and/or picture; the picture only when it is a URL or base64 data (the app sends a device path, which is kept out). */
	static Reply update(Req r) throws Fail, IOException {
		Group g = group(r, "communityId");
		if (!g.creator.equals(r.me.code)) {
			throw new Fail("只有群主可以修改群资料");
		}
		if (r.has("name") && !r.str("name").trim().isEmpty()) {
			g.name = r.str("name").trim();
		}
		picture(r, g, "pic");
		JsonObject o = new JsonObject();
		o.addProperty("picPath", g.picUrl);
		o.addProperty("name", g.name);
		return Reply.ok(o, "修改成功");
	}

	static void picture(Req r, Group g, String field) throws Fail, IOException {
		String pic = r.str(field, "").trim();
		if (pic.startsWith("http://") || pic.startsWith("https://")) {
			g.picUrl = pic;
		} else if (pic.length() > 100 && !pic.startsWith("/")) {
			g.picUrl = r.state.saveBase64(pic, "jpg");
		}
	}

	static Reply addUsers(Req r) throws Fail {
		Group g = group(r, "communityId");
		if (!g.members.contains(r.me.code)) {
			throw new Fail("你不是该群成员");
		}
		List<User> add = listed(r);
		if (add.isEmpty()) {
			throw new Fail("请选择要添加的成员");
		}
		for (User u : add) {
			g.members.add(u.code);
		}
		return Reply.ok(null, "添加成功");
	}

	static Reply deleteUsers(Req r) throws Fail {
		Group g = group(r, "communityId");
		if (!g.creator.equals(r.me.code)) {
			throw new Fail("只有群主可以删除成员");
		}
		for (User u : listed(r)) {
			g.members.remove(u.code);
		}
		return Reply.ok(null, "删除成功");
	}

	/** A member leaves; a leaving creator hands the group to the longest member, the last one dissolves it. */
	static void quit(Req r, Group g) throws Fail {
		if (!g.members.remove(r.me.code)) {
			throw new Fail("你不是该群成员");
		}
		if (g.members.isEmpty()) {
			data(r).groups.remove(g.code);
		} else if (g.creator.equals(r.me.code)) {
			g.creator = g.members.iterator().next();
		}
	}

	/** Older screens: optType 1 create (at most 3 each), 2 edit, 3 dissolve (creator), 4 leave. */
	static Reply createCircle(Req r) throws Fail, IOException {
		int opt = r.num("optType", 1);
		JsonObject o = new JsonObject();
		Group g;
		if (opt == 1) {
			int created = 0;
			for (Group x : data(r).groups.values()) {
				created += x.creator.equals(r.me.code) ? 1 : 0;
			}
			if (created >= MAX_CREATED) {
				o.addProperty("creatFlag", false);
				o.addProperty("circleCode", "");
				o.addProperty("picPath", "");
				return Reply.ok(o, "最多只能创建" + MAX_CREATED + "个圈子");
			}
			g = newGroup(r, r.need("name"));
		} else {
			g = group(r, "communityCode");
			if (opt == 4) {
				quit(r, g);
			} else if (!g.creator.equals(r.me.code)) {
				throw new Fail("只有圈主可以操作");
			} else if (opt == 3) {
				data(r).groups.remove(g.code);
			} else if (r.has("name") && !r.str("name").trim().isEmpty()) {
				g.name = r.str("name").trim();
			}
		}
		if (opt == 1 || opt == 2) {
			g.type = r.num("communityType", g.type);
			g.desc = r.str("communityDesc", g.desc);
			g.verify = r.num("verify", g.verify) == APPROVAL ? APPROVAL : OPEN;
			picture(r, g, "picUrl");
		}
		o.addProperty("creatFlag", true);
		o.addProperty("circleCode", g.code);
		o.addProperty("picPath", g.picUrl);
		return Reply.ok(o, "操作成功");
	}

	/** Open circles take the caller at once; others get a pending application. data stays null. */
	static Reply apply(Req r) throws Fail {
		Group g = group(r, "circleCode");
		if (g.members.contains(r.me.code)) {
			throw new Fail("你已经是该圈子成员");
		}
		if (g.verify == OPEN) {
			g.members.add(r.me.code);
			return Reply.ok(null, "已加入圈子");
		}
		Apply a = null;
		for (Apply x : data(r).applies.values()) {
			if (x.circleCode.equals(g.code) && x.userCode.equals(r.me.code) && x.status == 0) {
				a = x;
			}
		}
		if (a == null) {
			a = new Apply();
			a.code = String.valueOf(r.state.nextId("apply"));
			a.circleCode = g.code;
			a.userCode = r.me.code;
			data(r).applies.put(a.code, a);
		}
		a.desc = r.str("applyDesc", "");
		a.time = System.currentTimeMillis();
		return Reply.ok(null, "申请已提交，等待圈主审核");
	}

	/** Applications to circles the caller created, newest first. */
	static Reply applyList(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (Apply a : data(r).applies.values()) {
			Group g = data(r).groups.get(a.circleCode);
			if (g == null || !g.creator.equals(r.me.code)) {
				continue;
			}
			User u = r.state.users.get(a.userCode);
			JsonObject o = new JsonObject();
			o.addProperty("applyCode", a.code);
			o.addProperty("applyDate", State.time(a.time));
			o.addProperty("applyDesc", a.desc);
			o.addProperty("applyEnterpriseName", r.state.enterpriseName(u.enterpriseCode));
			o.addProperty("applyUserCode", u.code);
			o.addProperty("applyUserImage", u.headUrl);
			o.addProperty("applyUserName", u.name);
			o.addProperty("approvalStatus", a.status);
			o.addProperty("circleCode", g.code);
			o.addProperty("circleName", g.name);
			o.addProperty("circlePic", g.picUrl);
			o.addProperty("optTime", State.time(a.optTime));
			rows.add(0, o);
		}
		return Reply.items(r, rows, 10);
	}

	/** approvalResult 1 agree (the applicant joins), 2 ignore; the circle's creator only. */
	static Reply approve(Req r) throws Fail {
		Apply a = data(r).applies.get(r.need("applyCode"));
		Group g = a == null ? null : data(r).groups.get(a.circleCode);
		if (g == null || !g.creator.equals(r.me.code)) {
			throw new Fail("申请不存在");
		}
		if (a.status != 0) {
			throw new Fail("该申请已处理");
		}
		a.status = r.num("approvalResult", 2) == 1 ? 1 : 2;
		a.optTime = System.currentTimeMillis();
		if (a.status == 1) {
			g.members.add(a.userCode);
		}
		return Reply.ok(null, "已处理");
	}

	/** Every circle, nearest creator first (unknown positions last), then the largest. */
	static Reply allCircles(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (Group g : data(r).groups.values()) {
			rows.add(model(r, g));
		}
		rows.sort(Comparator.comparingInt((JsonObject o) -> -o.get("distinceFlag").getAsInt())
				.thenComparingDouble(o -> o.get("distince").getAsDouble())
				.thenComparingInt(o -> -o.get("userCount").getAsInt()));
		return Reply.items(r, rows, 10);
	}
}
