/*
 * Follows one moment from publishing to deletion through MomentApi, switching between two
 * signed-in accounts. The owner publishes and lists it. The other user likes it twice, comments,
 * and fails to delete it, and the detail then counts one like and one comment. The owner then
 * deletes it, and the detail request answers with the deleted what-code. Each step reads what the
 * previous one left on the server.
 */
package com.calrenia.xiabanyue.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A moment's life through MomentApi: the what-codes its listeners give the screens. */
@RunWith(RobolectricTestRunner.class)
public class MomentApiTest {

	@Test
	public void publishListLikeCommentDelete() throws Exception {
		MomentApi api = MomentApi.getInstance();
		Backend.Recorder handler = new Backend.Recorder();
		Accounts.signUp("13800000302");
		// The owner signs up last and so is the one signed in when the moment is sent.
		String owner = Accounts.signUp("13800000301");
		api.sendMoment(null, 0, "#夜班# 今晚谁值班", "夜班", 0, 0, handler);
		assertEquals(10002, handler.awaitWhat().what);
		api.getPersonMoments(owner, 1, handler);
		Message list = handler.awaitWhat();
		assertEquals(10001, list.what);
		// The list is a raw ResponseList, so the entry is cast. Index 0 is the moment just
		// published, since the owner has no other.
		TrendsModel moment = (TrendsModel) ((ResponseList) list.obj).data.get(0);
		assertEquals("#夜班# 今晚谁值班", moment.getContent());

		Accounts.signIn("13800000302");
		api.likeMoment(moment.getId(), handler);
		assertEquals(10010, handler.awaitWhat().what);
		api.likeMoment(moment.getId(), handler);
		// A repeated like surfaces as 1006, not the 1002 that the failed delete below gives.
		assertEquals(1006, handler.awaitWhat().what); // 40003: already liked
		api.publishComment(moment.getId(), "我", null, null, handler);
		assertEquals(10007, handler.awaitWhat().what);
		api.deleteMoment(moment.getId(), handler);
		assertEquals(1002, handler.awaitWhat().what); // not the owner's
		api.getMomentDetail(moment.getId(), handler);
		TrendsModel detail = (TrendsModel) ((ResponseObject) handler.awaitWhat().obj).data;
		// The second, refused like was not counted.
		assertEquals(1, detail.getPraiseNum());
		assertEquals(1, detail.getCommentNum());

		Accounts.signIn("13800000301");
		api.deleteMoment(moment.getId(), handler);
		assertEquals(10003, handler.awaitWhat().what);
		api.getMomentDetail(moment.getId(), handler);
		assertEquals(10013, handler.awaitWhat().what); // 40002: deleted
	}
}
