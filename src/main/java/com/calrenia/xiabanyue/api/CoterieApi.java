/*
 * Sends the circle and post server calls, mostly through postRequest; searchCoteries and
 * getPostComments use postRequestNew, and publishPost uploads files. Each call builds a JSON body,
 * wraps it with RequestParams, using the caller's page and pageSize on list calls, and attaches a
 * callback class that reports to the caller's Handler. Error handling differs between calls. Post
 * lists, the user circle list, post detail, search, the comment list and publish send exceptions
 * to sendError. The member list, recommended list, circle detail, commenting, joining, quitting,
 * liking, deleting and reporting only print the stack trace, so their Handler gets no message.
 */
package com.calrenia.xiabanyue.api;

import android.graphics.Bitmap;
import android.os.Handler;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.util.ImageUtils;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CoterieApi extends BaseApi {

	/**
	 * Created at class load; no constructor is declared, so the default public one also lets other
	 * instances be made.
	 */
	private static CoterieApi instance = new CoterieApi();

	public static CoterieApi getInstance() {
		return instance;
	}

	/**
	 * 取圈子用户列表
	 *
	 * @param handler
	 */
	public void getCoterieMembers(int coterieId, int page, int pageSize,
								   Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("coterieId", coterieId);

			// Page size comes from the caller here, unlike ActivityApi's fixed 10.
			postRequest(RequestParams.buildParamsWithPages(
					"/coterie/getCoterieUserList", json, page, pageSize),
					handler, new UserListCallback11005(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取圈子推荐列表
	 *
	 * @param handler
	 */
	public void getCoterieList(int page, int pageSize, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			postRequest(RequestParams.buildParamsWithPages(
					"/coterie/getRecommendCoterie", json, page, pageSize),
					handler, new CoterieListCallback11001(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加评论
	 *
	 * @param handler
	 */
	public void addPostComment(int postId, int commentId, String content,
							   Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("postId", postId);
			json.put("content", content);
			// commentId is sent only when positive; with 0 or less the body holds just postId and
			// content.
			if (commentId > 0) {
				json.put("commentId", commentId);
			}

			postRequest(
					RequestParams
							.buildParams("/coterie/addPostComment", json),
					handler, new BooleanCallback11010(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取圈子详细
	 *
	 * @param handler
	 */
	public void getCoterieDetail(int coterieId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("coterieId", coterieId);
			postRequest(
					RequestParams
							.buildParams("/coterie/getCoterieDetail", json),
					handler, new CoterieDetailCallback11002(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取圈子贴子
	 */
	public void getCoteriePosts(int coterieId, Handler handler,
								   int page, int pageSize) {
		try {
			JSONObject json = new JSONObject();
			json.put("coterieId", coterieId);
			postRequest(RequestParams.buildParamsWithPages(
					"/coterie/coteriePostList", json, page, pageSize),
					handler, new CoteriePostListCallback11006(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取用户圈子贴子
	 */
	public void getUserCoteriePostList(Handler handler,
									   int page, int pageSize) {
		try {
			JSONObject json = new JSONObject();
			postRequest(RequestParams.buildParamsWithPages(
					"/coterie/userCoteriePostList", json, page, pageSize),
					handler, new CoteriePostListCallback11007(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取指定用户圈子贴子
	 */
	public void getUserPosts(Handler handler, String userCode,
								int page, int pageSize) {
		try {
			JSONObject json = new JSONObject();
			json.put("userCode", userCode);
			postRequest(RequestParams.buildParamsWithPages(
					"/coterie/userPostList", json, page, pageSize),
					handler, new CoteriePostListCallback11012(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取用户圈子列表
	 *
	 * @param handler
	 */
	public void getCoterieListByUser(String userCode, int page, int pageSize,
								   Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("userCode", userCode);

			postRequest(
					RequestParams.buildParamsWithPages(
							"/coterie/getUserCoterieList", json, page,
							pageSize), handler, new CoterieListCallback(this,
							handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 搜索圈子
	 *
	 * @param searchName
	 * @param handler
	 */
	public void searchCoteries(String searchName, Handler handler, int page,
							  int pageSize) {
		try {
			JSONObject json = new JSONObject();
			json.put("searchName", searchName);
			// One of the two list calls here that use postRequestNew rather than postRequest.
			postRequestNew(RequestParams.buildParamsWithPages(
					"/coterie/searchCoterie", json, page, pageSize),
					handler, new SearchCoterieListCallback11016(this, handler));
		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 贴子发布
	 */

	public void publishPost(String title, String content, int coterieId,
						   List<File> list, Handler handler) {

		try {
			// URL_BASE is passed to uploadFiles as the target, with no path appended here.
			String url = RequestUrl.URL_BASE;

			// Recompressed copies are uploaded, not the caller's files; a null list uploads an
			// empty list.
			List<File> files = new ArrayList<File>();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// Each image is decoded sampled, then written as a JPEG at quality 80 into the
					// image temp dir under its index, so the third image becomes 2.jpg; a later
					// publish overwrites these same names.
					Bitmap bitmap = ImageUtils.decodeSampledBitmap(list.get(i)
							.getAbsolutePath());
					String io = StorageUtils.getImageTempDir(WorkApp.getInstance())
							+ i + ".jpg";
					LogUtils.d("path:" + io);
					File fFile = new File(io);

					OutputStream outStream = new BufferedOutputStream(
							new FileOutputStream(fFile));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
					outStream.close();

					files.add(fFile);
				}

			}

			uploadFiles(title, content, coterieId, url, files, handler,
					new CacheClearCallback11011(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}

	}

	public void deletePost(int postId, int coterieId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("postId", postId);
			json.put("coterieId", coterieId);
			postRequest(
					RequestParams.buildParams("/coterie/deletePost", json),
					handler, new BooleanCallback11014(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deletePostComment(int commentId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("commentId", commentId);
			// The path comes from the RequestUrl.URL_DELETE_COMMENT constant rather than from a
			// literal.
			postRequest(
					RequestParams.buildParams(RequestUrl.URL_DELETE_COMMENT, json),
					handler, new BooleanCallback11016(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入圈子
	 *
	 * @param handler
	 */
	public void joinCoterie(int coterieId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("coterieId", coterieId);
			postRequest(RequestParams.buildParams(
					"/coterie/addCoterieUser", json), handler,
					new BooleanCallback11003(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 贴子评论
	 */
	public void getPostComments(int postId, Handler handler, int page,
								   int pageSize) {
		try {

			JSONObject json = new JSONObject();
			json.put("postId", postId);
			// Posts to /post/commentList, outside the /coterie/ paths the other calls use;
			// PostCommentListCallback sends what 11009 on success.
			postRequestNew(RequestParams.buildParamsWithPages(
					"/post/commentList", json, page, pageSize),
					handler, new PostCommentListCallback(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 举报
	 *
	 * @param postId
	 * @param reportType
	 * @param handler
	 */
	public void reportPost(int postId, int reportType, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("postId", postId);
			json.put("reportType", reportType);
			postRequest(
					RequestParams
							.buildParams("/coterie/postReport", json),
					handler, new BooleanCallback11015(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出圈子
	 *
	 * @param handler
	 */
	public void quitCoterie(int coterieId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("coterieId", coterieId);
			postRequest(RequestParams.buildParams(
					"/coterie/deleteCoterieUser", json), handler,
					new BooleanCallback11004(this, handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加点赞
	 *
	 * @param postId
	 * @param handler
	 */
	public void togglePostLike(int postId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("postId", postId);
			// Always posts to /coterie/addPostLike; this method itself has no unlike step.
			postRequest(
					RequestParams.buildParams("/coterie/addPostLike",
							json), handler, new BooleanCallback11008(this,
							handler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取圈子贴子详情
	 *
	 * @param postId
	 * @param handler
	 */
	public void getPostDetail(int postId, Handler handler) {
		try {
			JSONObject json = new JSONObject();
			json.put("postId", postId);
			// Failures go to sendError here, while getCoterieDetail only prints them.
			postRequest(RequestParams.buildParams("/coterie/postDetail",
					json), handler, new CoteriePostCallback11013(this, handler));
		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

}
