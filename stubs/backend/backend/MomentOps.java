/* Stand-in for the app's backend (not served): moments (trends), their likes, comments and reports, and topics. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MomentOps {
	static final int DELETED = 40002;
	static final int ALREADY_LIKED = 40003;
	static final Pattern TOPIC = Pattern.compile("#[^#]+#");
	static final String[] COLOURS = {"#ff7f50", "#4fa3e0", "#5cb85c", "#e96aa4", "#f0ad4e", "#9b6fd6"};

	static class Moment {
		int id;
		String userCode;
		int type;
		String content = "";
		final List<String> pictures = new ArrayList<>();
		String videoPath = "";
		double lat;
		double lon;
		long time;
		int topicId;
		boolean deleted;
		/** userCodes, in the order they liked it. */
		final Set<String> likes = new LinkedHashSet<>();
	}

	static class Comment {
		int id;
		int momentId;
		String userCode;
		String content;
		int replyTo;
		String replyUserCode = "";
		long time;
		boolean deleted;
	}

	static class Topic {
		int id;
		String content;
		int visitCount;
	}

	/** Per-server state of this area. */
	static class Data {
		final Map<Integer, Moment> moments = new LinkedHashMap<>();
		final Map<Integer, Comment> comments = new LinkedHashMap<>();
		final Map<Integer, Topic> topics = new LinkedHashMap<>();
	}

	static void register(BackendServer s) {
		s.op("/moment/getHotMomentList", MomentOps::hot);
		s.op("/moment/focusMomentList", MomentOps::focus);
		s.op("/moment/getDistanceMomentList", MomentOps::nearby);
		s.op("/moment/personMomentList", MomentOps::person);
		s.op("/moment/getMomentByTopicIdList", MomentOps::byTopic);
		s.op("/moment/momentDetailt", r -> Reply.ok(model(r, moment(r))));
		s.op("/moment/likeMoment", MomentOps::like);
		s.op("/moment/unLikeMoment", MomentOps::unlike);
		s.op("/moment/likeMomentList", MomentOps::likeList);
		s.op("/moment/momentCommentList", MomentOps::commentList);
		s.op("/moment/momentComment", MomentOps::comment);
		s.op("/moment/delMomentComment", r -> deleteComment(r, r.num("commentId", r.num("id", -1))));
		s.op("/moment/deleteMoment", MomentOps::delete);
		s.op("/moment/momentReport", MomentOps::report);
		s.op("/moment/isDeleted", MomentOps::isDeleted);
		s.op("/moment/sendMoment", MomentOps::send);
		s.op("/moment/topicList", r -> Reply.list(r, topics(r), 10));
		s.op("/moment/topicHotList", r -> {
			List<JsonObject> l = topics(r);
			return Reply.list(r, l.subList(0, Math.min(6, l.size())), 6);
		});
		s.op("/moment/getMomentTopicDetail", MomentOps::topicDetail);
	}

	static Data data(Req r) {
		return r.state.area(Data.class);
	}

	/** The moment named by momentId; 40002 when unknown or deleted. */
	static Moment moment(Req r) throws Fail {
		Moment m = data(r).moments.get(r.num("momentId", -1));
		if (m == null || m.deleted) {
			throw new Fail(DELETED, "该动态已被删除");
		}
		return m;
	}

	/** Live moments passing the filter, hiding authors the caller blocked. */
	static List<Moment> moments(Req r, Predicate<Moment> filter) {
		List<Moment> l = new ArrayList<>();
		for (Moment m : data(r).moments.values()) {
			User author = r.state.users.get(m.userCode);
			if (!m.deleted && author != null && !r.state.isBlocking(r.me, author) && filter.test(m)) {
				l.add(m);
			}
		}
		return l;
	}

	static Reply page(Req r, List<Moment> l) {
		List<JsonObject> rows = new ArrayList<>();
		for (Moment m : l) {
			rows.add(model(r, m));
		}
		return Reply.list(r, rows, 10);
	}

	static Comparator<Moment> newest() {
		return Comparator.comparingLong((Moment m) -> -m.time).thenComparingInt(m -> -m.id);
	}

	static Reply hot(Req r) {
		List<Moment> l = moments(r, m -> true);
		l.sort(Comparator.comparingInt((Moment m) -> -(m.likes.size() + comments(r, m).size())).thenComparing(newest()));
		return page(r, l);
	}

	static Reply focus(Req r) {
		Set<String> who = r.state.following(r.me);
		List<Moment> l = moments(r, m -> m.userCode.equals(r.me.code) || who.contains(m.userCode));
		l.sort(newest());
		return page(r, l);
	}

	/** By distance from the caller's position (from ex); moments without a position last, by time. */
	static Reply nearby(Req r) {
		List<Moment> l = moments(r, m -> true);
		l.sort(Comparator.comparingDouble((Moment m) -> distance(r.me, m)).thenComparing(newest()));
		return page(r, l);
	}

	static Reply person(Req r) throws Fail {
		User u = r.has("userCode") ? r.user("userCode") : r.me;
		List<Moment> l = moments(r, m -> m.userCode.equals(u.code));
		l.sort(newest());
		return page(r, l);
	}

	static Reply byTopic(Req r) {
		int topic = r.num("topicId", -1);
		List<Moment> l = moments(r, m -> m.topicId == topic);
		l.sort(newest());
		return page(r, l);
	}

	static double distance(User u, Moment m) {
		return u.hasPosition() && (m.lat != 0 || m.lon != 0) ? State.distanceKm(u.lat, u.lon, m.lat, m.lon) : Double.MAX_VALUE;
	}

	/** TrendsModel as the caller sees it. */
	static JsonObject model(Req r, Moment m) {
		User a = r.state.users.get(m.userCode);
		JsonObject o = new JsonObject();
		o.addProperty("id", m.id);
		o.addProperty("userCode", a.code);
		o.addProperty("nikeName", a.name);
		o.addProperty("headImg", a.headUrl);
		double d = distance(r.me, m);
		o.addProperty("distance", d == Double.MAX_VALUE ? "" : String.format("%.1fkm", d));
		o.addProperty("createTime", State.time(m.time));
		o.addProperty("momentType", m.type);
		o.addProperty("content", m.content);
		o.addProperty("likeCount", m.likes.size());
		List<Comment> cs = comments(r, m);
		o.addProperty("commentCount", cs.size());
		o.addProperty("isLike", m.likes.contains(r.me.code) ? 1 : 0);
		JsonArray pics = new JsonArray();
		for (String p : m.pictures) {
			pics.add(p);
		}
		o.add("pictureList", pics);
		JsonArray latest = new JsonArray();
		for (int i = 0; i < cs.size() && i < 3; i++) {
			latest.add(comment(r, cs.get(i)));
		}
		o.add("commentList", latest);
		o.addProperty("videoPath", m.videoPath);
		o.addProperty("thumbnail", "");
		a.vip(o);
		return o;
	}

	/** Live comments of a moment, newest first. */
	static List<Comment> comments(Req r, Moment m) {
		List<Comment> l = new ArrayList<>();
		for (Comment c : data(r).comments.values()) {
			if (c.momentId == m.id && !c.deleted) {
				l.add(0, c);
			}
		}
		return l;
	}

	/** TrendsCommentModel. */
	static JsonObject comment(Req r, Comment c) {
		User a = r.state.users.get(c.userCode);
		User to = r.state.users.get(c.replyUserCode);
		JsonObject o = new JsonObject();
		o.addProperty("id", c.id);
		o.addProperty("momentId", c.momentId);
		o.addProperty("commentId", c.replyTo > 0 ? String.valueOf(c.replyTo) : "");
		o.addProperty("userCode", a.code);
		o.addProperty("nikeName", a.name);
		o.addProperty("headImg", a.headUrl);
		o.addProperty("replyUserCode", to == null ? "" : to.code);
		o.addProperty("replyUserName", to == null ? "" : to.name);
		o.addProperty("replyUserImg", to == null ? "" : to.headUrl);
		o.addProperty("content", c.content);
		o.addProperty("createTime", State.time(c.time));
		a.vip(o);
		return o;
	}

	static Reply like(Req r) throws Fail {
		Moment m = moment(r);
		if (!m.likes.add(r.me.code)) {
			throw new Fail(ALREADY_LIKED, "已经赞过了");
		}
		return Reply.ok(null, "点赞成功");
	}

	static Reply unlike(Req r) throws Fail {
		moment(r).likes.remove(r.me.code);
		return Reply.ok(null, "已取消点赞");
	}

	static Reply likeList(Req r) throws Fail {
		List<String> codes = new ArrayList<>(moment(r).likes);
		List<JsonObject> rows = new ArrayList<>();
		for (int i = codes.size() - 1; i >= 0; i--) {
			User u = r.state.users.get(codes.get(i));
			JsonObject o = new JsonObject();
			o.addProperty("user_code", u.code);
			o.addProperty("nikename", u.name);
			o.addProperty("head_img", u.headUrl);
			u.vip(o);
			rows.add(o);
		}
		return Reply.list(r, rows, 10);
	}

	static Reply commentList(Req r) throws Fail {
		List<JsonObject> rows = new ArrayList<>();
		for (Comment c : comments(r, moment(r))) {
			rows.add(comment(r, c));
		}
		return Reply.list(r, rows, 7);
	}

	/** A comment, or with commentId a reply to that comment (its author is the one replied to unless replyUserCode says). */
	static Reply comment(Req r) throws Fail {
		Moment m = moment(r);
		Comment c = new Comment();
		c.content = r.need("content");
		c.replyTo = r.num("commentId", 0);
		if (c.replyTo > 0) {
			Comment to = data(r).comments.get(c.replyTo);
			if (to == null || to.deleted || to.momentId != m.id) {
				throw new Fail("该评论已被删除");
			}
			c.replyUserCode = r.state.users.containsKey(r.str("replyUserCode", "")) ? r.str("replyUserCode") : to.userCode;
		}
		c.id = r.state.nextId("comment");
		c.momentId = m.id;
		c.userCode = r.me.code;
		c.time = System.currentTimeMillis();
		data(r).comments.put(c.id, c);
		JsonObject o = new JsonObject();
		o.addProperty("id", c.id);
		return Reply.ok(o, "评论成功");
	}

	/** A moment comment, deleted by its author or the moment's owner. */
	static Reply deleteComment(Req r, int id) throws Fail {
		Comment c = data(r).comments.get(id);
		if (c == null || c.deleted) {
			throw new Fail("该评论已被删除");
		}
		Moment m = data(r).moments.get(c.momentId);
		if (!c.userCode.equals(r.me.code) && !m.userCode.equals(r.me.code)) {
			throw new Fail("只能删除自己的评论");
		}
		c.deleted = true;
		return Reply.ok(null, "删除成功");
	}

	static Reply delete(Req r) throws Fail {
		Moment m = moment(r);
		if (!m.userCode.equals(r.me.code)) {
			throw new Fail("只能删除自己的动态");
		}
		m.deleted = true;
		return Reply.ok(null, "删除成功");
	}

	static Reply report(Req r) throws Fail {
		Moment m = moment(r);
		JsonObject rep = new JsonObject();
		rep.addProperty("reporter", r.me.code);
		rep.addProperty("momentId", m.id);
		rep.addProperty("reportType", r.num("reportType", 0));
		rep.addProperty("time", State.now());
		r.state.reports.add(rep);
		return Reply.ok(null, "举报成功");
	}

	/** 1 when the comment (or its moment) is gone, else 0. */
	static Reply isDeleted(Req r) {
		Comment c = data(r).comments.get(r.num("commentId", -1));
		boolean gone = c == null || c.deleted || data(r).moments.get(c.momentId).deleted;
		return Reply.ok(gone ? 1 : 0);
	}

	/** Multipart: data.sendType 0 text, 1 images (file1..N), 2 video (file1); data.topicContent or the first #..# links a topic. */
	static Reply send(Req r) throws Fail, IOException {
		Moment m = new Moment();
		m.type = r.num("sendType", 0);
		m.content = r.str("content", "").trim();
		for (Req.Upload f : r.files.values()) {
			if (f.bytes.length == 0) {
				continue;
			}
			if (m.type == 1) {
				m.pictures.add(r.state.saveFile(f.bytes, f.ext("jpg")));
			} else if (m.type == 2 && m.videoPath.isEmpty()) {
				m.videoPath = r.state.saveFile(f.bytes, f.ext("mp4"));
			}
		}
		if (m.type == 1 && m.pictures.isEmpty()) {
			throw new Fail("请选择图片");
		}
		if (m.type == 2 && m.videoPath.isEmpty()) {
			throw new Fail("请选择视频");
		}
		if (m.type != 1 && m.type != 2 && m.content.isEmpty()) {
			throw new Fail("内容不能为空");
		}
		String topic = r.str("topicContent", "").trim();
		Matcher t = TOPIC.matcher(m.content);
		if (topic.isEmpty() && t.find()) {
			topic = t.group();
		}
		if (!topic.isEmpty()) {
			m.topicId = topic(r, topic).id;
		}
		m.id = r.state.nextId("moment");
		m.userCode = r.me.code;
		m.lat = r.me.lat;
		m.lon = r.me.lon;
		m.time = System.currentTimeMillis();
		data(r).moments.put(m.id, m);
		JsonObject o = new JsonObject();
		o.addProperty("id", m.id);
		return Reply.ok(o, "发布成功");
	}

	/** The topic with that content (hashes included), made when new. */
	static Topic topic(Req r, String content) {
		String c = content.startsWith("#") ? content : "#" + content + "#";
		for (Topic t : data(r).topics.values()) {
			if (t.content.equals(c)) {
				return t;
			}
		}
		Topic t = new Topic();
		t.id = r.state.nextId("topic");
		t.content = c;
		data(r).topics.put(t.id, t);
		return t;
	}

	/** TopicModel with its counts. */
	static JsonObject topicModel(Req r, Topic t) {
		Set<String> people = new LinkedHashSet<>();
		int count = 0;
		for (Moment m : data(r).moments.values()) {
			if (m.topicId == t.id && !m.deleted) {
				count++;
				people.add(m.userCode);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("momentTopicId", t.id);
		o.addProperty("content", t.content);
		o.addProperty("contentColour", COLOURS[t.id % COLOURS.length]);
		o.addProperty("instruction", "");
		o.addProperty("picPath", "");
		o.addProperty("momentCount", count);
		o.addProperty("partakeCount", people.size());
		o.addProperty("visitCount", t.visitCount);
		return o;
	}

	/** All topics, most moments first. */
	static List<JsonObject> topics(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (Topic t : data(r).topics.values()) {
			l.add(topicModel(r, t));
		}
		l.sort(Comparator.comparingInt((JsonObject o) -> -o.get("momentCount").getAsInt())
				.thenComparingInt(o -> -o.get("momentTopicId").getAsInt()));
		return l;
	}

	/** By exact content; a topic named in text but never posted under is made here. Each call is a visit. */
	static Reply topicDetail(Req r) throws Fail {
		Topic t = topic(r, r.need("content"));
		t.visitCount++;
		return Reply.ok(topicModel(r, t));
	}
}
