/* Stand-in for the app's backend (not served): coteries (seeded interest circles), memberships, posts, post likes and comments. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

class CoterieOps {
	static final int MAX_IMAGES = 9;

	static class Post {
		int id;
		int coterieId;
		String userCode;
		String title;
		String content;
		final List<String> images = new ArrayList<>();
		long time;
		boolean deleted;
		final Set<String> likes = new LinkedHashSet<>();
	}

	static class PostComment {
		int id;
		int postId;
		int floor;
		String userCode;
		String content;
		int replyTo;
		String replyUserCode = "";
		long time;
		boolean deleted;
	}

	static class Data {
		/** coterie_id -> member userCodes in joining order. */
		final Map<Integer, Set<String>> members = new HashMap<>();
		final Map<Integer, Post> posts = new LinkedHashMap<>();
		final Map<Integer, PostComment> comments = new LinkedHashMap<>();
	}

	static void register(BackendServer s) {
		s.op("/coterie/getRecommendCoterie", CoterieOps::recommended);
		s.op("/coterie/getUserCoterieList", CoterieOps::userCoteries);
		s.op("/coterie/getCoterieDetail", CoterieOps::detail);
		s.op("/coterie/coteriePostList", r -> {
			int id = coterie(r).get("coterie_id").getAsInt();
			return posts(r, p -> p.coterieId == id);
		});
		s.op("/coterie/userPostList", r -> {
			User u = r.has("userCode") ? r.user("userCode") : r.me;
			return posts(r, p -> p.userCode.equals(u.code));
		});
		s.op("/coterie/userCoteriePostList", r -> posts(r, p -> members(r, p.coterieId).contains(r.me.code)));
		s.op("/coterie/searchCoterie", CoterieOps::search);
		s.op("/coterie/getCoterieUserList", CoterieOps::memberList);
		s.op("/coterie/addCoterieUser", r -> {
			members(r, coterie(r).get("coterie_id").getAsInt()).add(r.me.code);
			return Reply.ok(true, "加入成功");
		});
		s.op("/coterie/deleteCoterieUser", r -> {
			members(r, coterie(r).get("coterie_id").getAsInt()).remove(r.me.code);
			return Reply.ok(true, "已退出");
		});
		s.op("/coterie/postDetail", r -> Reply.ok(postModel(r, post(r))));
		s.op("/coterie/addPost", CoterieOps::addPost);
		s.op("/coterie/addPostLike", CoterieOps::toggleLike);
		s.op("/coterie/addPostComment", CoterieOps::addComment);
		s.op("/post/commentList", CoterieOps::commentList);
		s.op("/coterie/deletePost", CoterieOps::deletePost);
		s.op("/coterie/delPostComment", CoterieOps::deleteComment);
		s.op("/coterie/postReport", r -> {
			JsonObject rep = new JsonObject();
			rep.addProperty("reporter", r.me.code);
			rep.addProperty("postId", post(r).id);
			rep.addProperty("reportType", r.num("reportType", 0));
			rep.addProperty("time", State.now());
			r.state.reports.add(rep);
			return Reply.ok(true, "举报成功");
		});

		s.state.modelHooks.add((user, viewer, model) -> {
			Data d = s.state.area(Data.class);
			int joined = 0;
			for (Set<String> m : d.members.values()) {
				joined += m.contains(user.code) ? 1 : 0;
			}
			int posts = 0;
			for (Post p : d.posts.values()) {
				posts += !p.deleted && p.userCode.equals(user.code) ? 1 : 0;
			}
			model.addProperty("coterieCount", joined);
			model.addProperty("postCount", posts);
		});
	}

	static Data data(Req r) {
		return r.state.area(Data.class);
	}

	static Set<String> members(Req r, int coterieId) {
		return data(r).members.computeIfAbsent(coterieId, k -> new LinkedHashSet<>());
	}

	/** The seeded coterie named by coterieId. */
	static JsonObject coterie(Req r) throws Fail {
		JsonObject c = r.state.row("coteries", "coterie_id", String.valueOf(r.num("coterieId", -1)));
		if (c == null) {
			throw new Fail("喳喳不存在");
		}
		return c;
	}

	static int postCount(Req r, int coterieId) {
		int n = 0;
		for (Post p : data(r).posts.values()) {
			n += !p.deleted && p.coterieId == coterieId ? 1 : 0;
		}
		return n;
	}

	/** CoterieListItemModel with live counts. */
	static JsonObject listItem(Req r, JsonObject c) {
		int id = c.get("coterie_id").getAsInt();
		JsonObject o = new JsonParser().parse(c.toString()).getAsJsonObject();
		o.addProperty("user_num", members(r, id).size());
		o.addProperty("post_num", postCount(r, id));
		o.addProperty("update_time", o.get("create_time").getAsString());
		return o;
	}

	/** All coteries, most members first, then most posts. */
	static Reply recommended(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : r.state.rows("coteries")) {
			l.add(listItem(r, c));
		}
		l.sort(Comparator.comparingInt((JsonObject o) -> -o.get("user_num").getAsInt()).thenComparingInt(o -> -o.get("post_num").getAsInt()));
		return Reply.list(r, l, 20);
	}

	static Reply userCoteries(Req r) throws Fail {
		User u = r.has("userCode") ? r.user("userCode") : r.me;
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : r.state.rows("coteries")) {
			if (members(r, c.get("coterie_id").getAsInt()).contains(u.code)) {
				l.add(listItem(r, c));
			}
		}
		return Reply.list(r, l, 20);
	}

	static Reply detail(Req r) throws Fail {
		JsonObject o = listItem(r, coterie(r));
		o.addProperty("id", o.get("coterie_id").getAsInt());
		o.addProperty("is_joined", members(r, o.get("id").getAsInt()).contains(r.me.code) ? 1 : 0);
		return Reply.ok(o);
	}

	/** Name or introduction contains searchName; both key spellings of id and picture. */
	static Reply search(Req r) {
		String key = r.str("searchName", "").trim();
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : r.state.rows("coteries")) {
			if (!key.isEmpty() && (c.get("name").getAsString().contains(key) || c.get("introduction").getAsString().contains(key))) {
				JsonObject o = listItem(r, c);
				o.addProperty("coterieId", c.get("coterie_id").getAsInt());
				o.addProperty("picPath", c.get("pic_path").getAsString());
				l.add(o);
			}
		}
		return Reply.list(r, l, 10);
	}

	static Reply memberList(Req r) throws Fail {
		List<User> users = new ArrayList<>();
		for (String code : members(r, coterie(r).get("coterie_id").getAsInt())) {
			users.add(r.state.users.get(code));
		}
		return Reply.list(r, UserOps.models(r, users), 10);
	}

	static Post post(Req r) throws Fail {
		Post p = data(r).posts.get(r.num("postId", -1));
		if (p == null || p.deleted) {
			throw new Fail("该帖子已被删除");
		}
		return p;
	}

	/** Live posts passing the filter, newest first. */
	static Reply posts(Req r, Predicate<Post> filter) {
		List<JsonObject> rows = new ArrayList<>();
		for (Post p : data(r).posts.values()) {
			if (!p.deleted && !r.state.isBlocking(r.me, r.state.users.get(p.userCode)) && filter.test(p)) {
				rows.add(0, postModel(r, p));
			}
		}
		return Reply.list(r, rows, 10);
	}

	/** CoteriePostModel as the caller sees it. */
	static JsonObject postModel(Req r, Post p) {
		User a = r.state.users.get(p.userCode);
		JsonObject c = r.state.row("coteries", "coterie_id", String.valueOf(p.coterieId));
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("coterie_id", p.coterieId);
		o.addProperty("coterie_name", c.get("name").getAsString());
		o.addProperty("title", p.title);
		o.addProperty("content", p.content);
		o.addProperty("user_code", a.code);
		o.addProperty("user_name", a.name);
		o.addProperty("head_img", a.headUrl);
		for (int i = 0; i < MAX_IMAGES; i++) {
			o.addProperty("img_path" + (i + 1), i < p.images.size() ? p.images.get(i) : "");
		}
		o.addProperty("video_path", "");
		o.addProperty("like_num", p.likes.size());
		o.addProperty("comment_num", comments(r, p).size());
		o.addProperty("has_like", p.likes.contains(r.me.code) ? 1 : 0);
		o.addProperty("is_deleted", 0);
		o.addProperty("create_time", State.time(p.time));
		o.addProperty("update_time", State.time(p.time));
		a.vip(o);
		return o;
	}

	/** Multipart: data.coterieId, data.title, data.content, files imgFile1..N. Members only. Images are kept as "url;height;width". */
	static Reply addPost(Req r) throws Fail, IOException {
		int coterieId = coterie(r).get("coterie_id").getAsInt();
		if (!members(r, coterieId).contains(r.me.code)) {
			throw new Fail("请先加入该喳喳");
		}
		Post p = new Post();
		p.title = r.need("title");
		p.content = r.need("content");
		for (Req.Upload f : r.files.values()) {
			if (f.bytes.length > 0 && p.images.size() < MAX_IMAGES) {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.bytes));
				p.images.add(r.state.saveFile(f.bytes, f.ext("jpg")) + (img == null ? "" : ";" + img.getHeight() + ";" + img.getWidth()));
			}
		}
		p.id = r.state.nextId("post");
		p.coterieId = coterieId;
		p.userCode = r.me.code;
		p.time = System.currentTimeMillis();
		data(r).posts.put(p.id, p);
		return Reply.ok(true, "发布成功");
	}

	/** Like when not liked, else unlike. */
	static Reply toggleLike(Req r) throws Fail {
		Post p = post(r);
		if (!p.likes.remove(r.me.code)) {
			p.likes.add(r.me.code);
			return Reply.ok(true, "点赞成功");
		}
		return Reply.ok(true, "已取消点赞");
	}

	static List<PostComment> comments(Req r, Post p) {
		List<PostComment> l = new ArrayList<>();
		for (PostComment c : data(r).comments.values()) {
			if (c.postId == p.id && !c.deleted) {
				l.add(c);
			}
		}
		return l;
	}

	/** commentId > 0 makes it a reply to that comment's author. Floors count every comment ever made on the post. */
	static Reply addComment(Req r) throws Fail {
		Post p = post(r);
		PostComment c = new PostComment();
		c.content = r.need("content");
		c.replyTo = r.num("commentId", 0);
		if (c.replyTo > 0) {
			PostComment to = data(r).comments.get(c.replyTo);
			if (to == null || to.deleted || to.postId != p.id) {
				throw new Fail("该评论已被删除");
			}
			c.replyUserCode = to.userCode;
		}
		int floor = 0;
		for (PostComment x : data(r).comments.values()) {
			floor = x.postId == p.id ? Math.max(floor, x.floor) : floor;
		}
		c.floor = floor + 1;
		c.id = r.state.nextId("postComment");
		c.postId = p.id;
		c.userCode = r.me.code;
		c.time = System.currentTimeMillis();
		data(r).comments.put(c.id, c);
		return Reply.ok(true, "评论成功");
	}

	/** By floor. */
	static Reply commentList(Req r) throws Fail {
		List<JsonObject> rows = new ArrayList<>();
		for (PostComment c : comments(r, post(r))) {
			User a = r.state.users.get(c.userCode);
			User to = r.state.users.get(c.replyUserCode);
			JsonObject o = new JsonObject();
			o.addProperty("id", c.id);
			o.addProperty("postId", c.postId);
			o.addProperty("floor", c.floor);
			o.addProperty("userCode", a.code);
			o.addProperty("userName", a.name);
			o.addProperty("headImg", a.headUrl);
			o.addProperty("content", c.content);
			o.addProperty("replyType", to == null ? 0 : 1);
			o.addProperty("replyUserCode", to == null ? "" : to.code);
			o.addProperty("replyUserName", to == null ? "" : to.name);
			o.addProperty("commentId", c.replyTo > 0 ? String.valueOf(c.replyTo) : "");
			o.addProperty("is_deleted", 0);
			o.addProperty("createTime", State.time(c.time));
			o.addProperty("updateTime", State.time(c.time));
			a.vip(o);
			rows.add(o);
		}
		return Reply.list(r, rows, 20);
	}

	static Reply deletePost(Req r) throws Fail {
		Post p = post(r);
		if (!p.userCode.equals(r.me.code)) {
			throw new Fail("只能删除自己的帖子");
		}
		p.deleted = true;
		return Reply.ok(true, "删除成功");
	}

	/** By the comment's author or the post's author. */
	static Reply deleteComment(Req r) throws Fail {
		PostComment c = data(r).comments.get(r.num("commentId", r.num("id", -1)));
		if (c == null || c.deleted) {
			throw new Fail("该评论已被删除");
		}
		if (!c.userCode.equals(r.me.code) && !data(r).posts.get(c.postId).userCode.equals(r.me.code)) {
			throw new Fail("只能删除自己的评论");
		}
		c.deleted = true;
		return Reply.ok(true, "删除成功");
	}
}
