/* Stand-in for the app's backend (not served): album pictures, the work card and profile videos, stored as files it serves. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MediaOps {
	static void register(BackendServer s) {
		s.op("/usercenter/getUserPic", MediaOps::userPictures);
		s.op("/blog/createCommunityBlog", MediaOps::createBlog);
		s.op("/blog/delMyBlog", MediaOps::deletePicture);
		s.op("/usercenter/getWorkCard", MediaOps::workCard);
		s.op("/usercenter/saveWorkCard", MediaOps::saveWorkCard);
		s.op("/usercenter/getVideo", MediaOps::videos);
		s.op("/entrance/uploadVideo", MediaOps::uploadVideo);
	}

	static Reply userPictures(Req r) throws Fail {
		User u = r.has("userCode") ? r.user("userCode") : r.me;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : r.state.pictures(u)) {
			p.addProperty("createrName", u.name);
			p.addProperty("createrPic", u.headUrl);
			rows.add(p);
		}
		return Reply.items(r, rows, 10);
	}

	/** blogImage: an array of base64 JPEGs, each stored as one album picture. */
	static Reply createBlog(Req r) throws Fail, IOException {
		JsonArray images = r.arr("blogImage");
		if (images.size() == 0) {
			throw new Fail("请选择图片");
		}
		for (JsonElement e : images) {
			JsonObject p = new JsonObject();
			String code = String.valueOf(r.state.nextId("picture"));
			p.addProperty("imgCode", code);
			p.addProperty("blogCode", code);
			p.addProperty("blogPic", r.state.saveBase64(e.getAsString(), "jpg"));
			p.addProperty("createrCode", r.me.code);
			p.addProperty("createTime", State.now());
			r.state.pictures.add(p);
		}
		return Reply.ok(null, "上传成功");
	}

	static Reply deletePicture(Req r) throws Fail {
		String code = r.need("imgCode");
		JsonObject found = null;
		for (JsonObject p : r.state.pictures) {
			if (p.get("imgCode").getAsString().equals(code)) {
				found = p;
			}
		}
		if (found == null || !found.get("createrCode").getAsString().equals(r.me.code)) {
			throw new Fail("图片不存在");
		}
		r.state.pictures.remove(found);
		JsonObject o = new JsonObject();
		o.addProperty("picCount", r.state.pictures(r.me).size());
		return Reply.ok(o, "删除成功");
	}

	/** [] when none, else [{status, userCode, image, code, msg}]; status 1 awaiting review, 2 approved. */
	static Reply workCard(Req r) {
		List<JsonObject> l = new ArrayList<>();
		JsonObject card = r.state.workCards.get(r.me.code);
		if (card != null) {
			l.add(card);
		}
		return Reply.list(r, l, 10);
	}

	static Reply saveWorkCard(Req r) throws Fail, IOException {
		JsonObject card = new JsonObject();
		card.addProperty("status", 1);
		card.addProperty("userCode", r.me.code);
		card.addProperty("image", r.state.saveBase64(r.need("image"), "jpg"));
		card.addProperty("code", String.valueOf(r.state.nextId("workCard")));
		card.addProperty("msg", "审核中");
		r.state.workCards.put(r.me.code, card);
		return Reply.ok(null, "提交成功，等待审核");
	}

	static Reply videos(Req r) throws Fail {
		User u = r.has("userCode") ? r.user("userCode") : r.me;
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject v : r.state.videos) {
			if (v.get("userCode").getAsString().equals(u.code)) {
				l.add(0, v);
			}
		}
		return Reply.list(r, l, 100);
	}

	/** Multipart: userCode, token and the file part "avatar" (the mp4). Type 1 = an uploaded video (0 is the app's own "record" tile). */
	static Reply uploadVideo(Req r) throws Fail, IOException {
		Req.Upload f = r.files.get("avatar");
		if (f == null || f.bytes.length == 0) {
			throw new Fail("请选择视频");
		}
		JsonObject v = new JsonObject();
		v.addProperty("userCode", r.me.code);
		v.addProperty("videoPath", r.state.saveFile(f.bytes, f.ext("mp4")));
		v.addProperty("thumbnailPath", "");
		v.addProperty("createTime", System.currentTimeMillis());
		v.addProperty("type", 1);
		r.state.videos.add(v);
		return Reply.ok(v, "上传成功");
	}
}
