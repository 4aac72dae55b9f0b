/* Stand-in for the app's backend (not served): profiles, follows, blocks, remarks, reports, user search and nearby people. */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class UserOps {
	static void register(BackendServer s) {
		s.op("/usercenter/getUserInfo", UserOps::getUserInfo);
		s.op("/user/updateUserInfo", UserOps::updateUserInfo);
		s.op("/usercenter/updateFriendName", UserOps::updateFriendName);
		s.op("/usercenter/getUserAttention", UserOps::getUserAttention);
		s.op("/usercenter/attention", UserOps::attention);
		s.op("/usercenter/blocked", UserOps::blocked);
		s.op("/usercenter/reported", UserOps::reported);
		s.op("/usercenter/getsameAttributeUserList", UserOps::sameAttribute);
		s.op("/user/getPeopleHubList", UserOps::peopleHub);
		s.op("/communityCircle/getActiveUserList", UserOps::activeUsers);
		s.op("/communityCircle/getNearbyUserList", UserOps::activeUsers);
		s.op("/user/updateLocation", UserOps::updateLocation);
		s.op("/pub/getBatchUserInfo", UserOps::batchUserInfo);
	}

	static Reply getUserInfo(Req r) throws Fail {
		User u = r.has("userCode") ? r.user("userCode") : r.me;
		return Reply.ok(u.model(r.state, r.me));
	}

	/** FillInfo and profile edit: only the fields sent change; a nickname and sex complete the profile. */
	static Reply updateUserInfo(Req r) throws Fail, IOException {
		User me = r.me;
		if (r.has("nikename")) {
			String name = r.str("nikename").trim();
			if (name.isEmpty()) {
				throw new Fail("昵称不能为空");
			}
			me.name = name;
		}
		if (r.has("sex")) {
			int sex = r.num("sex", 0);
			if (sex != 1 && sex != 2) {
				throw new Fail("性别错误");
			}
			me.sex = sex;
		}
		if (r.has("birtaday")) {
			me.birthday = r.str("birtaday");
		}
		if (r.has("enterpriseCode") && !r.str("enterpriseCode").isEmpty()) {
			if (r.state.enterpriseName(r.str("enterpriseCode")).isEmpty()) {
				throw new Fail("企业不存在");
			}
			me.enterpriseCode = r.str("enterpriseCode");
		}
		if (r.has("headImg") && !r.str("headImg").isEmpty()) {
			me.headUrl = r.state.saveBase64(r.str("headImg"), "jpg");
		}
		if (r.has("jobStatus")) {
			me.jobStatus = r.num("jobStatus", me.jobStatus);
		}
		if (r.has("userDesc")) {
			me.userDesc = r.str("userDesc");
		}
		if (r.has("nowCityCode")) {
			me.nowCityCode = r.str("nowCityCode");
		}
		if (r.has("homeCityCode")) {
			me.homeCityCode = r.str("homeCityCode");
		}
		if (r.has("jobCode")) {
			me.jobCode = r.str("jobCode");
		}
		me.height = r.num("height", me.height);
		me.bodilyForm = r.num("bodilyForm", me.bodilyForm);
		me.salary = r.num("salary", me.salary);
		if (r.has("invitationCode") && me.invitedBy.isEmpty()) {
			int code = r.num("invitationCode", -1);
			for (User u : r.state.users.values()) {
				if (u.invitationCode == code && u != me) {
					me.invitedBy = u.code;
				}
			}
		}
		return Reply.ok(me.model(r.state, me), "资料已保存");
	}

	static Reply updateFriendName(Req r) throws Fail {
		User friend = r.user("friendCode");
		r.state.setRemark(r.me, friend, r.str("backupName", "").trim());
		return Reply.ok(null, "备注已修改");
	}

	/** queryType 1: whom userCode follows; 2: who follows userCode. {page, items}. */
	static Reply getUserAttention(Req r) throws Fail {
		User u = r.has("userCode") ? r.user("userCode") : r.me;
		List<User> list = new ArrayList<>();
		if (r.num("queryType", 1) == 2) {
			list.addAll(r.state.fans(u));
		} else {
			for (String c : r.state.following(u)) {
				list.add(r.state.users.get(c));
			}
		}
		return Reply.items(r, models(r, list), 20);
	}

	/** optType 1 follow, 0 unfollow. */
	static Reply attention(Req r) throws Fail {
		User friend = r.user("friendCode");
		if (friend == r.me) {
			throw new Fail("不能关注自己");
		}
		if (r.num("optType", 1) == 1) {
			if (r.state.following(r.me).add(friend.code)) {
				r.state.notice(friend, 1, r.me, r.me.name + " 关注了你");
			}
			return Reply.ok(null, "关注成功");
		}
		r.state.following(r.me).remove(friend.code);
		return Reply.ok(null, "已取消关注");
	}

	/** optType 1 block, 2 unblock. */
	static Reply blocked(Req r) throws Fail {
		User other = r.user("blackUserCode");
		if (r.num("optType", 1) == 1) {
			if (other == r.me) {
				throw new Fail("不能拉黑自己");
			}
			r.state.blocked(r.me).add(other.code);
			return Reply.ok(null, "已加入黑名单");
		}
		r.state.blocked(r.me).remove(other.code);
		return Reply.ok(null, "已移出黑名单");
	}

	static Reply reported(Req r) throws Fail {
		User other = r.user("friendCode");
		JsonObject rep = new JsonObject();
		rep.addProperty("reporter", r.me.code);
		rep.addProperty("userCode", other.code);
		rep.addProperty("report_type", r.num("report_type", 0));
		rep.addProperty("time", State.now());
		r.state.reports.add(rep);
		return Reply.ok(null, "举报成功");
	}

	/** queryType 3 free text (nickname, userCode, mobile), 1 same enterprise, 2 same hometown; a ResponseList. */
	static Reply sameAttribute(Req r) {
		String key = r.str("keyword", "").trim();
		int type = r.num("queryType", 3);
		List<User> l = others(r, u -> {
			if (key.isEmpty()) {
				return false;
			}
			if (type == 1) {
				return key.equals(u.enterpriseCode);
			}
			if (type == 2) {
				return key.equals(u.homeCityCode) || key.equals(r.state.lookup(r.state.seedList("regions"), u.homeCityCode)[2]);
			}
			return u.name.contains(key) || u.code.equals(key) || u.mobile.equals(key);
		});
		// The newer search (type 3) reads a plain list; the older same-factory/townee lists (1, 2) read {page, items}.
		return type == 3 ? Reply.list(r, models(r, l), 10) : Reply.items(r, models(r, l), 10);
	}

	/** Recommended people: not yet followed, most followed first, then newest. */
	static Reply peopleHub(Req r) {
		List<User> l = others(r, u -> !r.state.follows(r.me, u));
		l.sort(Comparator.comparingInt((User u) -> -r.state.fans(u).size()).thenComparingLong(u -> -u.created));
		return Reply.list(r, models(r, l), 10);
	}

	/**
	 * Nearby people sorted by distance from (lat, lon). sex: 0 men, 1 women, 2 all (the app's filter values;
	 * it sends 0 when no filter was ever chosen). homeProtype 0: same home province only; enterType 0: same enterprise only.
	 */
	static Reply activeUsers(Req r) {
		double lat = r.dbl("lat", 0);
		double lon = r.dbl("lon", 0);
		if (lat != 0 || lon != 0) {
			r.me.lat = lat;
			r.me.lon = lon;
		}
		double cLat = r.me.lat;
		double cLon = r.me.lon;
		int sex = r.num("sex", 2);
		boolean sameHome = r.num("homeProtype", 2) == 0;
		boolean sameEnterprise = r.num("enterType", 2) == 0;
		String homeProvince = r.str("homeProvince", "");
		String enterprise = r.str("enterpriseCode", "");
		List<User> l = others(r, u -> (sex == 2 || u.sex == sex + 1)
				&& (!sameHome || homeProvince.equals(r.state.lookup(r.state.seedList("regions"), u.homeCityCode)[2]))
				&& (!sameEnterprise || enterprise.equals(u.enterpriseCode)));
		l.sort(Comparator.comparingDouble(u -> u.hasPosition() ? State.distanceKm(cLat, cLon, u.lat, u.lon) : Double.MAX_VALUE));
		List<JsonObject> rows = models(r, l);
		for (int i = 0; i < rows.size(); i++) {
			User u = l.get(i);
			rows.get(i).addProperty("distince", u.hasPosition() && r.me.hasPosition()
					? String.format("%.2f", State.distanceKm(cLat, cLon, u.lat, u.lon)) : "");
		}
		return Reply.items(r, rows, 10);
	}

	/** The position itself arrives in ex and is stored by the server for every request. */
	static Reply updateLocation(Req r) {
		return Reply.ok(null);
	}

	/** userCode = "'a','b'" -> [ChatUserModel] of the known ones. */
	static Reply batchUserInfo(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (String c : r.str("userCode", "").split(",")) {
			User u = r.state.users.get(Req.unquote(c));
			if (u != null) {
				l.add(u.chatUser());
			}
		}
		return Reply.list(r, l, Math.max(1, l.size()));
	}

	/** Other users with a filled-in profile that the caller has not blocked, matching the filter. */
	static List<User> others(Req r, Predicate<User> filter) {
		List<User> l = new ArrayList<>();
		for (User u : r.state.users.values()) {
			if (u != r.me && u.complete() && !r.state.isBlocking(r.me, u) && filter.test(u)) {
				l.add(u);
			}
		}
		return l;
	}

	static List<JsonObject> models(Req r, List<User> users) {
		List<JsonObject> l = new ArrayList<>();
		for (User u : users) {
			l.add(u.model(r.state, r.me));
		}
		return l;
	}
}
