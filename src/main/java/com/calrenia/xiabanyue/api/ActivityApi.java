/*
 * Eager singleton that sends the activity-related server calls. Each method builds a JSONObject
 * body and wraps it with RequestParams.buildParams, or for lists with buildParamsWithPages at a
 * fixed page size of 10. It posts the result through postRequestNew with a callback class that
 * reports back to the caller's Handler. Any exception while building or posting, such as a
 * JSONException from put, goes to sendError with its message and does not reach the caller.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.RequestParams;

import org.json.JSONObject;

public class ActivityApi extends BaseApi {

	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static ActivityApi instance = new ActivityApi();

	private ActivityApi() {
	}

	public static ActivityApi getInstance() {
		return instance;
	}

	/**
	 * 取活动评论信息
	 *
	 * @param handler
	 */
	public void getCommentList(int id, int page, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("activityId", id);
			// Page size is fixed at 10 here; only the page number comes from the caller.
			postRequestNew(RequestParams.buildParamsWithPages(
					"/activity/activityCommentList", json, page, 10),
					handler, new ActivityCommentListCallback(this, handler));

		} catch (Exception e) {
			// e.getMessage() can be null, in which case sendError receives null.
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 评论回复
	 *
	 * @param handler
	 */
	public void replyComment(int id, int commentId, String content,
							 String userCode, String replyUserCode, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("activityId", id);
			json.put("commentId", commentId);
			json.put("content", content);
			json.put("userCode", userCode);
			json.put("replyUserCode", replyUserCode);

			postRequestNew(
					RequestParams
							.buildParams("/activity/commentActivity", json),
					handler, new ObjectResponse11004bHandler(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取活动列表
	 *
	 * @param handler
	 */
	public void getActivityList(int page, Handler handler) {
		try {

			// The body starts empty; only page and the fixed size of 10 go to
			// buildParamsWithPages.
			JSONObject json = new JSONObject();
			postRequestNew(RequestParams.buildParamsWithPages(
					"/activity/list", json, page, 10), handler,
					new ActivityListCallback11000(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 活动评论
	 *
	 * @param handler
	 */
	public void addComment(int id, String content, String userCode,
								Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("activityId", id);
			json.put("content", content);
			json.put("userCode", userCode);

			postRequestNew(
					RequestParams
							.buildParams("/activity/commentActivity", json),
					handler, new ObjectResponse11004Handler(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 活动报名
	 *
	 * @param enrollMobile
	 * @param enrollName
	 * @param sex
	 * @param activityId
	 * @param takeFirend
	 * @param remark
	 * @param handler
	 */
	public void enrollActivity(String enrollMobile, String enrollName,
							   int sex, int activityId, boolean takeFirend, String remark,
							   Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("enrollMobile", enrollMobile);
			json.put("enrollName", enrollName);
			json.put("sex", sex);
			json.put("activityId", activityId);
			json.put("takeFirend", takeFirend);
			json.put("remark", remark);

			postRequestNew(RequestParams.buildParams(
					"/activity/enroll", json), handler,
					new ActivityEnrollHandler(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 点赞活动评论
	 *
	 * @param handler
	 */
	public void likeComment(int id, int commentId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("activityId", id);
			json.put("commentId", commentId);

			// likeComment and unlikeComment send identical bodies; only the endpoint and the
			// callback class differ.
			postRequestNew(RequestParams
					.buildParams("/activity/commentLike", json), handler,
					new ObjectResponse11007Handler(this, handler));
		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取活动详情
	 *
	 * @param handler
	 */
	public void getActivityDetail(int id, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("activityId", id);
			postRequestNew(
					RequestParams.buildParams("/activity/detail", json),
					handler, new ActivityCallback(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取消点赞活动评论
	 *
	 * @param handler
	 */
	public void unlikeComment(int id, int commentId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("activityId", id);
			json.put("commentId", commentId);

			postRequestNew(RequestParams.buildParams(
					"/activity/unCommentLike", json), handler,
					new ObjectResponse11008Handler(this, handler));
		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 删除活动评论
	 *
	 * @param handler
	 */
	public void deleteComment(int activitycommentId, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			// The comment id is sent under the key "id" rather than commentId, and no activityId
			// is included.
			json.put("id", activitycommentId);

			postRequestNew(RequestParams.buildParams(
					"/activity/activityCommentDeleted", json), handler,
					new ObjectResponse11003Handler(this, handler));
		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取活动报名详情
	 *
	 * @param handler
	 */
	public void getEnrollDetail(int id, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("activityId", id);

			postRequestNew(RequestParams.buildParams(
					"/activity/enrollDetail", json), handler,
					new ActivityEnrollCallback(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取活动报名者列表
	 *
	 * @param handler
	 */
	public void getActivityUsers(int id, int page, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			json.put("activityId", id);

			// Paged like getCommentList, 10 entries per page.
			postRequestNew(RequestParams.buildParamsWithPages(
					"/activity/enrollUserList", json, page, 10), handler,
					new ActivityUserListCallback11013(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 取我的活动，type 1 为我的报名，2 为我的收藏
	 *
	 * @param handler
	 */
	public void getMyActivityList(int type, int page, Handler handler) {
		try {

			JSONObject json = new JSONObject();
			// type goes into queryType unchecked; the reply is handled by the same
			// ActivityListCallback11000 as getActivityList, so both lists reach the Handler in the
			// same way.
			json.put("queryType", type);

			postRequestNew(RequestParams.buildParamsWithPages(
					"/activity/myList", json, page, 10), handler,
					new ActivityListCallback11000(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}
}
