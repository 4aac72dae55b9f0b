/*
 * Signs up a user and walks CoterieApi through coterie 4 in a fixed order. A post is refused
 * before joining, then the user joins and the detail's joined flag is checked. After that, a post
 * is accepted and the post list returns it. Posting only succeeds once the join is recorded on the
 * server, so the steps cannot be reordered.
 */
package com.calrenia.xiabanyue.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.coterie.CoterieDetailResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Joining a coterie and posting in it (a multipart post through the file queue), members only. */
@RunWith(RobolectricTestRunner.class)
public class CoterieApiTest {

	@Test
	public void joinThenPost() throws Exception {
		Accounts.signUp("13800000401");
		CoterieApi api = CoterieApi.getInstance();
		Backend.Recorder handler = new Backend.Recorder();
		api.publishPost("夜宵", "东门烧烤", 4, null, handler);
		assertEquals(1002, handler.awaitWhat().what); // members only

		api.joinCoterie(4, handler);
		assertEquals(11003, handler.awaitWhat().what);
		api.getCoterieDetail(4, handler);
		// is_joined reads 1 once the server has recorded the join.
		assertEquals(1, ((ResponseObject<CoterieDetailResp>) handler.awaitWhat().obj).data.getIs_joined());
		api.publishPost("夜宵", "东门烧烤", 4, null, handler);
		assertEquals(11011, handler.awaitWhat().what);

		api.getCoteriePosts(4, handler, 1, 10);
		Message posts = handler.awaitWhat();
		assertEquals(11006, posts.what);
		// The test relies on the just-published post being the first entry of page 1, with a page
		// size of 10.
		CoteriePostModel post = ((ResponseList<CoteriePostModel>) posts.obj).data.get(0);
		assertEquals("东门烧烤", post.getContent());
	}
}
